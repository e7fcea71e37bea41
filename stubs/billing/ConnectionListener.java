package billing;

import com.android.billingclient.api.BillingResult;

/** Stand-in for the billing library's connection listener. */
public interface ConnectionListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
