// Plain stand-in (see BillingClient).
package com.android.billingclient.api;

public final class BillingResult {
    public static final class Builder {
        private final BillingResult r = new BillingResult();
        public Builder setResponseCode(int code) { r.code = code; return this; }
        /**
         * Drops the message, which the library keeps for getDebugMessage.
         */
        public Builder setDebugMessage(String msg) { return this; }
        public BillingResult build() { return r; }
    }

    private int code;

    public static Builder newBuilder() { return new Builder(); }

    public int getResponseCode() { return code; }
}
