/*
 * Receives events from Chartboost, Unity Ads, AdMob rewarded video and Play Billing and turns them
 * into results on one stored Cordova callback. Ad start and display events pause the app view, and
 * finish and close events resume it; the AdMob and Chartboost close handlers first ask the
 * activity to load the next ad. Reward and purchase outcomes go through dispatchCallback, which
 * sends an array of a status word plus an optional argument and keeps the callback open, so one
 * registration receives every later result. setCallbackContext can replace the callback at any
 * time.
 */
package com.prinero.games;

import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.lorvivia.shootapple.MainActivity;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class CDVListener extends ChartboostDelegate implements IUnityAdsListener, RewardedVideoAdListener,PurchasesUpdatedListener {
    private static final String TAG = "CDVListener";
    private static final String COMPLETE_CALLBACK = "complete";
    private static final String INCOMPLETE_CALLBACK = "incomplete";
    private static final String IAP_SUCCESS_CALLBACK = "success";
    private static final String IAP_FAIL_CALLBACK = "fail";

    /**
     * Receives every dispatched result; while it is null, results are dropped.
     */
    public CallbackContext context = null;
    public CDVListener(CallbackContext context)
    {
        this.context = context;
    }

    public void setCallbackContext(CallbackContext context)
    {
        this.context = context;
    }

    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String placement) {
        MainActivity.Instance.handleAppViewPause();
    }

    @Override
    public void onUnityAdsFinish(String placement, UnityAds.FinishState finishState) {
        // Only the placement named rewardedVideo reports a result: a completed view sends complete
        // with the activity's reward count, and any other finish state sends incomplete with no
        // argument. The app view resumes after any placement finishes.
        if (placement.equals("rewardedVideo")){
            if (finishState == UnityAds.FinishState.COMPLETED){
                dispatchCallback(COMPLETE_CALLBACK,MainActivity.Instance.watchAdsRewardCount);
            }
            else
                dispatchCallback(INCOMPLETE_CALLBACK,"");
        }
        MainActivity.Instance.handleAppViewResume();
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {
        MainActivity.Instance.handleAppViewPause();
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next rewarded ad from the activity, then resumes the paused app view.
        MainActivity.Instance.loadAdmobRewardedAds();
        MainActivity.Instance.handleAppViewResume();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // AdMob grants the reward separately from closing; the status is complete with the
        // activity's reward count.
        dispatchCallback(COMPLETE_CALLBACK,MainActivity.Instance.watchAdsRewardCount);

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void didDisplayInterstitial(String location) {
        MainActivity.Instance.handleAppViewPause();
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        MainActivity.Instance.handleAppViewPause();
    }

    @Override
    public void didCloseInterstitial(String location) {
        MainActivity.Instance.loadChartboostInterstitialAds();
        MainActivity.Instance.handleAppViewResume();
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        dispatchCallback(COMPLETE_CALLBACK,MainActivity.Instance.watchAdsRewardCount);
    }

    /**
     * Reports an unfinished rewarded view as incomplete with no argument.
     */
    public void onRewardedVideoAdSkip() {
        dispatchCallback(INCOMPLETE_CALLBACK,"");
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        MainActivity.Instance.loadChartboostRewardedAds();
        MainActivity.Instance.handleAppViewResume();
    }

    /**
     * Wraps a single string argument, where null, empty or the literal text null add nothing. For
     * example, arg 5 gives the array [complete, 5], while an empty arg gives [incomplete].
     */
    private void dispatchCallback(String status, String arg)
    {
        JSONArray params= new JSONArray();
        if (arg != null && !arg.isEmpty() && !arg.equals("null"))
            params.put(arg);

        dispatchCallback(status,params);
    }

    /**
     * Sends the status followed by the given arguments to the stored callback, keeping the callback for later results.
     *
     * @param status Status name sent as the first element.
     * @param args Arguments appended after the status.
     */
    private void dispatchCallback(String status, JSONArray args) {
        if (context != null) {
            JSONArray intentCallback = new JSONArray();
            intentCallback.put(status);
            for (int a = 0; a < args.length(); a++) {
                try {
                    // A failing element is logged and skipped, and copying continues with the next
                    // one.
                    intentCallback.put(args.get(a));
                } catch (JSONException e) {
                    Log.e(TAG, "Could not add data to callback.");
                    e.printStackTrace();
                }
            }

            PluginResult pr = new PluginResult(PluginResult.Status.OK, intentCallback);
            // Keeping the callback lets Cordova deliver many results to the same JavaScript
            // callback instead of closing it after the first.
            pr.setKeepCallback(true);
            this.context.sendPluginResult(pr);
        }
    }

    /**
     * Consumes each newly purchased, unacknowledged item and reports the product count on success.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Any other response code, such as a cancelled purchase, or a null list sends nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (final Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Pending and already acknowledged purchases are skipped; consuming by
                    // purchase token lets the same product be bought again.
                    if (!purchase.isAcknowledged()) {
                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        MainActivity.Instance.billingClient.consumeAsync(consumeParams,
                                new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(

                                            BillingResult billingResult, String outToken) {
                                        // Looks up the purchased SKU in the activity's product map
                                        // and sends that product's count as the success argument,
                                        // for example [success, 100] when the count is 100.
                                        String arg = MainActivity.Instance.iapProductHashMap.get(purchase.getSku()).count;
                                        dispatchCallback(IAP_SUCCESS_CALLBACK,arg);
                                    }
                                });
                    }
                }
            }
        }
    }
}
