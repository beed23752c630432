/*
 * Shows a dashboard tile whose title, subtitle and image come from a Bundle, and opens a social
 * check-in screen when tapped. The Bundle can arrive through setDataBundle before or after the
 * view exists. updateData always stores the values through the base-class setters, but only pushes
 * them into views when a binding is present, so onCreateView applies the stored Bundle again. The
 * Bundle is saved under DATA_BUNDLE_KEY and read back when the fragment is recreated.
 */
package com.veltetra.brainhq.dashboard.dashIcons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltetra.brainhq.app.databinding.DashSocCheckPageBinding
import com.veltetra.brainhq.dashboard.DashMainActivity
import com.veltetra.brainhq.models.SocialCheckIn
import com.veltetra.brainhq.utils.Drawables
import com.veltetra.brainhq.utils.StateHandler

class DashSocCheckPage : DashIconFragment() {
    /**
     * Kept so the tile's contents survive view recreation and state saving. It is null until
     * setDataBundle runs or a saved state supplies it.
     */
    private var dataBundle: Bundle? = null
    var binding: DashSocCheckPageBinding? = null
    fun setDataBundle(bundle: Bundle) {
        dataBundle = bundle
        bundle.also {
            updateData(it)
        }

    }
    companion object {
        const val SUBTITLE_BUNDLE_KEY = "subtitle_key"
        const val TITLE_BUNDLE_KEY = "title_key"
        const val IMAGE_BUNDLE_KEY = "image_key"
        const val DATA_BUNDLE_KEY = "data_bundle_key"
        const val IS_AVATAR_KEY = "this_is_an_avatar"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View {


        binding = DashSocCheckPageBinding.inflate(inflater)


        // A saved state replaces whatever dataBundle held. If that key is absent, it becomes null.
        savedInstanceState?.let {
            dataBundle = it.getBundle(DATA_BUNDLE_KEY)
        }

        dataBundle?.let { updateData(it) }


        // Debounced tap that acts only when the host is DashMainActivity. With no network it shows
        // the invite screen, otherwise the time screen.
        StateHandler.setupOnClickListener(binding!!.root, StateHandler.Type.NORMAL_DEBOUNCE) {
            val activity = this.activity
            if (activity is DashMainActivity) {
                if (SocialCheckIn.hasNoNetwork()) {
                    activity.showSocCheckInvite()
                } else {
                    activity.showSocCheckTime()
                }
            }
        }


        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(DATA_BUNDLE_KEY,dataBundle)
    }

    private fun updateData(dataBundle: Bundle) {



        setTitle( dataBundle.getString(TITLE_BUNDLE_KEY).toString())
        setSubTitle(dataBundle.getString(SUBTITLE_BUNDLE_KEY).toString())

        // set image id, avatars are looked up differently
        val isAvatar = dataBundle.getBoolean(IS_AVATAR_KEY)
        // A missing image name becomes an empty string before the lookup.
        val bundleString = dataBundle.getString(IMAGE_BUNDLE_KEY)?:""
        setImageID(if(isAvatar) Drawables.getIconRidFromAvatar(bundleString) else Drawables.getRidFromDrawableName(bundleString))

        // Before onCreateView or after onDestroyView the binding is null, so only the stored
        // values change, and onCreateView applies them later. The view update is posted to the
        // activity's UI thread and is skipped when no activity is attached.
        if (binding != null) {
            activity?.runOnUiThread {
                setUIData(
                    binding!!.title,
                    binding!!.subTitle1,
                    binding!!.image,
                )
            }
        }

    }
}
