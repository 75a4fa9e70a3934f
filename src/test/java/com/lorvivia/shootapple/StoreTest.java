/*
 * Checks in-app purchases of the CDVInAppPurchase plug-in against the stubbed store. The stub's
 * static prices and pays settings decide which products have details and whether a purchase is
 * paid. Game.start turns pays off, so each test sets it only where a purchase should succeed, and
 * emptyTheStore clears prices after each test so listed products don't carry over.
 */
package com.lorvivia.shootapple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private static final String PRODUCT0 = Game.PACKAGE + ".product0";
    private static final String PRODUCT1 = Game.PACKAGE + ".product1";

    @After
    public void emptyTheStore() {
        BillingClient.prices.clear();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void purchaseIsCountedOnlyOnceTheStoreIsPaidAndOwnedOnesAreConsumedOnResume() throws Exception {
        // Only product1 is listed, so only it gets store details.
        BillingClient.prices.put(PRODUCT1, "$1.99");
        ActivityController<MainActivity> controller = Game.start();
        MainActivity activity = controller.get();
        Game.Callback listener = Game.exec(activity, "CDVInAppPurchase", "setListener");

        Game.exec(activity, "CDVInAppPurchase", "buyProduct", PRODUCT1);
        // An unpaid purchase must send nothing to the listener.
        assertTrue(listener.results.isEmpty());

        BillingClient.pays = true;
        Game.exec(activity, "CDVInAppPurchase", "buyProduct", PRODUCT1);
        // A paid purchase reports success with the product's count, 25 for product1, and is
        // consumed at once, so the store owns nothing.
        assertEquals("[\"success\",\"25\"]", listener.last());
        assertTrue(activity.billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());

        // bought while the game wasn't listening
        BillingClient elsewhere = BillingClient.newBuilder(activity).setListener((result, purchases) -> { }).build();
        elsewhere.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setSkuDetails(activity.iapProductHashMap.get(PRODUCT1).skuDetails).build());
        assertEquals(1, elsewhere.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().size());
        // Resuming must consume the purchase made outside the game without sending another result,
        // so the listener's count stays at 1.
        controller.pause().resume();
        assertTrue(elsewhere.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
        assertEquals(1, listener.results.size());
    }

    @Test
    public void shopShowsCountsAndPricesAndItsButtonsWork() throws Exception {
        BillingClient.prices.put(PRODUCT0, "$0.99");
        MainActivity activity = Game.start().get();
        Game.Callback listener = Game.exec(activity, "CDVInAppPurchase", "setListener");

        Game.exec(activity, "CDVInAppPurchase", "showShopDialog");
        Dialog shop = ShadowDialog.getLatestDialog();
        assertEquals("X10", text(shop, R.id.iap_count0));
        assertEquals("X25", text(shop, R.id.iap_count1));
        assertEquals("X60", text(shop, R.id.iap_count2));
        assertEquals("X150", text(shop, R.id.iap_count3));
        assertEquals("X5", text(shop, R.id.rewarded_ads_count));
        assertEquals("$0.99 BUY", text(shop, R.id.iap_btn0));
        // product0 has a store price, so its button shows it; product1 has none here and shows
        // only BUY.
        assertEquals("BUY", text(shop, R.id.iap_btn1));

        BillingClient.pays = true;
        shop.findViewById(R.id.iap_btn0).performClick();
        // A paid click on product0's button reports success with its count of 10.
        assertEquals("[\"success\",\"10\"]", listener.last());

        shop.findViewById(R.id.shop_close).performClick();
        assertFalse(shop.isShowing());
    }
}
