// Plain stand-in (see BillingClient).
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    public static final class Builder {
        /**
         * Records nothing, unlike the library's builder.
         */
        public Builder enableOneTimeProducts() { return this; }
        public PendingPurchasesParams build() { return new PendingPurchasesParams(); }
    }

    public static Builder newBuilder() { return new Builder(); }
}
