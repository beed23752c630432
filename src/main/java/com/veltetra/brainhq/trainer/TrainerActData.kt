/*
 * Holds the trainer screen's mutable UI state, and pager tracking starts locked.
 */
package com.veltetra.brainhq.trainer

data class TrainerActData(
    var trainerPage: Int = -1,
    var shouldUpdateData: Boolean = false,
    var detailPagerPosition: Int = 0,
    var detailPagerState: Int = 0,
    var pagerTrackingLocked: Boolean = true,
    var startConfigIndex: Int = 0
)
