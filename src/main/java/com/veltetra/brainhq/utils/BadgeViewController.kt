/*
 * Sets up a badge's views from three inputs: a tint multiplied onto the background drawable, an
 * icon resource, and a star count. The secondary constructor applies all three in that order.
 * setBadgeStars splits the count into a base row of one to five stars plus a large, a left and a
 * right cluster, and hands each part to a private setter. Each setter toggles visibility with
 * INVISIBLE rather than GONE, so hidden stars keep their space in the layout.
 */
package com.veltetra.brainhq.utils

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import com.veltetra.brainhq.app.databinding.BadgeViewBinding

class BadgeViewController(private val binding: BadgeViewBinding) {

    constructor(binding: BadgeViewBinding, tintColor: Int, imageID:Int, stars:Int) : this(binding){
        setBadgeColor(tintColor)
        setBadgeImage(imageID)
        setBadgeStars(stars)
    }

    fun setBadgeColor(tintColor:Int){
        val imageBG:Drawable = binding.imageBG.drawable
        // MULTIPLY keeps the drawable's own shading and darkens it by the tint, instead of
        // painting a flat colour over it.
        imageBG.setTintMode(PorterDuff.Mode.MULTIPLY)
        imageBG.setTint(tintColor)
    }
    fun setBadgeImage(imageID:Int){
        val icon = binding.icon
        icon.setImageResource(imageID)
    }
    fun setBadgeStars(starsToDisplay:Int){
        // Worked example for 12 stars: base = (11 % 5) + 1 = 2, large = 11 / 5 = 2, left = 2 - 5 =
        // -3 and right = 2 - 8 = -6, so only the base and large parts show. The left cluster
        // appears from 26 stars on (large 5 gives left 0, large 6 gives left 1), the right one
        // from 41.
        var baseStars : Int = (starsToDisplay -1) % 5
        val largeCluster : Int = (starsToDisplay -1) / 5
        val leftCluster : Int = largeCluster -5
        val rightCluster : Int = largeCluster -8
        if (starsToDisplay> 0 ){
            setBaseStars(baseStars + 1)
            setLargeCluster(largeCluster)
            setLeftCluster(leftCluster)
            setRightCluster(rightCluster)
        } else {
            // A count of zero or below hides every base star (-1 fails every test) and all three
            // clusters, including their backgrounds.
            setBaseStars(-1)
            setLargeCluster(0)
            setLeftCluster(0)
            setRightCluster(0)
        }
    }
    private fun setBaseStars(stars:Int){
        // For a positive count the base value is already 1..5; the cap only matters for direct
        // calls with larger numbers.
        val _stars : Int = minOf(stars,5)
        binding.starBase1.visibility = if(  _stars >= 1) View.VISIBLE else View.INVISIBLE
        binding.starBase2.visibility = if(  _stars >= 2) View.VISIBLE else View.INVISIBLE
        binding.starBase3.visibility = if(  _stars >= 3) View.VISIBLE else View.INVISIBLE
        binding.starBase4.visibility = if(  _stars >= 4) View.VISIBLE else View.INVISIBLE
        binding.starBase5.visibility = if(  _stars == 5) View.VISIBLE else View.INVISIBLE
    }
    private fun setLargeCluster(starsToShow:Int){
        binding.backgroundLarge.visibility = if (starsToShow >= 1) View.VISIBLE else View.INVISIBLE
        binding.starLrgGrp1.visibility = if(  starsToShow >= 1) View.VISIBLE else View.INVISIBLE
        binding.starLrgGrp2.visibility = if(  starsToShow >= 2) View.VISIBLE else View.INVISIBLE
        binding.starLrgGrp3.visibility = if(  starsToShow >= 3) View.VISIBLE else View.INVISIBLE
        binding.starLrgGrp4.visibility = if(  starsToShow >= 4) View.VISIBLE else View.INVISIBLE
        binding.starLrgGrp5.visibility = if(  starsToShow >= 5) View.VISIBLE else View.INVISIBLE

    }
    private fun setLeftCluster(starsToShow:Int){
        binding.backgroundL.visibility = if (starsToShow >= 1) View.VISIBLE else View.INVISIBLE
        binding.starLftGrp1.visibility = if(  starsToShow >= 1) View.VISIBLE else View.INVISIBLE
        binding.starLftGrp2.visibility = if(  starsToShow >= 2) View.VISIBLE else View.INVISIBLE
        binding.starLftGrp3.visibility = if(  starsToShow >= 3) View.VISIBLE else View.INVISIBLE
    }
    private fun setRightCluster( starsToShow:Int){
        binding.backgroundR.visibility = if (starsToShow >= 1) View.VISIBLE else View.INVISIBLE
        binding.starRgtGrp1.visibility = if(  starsToShow >= 1) View.VISIBLE else View.INVISIBLE
        binding.starRgtGrp2.visibility = if(  starsToShow >= 2) View.VISIBLE else View.INVISIBLE
        binding.starRgtGrp3.visibility = if(  starsToShow >= 3) View.VISIBLE else View.INVISIBLE
    }


}
