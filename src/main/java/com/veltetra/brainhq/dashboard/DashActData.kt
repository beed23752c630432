/*
 * Mutable state for the dashboard screen; every field has a default, and meter pager tracking
 * starts locked.
 */
package com.veltetra.brainhq.dashboard

data class DashActData (
    var constraintSetInt: Int = 0,
    var focusAnimID: Int = 0,
    var fragState: Int = 0,
    var joinToken: String = "",
    var joinFirstName: String = "",
    var shouldUpdateDate: Boolean = false,
    var detailPagerPosition: Int = 0,
    var dashMeterState: Int = 0,
    var meterPagerTrackingLocked: Boolean = true
)
