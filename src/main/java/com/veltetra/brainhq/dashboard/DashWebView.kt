/*
 * Shows the dashboard in a WebActivity's web view: it accepts third-party cookies, sets the shared
 * HttpClient user agent and loads BHQClient.ssoUrl("") with BHQClient.authHeaders(). When offline
 * it shows a non-cancelable dialog whose two buttons both close the activity, one after calling
 * BHQActivity.logout().
 */
package com.veltetra.brainhq.dashboard

import android.webkit.CookieManager
import android.webkit.WebSettings

import androidx.core.text.HtmlCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltetra.brainhq.app.BHQActivity
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.services.HttpClient
import com.veltetra.brainhq.utils.WebActivity

class DashWebView : WebActivity() {
	override fun loadUrl() {
		val cm = CookieManager.getInstance()
		// Assumes binding is set before loadUrl runs; a null binding throws here.
		cm.setAcceptThirdPartyCookies(binding!!.webview, true)
		val webSettings: WebSettings = binding!!.webview.settings
		webSettings.userAgentString = HttpClient.UA
		binding!!.webview.loadUrl(BHQClient.ssoUrl(""), BHQClient.authHeaders())
	}

	override fun handleOffline() {
		MaterialAlertDialogBuilder(this, R.style.BHQMaterialAlertDialogStyle)
			.setTitle(Txt2.get("err-generic"))
			.setMessage(HtmlCompat.fromHtml(Txt2.get("err-offline"), HtmlCompat.FROM_HTML_MODE_LEGACY) )
			.setPositiveButton(Txt2.getSC("dialog-back")){
					_,_ -> finish()
			}
			.setNegativeButton(Txt2.getSC("skel-logout")){
					_,_ -> BHQActivity.logout()
				finish()
			}
			.setCancelable(false)
			.show()
	}
}
