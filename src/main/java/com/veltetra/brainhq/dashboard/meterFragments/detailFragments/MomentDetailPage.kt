/*
 * Keeps one MomentData for a detail page subclass: the moment comes in through the constructor, is
 * written to the saved state, and is read back in onCreate only when the field is still null.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.models.meterModels.MomentData

abstract class MomentDetailPage : Fragment{

    protected var moment: MomentData? = null
    constructor(){}
    constructor(moment: MomentData?){
        this.moment = moment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A page the system recreates comes back through the no-arg constructor, and its moment
        // from the saved state.
        if (moment == null && savedInstanceState != null)
            // Leaves moment null when the bundle holds no MomentData under this key.
            moment = BundleCompat.getSerializable(savedInstanceState, MOMENT_KEY, MomentData::class.java)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the moment, even when null, under the key onCreate reads.
        outState.putSerializable(MOMENT_KEY, moment)
    }

    companion object {
        private const val MOMENT_KEY = "com.veltetra.brainhq.app.MomentDetailPage"
    }
}
