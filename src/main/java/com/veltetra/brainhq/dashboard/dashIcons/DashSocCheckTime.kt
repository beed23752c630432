/*
 * Shows the user's social check-in team as a list with a header row for the first event, one row
 * per further member and a closing footer row for inviting. When hosted by DashMainActivity,
 * onCreateView requests the check-in status. Success calls setData, which shows the default events
 * at once and then swaps in the events from SocialCheckIn once they arrive. Swiping a member row
 * (not the header, the footer or the user's own row) opens a removal dialog. Member rows other
 * than the user's own also offer emoji replies that send a message and play a grow-then-fade
 * animation. onDestroyView drops the swipe controller, binding and adapter.
 */
package com.veltetra.brainhq.dashboard.dashIcons

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.DashSocCheckTimeBinding
import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.models.SocialCheckIn
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.services.Callback
import com.veltetra.brainhq.services.Callback2
import com.veltetra.brainhq.utils.DefaultAdapter
import com.veltetra.brainhq.utils.DefaultViewHolder
import com.veltetra.brainhq.utils.DeprUtils
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.ExcludingSwipeController
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Logs
import com.veltetra.brainhq.utils.StateHandler
import com.veltetra.brainhq.utils.SwipeController
import java.util.Locale

/**
 * All setup happens in onCreateView and is undone in onDestroyView, so these fields are only
 * usable between those two calls.
 */
