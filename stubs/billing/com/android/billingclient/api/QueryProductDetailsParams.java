// Plain stand-in (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsParams {
    public static final class Product {
        public static final class Builder {
            private final Product p = new Product();
            public Builder setProductId(String id) { p.id = id; return this; }
            public Builder setProductType(String type) { p.type = type; return this; }
            public Product build() { return p; }
        }
        String id, type;
        public static Builder newBuilder() { return new Builder(); }
    }

    public static final class Builder {
        private final QueryProductDetailsParams p = new QueryProductDetailsParams();
        public Builder setProductList(List<Product> l) { p.products = l; return this; }
        /**
         * Builds unchecked, so products may stay null; the library's build throws on an empty
         * product list.
         */
        public QueryProductDetailsParams build() { return p; }
    }

    List<Product> products;

    public static Builder newBuilder() { return new Builder(); }
}
