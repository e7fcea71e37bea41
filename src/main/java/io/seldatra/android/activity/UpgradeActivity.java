/*
 * Sells the premium upgrade through the Play Billing client. onCreate reads a remote config flag
 * that picks either a subscription or a one-time product, connects the billing client, queries
 * that single product and puts its price on the purchase button. The button keeps the fetched
 * ProductDetails as its tag, and onClick reads that tag back to launch the billing flow, so the
 * button stays disabled until a query result has been applied. Completed purchases arrive in
 * onPurchasesUpdated, which marks the user premium, logs analytics, acknowledges purchases and
 * then restarts the app so every screen starts again in premium state.
 */
package io.seldatra.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.firebase.analytics.FirebaseAnalytics;

import common.Logger;
import common.PremiumManager;

import java.util.List;

import com.google.common.collect.ImmutableList;
import billing.AcknowledgeParams;
import billing.ConnectionListener;
import billing.DetailsListener;
import billing.PurchasesListener;

import io.seldatra.universityphysics.R;

public class UpgradeActivity extends BaseActivity implements PurchasesListener {

    /**
     * Read once in onCreate from remote config. The product that gets queried and the offer token
     * used at purchase both depend on it, so the two always agree.
     */
    private boolean subscription;
    /**
     * Created in onCreate. Product details from the billing callback are posted through it, so the
     * button updates run on the thread that created it.
     */
    private Handler handler;
    private Button purchaseButton;
    private TextView disclaimerView;
    private BillingClient billingClient;

    /**
     * Passed as the acknowledge callback; it only logs b() and a() of the result.
     */
    private static void logBillingResult(final BillingResult billingResult) {
        Logger.debug("code: %d, message: %s", billingResult.b(), billingResult.a());
    }

    @Override
    public void onPurchasesUpdated(final BillingResult billingResult, @Nullable final List<Purchase> purchases) {
        Logger.debug("billingResult: %s, purchases: %s", billingResult, purchases);
        if (billingResult.b() == 0 && purchases != null) {
            for (final Purchase purchase : purchases) {
                Logger.debug("purchase: %s", purchase);
                PremiumManager.get().setPremium(context, true);
                Toast.makeText(context, R.string.purchase_completed_successfully, Toast.LENGTH_LONG).show();
                final Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(purchase.e()));
                analytics.logEvent(this.getString(R.string.analytics_event_view_upgrade_purchase_completed), params);
                Logger.debug("purchase: %s", purchase);
                // A purchase can carry several product ids. Each of the two known ids logs its own
                // event, and any other id logs nothing more.
                for (String productId : purchase.b()) {
                    switch (productId) {
                        case "io.seldatra.universityphysics.inapp.premium":
                            analytics.logEvent(this.getString(R.string.analytics_event_view_upgrade_purchase_completed_premium), Bundle.EMPTY);
                            break;
                        case "io.seldatra.universityphysics.subs.premium":
                            analytics.logEvent(this.getString(R.string.analytics_event_view_upgrade_purchase_completed_subs_premium), Bundle.EMPTY);
                            break;
                    }
                }
                // Purchases whose f() is false are acknowledged with their c() token, and the
                // outcome is only logged through logBillingResult.
                if (!purchase.f()) {
                    final AcknowledgeParams acknowledgeParams = AcknowledgeParams.builder()
                            .setPurchaseToken(purchase.c())
                            .build();
                    billingClient.acknowledgePurchase(acknowledgeParams, UpgradeActivity::logBillingResult);
                }
            }
            // Relaunch the app in a fresh task and end this process
            final Intent intent = Intent.makeRestartActivityTask(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
            startActivity(intent);
            // Exiting the runtime drops all in-memory state, so the restarted activities read the
            // premium flag from scratch. Nothing placed after this line in the branch would run.
            Runtime.getRuntime().exit(0);
        } else {
            Logger.trace();
        }
    }

