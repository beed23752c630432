package com.veltetra.brainhq.utils

/*
 * Swipe controller that prohibits swipe on the first and the last item.
 */

class HFSwipeController: ExcludingSwipeController() {

    // prohibit swipe on start item and last item
    override fun isExcluded(index: Int): Boolean {
        // With 5 items, indexes 0 and 4 are excluded; a single item is excluded as index 0.
        return (index == 0 || index == itemCount - 1)
    }
}
