// Stand-in for the Play Billing Library's BillingResult: the response code of a store call.
package com.android.billingclient.api;

/**
 * A response code of {@link BillingClient.BillingResponseCode}.
 */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
