/*
 * Bridges ad requests from the web layer to the app's main activity: each action reads an optional
 * position argument, forwards the call and reports success at once. Success only means the request
 * was handed over; ad outcomes reach the page later through the CDVListener that setListener
 * registers with the activity.
 */
package com.prinero.games;

import com.lorvivia.shootapple.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

public class CDVAdsManager extends CDVPlay1717AbstractPlugin {
    private static final String TAG = "CDVAdsManager";
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    @Override
    public void setListener(CDVListener listener)
    {
        // Registers the shared listener with the activity, so later ad events report back through
        // that listener's stored callback.
        MainActivity.Instance.setAdsListener(listener);
    }

    public void showInterstitial(JSONArray args, CallbackContext callbackContext)
    {
        // optString yields an empty string when no position is passed, so the call is still
        // forwarded.
        String position = args.optString(0);
        MainActivity.Instance.showInterstitial(position);
        callbackContext.success();
    }

    public void showBanner(JSONArray args, CallbackContext callbackContext)
    {
        MainActivity.Instance.showBanner();
        callbackContext.success();
    }

    public void hideBanner(JSONArray args, CallbackContext callbackContext)
    {
        MainActivity.Instance.hideBanner();
        callbackContext.success();
    }

    public void showRewardAds(JSONArray args, CallbackContext callbackContext)
    {
        MainActivity.Instance.showRewardAds();
        callbackContext.success();
    }

    public void showRewardAdsDialog(JSONArray args, CallbackContext callbackContext)
    {
        String position = args.optString(0);
        MainActivity.Instance.showRewardAdsDialog(position);
        callbackContext.success();
    }
}
