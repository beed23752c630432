/*
 * Sets up both sides of a Play subscription for the recovery tests: hold puts a purchase on the
 * device's BillingClient, and sold writes the server's record of which account a token was sold
 * to.
 */
package server

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.json.JSONObject

/** Play's side of a subscription, for tests: what the Play Store on this device holds, and Play's record of sales. */
object Play {
    /** The Play Store on this device holds (and sells in a purchase flow) the subscription with [token]. */
    fun hold(token: String) {
        // The token appears both as purchaseToken and inside the order id, and the signature is
        // empty; the newest call replaces whatever BillingClient.owned held before.
        BillingClient.owned = Purchase(JSONObject().put("orderId", "GPA.$token").put("packageName", "com.veltetra.brainhq.app")
            .put("productId", "bhq_android").put("purchaseToken", token).toString(), "")
    }

    /** Play's record has the subscription [token] sold, assigned to the account [login] or to none yet. */
    fun sold(s: BackendServer, token: String, login: String? = null) { s.store.sold[token] = login?.let { s.store.byLogin(it) } }
}
