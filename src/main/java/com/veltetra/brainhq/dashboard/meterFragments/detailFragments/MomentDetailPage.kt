/*
 * Base class for moment detail pages. It holds the optional MomentData that subclasses read when
 * building their views.
 */
package com.veltetra.brainhq.dashboard.meterFragments.detailFragments

import androidx.fragment.app.Fragment
import com.veltetra.brainhq.models.meterModels.MomentData

abstract class MomentDetailPage : Fragment{

    protected var moment: MomentData? = null
    /**
     * Leaves moment null, so subclasses fall back to empty text.
     */
    constructor(){}
    constructor(moment: MomentData?){
        this.moment = moment
    }
}
