// Plain stand-in (see BillingClient).
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    public static final class Builder {
        /**
         * The type is dropped; the library's build throws when no type is set.
         */
        public Builder setProductType(String type) { return this; }
        public QueryPurchasesParams build() { return new QueryPurchasesParams(); }
    }

    public static Builder newBuilder() { return new Builder(); }
}
