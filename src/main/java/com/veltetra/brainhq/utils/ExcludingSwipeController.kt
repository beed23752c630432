/*
 * Turns off all movement for the rows a subclass excludes and leaves every other row to
 * SwipeController.
 */
package com.veltetra.brainhq.utils

import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe controller whose rows at the positions isExcluded names can't be swiped. itemCount is the
 * adapter's row count when the row is checked.
 */
abstract class ExcludingSwipeController : SwipeController() {
    protected var itemCount = 0

    abstract fun isExcluded(index: Int): Boolean

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Set before isExcluded runs, so a subclass can test, for example, index == itemCount - 1.
        itemCount = recyclerView.adapter?.itemCount ?: 0
        return if (isExcluded(viewHolder.bindingAdapterPosition)) 0 else super.getMovementFlags(recyclerView, viewHolder)
    }
}
