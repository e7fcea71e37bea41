package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/** Stand-in for the billing library's purchases listener. */
public interface PurchasesListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
