/*
 * Forwards purchase and shop requests to the main activity and succeeds immediately; the purchase
 * result arrives later through the listener that setListener installs as the activity's purchase
 * update listener.
 */
package com.prinero.games;

import com.lorvivia.shootapple.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

public class CDVInAppPurchase extends CDVPlay1717AbstractPlugin {
    private static final String TAG = "CDVInAppPurchase";
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public void setListener(CDVListener listener)
    {
        MainActivity.Instance.setPurchaseUpdateListener(listener);
    }

    public void buyProduct(JSONArray args, CallbackContext callbackContext)
    {
        // A missing product id becomes an empty string and is still forwarded.
        String productId = args.optString(0);
        MainActivity.Instance.buyProduct(productId);
        callbackContext.success();
    }

    public void showShopDialog(JSONArray args, CallbackContext callbackContext)
    {
        MainActivity.Instance.showShopDialog();
        callbackContext.success();
    }
}
