/*
 * Serves as the base for the legal pages. Each subclass inflates the shared binding, then uses
 * showLoadingViews and a client from makeWebClient to keep a spinner up until the first page
 * finishes loading. The client also stops tapped links from loading inside the WebView and shows
 * an offline toast on any load error. The binding is cleared in onDestroyView, so callbacks that
 * arrive later must check it for null.
 */
package com.veltetra.brainhq.settings

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.app.databinding.SettingsPrivacyPageFragmentBinding
import com.veltetra.brainhq.utils.Logs

open class SettingsPrivacyPageFragment : Fragment() {

    companion object {

    }

    /**
     * Assigned by each subclass in onCreateView.
     */
    protected var binding: SettingsPrivacyPageFragmentBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Needs a live binding; subclasses call it just before starting a load.
     */
    protected fun showLoadingViews() {
        binding!!.progressCircular.visibility = View.VISIBLE
        binding!!.webScroll.visibility = View.VISIBLE
    }

    protected fun makeWebClient(): WebViewClient {
        return object : WebViewClient() {
            /**
             * A flag for each client, so the spinner is hidden only for the first page that
             * finishes; the new client made on each onResume starts it over.
             */
            var bInitialized = false

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                onWebviewError()
                super.onReceivedError(view, request, error)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url);
                // The null check covers load callbacks that arrive after the view has been
                // destroyed.
                if (binding != null && !bInitialized) {
                    bInitialized = true
                    Logs.c("bhq:SettingsPrivacyPageFragment", "PageFinished")
                    binding!!.progressCircular.visibility = View.GONE
                }
            }
            /**
             * Both overloads return true, so a tapped link never loads in this WebView.
             */
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return true
            }
        }
    }

    private fun onWebviewError() {
        // Returns without a toast when the fragment is no longer attached to an activity.
        Toast.makeText(activity ?: return, Txt2.get("error-functionality-not-available-offline"), Toast.LENGTH_SHORT).show()

    }
}
