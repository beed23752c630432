/*
 * Pairs a meter type with a locked flag, both changeable later.
 */
package com.veltetra.brainhq.models.meterModels

class MeterVisibilityData(
    var type: MeterConfiguration.MeterType<*>,
    locked: Boolean
) {
    var isLocked: Boolean = locked
}
