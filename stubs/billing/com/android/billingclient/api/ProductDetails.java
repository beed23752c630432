// Plain stand-in (see BillingClient): a subscription product with one pricing phase per offer.
package com.android.billingclient.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    public static final class PricingPhase {
        private final String formatted, period;
        private final long micros;
        PricingPhase(String formatted, long micros, String period) { this.formatted = formatted; this.micros = micros; this.period = period; }
        public String getFormattedPrice() { return formatted; }
        public long getPriceAmountMicros() { return micros; }
        public String getBillingPeriod() { return period; }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;
        PricingPhases(List<PricingPhase> list) { this.list = list; }
        public List<PricingPhase> getPricingPhaseList() { return list; }
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId, offerToken;
        private final PricingPhases phases;
        SubscriptionOfferDetails(String basePlanId, String offerToken, String price, long micros, String period) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
            // Always one phase per offer; in the library an offer can list several, such as a free
            // trial before the recurring price.
            phases = new PricingPhases(Collections.singletonList(new PricingPhase(price, micros, period)));
        }
        public String getBasePlanId() { return basePlanId; }
        public String getOfferToken() { return offerToken; }
        public PricingPhases getPricingPhases() { return phases; }
    }

    final String productId, type;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId, String type, SubscriptionOfferDetails... offers) {
        this.productId = productId;
        this.type = type;
        this.offers = Arrays.asList(offers);
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return offers; }
}
