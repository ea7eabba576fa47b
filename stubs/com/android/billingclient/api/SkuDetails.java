// Stand-in for the Play Billing Library's SkuDetails: a product the store lists.
package com.android.billingclient.api;

/**
 * A product id with its type.
 */
public class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    /**
     * One of {@link BillingClient.SkuType}.
     */
    public String getType() {
        return type;
    }
}
