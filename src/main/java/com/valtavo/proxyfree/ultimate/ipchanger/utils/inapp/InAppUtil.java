/*
 * configPurchase builds both clients and runs load on each in parallel. Each load connects, sets
 * its purchase flag in AppConst from the owned purchases, and fills mapSkus with product details.
 * A shared countdown calls the caller's onSuccess only after both loads have reported. Purchase
 * updates from either client go through one dispatcher to whatever listener
 * setPurchaseUpdatedListener last stored. That listener should be set before a billing flow
 * starts.
 */
package com.valtavo.proxyfree.ultimate.ipchanger.utils.inapp;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.valtavo.proxyfree.ultimate.ipchanger.adx.AppConst;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The two store connections: billingClient for the month and year subscriptions, billingClientBuy
 * for the one-time purchase. Both send the end of a billing flow to the listener set at that
 * moment.
 */
public class InAppUtil {
    /**
     * Product id to its details, for every plan the store lists.
     */
    public static Map<String, SkuDetails> mapSkus = new HashMap<>();
    /**
     * Replaced by each configPurchase call; these are the clients to use when launching a billing
     * flow.
     */
    public static BillingClient billingClient;
    public static BillingClient billingClientBuy;
    /**
     * Holds one listener at a time; setting a new one replaces the old.
     */
    private static PurchasesUpdatedListener purchasesUpdatedListener;

    /**
     * Both clients are built with this fixed dispatcher, so the target listener can change later
     * without rebuilding the clients. Updates are dropped while no listener is set.
     */
    private static final PurchasesUpdatedListener dispatcher = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (purchasesUpdatedListener != null) {
                purchasesUpdatedListener.onPurchasesUpdated(billingResult, purchases);
            }
        }
    };

    public interface LoadPurchaseListener {
        void onSuccess();
    }

    public static void setPurchaseUpdatedListener(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    /**
     * Connects both clients, loads month and year as subscriptions and buy as a one-time product
     * into mapSkus, sets the two purchase flags from what the user owns, then calls onSuccess once.
     */
    public static void configPurchase(Activity activity, final LoadPurchaseListener listener,
                                      String month, String year, String buy) {
        // Cleared first, so the map holds only the details loaded by this call.
        mapSkus.clear();
        // One count per client; an array is used because the anonymous Runnable can only capture a
        // final variable, yet must change the count.
        final int[] left = {2};
        final Runnable done = new Runnable() {
            @Override
            public void run() {
                // load runs done once on setup failure and once after the details reply, so the
                // count reaches 0 only when both clients have finished. If setup never finishes,
                // onSuccess is not called.
                left[0]--;
                if (left[0] == 0) {
                    listener.onSuccess();
                }
            }
        };
        billingClient = BillingClient.newBuilder(activity).setListener(dispatcher).enablePendingPurchases().build();
        billingClientBuy = BillingClient.newBuilder(activity).setListener(dispatcher).enablePendingPurchases().build();
        load(billingClient, BillingClient.SkuType.SUBS, Arrays.asList(month, year), done);
        load(billingClientBuy, BillingClient.SkuType.INAPP, Arrays.asList(buy), done);
    }

    private static void load(final BillingClient client, final String skuType, final List<String> skus,
                             final Runnable done) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    done.run();
                    return;
                }
                // Reads the purchases the store already knows about for this product type.
                Purchase.PurchasesResult purchasesResult = client.queryPurchases(skuType);
                if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    boolean owned = false;
                    if (purchasesResult.getPurchasesList() != null) {
                        for (Purchase purchase : purchasesResult.getPurchasesList()) {
                            // Only PURCHASED counts; a pending purchase leaves owned false.
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                owned = true;
                            }
                        }
                    }
                    // Subscriptions set is_purchased and the one-time product sets
                    // is_purchased_in_app. If the query fails, the flag keeps its old value.
                    if (BillingClient.SkuType.SUBS.equals(skuType)) {
                        AppConst.is_purchased = owned;
                    } else {
                        AppConst.is_purchased_in_app = owned;
                    }
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
                client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        // On an error or a null list nothing is added, but done still runs, so a
                        // missing product shows up as an absent key rather than a stalled load.
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            for (SkuDetails details : skuDetailsList) {
                                mapSkus.put(details.getSku(), details);
                            }
                        }
                        done.run();
                    }
                });
            }

            // Empty, so a dropped connection neither retries nor counts down.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
