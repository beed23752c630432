/*
 * Shows the available focus choices as a flex grid of cards grouped under section headers, with
 * the current section's header kept pinned by a sticky decoration. createFocusList builds one flat
 * list of header and card models, and FocusListAdapter maps each model's type to a layout id that
 * also serves as the view type. Tapping the special or custom cards sets the focus directly
 * through callSetFocus and finishes the activity on success. Any other card stores its id in
 * ViewState.focusID and swaps in StoreFocusInfoFragment on the back stack.
 */
package com.veltetra.brainhq.store

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.FocusstoreListFragmentBinding
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.Callback2
import com.veltetra.brainhq.utils.DefaultViewHolder
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.ExIcon
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler

class StoreFocusListFragment : Fragment() {

    /**
     * Section header model, holding a title and an optional description line.
     */
    class FocusHeader : FocusDataModel() {
        var title: String? = null
        var desc: String? = null

        init {
            this.type = TYPE_HEADER
        }
    }

    /**
     * Grid card model: key is the focus id, and icon is a drawable resource id looked up from that
     * key.
     */
    class FocusCard() : FocusDataModel() {
        var key: String? = null
        var name: String? = null
        var icon: Int = 0
        var onClick: View.OnClickListener? = null

        init {
            this.type = TYPE_CARD
            this.onClick = null
        }
    }


    /**
     * Shared base for list entries; type is one of the companion constants and also indexes
     * FocusListAdapter.layouts.
     */
    abstract class FocusDataModel {
        var type: Int = 0

        companion object {
            const val TYPE_HEADER = 0
            const val TYPE_CARD = 1
        }
    }

    /**
     * Built once when the fragment is constructed, then rebuilt in onCreateView.
     */
    private var adapter = FocusListAdapter(createFocusList())

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val binding = FocusstoreListFragmentBinding.inflate(inflater, container, false)
        val root = binding.root

        binding.topNav.navTitle.text = Txt2.get("focus")
        binding.topNav.navTitle.setTextColor(Color.parseColor("#333333"))

        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.SPACE_EVENLY
        layoutManager.alignItems = AlignItems.STRETCH
        binding.RecyclerView.layoutManager = layoutManager
        // Rebuilding on each view creation re-reads the subscription state and the custom focus
        // list.
        adapter = FocusListAdapter(createFocusList())
        binding.RecyclerView.adapter = adapter

