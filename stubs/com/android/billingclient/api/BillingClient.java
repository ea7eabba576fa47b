// Stand-in for the Play Billing Library's BillingClient: a store that lists every product and sells nothing, unless a test says so.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The connection to the store. The connection always succeeds, every product id asked for is
 * listed, the user owns nothing and every billing flow ends unpaid (USER_CANCELED). Only a test's
 * call to {@link #setPurchasedForTest(boolean)} makes the flow end bought. Every callback is
 * posted on the main looper.
 */
public class BillingClient {
    private static boolean purchasedForTest;
    private static final List<SkuDetails> owned = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * For tests only. With true, each billing flow ends bought (OK with a PURCHASED purchase of its
     * product) and queryPurchases lists what was bought this way; false forgets those purchases
     * and the store answers unpaid again.
     */
    public static void setPurchasedForTest(boolean purchased) {
        purchasedForTest = purchased;
        owned.clear();
    }

    /**
     * Never drops the connection, so onBillingServiceDisconnected is never called; the Play
     * Billing Library calls it when the service disconnects.
     */
    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    /**
     * Lists every product id of the params, with the params' type; an empty id is no product.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (!TextUtils.isEmpty(sku)) {
                list.add(new SkuDetails(sku, params.getSkuType()));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (SkuDetails details : owned) {
            if (details.getType().equals(skuType)) {
                purchases.add(new Purchase(details.getSku(), Purchase.PurchaseState.PURCHASED));
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), purchases);
    }

    /**
     * Starts the flow and returns OK; its end reaches the PurchasesUpdatedListener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final SkuDetails details = params.getSkuDetails();
        if (details == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        final int responseCode;
        final List<Purchase> purchases;
        if (!purchasedForTest) {
            responseCode = BillingResponseCode.USER_CANCELED;
            purchases = null;
        } else if (isOwned(details.getSku())) {
            responseCode = BillingResponseCode.ITEM_ALREADY_OWNED;
            purchases = null;
        } else {
            owned.add(details);
            responseCode = BillingResponseCode.OK;
            purchases = Collections.singletonList(new Purchase(details.getSku(), Purchase.PurchaseState.PURCHASED));
        }
        post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(responseCode), purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    private static boolean isOwned(String sku) {
        for (SkuDetails details : owned) {
            if (details.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener purchasesUpdatedListener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            this.purchasesUpdatedListener = purchasesUpdatedListener;
            return this;
        }

        /**
         * A no-op whose omission build() ignores; the Play Billing Library's build() throws when
         * pending purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (purchasesUpdatedListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(purchasesUpdatedListener);
        }
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String SUBS = "subs";
        String INAPP = "inapp";
    }
}
