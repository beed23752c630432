// Plain stand-in (see BillingClient): a purchase as the Play Store gives it (its JSON; the signature is not kept).
package com.android.billingclient.api;

public final class Purchase {
    private final String json;

    /**
     * Stores the JSON unparsed; the library's constructor parses it and throws JSONException on
     * bad JSON.
     */
    public Purchase(String jsonPurchaseInfo, String signature) { json = jsonPurchaseInfo; }

    public String getOriginalJson() { return json; }
}
