/*
 * Wraps the Play Billing client as a single app-wide instance that hands results to one-shot
 * callbacks. create builds the client and starts a connection. readyBillingClient checks features,
 * network and the billing permission, then reconnects and reports the setup response code through
 * its callback. queryPurchases and launchPurchaseFlow share one onPurchases slot, filled by either
 * the query listener or BHQPurchasesListener, and both paths turn purchases into a JSONArray in
 * internalPurchaseResponse. The OK and ERR_ constants are immediate return values, separate from
 * Billing response codes.
 */
package com.veltetra.brainhq.services

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.veltetra.brainhq.app.BrainHQApp
import com.veltetra.brainhq.utils.Logs

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BillingClientWrapper private constructor(a: Activity) :
    BillingClientStateListener, PurchasesResponseListener {
    companion object {
        private const val TAG = "bhq:BillingClientWrapper"
        private var instance: BillingClientWrapper? = null
        const val OK = 0
        const val ERR_OFFLINE = 1
        const val ERR_PERMISSION = 2
        const val ERR_GENERIC = 3

        fun getInstance(): BillingClientWrapper? {
            return instance
        }

        /**
         * Only the first call builds a client. Later calls return false and keep the existing
         * instance, still bound to its original Activity, until destroy runs.
         */
        fun create(a: Activity): Boolean {
            Logs.c(TAG, "Creating Billing Client Wrapper")
            return if (getInstance() == null) {
                instance = BillingClientWrapper(a)
                true
            } else {
                false
            }
        }

        /**
         * destruct ends the connection only when the client is ready, but the instance is cleared
         * either way, so the next create builds a new client.
         */
        fun destroy() {
            if (getInstance() != null) {
                getInstance()!!.destruct()
                instance = null
            }
        }
    }

    /**
     * Property initializers and the init block run in textual order. These fields must stay above
     * init, or their null initializers would overwrite the client built there.
     */
    private var serviceConnected = false
    private var billingClient: BillingClient? = null
    private var onPurchases: Callback<JSONArray?>? = null
    private var onConnected: Callback<Int>? = null

    init {
        // The purchases listener is a separate object that reaches this wrapper through
        // getInstance. The first connection result arrives while onConnected is still null, so it
        // only sets serviceConnected.
        billingClient = BillingClient.newBuilder(a)
            .setListener(BHQPurchasesListener())
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()

    // Armed with that, we start a connection to the Billing Client
        billingClient!!.startConnection(this)
    }

    /**
     * Returns an OK or ERR_ code at once. The Billing response code of the new connection attempt
     * reaches cb later, exactly once. The feature check runs on the existing connection, so a
     * client that is not yet connected fails it and gets ERR_GENERIC.
     */
    fun readyBillingClient(cb: Callback<Int>): Int {
        if (billingClient == null) {
            return ERR_GENERIC
        }
        if (!subscriptionsSupported()) {
            return ERR_GENERIC
        }
        // getBrainHQContext()!! throws when the app context is unavailable.
        if (!ServiceManager.online(BrainHQApp.getBrainHQContext()!!)) {
            return ERR_OFFLINE
        }
        if (!hasPermission(BrainHQApp.getBrainHQContext()!!)) {
            return ERR_PERMISSION
        }
        // An onConnected callback still pending from an earlier call is replaced, not chained.
        onConnected = cb
        billingClient!!.startConnection(this)
        return OK
    }

    /**
     * productDetailsSupported returns false for a null client, so the !! below is reached only
     * with a client. Results go straight to listener, not through onPurchases.
     */
    fun querySubsDetailsAsync(
        ids: List<String>,
        listener: ProductDetailsResponseListener
    ): Int {
        // error-checking code here
        if (!productDetailsSupported()) {
            return ERR_GENERIC
        }

        val products: MutableList<QueryProductDetailsParams.Product> =
            ArrayList()
        for (id in ids) {
            products.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        }

        // Create the queryProductDetailsParams
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build()

        // Query subscriptions products asynchronously with newly created queryProductDetailsParams
        billingClient!!.queryProductDetailsAsync(queryProductDetailsParams, listener)
        return OK
    }

    /**
     * The result arrives in onQueryPurchasesResponse. A second call made before that replaces cb,
     * so only the later caller is notified.
     */
    fun queryPurchases(params: QueryPurchasesParams, cb: Callback<JSONArray?>): Int {
        if (billingClient == null) {
            return ERR_GENERIC
        }
        onPurchases = cb
        billingClient!!.queryPurchasesAsync(params, this)
        return OK
    }

    /**
     * offer is the offer token for the chosen subscription offer. The immediate BillingResult of
     * launchBillingFlow is not checked; the outcome comes later through BHQPurchasesListener to
     * cb.
     */
    fun launchPurchaseFlow(
        activity: Activity,
        details: ProductDetails,
        offer: String,
        cb: Callback<JSONArray?>?
    ): Int {
        if (billingClient == null) {
            return ERR_GENERIC
        }
        val productDetailsParamsList = ArrayList<BillingFlowParams.ProductDetailsParams>()
        productDetailsParamsList.add(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .setOfferToken(offer)
                .build()
        )
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
        onPurchases = cb
        billingClient!!.launchBillingFlow(activity, billingFlowParams)
        return OK
    }

    private fun destruct() {
        if (billingClient != null) {
            if (billingClient!!.isReady) {
                billingClient!!.endConnection()
                billingClient = null
            }
        }
    }

    /**
     * Callbacks are one-shot: each is cleared after the call, even if it threw, and the exception
     * is only logged.
     */
    private fun notifyPurchasesUpdated(purchases: JSONArray?) {
        try {
            if (onPurchases != null) {
                onPurchases!!.call(purchases)
            }
        } catch (e: Exception) {
            Logs.c(
                TAG,
                e.toString()
            )
        }
        onPurchases = null
    }

    private fun notifyConnected(responseCode: Int?) {
        try {
            if (onConnected != null) {
                // A null responseCode would throw at the !!, and the catch logs that; the callback
                // is still cleared afterwards.
                onConnected!!.call(responseCode!!)
            }
        } catch (e: Exception) {
            Logs.c(
                TAG,
                e.toString()
            )
        }
        onConnected = null
    }

    /**
     * Checks whether the app holds the Play billing permission.
     */
    private fun hasPermission(ctx: Context): Boolean {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            ctx,
            "com.android.vending.BILLING"
        )
    }

    private fun subscriptionsSupported(): Boolean {
        return isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
    }

    private fun productDetailsSupported(): Boolean {
        return isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
    }

    /**
     * Any response other than OK, including one from a disconnected client, counts as unsupported
     * and is logged.
     */
    private fun isFeatureSupported(type: String): Boolean {
        if (billingClient == null) {
            return false
        }
        val code = billingClient!!.isFeatureSupported(type).responseCode
        if (code != BillingClient.BillingResponseCode.OK) {
            Logs.c(
                TAG,
                "areSubscriptionsSupported() got an error response: $code"
            )
        }
        return code == BillingClient.BillingResponseCode.OK
    }

    /* BillingClientStateListener implementation */
    override fun onBillingServiceDisconnected() {
        serviceConnected = false
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            serviceConnected = true
        }
        notifyConnected(billingResult.responseCode)
    }

    /* PurchasesResponseListener implementation */
    fun internalPurchaseResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        // Both purchase paths end here. OK yields an array of each purchase's original JSON, which
        // is empty when there are none. Cancel and all other codes yield null, so the callback can
        // tell "no purchases" apart from failure.
        val responseCode = billingResult.responseCode
        var ret: JSONArray?
        ret = when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                val array = JSONArray()
                // A JSONException stops the loop, but entries already added stay, so the array can
                // be shorter than purchases.
                try {
                    for (i in purchases.indices) {
                        array.put(i, JSONObject(purchases[i].originalJson))
                    }
                } catch (e: JSONException) {
                    // nothing to do here
                }
                array
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Logs.c(
                    TAG,
                    "onPurchasesUpdated() - user cancelled the purchase flow - skipping"
                )
                null
            }
            else -> {
                Logs.c(TAG, "onPurchasesUpdated() got unknown resultCode: $responseCode")
                null
            }
        }
        notifyPurchasesUpdated(ret)
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        this.internalPurchaseResponse(billingResult, purchases)
    }

    /**
     * This is a nested class, not an inner one, so it holds no reference to the wrapper. It looks
     * up the current singleton when an update arrives and drops the update if destroy has already
     * run. A null purchase list is passed on as an empty one.
     */
    private class BHQPurchasesListener : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(
            billingResult: BillingResult,
            purchases: List<Purchase>?
        ) {
            val wrapper = getInstance()
            if (wrapper != null) {
                wrapper.internalPurchaseResponse(billingResult, purchases ?: listOf())
            }
        }
    }
}
