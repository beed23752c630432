/*
 * Shows one row per exercise stage, each with a small drawn grid of completed cells, its size, a
 * medal badge and a download button for missing assets; the row opens that stage's level view.
 * onCreateView first takes the view model from the hosting AlacActivity, then builds item models
 * from its exercise and hands them to the adapter. When a download succeeds, refreshListItems
 * rebuilds only the download listeners on the same models and redraws the list. The binding is
 * non-null only between onCreateView and onDestroyView.
 */
package com.veltetra.brainhq.alac

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.FragmentAlacGridBinding
import com.veltetra.brainhq.models.Perf
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.ServiceManager
import com.veltetra.brainhq.utils.DefaultAdapter
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.Prefs
import com.veltetra.brainhq.utils.StateHandler

import kotlin.math.floor
import kotlin.math.max

class AlacGridFragment : Fragment() {
    companion object {
        private const val TAG = "bhq:AlacGridFragment"
    }

    /**
     * Null outside the view lifecycle; late callbacks reach it through binding?.let, so they do
     * nothing once the view is gone.
     */
    private var binding: FragmentAlacGridBinding? = null
    /**
     * Replaced in onCreateView by the activity's shared instance, so item models and the activity
     * read the same state.
     */
    private var viewModel: AlacActVM = AlacActVM()