        val decoration = StickyHeaderDecoration()
        // The decoration draws pinned headers by asking the adapter for positions and binding;
        // every header uses the same layout, so getHeaderLayout ignores its argument.
        decoration.init(binding.RecyclerView, object : StickyHeaderDecoration.StickyHeaderInterface {
            override fun getHeaderPositionForItem(itemPosition: Int): Int {
                return adapter.getHeaderForItem(itemPosition)
            }

            override fun getHeaderLayout(headerPosition: Int): Int {
                return FocusListAdapter.layouts[FocusDataModel.TYPE_HEADER]
            }

            override fun bindHeaderData(header: View, headerPosition: Int) {
                adapter.bindHeader(header, headerPosition)
            }

            override fun isHeader(itemPosition: Int): Boolean {
                // Compares the model type, not the view type, which is a layout id.
                return adapter.models[itemPosition].type == FocusDataModel.TYPE_HEADER
            }
        })
        binding.RecyclerView.addItemDecoration(decoration)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
    }

    private fun createFocusList(): ArrayList<FocusDataModel> {
        val out = ArrayList<FocusDataModel>()
        // Subscribers get a leading section with the default and custom_basic cards.
        if (U.subscribed()) {
            out.add(createHeader("focus_select-special-hdr", ""))
            out.add(createCard("default"))
            out.add(createCard("custom_basic"))
        }
        // add focii
        val focusIds = Txt2.getAllFocusIds().toMutableList()
        // Sorted by display name rather than by id.
        focusIds.sortWith { l, r ->
            Txt2.focusNameFromFocus(l).compareTo(Txt2.focusNameFromFocus(r))
        }
        // This section's header is added even when there are no focus ids, so the list always
        // starts with a header.
        out.add(createHeader("focus_select-focus-hdr", "focus_select-focus-subh"))
        for (i in focusIds) {
            out.add(createCard(i))
        }
        // add custom focii
        val custf = U.customFocuses()
        if (custf.isNotEmpty()) {
            out.add(createHeader("focus_select-custom-hdr", ""))
            for (s in custf) {
                // The "cust:" prefix makes createCard route these cards to callSetFocus.
                out.add(createCard("cust:${s}"))
            }
        }
        return out
    }

    private fun createHeader(key: String, keys: String): FocusHeader {
        val header = FocusHeader()
        header.title = Txt2.get(key)
        header.desc = Txt2.get(keys)
        return header
    }

    private fun createCard(focus: String): FocusCard {
        val s = FocusCard()
        s.key = focus
        s.name = Txt2.focusNameFromFocus(focus)
        s.icon = Drawables.getIconRidFromFocus(focus)
        // Takes the text before the first colon, so "cust:abc" yields "cust", while an id without
        // a colon is compared whole.
        if (focus == "default" || focus == "custom_basic" ||
                focus.split(Regex(":")).dropLastWhile { it.isEmpty() }.toTypedArray()[0] == "cust") {
            s.onClick = View.OnClickListener {
                // The activity is resolved when the card is tapped, not when the card is built.
                callSetFocus(requireActivity(), focus)
            }
        }
        else {
            s.onClick = View.OnClickListener {
                val transaction = parentFragmentManager.beginTransaction()
                val fragment1 = StoreFocusInfoFragment()
                // The id reaches the info fragment through shared ViewState rather than fragment
                // arguments, so it must be set before the transaction commits.
                ViewState.focusID = focus
                transaction.replace(R.id.settings_fragment_container, fragment1)
                // Pressing back returns to this list.
                transaction.addToBackStack(null)
                transaction.commit()
            }
        }
        return s
    }

    class FocusListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

        var models: List<FocusDataModel>

        constructor(pNew: List<FocusDataModel>) : super() {
            // Copies the list, so later changes to the caller's list do not affect the adapter.
            models = ArrayList(pNew)
        }

        /**
         * Walks back to the nearest header at or before the position. For models [H, C, C, H, C],
         * item 4 gives 3 and item 2 gives 0. If no header is found it returns 0.
         */
        fun getHeaderForItem(itemPosition: Int): Int {
            var list_index = itemPosition
            while (list_index > -1) {
                if (models[list_index].type == FocusDataModel.TYPE_HEADER) return list_index
                list_index -= 1
            }
            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // viewType here is the layout id returned by getItemViewType.
            return DefaultViewHolder(viewType, parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val model = models[position]
            val type = model.type
            // Branches on the model type, because the view type holds a layout id.
            when (type) {
                FocusDataModel.TYPE_CARD -> bindCard(holder, model as FocusCard)
                FocusDataModel.TYPE_HEADER -> bindHeader(holder, model as FocusHeader)
                else -> Logs.c("bhq:ViewHolder", "Unknown type in viewholder binding.")
            }
        }

        private fun bindHeader(holder: RecyclerView.ViewHolder, data: FocusHeader) {
            bindHeader(holder.itemView, data)
        }

        /**
         * Called by the sticky decoration. The cast needs headerPosition to point at a header,
         * which holds because the list begins with one.
         */
        public fun bindHeader(view: View, headerPosition: Int) {
            val h: FocusHeader = models[headerPosition] as FocusHeader
            bindHeader(view, h)
        }

        private fun bindHeader(view: View, data: FocusHeader) {
            val textview1 = view.findViewById<TextView>(R.id.Header)
            textview1.typeface = Fonts.MUSEO_300
            textview1.text = data.title

            val textview2 = view.findViewById<TextView>(R.id.Desc)
            textview2.typeface = Fonts.MUSEO_300
            textview2.text = data.desc
        }

        private fun bindCard(holder: RecyclerView.ViewHolder, data: FocusCard) {
            holder.itemView.findViewById<TextView>(R.id.exName).text = data.name
            ExIcon.initImageOnly(holder.itemView.findViewById(R.id.exIcon), data.icon)
            // createCard always sets a listener, so this check only matters for models built some
            // other way.
            if (data.onClick != null) {
                StateHandler.setupOnClickListener(holder.itemView, StateHandler.Type.TRANSITION, data.onClick!!)
            }
        }

        override fun getItemCount(): Int {
            return models.size
        }

        override fun getItemViewType(position: Int): Int {
            // Maps the type to a layout: TYPE_HEADER (0) gives the header layout and TYPE_CARD (1)
            // gives the card layout, so the array order must follow the constants.
            return layouts[models[position].type]
        }

        companion object {
            val layouts = intArrayOf(
                    R.layout.focusstore_list_header,
                    R.layout.focusstore_list_card
            )
        }
    }

    companion object {
        private const val TAG = "bhq:StoreFocusListFragment"

        /**
         * Lives in the companion so it needs only an activity. On success the activity is closed
         * on the UI thread. On failure the generic offline message is shown whatever the code, and
         * the transition is ended.
         */
        fun callSetFocus(activity: Activity, focus: String) {
            U.setFocus(focus, Callback {
                activity.runOnUiThread {
                    activity.finish()
                }
            }, Callback2 { code, _ ->
                ActivityUtils.showMsg(activity, Txt2.get("err-generic"), Txt2.get("err-offline"))
                StateHandler.userFinishTransition()
            })
        }
    }
}
