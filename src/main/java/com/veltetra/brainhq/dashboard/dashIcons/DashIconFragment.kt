package com.veltetra.brainhq.dashboard.dashIcons

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.Fonts

/**
 * DashIconFragment is an abstract class that:
 * 1) Is the super class of fragments that represent a "card" on the pager,
 * 2) Contains a method fragments can use to setup common elements,
 * 3) Contains some data that is common to all dash icon fragments -- the title, subtitle, and image.
 */
@Suppress("PropertyName")
abstract class DashIconFragment
    : Fragment()
{
    // - data that is common to all children -- the text and the image id.
    
    @JvmField protected var title = ""
    @JvmField protected var subTitle = ""
    // It stays 0 until a subclass assigns it. setUIData passes it unchanged to
    // Drawables.getDrawableFromRid.
    @JvmField protected var imageID = 0
    protected fun setTitle(t: String) { title = t }
    protected fun setSubTitle(t: String) { subTitle = t }
    protected fun setImageID(id: Int) { imageID = id }
    
    /////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // - METHOD USED TO SET CERTAIN COMMON ELEMENTS UP for the card between all fragments
    //
    /////////////////////////////////////////////////////////////////////////////////////////////////
    
    protected fun setUIData(primary: TextView, secondary: TextView, picture: ImageView) {
        // Subclasses must set title, subTitle and imageID before calling this. Otherwise the empty
        // strings and id 0 are what get applied.
        picture.setImageDrawable(Drawables.getDrawableFromRid(imageID))
        Fonts.setTextFromString(primary, title, Fonts.MUSEO_500)
        Fonts.setTextFromString(secondary, subTitle, Fonts.MUSEO_500)
    }
    
    
} // end of DashIconFragment abstract base class