    class AlacGridListAdapter(viewModels: List<AlacGridListItemModel>) : DefaultAdapter() {
        init {
            setLayout(R.layout.alac_grid_item)
            models.addAll(viewModels)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = models[position] as AlacGridListItemModel

            Fonts.setTextFromDefault(holder.itemView.findViewById<TextView?>(R.id.label)!!, null, false)

            holder.itemView.findViewById<TextView>(R.id.num).text = (model.stage + 1).toString()

            val gridLayout = holder.itemView.findViewById<ImageView?>(R.id.gridLayout)
            gridLayout?.let {
                // The grid needs the view's measured size, which is only known after layout, so
                // drawing waits for the first pre-draw pass.
                it.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Removing the listener first makes it run once for each bind, not on
                        // every frame.
                        gridLayout.viewTreeObserver.removeOnPreDrawListener(this)
                        val cv = Point(gridLayout.measuredWidth, gridLayout.measuredHeight)
                        val gv = Point(model.w, model.h)
                        val gridDrawable = createGridDrawable(cv, gv, model.bfComplete, model.color)
                        gridLayout.setImageDrawable(gridDrawable)
                        return true
                    }
                })
            }

            val gridLayoutTxt = holder.itemView.findViewById<TextView?>(R.id.gridLayoutTxt)
            gridLayoutTxt?.let {
                val tv = model.w.toString() + "x" + model.h.toString()
                it.text = tv
            }

            val badgeIcon = holder.itemView.findViewById<ImageView?>(R.id.badgeIcon)
            badgeIcon?.let {
                // A "none" medal only hides the badge; its image is still set from the name.
                val visibility = if (model.medal == "none") View.INVISIBLE else View.VISIBLE
                it.visibility = visibility

                val icon = Drawables.getMedalIconRidFromName(model.medal)
                it.setImageResource(icon)
            }

            holder.itemView.findViewById<View>(R.id.download)?.let {
                // Null means this grid's assets are already downloaded, so the button is hidden
                // but keeps its layout space.
                if (model.onClickDL != null) {
                    it.visibility = View.VISIBLE
                    StateHandler.setupOnClickListener(it, StateHandler.Type.NORMAL_DEBOUNCE, model.onClickDL!!)
                } else {
                    it.visibility = View.INVISIBLE
                }
            }

            // The row's tag is its stage number.
            holder.itemView.setTag(model.stage)
            StateHandler.setupOnClickListener(holder.itemView, StateHandler.Type.TRANSITION, model.onClickSelect)
        }

        // Lays out one box per grid cell, centred in the canvas; a box is coloured when its bit in bf is set.
        fun createGridDrawable(cv: Point, gv: Point, bf: Int, color: Int): Drawable {
            val bw = 1.0f
            val bs = 5.0f
            val w = gv.x * (bw + bs) - bw
            val h = gv.y * (bw + bs) - bw
            val ph = max(h, 17.0f)
            val pw = max(w, 17.0f)

            var unitWidth = ((cv.x * 1.0) / pw).toFloat()
            val unitHeight = ((cv.y * 1.0) / ph).toFloat()
            // Picks the smaller unit so the square layout fits both axes.
            if (unitWidth.toDouble() * ph > cv.y) {
                unitWidth = unitHeight
            }

            val borderSize = floor(unitWidth.toDouble()).toInt()
            val boxSize = floor(borderSize * bs).toInt()
            val xStart = (cv.x - floor((unitWidth) * w).toInt()) / 2
            val yStart = (cv.y - floor((unitWidth) * h).toInt()) / 2

            val layers = LayerDrawable(arrayOf<Drawable>())

            var layerIndex = 0
            var bitPosition = 0
            for(row in 0..<gv.y) {
                for(col in 0..<gv.x) {
                    val box = ShapeDrawable()

                    box.intrinsicHeight = boxSize
                    box.intrinsicWidth = boxSize

                    // Cells take bits in row-major order, so bit 0 is the top-left cell and bit
                    // gv.x is the first cell of the second row.
                    box.paint.color = if ((bf and (1 shl bitPosition)) == 0) Color.GRAY else color
                    box.paint.style = Paint.Style.FILL
                    bitPosition++

                    layers.addLayer(box)
                    layers.setLayerInset(layerIndex,
                        xStart + (col * (boxSize + borderSize)),
                        yStart + (row * (boxSize + borderSize)),
                        xStart + (col * (boxSize + borderSize)) + boxSize,
                        yStart + (row * (boxSize + borderSize)) + boxSize,)
                    // The size is fixed per layer so each box stays boxSize square.
                    layers.setLayerSize(layerIndex, boxSize, boxSize)
                    layerIndex++
                }
            }

            return layers
        }
    }

    /**
     * A mutable model; only onClickDL is reassigned after creation, by refreshListItems.
     */
    class AlacGridListItemModel(
        var gridIdx: Int,
        var stage: Int,
        var w: Int,
        var h: Int,
        var color: Int,
        var bfComplete: Int,
        var medal: String,
        var onClickDL: View.OnClickListener?,
        var onClickSelect: View.OnClickListener,
        var isLocked: Boolean
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAlacGridBinding.inflate(inflater, container, false)
        val v: View = binding!!.root
        /**
         * This must come before createListItems and the text setup, which read exKey and exercise
         * from this view model.
         */
        viewModel = (requireActivity() as AlacActivity).retrieveVM()

        var s = Txt2.exName(viewModel.exKey)
        /**
         * A debug preference appends a marker to the title.
         */
        s = if (Prefs.get("debug_flag_show_alac_labels") == "true") {
            "$s ALAC Grid Frag"
        } else {
            s
        }
        binding!!.exName.text = s
        binding!!.exicon.setImageResource(Drawables.getExIconRidFromEx(viewModel.exKey))
        binding!!.txtLevelMessage.text = Txt2.exDescription(viewModel.exKey)

        binding!!.gridList.layoutManager = LinearLayoutManager(context)
        viewModel.listItems = createListItems()
        val adapter = AlacGridListAdapter(viewModel.listItems)
        binding!!.gridList.adapter = adapter
        binding!!.gridList.let { DeprUtils.setEdgeEffectColor(it, viewModel.exercise.color) }

        val bb = binding!!.backButton
        StateHandler.setupOnClickListener(bb, StateHandler.Type.TRANSITION) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        return v
    }

    override fun onResume() {
        super.onResume()
        // Clears the daily progress moments each time this screen resumes.
        ViewState.dailyProgress.clearMoments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends any pending click transition before the binding is dropped.
        StateHandler.systemFinishTransition()
        binding = null
    }

    private fun refreshListItems() {
        binding?.let {
            // Returns without action if no adapter is attached.
            val adapter = (it.gridList.adapter as AlacGridListAdapter?) ?: return
            viewModel.listItems.forEach { model ->
                model.onClickDL = createOnClickListener(viewModel.exKey, model.gridIdx)
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun createListItems(): ArrayList<AlacGridListItemModel> {
        val listItems = arrayListOf<AlacGridListItemModel>()
        // Builds one model per stage. The grid index, size, completion bits and medal all come
        // from the exercise and Perf for that stage.
        for (stage in 0..<viewModel.exercise.numStages) {
            listItems.add(
                AlacGridListItemModel(
                    viewModel.exercise.getGridIdx(stage),
                    stage,
                    viewModel.exercise.getStageWidth(stage),
                    viewModel.exercise.getStageHeight(stage),
                    viewModel.exercise.color,
                    viewModel.exercise.getStageComplete(stage),
                    Perf.gridMedalStats(viewModel.exKey, viewModel.exercise.getGridIdx(stage)).currMedal,
                    createOnClickListener(viewModel.exKey, viewModel.exercise.getGridIdx(stage)),
                    { view -> view.isActivated = true; (requireActivity() as AlacActivity).toLevelView(stage) },
                    !U.subscribed() || Perf.isRestricted(viewModel.exKey, stage)
                )
            )
        }
        return listItems
    }

    private fun createOnClickListener(exKey: String, gridIdx: Int): View.OnClickListener? {
        val assets = ActivityUtils.requiredAssets(exKey, gridIdx)
        val downloaded = ActivityUtils.assetsDownloaded(assets)
        // The activity is captured now and used later for the online check and the message.
        val activity: Activity = requireActivity()

        if (downloaded) {
            return null
        }

        // A click loads the assets. On success, the list is refreshed. On failure while offline,
        // an alert is shown. Failure while online shows nothing.
        return View.OnClickListener { view ->
            ActivityUtils.loadAssets(requireActivity(), assets, Callback { success ->
                try {
                    if (success) {
                        refreshListItems()
                    } else if (!ServiceManager.online(activity)) {
                        ActivityUtils.showMsg(
                            activity,
                            Txt2.get("trainer-go-online-alert.title"),
                            Txt2.get("err-offline"))
                    }
                } catch (e: Exception) {
                    Logs.c(TAG, e.toString())
                }
                // Runs after the try, so the click state is finished even when handling throws.
                StateHandler.finishClick(view)
            })
        }
    }
}
