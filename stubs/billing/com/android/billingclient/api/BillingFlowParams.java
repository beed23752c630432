// Plain stand-in (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    public static final class ProductDetailsParams {
        public static final class Builder {
            public Builder setProductDetails(ProductDetails d) { return this; }
            public Builder setOfferToken(String t) { return this; }
            public ProductDetailsParams build() { return new ProductDetailsParams(); }
        }
        public static Builder newBuilder() { return new Builder(); }
    }

    public static final class Builder {
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> l) { return this; }
        /**
         * Keeps nothing it is given; the library's build throws IllegalArgumentException without
         * product details.
         */
        public BillingFlowParams build() { return new BillingFlowParams(); }
    }

    public static Builder newBuilder() { return new Builder(); }
}
