package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import billing.AcknowledgeParams;
import billing.ConnectionListener;
import billing.DetailsListener;
import billing.PurchasesListener;

/**
 * Stand-in for the Play billing client, which can't be had here: it connects at once, answers each product
 * asked for with an offer of its type at a stand-in price, and answers every billing flow unpaid.
 */
public final class BillingClient {

    private PurchasesListener listener;

    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    /** Enables pending purchases; the stand-in has none. */
    public BillingClient b() {
        return this;
    }

    public BillingClient setListener(PurchasesListener listener) {
        this.listener = listener;
        return this;
    }

    public BillingClient a() {
        return this;
    }

    public void startConnection(ConnectionListener connectionListener) {
        connectionListener.onBillingSetupFinished(new BillingResult(0, ""));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, DetailsListener detailsListener) {
        final List<ProductDetails> productDetailsList = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            productDetailsList.add(new ProductDetails(product.productId, product.productType));
        }
        detailsListener.onProductDetailsResponse(new BillingResult(0, ""), productDetailsList);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result = new BillingResult(1, "User canceled");
        listener.onPurchasesUpdated(result, null);
        return result;
    }

    public void acknowledgePurchase(AcknowledgeParams params, Consumer<BillingResult> acknowledgeListener) {
        Purchase.acknowledgedTokens.add(params.purchaseToken);
        acknowledgeListener.accept(new BillingResult(0, ""));
    }
}
