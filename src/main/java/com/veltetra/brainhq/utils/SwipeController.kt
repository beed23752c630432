/*
 * Turns an ItemTouchHelper swipe into a reveal-to-delete gesture. A swiped row either latches open
 * over a delete button or, once ItemTouchHelper reports a completed swipe, goes to the delete
 * callback. onChildDraw moves only the inner sliding view, by dX plus xAdjust, and installs a
 * RecyclerView touch listener while no box is latched. On release, that listener latches the box
 * if the row travelled further than buttonWidth; it then swaps in a down listener that closes the
 * box on the next press. drawButtons, reached through onDraw, paints the background and icon and
 * sets buttonWidth and the tap rectangle that the release listener checks.
 */
package com.veltetra.brainhq.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.services.Callback
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

open class SwipeController(
) : ItemTouchHelper.Callback() {

    /**
     * Not read anywhere in this class.
     */
    var showButtons: Boolean = false

    /**
     * LEFT means the button sits on the left edge, revealed by a positive (rightward) dX; RIGHT is
     * the mirror case.
     */
    companion object {
        const val BUTTON_STATE_GONE = 0
        const val BUTTON_STATE_RIGHT = 2
        const val BUTTON_STATE_LEFT = 1
    }

    /**
     * The latched state: non-GONE only after a release beyond buttonWidth, and it stays set until
     * a tap, reset, swipe or another row clears it.
     */
    private var buttonBoxState: Int = 0
    private var slidingElemID = 0

    private var onDeleteListItem: Callback<RecyclerView.ViewHolder>? = null
    private var recyclerView: RecyclerView? = null
    private var resources: Resources? = null

    /**
     * Which icon drawButtons paints this frame; it follows the live drag direction while no box is
     * latched, and copies buttonBoxState otherwise.
     */
    private var buttonImageState: Int = 0
    /**
     * Tap target of the latched button in RecyclerView coordinates, so it can be compared directly
     * with touch events delivered to the RecyclerView listener; null when no box is latched.
     */
    private var buttonInstance: Rect? = null
    private var currentItemViewHolder: RecyclerView.ViewHolder? = null

    /**
     * Set only inside drawButtons from the row or card height, so it stays 0 until the first draw;
     * every threshold and clamp below uses it.
     */
    private var buttonWidth = 0
    /**
     * Offset added to ItemTouchHelper's dX so that a new drag on an open row starts from the open
     * position rather than from 0.
     */
    private var xAdjust = 0f

    private var swipeBack = false

    /**
     * Must be called before any swipe: onSwiped, resetCurrentSwipe and drawButtons dereference
     * these values with !! and throw if they are null.
     */
    fun setParameters(
        onDeleteListItem: Callback<RecyclerView.ViewHolder>?,
        recyclerView: RecyclerView?,
        resources: Resources?,
        slidingElementID: Int
    ) {
        this.onDeleteListItem = onDeleteListItem
        this.recyclerView = recyclerView
        this.resources = resources
        this.slidingElemID = slidingElementID
    }

    /**
     * slidingElemID is left as is; after this call the methods that use !! on the cleared fields
     * throw until setParameters runs again.
     */
    fun purgeParameters() {
        this.onDeleteListItem = null
        this.recyclerView = null
        this.resources = null
    }

    /**
     * Both branches return the superclass result unchanged; the only effect here is updating
     * swipeBack after a release.
     */
    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        if (swipeBack) {
            // Keep swipe-back active only while a button box is shown
            swipeBack = buttonBoxState != BUTTON_STATE_GONE
            return super.convertToAbsoluteDirection(flags, layoutDirection)
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Drag flags are 0, so rows can only be swiped toward start or end, never reordered.
        return makeMovementFlags(0, ItemTouchHelper.START or ItemTouchHelper.END)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val slidingElem = viewHolder.itemView.findViewById<View>(slidingElemID)
        // A different holder means a new row is being swiped, so the previous row's offset must
        // not carry over.
        if (viewHolder != currentItemViewHolder) {
            xAdjust = 0f
        }
        val newDiffX = dX + xAdjust
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // With a box latched, the translation is clamped so the row cannot close past the
            // button, for example buttonWidth 120 and dX 50 gives 120.
            if (buttonBoxState != BUTTON_STATE_GONE) newDiffX.let {
                getDiffXOnSwipe(it).let { diffX ->
                    slidingElem.translationX = diffX
                }
            } else {
                // Re-registered on every swipe frame so that the release listener captures the
                // latest dX.
                setTouchListener(c, recyclerView, viewHolder, newDiffX, dY, actionState,
                    isCurrentlyActive
                )
            }
        }
        when (buttonBoxState) {
            BUTTON_STATE_GONE -> {
                buttonImageState = when {
                    // Pick the icon side from the drag direction; a drag that reaches the full row
                    // width shows none, for example width 1000 and dX 1000 gives GONE.
                    newDiffX > 0 && newDiffX.absoluteValue < viewHolder.itemView.width -> BUTTON_STATE_LEFT
                    newDiffX < 0 && newDiffX.absoluteValue < viewHolder.itemView.width -> BUTTON_STATE_RIGHT
                    else -> BUTTON_STATE_GONE
                }
                slidingElem.translationX = newDiffX
            }
            else -> {
                buttonImageState = buttonBoxState
            }
        }
        // Runs before currentItemViewHolder is replaced, so the earlier row is snapped back to 0
        // and its latched box is dropped.
        if (currentItemViewHolder != null && viewHolder != currentItemViewHolder) {
            currentItemViewHolder!!.itemView.findViewById<View>(slidingElemID).translationX = 0f
            buttonBoxState = BUTTON_STATE_GONE
        }

        currentItemViewHolder = viewHolder
    }

    /**
     * Keeps a latched row at least buttonWidth open: for RIGHT with buttonWidth 120, dX -50 gives
     * -120 while dX -300 stays -300.
     */
    fun getDiffXOnSwipe(diffX: Float): Float {
        return when (buttonBoxState) {
            BUTTON_STATE_LEFT -> max(diffX, buttonWidth.toFloat())
            BUTTON_STATE_RIGHT -> min(diffX, (-buttonWidth).toFloat())
            else -> diffX
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        currentItemViewHolder = null
        buttonBoxState = BUTTON_STATE_GONE
        buttonImageState = BUTTON_STATE_GONE
        // Throws if setParameters was not called; clickability is restored afterwards because a
        // latched box had disabled it.
        onDeleteListItem!!.call(viewHolder)
        setItemsClickable(recyclerView!!, true)
    }

    /**
     * Animates the sliding view back from its current offset with ItemTouchHelper's swipe-cancel
     * duration; it does nothing if the holder lacks the sliding view.
     */
    fun resetCurrentSwipe(holder: RecyclerView.ViewHolder) {
        val slidingItem = holder.itemView.findViewById<View>(slidingElemID) ?: return
        val animator = ValueAnimator.ofFloat(slidingItem.translationX, 0f)
        animator.duration = getAnimationDuration(recyclerView!!, ItemTouchHelper.ANIMATION_TYPE_SWIPE_CANCEL,
            slidingItem.translationX,
            0f
        )
        animator.addUpdateListener { slidingItem.translationX = it.animatedValue as Float }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
            // Clears all latch state and the touch listener only when the animation finishes, then
            // rebinds every row so that none keeps a stale offset.
            override fun onAnimationEnd(animator: Animator) {
                buttonBoxState = BUTTON_STATE_GONE
                buttonImageState = BUTTON_STATE_GONE
                currentItemViewHolder = null
                xAdjust = 0f
                recyclerView?.setOnTouchListener(null)
                recyclerView?.adapter?.notifyDataSetChanged()
            }
        })
        animator.start()
    }

    private fun setTouchListener(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Returns false so that ItemTouchHelper and RecyclerView still receive every event; only
        // UP and CANCEL are acted on.
        recyclerView.setOnTouchListener { _, event ->
            swipeBack  =
                event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP
            if (swipeBack) {
                val rect = buttonInstance
                // A release inside the latched button deletes the row and closes the box; since
                // the state is then GONE, the else branch below also animates xAdjust back.
                if (rect != null && rect.contains(
                        event.x.roundToInt(),
                        event.y.roundToInt()
                    )
                ) {
                    // Tap released on the shown delete button
                    onDeleteListItem!!.call(viewHolder)
                    currentItemViewHolder = null
                    buttonBoxState = BUTTON_STATE_GONE
                } else {
                    // Uses the dX captured when this listener was installed: with buttonWidth 120,
                    // -200 latches RIGHT and -80 leaves the box GONE.
                    when {
                        dX < -buttonWidth -> buttonBoxState =
                            BUTTON_STATE_RIGHT
                        dX > buttonWidth -> buttonBoxState =
                            BUTTON_STATE_LEFT
                    }
                }
                if (buttonBoxState != BUTTON_STATE_GONE) {
                    // The box is now open, so the next press is handled by the down listener and
                    // row clicks are disabled meanwhile.
                    setTouchDownListener(
                        c,
                        recyclerView,
                        viewHolder,
                        dX,
                        dY,
                        actionState,
                        isCurrentlyActive
                    )
                    setItemsClickable(recyclerView, false)
                } else {
                    // Without a latch, xAdjust eases to 0; the duration is computed as if the row
                    // moved buttonWidth.
                    val animator = ValueAnimator.ofFloat(xAdjust, 0f)
                    animator.duration = getAnimationDuration(recyclerView, ItemTouchHelper.ANIMATION_TYPE_SWIPE_CANCEL,
                        buttonWidth.toFloat(),
                        0f
                    )
                    animator.addUpdateListener { xAdjust = animator.animatedValue as Float }
                    animator.start()
                }
            }
            return@setOnTouchListener false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchDownListener(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Swaps this listener out on the first press, making the following release go through the
        // release logic again.
        recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                when {
                    // Carries the open offset into the new drag: with RIGHT open and buttonWidth
                    // 120, a new dX of -10 draws at -130.
                    dX < -buttonWidth -> xAdjust = (-buttonWidth).toFloat()
                    dX > buttonWidth -> xAdjust = buttonWidth.toFloat()
                }
                setTouchListener(
                    c,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
                // Clearing the latch here lets onChildDraw take the unclamped path and reinstall
                // the release listener during the new drag.
                buttonBoxState = BUTTON_STATE_GONE
                setItemsClickable(recyclerView, true)
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Only affects children currently attached; rows bound later keep whatever clickability their
     * adapter gives them.
     */
    fun setItemsClickable(recyclerView: RecyclerView, isClickable: Boolean) {
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildAt(i).isClickable = isClickable
            val actionsLayout: View? =
                recyclerView.getChildAt(i).findViewById<View>(slidingElemID)
            if (actionsLayout != null) {
                actionsLayout.isClickable = isClickable
            }
        }
    }

    private fun drawButtons(canvas: Canvas, viewHolder: RecyclerView.ViewHolder) {
        if (buttonImageState == BUTTON_STATE_GONE) {
            return
        }
        // The whole block is skipped if the drawable cannot be loaded, which leaves buttonWidth
        // and buttonInstance from the previous draw.
        ResourcesCompat.getDrawable(resources!!,
                                    R.drawable.ic_baseline_delete_24_white,
                                    null
        ).let {
            if (it != null) {
                with(Paint()) {

                    val itemView = viewHolder.itemView

                    // The button is square: its width equals the row height, or the card height
                    // when a MaterialCardView foreground exists.
                    buttonWidth = itemView.height

                    val rectF : RectF
                    // Every row must contain a view with id cardForeground, or this throws.
                    val cardForeground = itemView.findViewById<View>(R.id.cardForeground)!!
                    if (cardForeground is MaterialCardView) {

                        buttonWidth = cardForeground.height
                        rectF = RectF(
                                (itemView.left + cardForeground.left).toFloat() ,
                                (itemView.top + cardForeground.top).toFloat() ,
                                (itemView.left + cardForeground.right).toFloat() ,
                                (itemView.top + cardForeground.bottom).toFloat()
                        )
                    } else {
                        rectF = RectF(
                                itemView.left.toFloat(),
                                itemView.top.toFloat(),
                                itemView.right.toFloat(),
                                itemView.bottom.toFloat()
                        )
                    }

                    // The background is red only while a row is tracked; otherwise the rectangle
                    // is drawn fully transparent.
                    color = when (currentItemViewHolder) {
                        null -> Color.TRANSPARENT
                        else -> Color.RED
                    }

                    canvas.drawRoundRect(
                            rectF,
                            16f,
                            16f,
                            this
                    )

                    val rightDeleteButton : Rect
                    val leftDeleteButton: Rect

                    if (cardForeground is MaterialCardView) {
                        rightDeleteButton = Rect(
                                itemView.left + cardForeground.right - buttonWidth,
                                itemView.top + cardForeground.top, itemView.left + cardForeground.right,
                                itemView.top + cardForeground.bottom )
                        leftDeleteButton = Rect(
                                itemView.left + cardForeground.left, itemView.top + cardForeground.top,
                                itemView.left + cardForeground.left + buttonWidth,
                                itemView.top + cardForeground.bottom
                        )

                    } else {
                        rightDeleteButton = Rect( itemView.right - buttonWidth, itemView.top, itemView.right, itemView.bottom)
                        leftDeleteButton = Rect(itemView.left, itemView.top, itemView.left + buttonWidth, itemView.bottom)
                    }

                    // The icon is inset by a third of buttonWidth on each side, for example a
                    // height of 150 gives a 50 by 50 icon in the middle of the button.
                    val drawableRightDeleteButton = Rect(rightDeleteButton.left + buttonWidth/3,
                                                    rightDeleteButton.top + buttonWidth/3,
                                                    rightDeleteButton.right - buttonWidth/3,
                                                    rightDeleteButton.bottom - buttonWidth/3)
                    val drawableLeftDeleteButton = Rect(leftDeleteButton.left + buttonWidth/3,
                                                        leftDeleteButton.top + buttonWidth/3,
                                                        leftDeleteButton.right - buttonWidth/3,
                                                        leftDeleteButton.bottom - buttonWidth/3)
                    if (buttonImageState == BUTTON_STATE_LEFT) with(it) {
                        bounds = drawableLeftDeleteButton
                        draw(canvas)
                    }
                    if (buttonImageState == BUTTON_STATE_RIGHT) with(it) {
                        bounds = drawableRightDeleteButton
                        draw(canvas)
                    }

                    // The tap target exists only for a latched box; during a live drag the icon
                    // shows but cannot be tapped.
                    buttonInstance = null
                    if (buttonBoxState == BUTTON_STATE_LEFT) {
                        buttonInstance = leftDeleteButton
                    } else if (buttonBoxState == BUTTON_STATE_RIGHT){
                        buttonInstance = rightDeleteButton
                    }
                }
            }
        }
    }

    /**
     * Not a callback override, so the background and icon appear only if the owner calls this from
     * its own draw pass; it does nothing when no row is tracked.
     */
    fun onDraw(c: Canvas) {
        currentItemViewHolder?.let {
            drawButtons(c, it)
        }
    }
}
