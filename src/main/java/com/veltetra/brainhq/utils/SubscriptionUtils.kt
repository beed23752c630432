/*
 * Handles the subscription side of in-app billing: it fetches product details and caches the first
 * usable response, refreshes and launches purchases through BillingClientWrapper, and checks
 * purchase receipts with the server. validate posts the purchases JSON, checkLicense turns the
 * reply into a SubsValidationRes, and handlePurchaseResponse acts on that result on the UI thread
 * by restarting, doing nothing, or showing an error. The integer codes returned by the query and
 * purchase methods can be passed to handleError. titleKey is shared state that setTitleKey writes
 * and the message helpers read.
 */
package com.veltetra.brainhq.utils

import android.app.Activity
import android.content.DialogInterface

import androidx.core.text.HtmlCompat

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltetra.brainhq.app.ActivityUtils
import com.veltetra.brainhq.app.Metrics
import com.veltetra.brainhq.app.R
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.models.U
import com.veltetra.brainhq.services.BHQClient
import com.veltetra.brainhq.services.BillingClientWrapper
import com.veltetra.brainhq.services.Callback

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SubscriptionUtils {
    private val TAG =       "bhq:SubscriptionUtils"

    /**
     * Holds the last product details response received, for the life of the process, so
     * maybeQueryProductDetails can reuse it.
     */
    private var details : QueryProductDetailsResult? = null

    // Add subscription ids
    private val skuList: List<String> = listOf("bhq_android")

    // The default title key for purchases; callers can override.
    private var titleKey: String = "play-store-purchase-title"

    /*
        Return 0 if cached details were delivered; otherwise the result of starting a query.
     */
    fun maybeQueryProductDetails(cb: ProductDetailsResponseListener) : Int {
        details?.let {
            // Check for matching details just in case and, if present, return responses immediately
            val existingDetails = it.productDetailsList
            // An empty cached list counts as no cache, so the query runs again.
            if (existingDetails.isNotEmpty()) {
                Logs.c(TAG, "QueryingProductDetails")
                val existingResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).setDebugMessage("Product Details from cache.").build()
                cb.onProductDetailsResponse(existingResult, details!!)
                return 0
            }
        }

        Logs.c(TAG, "Product Details not from cache")
        return queryProductDetails(cb)
    }

    /*
        Kicks off the process asynchronously and returns the readyBillingClient, but check the callback for business results!
     */
    private fun queryProductDetails(cb: ProductDetailsResponseListener) : Int {
        BillingClientWrapper.getInstance()?.let { bc ->
            return bc.readyBillingClient {
                // The client is ready, so query the subscription details
                bc.querySubsDetailsAsync(skuList, ProductDetailsResponseListener { billResult, productDetailsList ->
                    Logs.c(TAG, "Got product details")
                    // The response is cached whatever its billing result code, but only a
                    // non-empty list is later served from the cache.
                    details = productDetailsList
                    cb.onProductDetailsResponse(billResult, productDetailsList)
                })
            }
        }

        // Reached only when no wrapper instance exists; handleError shows its generic message for
        // 3.
        return 3
    }

    fun refreshPurchases(cb: Callback<JSONArray?>) : Int {
        val bc = BillingClientWrapper.getInstance() ?: return 3
        val queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        return bc.readyBillingClient { bc.queryPurchases(queryPurchasesParams, cb) }
    }

    fun maybePurchase(activity: Activity, product: ProductDetails, offer: String, cb: Callback<JSONArray?>?) : Int {
        val bc = BillingClientWrapper.getInstance() ?: return 3
        return bc.readyBillingClient { bc.launchPurchaseFlow(activity, product, offer, cb) }
    }

    /**
     * result holds one of the LIC_ codes, with -1 also used for failures; subsid is set only from
     * an error entry in the server reply.
     */
    class SubsValidationRes {
        var result : Int = 0
        var errorMsg : String? = null
        var subsid : String? = null
    }

    fun validate(jarray: JSONArray, handleFinished: Callback<SubsValidationRes>) {
        val failResult = SubsValidationRes().apply{
            result = -1
            errorMsg = "unknown"
        }

        // An empty purchase list fails without contacting the server. A failed request reports the
        // same -1/"unknown" result, which handlePurchaseResponse shows as the generic error.
        if (jarray.length() == 0)
            handleFinished.call(failResult)
        else BHQClient.postReceipt(jarray, { jstr -> handleFinished.call(checkLicense(jstr)) }, { _,_ -> handleFinished.call(failResult) })
    }

    /**
     * Starts from LIC_NO_CHANGE, so a reply with an empty "ok" array yields no change. A
     * JSONException keeps whatever the loop had set so far.
     */
    private fun checkLicense(recResp: String): SubsValidationRes {
        val res = SubsValidationRes().apply{
            result = LIC_NO_CHANGE
            errorMsg = null
        }

        try {
            val jres = JSONObject(recResp)
            val brainhqres = (jres["ok"] as JSONArray)
            for (i in 0 until brainhqres.length()) {
                val jobj = brainhqres.getJSONObject(i)
                // Entries are read in order. An error entry records its src, its dat.error text
                // (or "unknown") and LIC_ERROR, while any other status sets LIC_NEW and ends the
                // loop. For example, [{status:error, src:s1, dat:{error:assigned}}] gives -1,
                // "assigned", s1; a later ok entry would change the result to 1 but leave those
                // fields set.
                if (jobj.optString("status") == "error") {
                    val dat = jobj.optJSONObject("dat")
                    res.subsid = jobj.optString("src", null)
                    res.errorMsg = dat?.optString("error") ?: "unknown"
                    res.result = LIC_ERROR
                }
                else res.result = LIC_NEW
                if (res.result == LIC_NEW)
                    break
            }
        } catch (e: JSONException) {
            Logs.c(TAG, "Failure in checkLicense$e")
        }
        Logs.c(TAG, "CheckLicense returns:$res")
        return res
    }



    /**
     * A null key restores the default title key that notifyEmpty and notifyErrorGeneric use.
     */
    fun setTitleKey(key: String?) { titleKey = key ?: "play-store-purchase-title" }

    fun handlePurchaseResponse(activity: Activity, res: SubsValidationRes) {
        // Work with the result of the playstore purchase, including possible validation from the server
        activity.runOnUiThread {
            // Runs inside runOnUiThread, so the dialogs and the restart happen on the main thread
            // whichever thread delivers the result. Only LIC_ERROR passes subsid on.
            when (res.result) {
                LIC_NEW -> newLic(activity)
                LIC_NO_CHANGE -> noChange()
                LIC_ERROR -> notifyError(activity, res.errorMsg, res.subsid)
                else -> notifyError(activity, res.errorMsg, null)
            }
        }
    }


    fun handleError(activity: Activity?, res: Int, cb: DialogInterface.OnClickListener?) {
        // Displays an error dialog for any non-zero result code.

        var msg: String? = null
        // Codes 1 and 2 pick the offline and permission texts. Every other non-zero code,
        // including 3 from the billing helpers above, gets the generic text.
        when (res) {
            0 -> {
            }
            1 ->
                msg = Txt2.get("error-functionality-not-available-offline")
            2 ->
                msg = Txt2.get("play-store-err-permission")
            else ->
                msg = Txt2.get("err-generic")
        }
        // No dialog is built when the code is 0 or the activity is null. The message is parsed as
        // HTML, and cb runs on the OK button.
        msg?.let { m -> activity?.let {
            MaterialAlertDialogBuilder(it, R.style.BHQMaterialAlertDialogStyle)
                    .setTitle(Txt2.get("play-store-err-title"))
                    .setMessage(HtmlCompat.fromHtml(m, HtmlCompat.FROM_HTML_MODE_LEGACY))
                    .setNegativeButton(Txt2.get("dialog-ok"), cb)
                    .show()
        } }
    }

        fun notifyEmpty(activity: Activity?) {
        ActivityUtils.showMsg(activity, Txt2.get(titleKey), Txt2.get("play-store-empty-expl"))
    }

    // Called when a new purchase has been validated; restarts the activity.
    private fun newLic(activity: Activity) {
        ActivityUtils.restart(activity)
    }

    /**
     * These are the values stored in SubsValidationRes.result; validate also uses -1 for its
     * failures.
     */
    private const val LIC_ERROR = -1
    const val LIC_NEW = 1
    private const val LIC_NO_CHANGE = 0


    private fun noChange() {
    }

    private fun notifyError(activity: Activity, error: String?, subsid: String?) {
        // Only the server error text "assigned" leads to the recovery dialog; every other error
        // gets the generic message.
        if (error == "assigned")
            notifyErrorAssigned(activity, subsid)
        else notifyErrorGeneric(activity)
    }  // End of notifyError

    private fun notifyErrorGeneric(activity: Activity) {
        // JSONObject's constructor declares JSONException, so this fixed property object falls
        // back to an empty one.
        val props = try {
            JSONObject("{\"msg\": \"PurchaseResponse: failure\"}")
        } catch (e: JSONException) {
            JSONObject()
        }
        Metrics.logMixPanel("account-android-error", props)
        ActivityUtils.showMsg(activity,
                Txt2.get(titleKey), Txt2.get("err-generic"))
    }

    /**
     * Choosing yes posts a help request with the user's name, email and a details text that
     * includes subsid when the server supplied one. Success shows a confirmation, and failure goes
     * to the handler from BHQClient.showError.
     */
    private fun notifyErrorAssigned(activity: Activity, subsid: String?) {
        MaterialAlertDialogBuilder(activity, R.style.BHQMaterialAlertDialogStyle)
                .setTitle(Txt2.get("play-store-recover-title"))
                .setMessage(HtmlCompat.fromHtml(Txt2.get("play-store-subs-assigned"), HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(Txt2.getSC("cross_ex-yes")) { _,_ ->
                    val name: String = U.fullName()
                    val email: String = U.email()
                    var details = Txt2.get("play-store-revoke-ticket") + "\n\n"
                    if (subsid != null)
                        details += "Search for current user in adm where list_lic:$subsid"
                    else  details += "Subscription ID unavailable (client could not parse server response)"

                    BHQClient.postHelp(name, email, details,
                            { ActivityUtils.showMsg(activity, Txt2.get("play-store-recover-title"), Txt2.get("help-submitted")) },
                            BHQClient.showError(activity))
                }
                .setNegativeButton(Txt2.getSC("cross_ex-no"), null)
                .show()
    } // End of notification assigned
}