class DashSocCheckTime : Fragment() {
    /**
     * Null outside the view's lifetime; async callbacks read it with safe calls so a late reply
     * after onDestroyView does nothing.
     */
    var binding: DashSocCheckTimeBinding? = null
    /**
     * Set only when the host is DashMainActivity; the item decoration and the cancel button of the
     * removal dialog reach it through this field.
     */
    var swipeController: SwipeController? = null
    private var recyclerViewAdapter: SocCheckTimeAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DashSocCheckTimeBinding.inflate(inflater)
        // A clickable root consumes touches on empty areas, so they do not fall through to views
        // beneath this screen.
        binding!!.root.isClickable = true
        val activity = activity
        // Every listener below needs DashMainActivity members, so any other host gets only the
        // bare inflated layout and an error log.
        if (activity is DashMainActivity) {
            val dashActivity = activity
            StateHandler.setupOnClickListener(
                binding!!.privacy, StateHandler.Type.NORMAL_DEBOUNCE
            ) { SocialCheckIn.onPrivacyClick(context) }
            val t0 = Txt2.get(TITLE_TEXT_KEY, "YOUR TRAINING TEAM")
            val t1 = Txt2.get(SUBTITLE_TEXT_KEY, "CHECK-IN TIMELINE")
            // Title and subtitle share one text view, split by a newline.
            Fonts.setTextFromString(binding!!.title, t0 + "\n" + t1, Fonts.MUSEO_500)
            binding!!.backBtn.setOnClickListener { dashActivity.hideSocCheckFrag() }
            binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerViewAdapter = SocCheckTimeAdapter()
            binding!!.recyclerView.adapter = recyclerViewAdapter
            // Both reply handlers hop to the UI thread before touching views, since they change
            // visibility and rebuild the list.
            val onChange = Callback<String> {
                dashActivity.runOnUiThread {
                    binding?.progressBar?.visibility = View.GONE
                    setData()
                }
            }
            val onError = Callback2<String, String> { resCode, resBody ->
                dashActivity.runOnUiThread {
                    binding?.progressBar?.visibility = View.GONE
                    ActivityUtils.showMsg(
                        activity,
                        Txt2.get("err-generic"),
                        Txt2.get("err-offline")
                    )
                    // The generic offline message is shown whatever the response code; the code
                    // and body go only to the log.
                    Logs.c("AndroidRuntime", "fail1 is: $resCode and fail2 is: $resBody")
                }
            }
            SocialCheckIn.getSocialCheckinStatus(onChange, onError)
            // The spinner stays visible until either reply handler hides it.
            binding!!.progressBar.visibility = View.VISIBLE
            val swipeController: ExcludingSwipeController =
                object : com.veltetra.brainhq.utils.ExcludingSwipeController() {
                    // Swiping is refused for the last index (the footer) and index 0 (the header).
                    // It is also refused for any row whose event uID is the signed-in user. With
                    // data of 4 events, index 0 and the footer index are locked, while 1 to 3
                    // depend on the uID check.
                    override fun isExcluded(index: Int): Boolean {
                        return if (index == (itemCount - 1)) {
                            true
                        } else if (index < 1) {
                            true
                        } else {
                            // the user's own row can't be swiped away
                            if (recyclerViewAdapter != null)
                                recyclerViewAdapter!!.data[index].getuID() == U.uid()
                            else false
                        }
                    }
                }
            this.swipeController = swipeController
            // A completed swipe is passed to deleteListItem with the swiped holder; the controller
            // also gets the list and the id of each row's foreground card view.
            swipeController.setParameters(Callback { viewHolder: RecyclerView.ViewHolder -> deleteListItem(viewHolder) }, binding!!.recyclerView, resources, R.id.cardForeground)
            val itemTouchhelper = ItemTouchHelper(swipeController)
            itemTouchhelper.attachToRecyclerView(binding!!.recyclerView)
            // Forwards each draw pass of the list to the swipe controller so it can paint on the
            // list's canvas.
            binding!!.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    this@DashSocCheckTime.swipeController!!.onDraw(c)
                }
            })
            DeprUtils.setEdgeEffectColor(binding!!.recyclerView, Color.BLACK)
            // This title key is also used by the single-member removal dialog; the two call sites
            // differ only in their fallback text.
            val deleteText0 = Txt2.get(
                R_U_SURE_DELETE_TITLE_KEY, "Delete Event"
            )
            val deleteText1 = Txt2.get(
                R_U_SURE_DELETE_ALL_TEXT_KEY, "Tapping OK will permanently delete your team."
            )

            StateHandler.setupOnClickListener(
                binding!!.navBar.deleteButton, StateHandler.Type.NORMAL_DEBOUNCE
            ) {
                // Confirming deletes every event, refreshes the list and then closes this screen.
                // Dismissing the dialog leaves everything unchanged.
                ActivityUtils.showMsg(
                    dashActivity,
                    deleteText0,
                    deleteText1
                ) { dialog: DialogInterface, which: Int ->
                    SocialCheckIn.deleteAllEvents(dashActivity)
                    setData() // set current data
                    dialog.dismiss()
                    dashActivity.hideSocCheckFrag()
                }
            }
            Fonts.setTextFromKey(
                binding!!.navBar.deleteLabel, Txt2.get(DELETE_LABEL_KEY), Fonts.MUSEO_500, false
            )

            // Uses the delayed debounce type, unlike the other buttons here, which use the normal
            // type.
            StateHandler.setupOnClickListener(
                binding!!.navBar.inviteButton, StateHandler.Type.DELAYED_DEBOUNCE
            ) {
                SocialCheckIn.inviteClickListener(dashActivity, dashActivity.socialShareLauncher!!)
            }
            Fonts.setTextFromKey(
                binding!!.navBar.inviteLabel, Txt2.get(INVITE_LABEL_KEY), Fonts.MUSEO_500, false
            )
            // The screen is hidden before the trainer action runs.
            binding!!.navBar.goButton.setOnClickListener {
                dashActivity.hideSocCheckFrag()
                dashActivity.gotoTrainer.onClick(it)
            }
        } else Logs.c("We tried to create DashSocCheckTime when we didn't have an activity, and that didn't work, so you are getting this error log.")
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases what setParameters handed to the controller before the reference is dropped.
        swipeController!!.purgeParameters()
        swipeController = null
        binding = null
        recyclerViewAdapter = null
    }

    /**
     * Assigns the default events without a notify, so they show only if a redraw happens before
     * the real events arrive. The callback then replaces the data and posts notifyDataSetChanged
     * to the view's queue, so it runs on the UI thread. Safe calls make a callback arriving after
     * onDestroyView a no-op.
     */
    fun setData() {
        recyclerViewAdapter?.data = SocialCheckIn.getDefaultEvents()
        SocialCheckIn.doWithEventsNow(Callback {
            recyclerViewAdapter?.data = it
            binding?.recyclerView?.post { recyclerViewAdapter?.notifyDataSetChanged() }
        })
    }

    /**
     * asks for confirmation before removing the swiped member
     */
    private fun deleteListItem(viewHolder: RecyclerView.ViewHolder) {
        // An adapter position maps straight to an index in SocialCheckIn.getEvents(), because the
        // header row is data[0]. Swiping the row at position 2 targets events[2].
        val position = viewHolder.bindingAdapterPosition
        // NO_POSITION means the holder is no longer bound to an item, so there is nothing to
        // remove.
        if (position != RecyclerView.NO_POSITION) {
            val deleteText0 = Txt2.get(
                R_U_SURE_DELETE_TITLE_KEY, "Remove {{name}}"
            )
            val deleteText1 = Txt2.get(
                R_U_SURE_DELETE_TEXT_KEY, "Are you sure you want to remove {{name}} from this event?"
            )
            val events = SocialCheckIn.getEvents()
            // The bounds check covers the events list shrinking between the swipe and this call.
            if (events.size > position) {
                // get name
                val name = events[position].firstName
                // Both templates carry a {{name}} placeholder that is replaced by the member's
                // first name.
                val title = deleteText0.replace("{{name}}", name)
                var body = deleteText1.replace("{{name}}", name)
                // Without a context no dialog is shown and the row stays in its swiped state.
                if (context != null) MaterialAlertDialogBuilder(requireContext())
                    .setMessage("$title\n$body")
                    // remove pressed
                    .setPositiveButton(Txt2.getSC(REMOVE_KEY)) { dialog, which: Int ->
                    // delete UI
                    SocialCheckIn.deleteEvent(position)
                    // The adapter is given the list again after deleting, so its size matches the
                    // notifyItemRemoved call that follows.
                    recyclerViewAdapter!!.data = SocialCheckIn.getEvents()
                    recyclerViewAdapter!!.notifyItemRemoved(position)
                }
                    // ignore pressed
                    .setNegativeButton(Txt2.getSC(CANCEL_KEY)) { dialog, which: Int ->
                    swipeController?.resetCurrentSwipe(viewHolder)
                }.show()
            }
        }
    }

    /**
     * An inner class, so it can read the fragment's activity and call its dialogs.
     */
    inner class SocCheckTimeAdapter : DefaultAdapter() {
        private var emojiAnimator: AnimatorSet? = null
        /**
         * Starts from the default events so the header has data[0] to bind before any fetch
         * completes.
         */
        var data = SocialCheckIn.getDefaultEvents()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return DefaultViewHolder(viewType, parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // With 3 events, itemCount is 4. Position 0 binds the header from data[0], positions 1
            // and 2 bind data[1] and data[2], and position 3 is the footer.
            if (position == 0) onBindHeader(holder, data[0])
            else if (position == itemCount - 1) onBindFooter(holder)
            else onBindElem(holder, data[position])
        }

        override fun getItemCount(): Int {
            return data.size + 1 // +1 for the add new elem at the bottom
        }

        /**
         * The layout resource id doubles as the view type, and DefaultViewHolder receives it as
         * its first argument in onCreateViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0) return R.layout.dash_soc_scroll_header
            return if (position == itemCount - 1) R.layout.dash_soc_scroll_footer else R.layout.dash_soc_scroll_elem
        }

        /**
         * Rows for other members get the reply button and four emoji views. The user's own row has
         * the button hidden. If any of the seven views is missing from the layout, none of the
         * listeners are attached.
         */
        fun bindEmojiViews(holder: RecyclerView.ViewHolder, elem: SocialCheckIn.Event) {
            if (elem.getuID() != U.uid()) {
                // setup button and emojis; the emojis show up when we click on the button
                val emojiButton =
                    holder.itemView.findViewById<MaterialButton>(R.id.soc_button)

                val emojiHolder = holder.itemView.findViewById<FlexboxLayout>(R.id.emoji)
                val fire = holder.itemView.findViewById<TextView>(R.id.fire)
                val star = holder.itemView.findViewById<TextView>(R.id.stary)
                val armBrain = holder.itemView.findViewById<TextView>(R.id.armbrain)
                val wavy = holder.itemView.findViewById<TextView>(R.id.wavy)

                val backArrow = holder.itemView.findViewById<ImageView>(R.id.backBtn)
                if (emojiButton != null && emojiHolder != null && fire != null && star != null && armBrain != null && wavy != null && backArrow != null) {
                    fire.text = SocialCheckIn.Emoji.FIRE.string
                    star.text = SocialCheckIn.Emoji.STARY.string
                    armBrain.text = SocialCheckIn.Emoji.ARMBRAIN.string
                    wavy.text = SocialCheckIn.Emoji.WAVY.string
                    val onShowEmojis = View.OnClickListener { showEmojis(emojiHolder, emojiButton) }
                    val onHideEmojis = View.OnClickListener { hideEmojis(emojiHolder, emojiButton) }
                    // A single listener serves all four emoji views; the tapped view's own text is
                    // the emoji that gets sent and animated.
                    val onEmojiTapped = View.OnClickListener { v: View ->
                        // do something = send DM
                        val view = v as TextView
                        val activity: Activity? = activity
                        if (activity != null) {
                            // greedy send
                            SocialCheckIn.sendDirectMessageOptimistically(
                                activity,
                                holder.bindingAdapterPosition,
                                view.text.toString()
                            )
                        }
                        // The picker closes before the animation starts, so the reply button is
                        // back in view while the emoji plays.
                        hideEmojis(emojiHolder, emojiButton)
                        // play some kind of animation, use view
                        val emojiAnimIndicator: TextView =
                            holder.itemView.findViewById(R.id.emojiAnimation)
                        val scaleAndFade =
                            makeEmojiAnimator(emojiAnimIndicator, view.text.toString())
                        // Only the most recently started set is kept; starting a new one does not
                        // cancel an earlier one.
                        this.emojiAnimator = scaleAndFade
                        scaleAndFade.start()
                    }
                    StateHandler.setupOnClickListener(
                        emojiButton, StateHandler.Type.NORMAL_DEBOUNCE, onShowEmojis
                    )
                    StateHandler.setupOnClickListener(
                        backArrow, StateHandler.Type.NORMAL_DEBOUNCE, onHideEmojis
                    )
                    StateHandler.setupOnClickListener(
                        fire, StateHandler.Type.NORMAL_DEBOUNCE, onEmojiTapped
                    )
                    StateHandler.setupOnClickListener(
                        star, StateHandler.Type.NORMAL_DEBOUNCE, onEmojiTapped
                    )
                    StateHandler.setupOnClickListener(
                        armBrain, StateHandler.Type.NORMAL_DEBOUNCE, onEmojiTapped
                    )
                    StateHandler.setupOnClickListener(
                        wavy, StateHandler.Type.NORMAL_DEBOUNCE, onEmojiTapped
                    )
                }
            } else {
                holder.itemView.findViewById<View>(R.id.soc_button).visibility = View.GONE
            }
        }

        /**
         * Builds the same two-line title and avatar as onBindElem, then applies the same emoji
         * rules. The header row is therefore excluded from swiping, but it can still get reply
         * buttons when it belongs to someone else.
         */
        fun onBindHeader(holder: RecyclerView.ViewHolder, elem: SocialCheckIn.Event) {
            val title = holder.itemView.findViewById<TextView>(R.id.title)
            if (title != null) {
                val ss = SpannableStringBuilder()
                // Locale.ROOT keeps upper-casing independent of the device language.
                val name = elem.firstName.uppercase(Locale.ROOT)
                ss.append(name, StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The line break gets its own smaller relative size, so the gap between name and
                // time is tighter than a full-size line.
                ss.append("\n", RelativeSizeSpan(0.67f), Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                ss.append(
                    SocialCheckIn.interpretTime(elem.lastCheckin),
                    StyleSpan(Typeface.ITALIC),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                title.text = ss
            }

            // set profile pic
            val profilePic = holder.itemView.findViewById<ImageView>(R.id.image)
            if (profilePic != null) {
                profilePic.setImageResource(
                    Drawables.getIconRidFromAvatar(elem.goalAvatar)
                )
            }

            bindEmojiViews(holder, elem)
        }

        fun onBindElem(holder: RecyclerView.ViewHolder, elem: SocialCheckIn.Event) {
            val title = holder.itemView.findViewById<TextView>(R.id.title)
            if (title != null) {
                val ss = SpannableStringBuilder()
                val name = elem.firstName.uppercase(Locale.ROOT)
                ss.append(name, StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ss.append("\n", RelativeSizeSpan(0.67f), Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                ss.append(
                    SocialCheckIn.interpretTime(elem.lastCheckin),
                    StyleSpan(Typeface.ITALIC),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                title.text = ss
            }

            // set profile pic
            val profilePic = holder.itemView.findViewById<ImageView>(R.id.image)
            if (profilePic != null) {
                profilePic.setImageResource(
                    Drawables.getIconRidFromAvatar(elem.goalAvatar)
                )
            }

            bindEmojiViews(holder, elem)
        }

        /**
         * Shows the emoji picker in place of the reply button; hideEmojis is the exact reverse.
         */
        fun showEmojis(flexboxLayout: FlexboxLayout, materialButton: MaterialButton) {
            materialButton.visibility = View.GONE
            flexboxLayout.visibility = View.VISIBLE
        }

        fun hideEmojis(flexboxLayout: FlexboxLayout, materialButton: MaterialButton) {
            materialButton.visibility = View.VISIBLE
            flexboxLayout.visibility = View.GONE
        }

        /**
         * Plays a grow over 1000 ms with an overshoot of tension 3, so the emoji scales past full
         * size before settling at 1. A 250 ms linear fade from alpha 1 to 0 follows. With the 100
         * ms start delay the whole effect lasts about 1350 ms. For a null view the returned set is
         * empty and plays nothing.
         */
        fun makeEmojiAnimator(view: TextView?, string: String): AnimatorSet {
            val scaleAndFade: AnimatorSet = AnimatorSet()
            if (view != null) {
                val growMotion = ValueAnimator.ofFloat(0f, 1f)
                growMotion.duration = 1000
                growMotion.interpolator = OvershootInterpolator(OVERSHOOT_CONSTANT)
                growMotion.addUpdateListener { a ->
                    val newVal = a.animatedValue as Float
                    view.scaleX = newVal
                    view.scaleY = newVal
                }
                val fadeOutMotion = ValueAnimator.ofFloat(1f, 0f)
                fadeOutMotion.duration = 250
                fadeOutMotion.interpolator = LinearInterpolator()
                fadeOutMotion.addUpdateListener { a ->
                    val newVal = a.animatedValue as Float
                    view.alpha = newVal
                }
                scaleAndFade.playSequentially(growMotion, fadeOutMotion)
                scaleAndFade.startDelay = 100
                // Starts the view at full opacity but zero scale, so the emoji stays hidden until
                // the grow begins.
                view.text = string
                view.alpha = 1f
                view.scaleX = 0f
                view.scaleY = 0f
            }
            return scaleAndFade
        }

        /**
         * Only a DashMainActivity host gets the add image and its invite action; the instruction
         * text is set for any host.
         */
        fun onBindFooter(holder: RecyclerView.ViewHolder) {
            // set button styling
            val image = holder.itemView.findViewById<ImageView>(R.id.image)

            val activity = activity

            if (activity is DashMainActivity) {
                if (image != null) {
                    image.setImageResource(Drawables.getRidFromDrawableName(ADD_BUTTON_KEY))
                    StateHandler.setupOnClickListener(image, StateHandler.Type.NORMAL_DEBOUNCE) {
                        SocialCheckIn.inviteClickListener(activity, activity.socialShareLauncher!!)
                    }
                }
            }

            // set label styling
            val desc = holder.itemView.findViewById<TextView>(R.id.text)
            if (desc != null) {
                Fonts.setTextFromString(
                    desc, Txt2.get(
                        INVITE_INSTR_KEY, "Tap Invite to ask another friend to join your team.  Swipe left on a person to remove them from your team."
                    ), Fonts.MUSEO_500
                )
            }
        }
    }

    companion object {
        /**
         * Tension given to OvershootInterpolator; higher values overshoot further past full scale.
         */
        private const val OVERSHOOT_CONSTANT = 3.0f
        /**
         * Drawable name looked up by name through Drawables, not an R id.
         */
        private const val ADD_BUTTON_KEY = "social_button_add"
        /**
         * Keys looked up in Txt2; calls that pass a second argument use it as the fallback text.
         */
        private const val TITLE_TEXT_KEY = "social-checkin.manage-title"
        private const val SUBTITLE_TEXT_KEY = "social-checkin.manage-subt"
        private const val INVITE_INSTR_KEY = "social-checkin.manage-desc"
        private const val INVITE_LABEL_KEY = "chview-friend-invite"
        private const val DELETE_LABEL_KEY = "feed-delete"
        private const val R_U_SURE_DELETE_TITLE_KEY = "delete-foc-confirm-title"
        private const val R_U_SURE_DELETE_TEXT_KEY = "social-checkin.checkout-expl-member"
        private const val R_U_SURE_DELETE_ALL_TEXT_KEY = "social-checkin.checkout-expl-all"
        private const val CANCEL_KEY = "cross_ex-browser_ignore"
        private const val REMOVE_KEY = "profile-remove"
    }
}