    //region BaseActivity

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade;
    }

    @Override
    public void onClick(View view) {
        Logger.trace();
        // Only the purchase button is handled. Clicks are ignored while billingClient is null, and
        // the button itself stays disabled until product details have been applied.
        switch (view.getId()) {
            case R.id.purchase:
                if (billingClient != null) {
                    // handleProductDetails set this tag to the last product in the query result.
                    final ProductDetails productDetails = (ProductDetails) purchaseButton.getTag();
                    Logger.debug("productDetails: %s", productDetails);
                    final String offerToken;
                    // A subscription uses the token of the first entry in d(), and a one-time
                    // product uses b() of a(). For example, if subscription is true and d() holds
                    // two offers, only the first offer's token is sent.
                    if (subscription) {
                        final List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.d();
                        offerToken = subscriptionOfferDetailsList.get(0).a();
                    } else {
                        offerToken = productDetails.a().b();
                    }
                    Logger.debug("offerToken: %s", offerToken);
                    // The flow is launched for exactly one product with its chosen offer token.
                    final ImmutableList productDetailsParamsList =
                            ImmutableList.of(
                                    BillingFlowParams.ProductDetailsParams.a()
                                            .setProductDetails(productDetails)
                                            .setOfferToken(offerToken)
                                            .a());
                    final BillingFlowParams billingFlowParams = BillingFlowParams.a()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .a();
                    final BillingResult result = billingClient.launchBillingFlow(this, billingFlowParams);
                    Logger.debug("billingResult: %s", result);
                    final Bundle params = new Bundle();
                    // The purchase event is logged right after the launch, whatever result came
                    // back, so it counts attempts rather than completed purchases.
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, productDetails.b());
                    analytics.logEvent(this.getString(R.string.analytics_event_view_upgrade_purchase), params);
                }
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.trace();
        handler = new Handler();
        setTitle(getString(R.string.action_upgrade));
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // This remote config value decides between subscription and one-time purchase. It is
        // whatever remoteConfig holds at this moment, since nothing here fetches it.
        subscription = remoteConfig.getBoolean(context.getString(R.string.remote_config_purchase_type_subs));
        Logger.debug("isSubs: %b", subscription);
        purchaseButton = findViewById(R.id.purchase);
        purchaseButton.setOnClickListener(this);
        disclaimerView = findViewById(R.id.disclaimer);
        // The disclaimer stays hidden unless a subscription price is shown.
        disclaimerView.setVisibility(View.GONE);
        purchaseButton.setAllCaps(false);
        // The button stays disabled with a loading label until handleProductDetails shows either a
        // price or an error. If billing setup never reports 0, it stays in this state.
        purchaseButton.setEnabled(false);
        purchaseButton.setText(getString(R.string.button_upgrade_loading));
        // The activity is set as the purchase listener, so the outcome of launchBillingFlow
        // arrives in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context)
                .b()
                .setListener(this)
                .a();
        billingClient.startConnection(
                new ConnectionListener() {
                    @Override
                    public void onBillingSetupFinished(final BillingResult billingResult) {
                        Logger.debug("billingResult: %s", billingResult);
                        final int responseCode = billingResult.b();
                        Logger.debug("billingResponseCode: %d", responseCode);
                        final String responseMessage = billingResult.a();
                        Logger.debug("billingResponseMessage: %s", responseMessage);
                        // Product details are requested only when b() of the setup result is 0;
                        // any other result leaves the button loading.
                        if (responseCode == 0) {
                            Logger.trace();
                            final QueryProductDetailsParams.Product.Builder builder = QueryProductDetailsParams.Product.a();
                            // Exactly one product is queried, and its type and id follow the
                            // subscription flag. These match the ids that onPurchasesUpdated and
                            // handleProductDetails switch on.
                            if (subscription) {
                                builder
                                        .c("subs")
                                        .b("io.seldatra.universityphysics.subs.premium");
                            } else {
                                builder
                                        .c("inapp")
                                        .b("io.seldatra.universityphysics.inapp.premium");
                            }
                            final ImmutableList queryProductDetailsParamsList =
                                    ImmutableList.of(builder.a());
                            final QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.a()
                                    .setProductList(queryProductDetailsParamsList)
                                    .a();
                            billingClient.queryProductDetailsAsync(
                                    queryProductDetailsParams,
                                    new DetailsListener() {
                                        // Turns the query result into the button label. For a
                                        // one-time product it takes the amount from a() together
                                        // with the upgrade label. For a subscription it walks
                                        // every offer and pricing phase and keeps the last phase's
                                        // amount, with the subscribe label and the per-month
                                        // suffix. The last product examined becomes the button
                                        // tag. When no label was found, the button shows an error
                                        // and stays disabled.
                                        private void handleProductDetails(BillingResult billingResult, @Nullable List<ProductDetails> productDetailsList) {
                                            Logger.trace();
                                            if (billingResult.b() == 0
                                                    && productDetailsList != null
                                                    && purchaseButton != null) {
                                                String priceLabel = null;
                                                String amountLabel = null;
                                                String suffixLabel = null;
                                                ProductDetails productDetails = null;
                                                for (final ProductDetails productDetail : productDetailsList) {
                                                    productDetails = productDetail;
                                                    Logger.debug("productDetail: %s", productDetail);
                                                    // An id other than the two known ones leaves the
                                                    // labels unchanged but still becomes the tag.
                                                    switch (productDetail.b()) {
                                                        case "io.seldatra.universityphysics.inapp.premium":
                                                            final ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.a();
                                                            if (oneTimePurchaseOfferDetails != null) {
                                                                amountLabel = oneTimePurchaseOfferDetails.a();
                                                                priceLabel = context.getString(R.string.button_upgrade_ready);
                                                                suffixLabel = null;
                                                            }
                                                            break;
                                                        case "io.seldatra.universityphysics.subs.premium":
                                                            final List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetail.d();
                                                            if (subscriptionOfferDetailsList != null) {
                                                                for (final ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : subscriptionOfferDetailsList) {
                                                                    for (final ProductDetails.PricingPhase pricingPhase : subscriptionOfferDetails.b().a()) {
                                                                        amountLabel = pricingPhase.a();
                                                                        priceLabel = context.getString(R.string.button_subscribe_ready);
                                                                        suffixLabel = context.getString(R.string.subs_per_month);
                                                                    }
                                                                }
                                                            }
                                                            break;
                                                    }
                                                }
                                                purchaseButton.setTag(productDetails);
                                                if (priceLabel == null) {
                                                    purchaseButton.setEnabled(false);
                                                    purchaseButton.setText(R.string.error);
                                                } else {
                                                    final SpannableStringBuilder ssb = new SpannableStringBuilder(priceLabel);
                                                    // For label L, amount A and suffix S the text reads
                                                    // "L A S", and "L A" when there is no suffix. A
                                                    // missing amount becomes an empty string, leaving "L
                                                    // " with a trailing space.
                                                    final SpannableString costString = new SpannableString(amountLabel == null ? "" : amountLabel);
                                                    ssb.append(" ");
                                                    ssb.append(costString);
                                                    if (suffixLabel != null) {
                                                        ssb.append(" ");
                                                        ssb.append(suffixLabel);
                                                    }
                                                    // The disclaimer is shown only in subscription mode,
                                                    // and only once a price has been found.
                                                    if (subscription) {
                                                        disclaimerView.setVisibility(View.VISIBLE);
                                                    }
                                                    purchaseButton.setEnabled(true);
                                                    purchaseButton.setText(ssb, TextView.BufferType.SPANNABLE);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onProductDetailsResponse(final BillingResult billingResult, @Nullable List<ProductDetails> productDetailsList) {
                                            Logger.debug("billingResult: %s, productDetailsList: %s", billingResult, productDetailsList);
                                            if (handler != null) {
                                                handler.post(() -> handleProductDetails(billingResult, productDetailsList));
                                            }
                                        }
                                    }
                            );
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // Only traced; the button keeps whatever state it last reached.
                        Logger.trace();
                    }
                }
        );

        // The screen view event is logged on creation, whatever the billing outcome.
        analytics.logEvent(this.getString(R.string.analytics_event_view_upgrade), Bundle.EMPTY);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        Logger.trace();
        // The base overflow menu is inflated first, and then the upgrade item is both disabled and
        // hidden, since this screen is the upgrade itself.
        final boolean returnValue = super.onCreateOptionsMenu(menu);
        final MenuItem item = menu.findItem(R.id.action_upgrade);
        if (item != null) {
            item.setEnabled(false);
            item.setVisible(false);
        }
        return returnValue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.trace();
    }
    //endregion
}
