/*
 * Fills the exercise description screen with science and benefits text, looked up by keys built
 * from ViewState.exKey. The binding exists only between onCreateView and onDestroyView, and
 * initText runs inside that window.
 */
package com.veltetra.brainhq.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.veltetra.brainhq.app.databinding.StoreDescriptionFragmentBinding
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.utils.Fonts
import com.veltetra.brainhq.utils.Prefs
import com.veltetra.brainhq.utils.StateHandler

/**
 * Exercise description fragment.
 *
 */
class StoreDescriptionFragment : Fragment() {
    private var binding: StoreDescriptionFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = StoreDescriptionFragmentBinding.inflate(inflater, container, false)
        initText()
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        StateHandler.systemFinishTransition()
        // Clearing the binding here stops the fragment from holding views after they are gone. The
        // !! uses in initText depend on it being set.
        binding = null
    }

    private fun initText() {
        val exKey = ViewState.exKey

        // Keys join exKey with a suffix, so exKey "abc" gives "abc_info.science_behind".
        Fonts.setTextFromKey(binding!!.scienceBehind, exKey + "_info.science_behind", Fonts.MUSEO_300, true)
        Fonts.setTextFromKey(binding!!.benefitsBullets, exKey + "_info.what_it_improves", Fonts.MUSEO_300, true)

        Fonts.setTextFromDefault(binding!!.science, binding!!.benefits)

        // Only when this preference is the exact string "true" is a label appended to the benefits
        // heading.
        if (Prefs.get("debug_flag_show_alac_labels") == "true") {
            val text = binding!!.benefits.getText()
            val s = text as String + " Store Description Frag"
            Fonts.setTextFromString(binding!!.benefits, s)
        }
    }
}
