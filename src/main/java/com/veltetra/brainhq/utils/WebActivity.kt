/*
 * Full-screen WebView that loads the URL passed in the intent, with JavaScript and DOM storage
 * enabled. A progress bar tracks loading and hides at 100. Without a connection nothing loads and
 * an error message is shown instead. Subclasses can change what loads or the offline behaviour by
 * overriding loadUrl and handleOffline.
 */
package com.veltetra.brainhq.utils

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.ActivityWebBinding
import com.veltetra.brainhq.services.ServiceManager

open class WebActivity : BHQActivity() {

    companion object {
        @JvmField
        val URL_EXTRA = "urlextra"
    }

    protected var binding: ActivityWebBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class sees it during its own setup.
        bCanRestart = true
        super.onCreate(savedInstanceState)
        // The binding lives from here to onDestroy, where it is nulled; the !! uses below assume
        // nothing touches it after destroy.
        binding = ActivityWebBinding.inflate(layoutInflater).apply { setContentView(root) }

        if (ServiceManager.online(this)) {
            binding!!.apply {
                progbar.max = 100
                progbar.progress = 0
                webview.webViewClient = object : WebViewClient() {
                    //Todo: Add error handling here
                }
                webview.webChromeClient = object : WebChromeClient() {
                    // Progress runs 0 to 100, matching the max set above, and the bar is removed
                    // once loading completes.
                    override fun onProgressChanged(view: WebView, progress: Int) {
                        binding!!.progbar.progress = progress
                        if (progress >= 100) binding!!.progbar.visibility = View.GONE
                    }
                }
                webview.settings.javaScriptEnabled = true
                webview.settings.domStorageEnabled = true
            }
            // Called only after the client and settings are in place, so the first page load uses
            // them.
            loadUrl()
        } else
            handleOffline()
    }

    override fun onStop() {
        super.onStop()
        StateHandler.systemFinishTransition()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    protected open fun loadUrl() {
        // The intent must carry URL_EXTRA; a missing extra throws here.
        binding!!.webview.loadUrl(intent.getStringExtra(URL_EXTRA)!!)
    }

    protected open fun handleOffline() {
        // Shows the generic error title and the offline message through Txt2 keys.
        ActivityUtils.showMsg(this, Txt2["err-generic"], Txt2["err-offline"])
    }
}
