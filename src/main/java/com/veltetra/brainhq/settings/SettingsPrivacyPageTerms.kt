/*
 * Shows the terms page. It hides the text pane, and on every resume it shows the spinner and loads
 * the legal URL for index 1 into the WebView with a new client from the base class.
 */
package com.veltetra.brainhq.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.SettingsPrivacyPageFragmentBinding

class SettingsPrivacyPageTerms : SettingsPrivacyPageFragment() {

    companion object {
       
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SettingsPrivacyPageFragmentBinding.inflate(inflater, container, false)
        // Only web content is shown here; the text pane is used by the subscription page.
        binding!!.textScroll.visibility = View.GONE
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        showLoadingViews()
        binding!!.legalView.loadUrl(Txt2.legalUrl(1, true))
        binding!!.legalView.webViewClient = makeWebClient()
    }
}
