// Stand-in for the Play Billing Library's PurchasesUpdatedListener: the end of a billing flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /**
     * purchases is null unless the response code is OK.
     */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
