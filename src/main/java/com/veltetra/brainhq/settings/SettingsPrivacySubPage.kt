/*
 * Shows the subscription page as fixed localized text instead of a web page. On resume it reveals
 * the text pane and hides the spinner without loading anything.
 */
package com.veltetra.brainhq.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.SettingsPrivacyPageFragmentBinding

class SettingsPrivacySubPage : SettingsPrivacyPageFragment() {

    companion object {
       
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettingsPrivacyPageFragmentBinding.inflate(inflater, container, false)
        // The text set in the layout serves as the Txt2 key; its translation is parsed as HTML
        // with flag 0, the legacy mode, and replaces that text.
        binding!!.subscriptionText.text = HtmlCompat.fromHtml(Txt2.get(binding!!.subscriptionText.text.toString()), 0)
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        binding!!.textScroll.visibility = View.VISIBLE
        binding!!.progressCircular.visibility = View.GONE

    }

}
