package com.android.billingclient.api;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for a store purchase. The billing stand-in never makes one: only a test's own call does. */
public final class Purchase {

    /** The tokens that BillingClient.acknowledgePurchase acknowledged. */
    static final Set<String> acknowledgedTokens = new HashSet<>();

    private final String purchaseToken;
    private final long purchaseTime;
    private final List<String> products;

    public Purchase(String purchaseToken, long purchaseTime, List<String> products) {
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.products = products;
    }

    public List<String> b() {
        return products;
    }

    public String c() {
        return purchaseToken;
    }

    public long e() {
        return purchaseTime;
    }

    public boolean f() {
        return acknowledgedTokens.contains(purchaseToken);
    }
}
