// Stand-in for Google Play Billing (the store is not here): setup answers OK; only products that a test's
// own call lists in prices have details; a purchase is unpaid (USER_CANCELED) unless a test's own call sets
// pays, then the listener gets an unacknowledged PURCHASED purchase, owned until consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** The store's price of each product that a test's own call lists. */
    public static final Map<String, String> prices = new HashMap<>();
    /** Set only by a test's own call: the store takes the payment. */
    public static boolean pays;
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Answers OK at once on the caller's thread, unlike Play Billing, which answers
        // asynchronously after connecting.
        stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            if (prices.containsKey(sku))
                details.add(new SkuDetails(sku, prices.get(sku)));
        }
        responseListener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!pays) {
            // Calls the listener before returning and shows no purchase screen, unlike Play
            // Billing.
            listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED), null);
            return BillingResult.of(BillingResponseCode.USER_CANCELED);
        }
        Purchase purchase = new Purchase(params.skuDetails.getSku(), "token." + System.nanoTime());
        owned.add(purchase);
        listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.OK), Collections.singletonList(purchase));
        return BillingResult.of(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(params.purchaseToken))
                it.remove();
        }
        responseListener.onConsumeResponse(BillingResult.of(BillingResponseCode.OK), params.purchaseToken);
    }
}
