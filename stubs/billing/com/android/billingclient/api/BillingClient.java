// Plain stand-in for Play Billing's client library (com.android.billingclient:billing), whose service, the Play Store
// app, can't be had here; only the members the app calls. It answers unpaid: no purchases owned, the Play Console's
// product bhq_android (SUBS) with an annual and a monthly offer, and a purchase flow that ends USER_CANCELED; unless a
// test sets `owned`, the purchase the Play Store then holds and sells. Answers come on the main thread, as the library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        private BillingResponseCode() {}
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
        public static final String PRODUCT_DETAILS = "fff";
        private FeatureType() {}
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
        private ProductType() {}
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private Builder() {}
        public Builder setListener(PurchasesUpdatedListener l) { listener = l; return this; }
        public Builder enablePendingPurchases(PendingPurchasesParams p) { return this; }
        /**
         * Builds unchecked; the library's build throws IllegalArgumentException when no listener
         * is set or pending purchases are not enabled.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    /** Set by a test: the purchase the Play Store holds for this device's account (and completes a purchase flow with); null: none. */
    public static volatile Purchase owned;

    private static final ProductDetails BHQ_ANDROID = new ProductDetails("bhq_android", ProductType.SUBS,
            new ProductDetails.SubscriptionOfferDetails("annual", "bhq_android-annual", "$59.99", 59990000L, "P1Y"),
            new ProductDetails.SubscriptionOfferDetails("monthly", "bhq_android-monthly", "$11.99", 11990000L, "P1M"));

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    private static BillingResult result(int code) { return BillingResult.newBuilder().setResponseCode(code).build(); }

    public void startConnection(BillingClientStateListener l) {
        // Ready at once, before the callback, and never disconnected; the library binds to the
        // Play Store first and can call onBillingServiceDisconnected.
        ready = true;
        main.post(() -> l.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() { ready = false; }

    public boolean isReady() { return ready; }

    /**
     * OK for every feature, connected or not; the library answers per feature and by connection.
     */
    public BillingResult isFeatureSupported(String feature) { return result(BillingResponseCode.OK); }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products)
            if (p.id.equals(BHQ_ANDROID.productId) && p.type.equals(BHQ_ANDROID.type)) found.add(BHQ_ANDROID);
        main.post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), new QueryProductDetailsResult(found)));
    }

    /**
     * Answers whatever the type or connection; the library returns purchases of the asked type
     * only.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        Purchase p = owned;
        List<Purchase> list = p == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(p));
        main.post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), list));
    }

    /** The Play Store's purchase sheet: without a purchase set by a test, the user leaves it unpaid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase p = owned;
        main.post(() -> listener.onPurchasesUpdated(result(p == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK),
                p == null ? null : Collections.singletonList(p)));
        return result(BillingResponseCode.OK);
    }
}
