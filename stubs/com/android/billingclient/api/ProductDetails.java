package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** Stand-in for a product's details: one offer of the product's type ("inapp" or "subs") at a stand-in price. */
public final class ProductDetails {

    private static final String PRICE = "$4.99";

    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public OneTimePurchaseOfferDetails a() {
        return "inapp".equals(productType) ? new OneTimePurchaseOfferDetails() : null;
    }

    public String b() {
        return productId;
    }

    public List<SubscriptionOfferDetails> d() {
        return "subs".equals(productType) ? Collections.singletonList(new SubscriptionOfferDetails()) : null;
    }

    public final class OneTimePurchaseOfferDetails {

        public String a() {
            return PRICE;
        }

        public String b() {
            return productId + ":offer";
        }
    }

    public final class SubscriptionOfferDetails {

        public String a() {
            return productId + ":offer";
        }

        public PricingPhases b() {
            return new PricingPhases();
        }
    }

    public static final class PricingPhases {

        public List<PricingPhase> a() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    public static final class PricingPhase {

        public String a() {
            return PRICE;
        }
    }
}
