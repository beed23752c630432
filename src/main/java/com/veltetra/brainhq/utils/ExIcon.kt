package com.veltetra.brainhq.utils

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.veltetra.brainhq.app.R

/**
 * Functions for populating views that need to contain an "ex_static" icon
 * or an "ex_animated" animation, i.e. views that have
 * two mutually exclusive views:
 *   - "ex_static"   : ImageView
 *   - "ex_animated" : LottieAnimationView
 *
 * The xml file must have these ID's present.
 */
object ExIcon {
    private const val TAG: String = "bhq:ExIcon"

    /**
     * just play the associated image icon directly
     */
    fun initImageOnly(v: View, rid: Int): Boolean {
        val xvStatic = v.findViewById<ImageView>(R.id.ex_static)!!
        if (rid != 0) {
            xvStatic.setImageResource(rid)
            xvStatic.visibility = View.VISIBLE
        }
        val xvAnimated = v.findViewById<LottieAnimationView>(R.id.ex_animated)!!
        xvAnimated.visibility = View.GONE
        // The static view is left untouched when rid is 0.
        return rid != 0
    }

    /**
     * initial default image for an Ex in to a certain view
     */
    fun initAsImage(v: View, ex: String): Boolean {

        val xvStatic = v.findViewById<ImageView>(R.id.ex_static)!!
        val xvAnimated = v.findViewById<LottieAnimationView>(R.id.ex_animated)!!

        val rid1 = Drawables.getExIconRidFromEx(ex)
        if (rid1 != 0) {
            xvStatic.setImageResource(rid1)
            xvStatic.visibility = View.VISIBLE
        } else {
            Logs.c(TAG, "Missing image for $ex")
        }
        val rid2 = Drawables.getExAnimRidFromEx(ex)
        // The rid is stored even when it is 0, because playAnim reads this tag; calling playAnim
        // before this has run makes its Int cast fail.
        xvAnimated.setTag(rid2)
        if (rid2 != 0) {
            xvAnimated.setAnimation(rid2)
            // play once and then go away
            xvAnimated.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // After one play the animated view is hidden again.
                    xvAnimated.visibility = View.GONE
                }
            })
        } else {
            Logs.c(TAG, "Missing anim for $ex")
        }
        // The animation stays hidden until playAnim shows it.
        xvAnimated.visibility = View.GONE
        // This reports whether an animation exists, not whether the image was set.
        return rid2 != 0
    }

    /**
     * initial default animation for an Ex in to a certain view
     */
    fun initAsAnim(v: View, ex: String): Boolean {
        // Because && short-circuits, playAnim runs only when an animation was found; on failure
        // both views become INVISIBLE, so they keep their layout space.
        return (initAsImage(v, ex) && playAnim(v)).also { result ->
            if (!result) {
                val xvAnimated = v.findViewById<LottieAnimationView>(R.id.ex_animated)!!
                xvAnimated.visibility = View.INVISIBLE
                val xvStatic = v.findViewById<ImageView>(R.id.ex_static)!!
                xvStatic.visibility = View.INVISIBLE
            }
        }
    }

    // plays the animation whose rid initAsImage stored in the ex_animated tag
    fun playAnim(v: View): Boolean {
        val xvAnimated = v.findViewById<LottieAnimationView>(R.id.ex_animated)!!
        val rid = xvAnimated.tag as Int
        if (rid != 0) {
            xvAnimated.visibility = View.VISIBLE
            // Resetting progress makes a replay start from the first frame.
            xvAnimated.progress = 0f
            xvAnimated.playAnimation()
        }
        return rid != 0
    }
}
