/*
 * Hosts a Cordova web game and adds native ads, Google Play Games sign-in and leaderboard, and
 * Play Billing consumable products on top of it. onCreate builds everything in order: web content,
 * RemoteData, the ad networks (Unity Ads, AdMob, Chartboost), Umeng analytics and billing. Ads are
 * picked at show time by random 0–99 rolls compared with RemoteData thresholds. The reward dialog,
 * the shop dialog and the AdMob interstitial pause the web view through handleAppViewPause and
 * resume it through handleAppViewResume. Owned purchases are consumed on each resume and again
 * once product details arrive.
 */
package com.lorvivia.shootapple;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.prinero.games.CDVListener;
import com.prinero.games.RemoteData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {

    /**
     * Set in onCreate so other classes, and anonymous listeners inside this one where `this` is
     * the listener, can reach the running activity.
     */
    public static MainActivity Instance;

    private AdView adView;
    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd interstitalAd;
    private RemoteData remoteData;
    /**
     * Reward count from resources, shown as "X" plus this value beside the rewarded-ad button in
     * the shop dialog.
     */
    public String watchAdsRewardCount;
    /**
     * Set only through setAdsListener; the reward dialog's Close button calls it, so
     * setAdsListener must run before that dialog is used.
     */
    private CDVListener adsListener;
    /**
     * Purchase-update listener wired into billingClient in initIap; setPurchaseUpdateListener
     * swaps its callback context rather than replacing it.
     */
    private CDVListener iapListener;
    public BillingClient billingClient;
    /**
     * Keyed by product id (package name + ".product" + index), filled in initIap before the
     * billing connection starts.
     */
    public HashMap<String, IapProduct> iapProductHashMap;
    /**
     * Set once the interactive sign-in intent has been launched and never cleared, so a failed
     * silent sign-in opens that intent at most once per activity instance.
     */
    private boolean signInGPGIntent;

    /**
     * One consumable product: its id, the display count from resources, and store details that
     * stay null until the SKU query succeeds.
     */
    public class IapProduct {
        public String iapKey;
        public String count;
        public SkuDetails skuDetails;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;

        // use cordova background launch support
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        // Loads the Cordova start page; the native setup below runs after the web view has begun
        // loading.
        loadUrl(launchUrl);

        // Created before the banner and ad setup because both read its fields (banner position and
        // show thresholds).
        remoteData = new RemoteData(this);

        // init ads
        UnityAds.initialize(this, getString(R.string.unity_game_id), null, false);
        // The resource string is the name of a manifest meta-data entry, and getMetadata looks up
        // the app id stored under that name.
        MobileAds.initialize(this, getMetadata(this, getString(R.string.admob_app_id)));
        watchAdsRewardCount = getString(R.string.watch_ads_reward);

        // add banner, set gravity
        if (!remoteData.banner.isEmpty()) {
            addBannerAds(remoteData.banner);
        }

        // init interstitial
        interstitalAd = new InterstitialAd(this);
        interstitalAd.setAdUnitId(getString(R.string.admob_interstital_id));
        interstitalAd.loadAd(getAdRequest());
        // The listener pauses the web game while the interstitial covers it, and on close both
        // resumes the game and starts loading the next interstitial.
        interstitalAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                handleAppViewPause();
            }

            @Override
            public void onAdClosed () {
                interstitalAd.loadAd(getAdRequest());
                handleAppViewResume();
            }
        });

        // init rewarded ad admob
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        loadAdmobRewardedAds();

        // init chartboost ads, immediately load rewarded and interstitial to cache
        Chartboost.startWithAppId(this, getString(R.string.cb_app_id), getString(R.string.cb_app_sign));
        Chartboost.onCreate(this);
        loadChartboostRewardedAds();
        loadChartboostInterstitialAds();

        // init umeng analytic
        UMConfigure.init(this, getString(R.string.umeng_app_key), getString(R.string.umeng_chanel), UMConfigure.DEVICE_TYPE_PHONE,"");

        // init iap
        initIap();
    }

    /**
     * Called with a screen position; a per-position percentage gates whether any ad is shown at
     * all, then a second roll picks the network.
     */
    public void showInterstitial(String position) {
        // Gives 0–99. For "middle" with remoteData.middle = 30, rolls 0 through 30 pass (31 of
        // 100) and rolls 31–99 return early.
        int progress = (int)(Math.random() * 100);

        // check wether show interstital in that page or not
        switch (position) {
            // An empty position uses the "middle" threshold; any position string not listed here
            // skips the gate and always goes on to the network roll.
            case "":
            case "middle":
                if (progress > remoteData.middle) {
                    return;
                }
                break;
            case "start":
                if (progress > remoteData.start) {
                    return;
                }
                break;
            case "end":
                if (progress > remoteData.end) {
                    return;
                }
                break;
        }

        // Network thresholds act as cumulative cut points: with chartboost = 30, unity = 60, admob
        // = 100, a roll of 45 tries Unity, and if Unity is not ready falls to AdMob since 45 <
        // 100. Chartboost is called without a readiness check; if no branch matches, nothing is
        // shown.
        progress = (int)(Math.random() * 100);
        if (progress < remoteData.chartboost) {
            Chartboost.showInterstitial("Default");
        }else if (progress < remoteData.unity && UnityAds.isReady("video")) {
            UnityAds.show(this, "video");
        }else if (progress < remoteData.admob && interstitalAd.isLoaded()) {
            interstitalAd.show();
        }

        // reload the admob interstitial
        interstitalAd.loadAd(getAdRequest());
    }

    public void showBanner() {
        // adView is null when RemoteData had no banner setting.
        if (adView != null)
            adView.setVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        if (adView != null)
            adView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the Chartboost threshold is rolled here; outside it, Unity is used if ready, else a
     * loaded AdMob rewarded ad, else nothing is shown.
     */
    public void showRewardAds() {
        int progress = (int)(Math.random() * 100);

        if (progress < remoteData.chartboost) {
            Chartboost.showRewardedVideo("Default");
        } else if (UnityAds.isReady("rewardedVideo")) {
            UnityAds.show(this, "rewardedVideo");
        } else if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    public void showRewardAdsDialog(String text) {
        // Paused before the dialog appears; each path that closes the dialog below resumes the web
        // view.
        handleAppViewPause();

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rewarded_ads_layout);
        // Not cancelable, so the dialog only closes through its two buttons.
        dialog.setCancelable(false);
        TextView dialogText = dialog.findViewById(R.id.message);
        TextView dialogTitle = dialog.findViewById(R.id.title);
        Button dialogCloseButton = dialog.findViewById(R.id.no);
        Button dialogOkButton = dialog.findViewById(R.id.yes);

        dialogTitle.setText(bold("WATCH VIDEO FOR REWARD"));
        dialogText.setText(text);

        dialog.show();

        dialogCloseButton.setText(bold("Close"));
        dialogOkButton.setText(bold("Ok"));

        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adsListener.onRewardedVideoAdSkip();
                dialog.dismiss();
                handleAppViewResume();
            }
        });
        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same network choice as showRewardAds. When no network has an ad ready the click
                // returns early, leaving the dialog open and the web view paused so the user can
                // retry or close.
                int progress = (int)(Math.random() * 100);

                if (progress < remoteData.chartboost) {
                    Chartboost.showRewardedVideo("Default");
                    dialog.dismiss();
                } else if (UnityAds.isReady("rewardedVideo")) {
                    UnityAds.show(MainActivity.Instance, "rewardedVideo");
                    dialog.dismiss();
                } else if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                    dialog.dismiss();
                } else {
                    return;
                }
                handleAppViewResume();
            }
        });
    }

    /**
     * Returns the text with bold and underline spans covering its whole length, used for the
     * dialog titles and button labels.
     */
    public SpannableString bold(String text) {
        SpannableString spanString = new SpannableString(text);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        UnderlineSpan underlineSpan = new UnderlineSpan();

        spanString.setSpan(boldSpan, 0, spanString.length(), 0);
        spanString.setSpan(underlineSpan, 0, spanString.length(), 0);
        
        return spanString;
    }

    /**
     * Registers one listener object with all three ad networks, so reward, skip and close events
     * from any of them reach the same callback.
     */
    public void setAdsListener(CDVListener listener) {
        UnityAds.addListener(listener);
        rewardedVideoAd.setRewardedVideoAdListener(listener);
        Chartboost.setDelegate(listener);
        adsListener = listener;
    }

    /**
     * Only the callback context is copied into iapListener; iapListener stays the object
     * registered with billingClient, so later purchase updates reach the new context.
     */
    public void setPurchaseUpdateListener(CDVListener listener) {
        iapListener.setCallbackContext(listener.context);
    }

    @Nullable
    private String getMetadata(Context context, String name) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // if we can't find it in the manifest, just return null
        }

        return null;
    }

    /**
     * Gravity comes from RemoteData as a position keyword such as "CENTER_BOTTOM", mapped to a
     * vertical|horizontal Gravity pair.
     */
    private void addBannerAds(String gravity) {
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner_id));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        switch (gravity) {
            case "CENTER_TOP":
                params.gravity = Gravity.TOP | Gravity.CENTER;
                break;
            case "LEFT_TOP":
                params.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case "RIGHT_TOP":
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case "CENTER_BOTTOM":
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                break;
            case "LEFT_BOTTOM":
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case "RIGHT_BOTTOM":
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            default:
                // An unknown keyword leaves the AdView created but hidden, never loaded and never
                // added to the layout.
                adView.setVisibility(View.INVISIBLE);
                return;
        }

        adView.loadAd(getAdRequest());
        // Added over the Cordova content with the chosen gravity and wrap_content size, so the
        // banner floats above the game view.
        addContentView(adView, params);

        // Each successful load makes the banner visible again, including after an earlier
        // hideBanner.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void loadAdmobRewardedAds() {
        // Loads the next AdMob rewarded ad; rewardedVideoAd must already have been obtained in
        // onCreate.
        rewardedVideoAd.loadAd(getString(R.string.admob_rewarded_id), getAdRequest());
    }

    public void loadChartboostInterstitialAds() {
        // Caches under Chartboost's "Default" location, the same location name used when showing.
        Chartboost.cacheInterstitial("Default");
    }

    public void loadChartboostRewardedAds() {
        Chartboost.cacheRewardedVideo("Default");
    }

    /**
     * A new request is built for every load; it also registers one test device id.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().addTestDevice("FA03B4291BCBE3C5313363CAD9D089D6") // for testing
                .build();
    }

    /**
     * Forwards resume to AdMob, Chartboost and Umeng, then re-checks Play Games sign-in and
     * consumes owned purchases.
     */
    @Override
    public void onResume() {
        super.onResume();

        // admob
        if (adView != null)
            adView.resume();
        if (rewardedVideoAd != null)
            rewardedVideoAd.resume(this);

        // chartboost
        Chartboost.onResume(this);

        MobclickAgent.onResume(this);

        // An empty Play Games app id in resources turns sign-in off.
        if (getString(R.string.gpg_app_id).length() > 0) {
            signInSilently();
        }

        consumeAllPurchases();
    }

    @Override
    public void onPause() {
        super.onPause();

        // admob
        if (adView != null)
            adView.pause();
        if (rewardedVideoAd != null)
            rewardedVideoAd.pause(this);

        // chartboost
        Chartboost.onPause(this);

        MobclickAgent.onPause(this);
    }

    /**
     * Ad views are torn down before super.onDestroy so they are released while the activity is
     * still valid.
     */
    @Override
    public void onDestroy() {
        // admob
        if (adView != null)
            adView.destroy();
        if (rewardedVideoAd != null)
            rewardedVideoAd.destroy(this);

        // chartboost
        Chartboost.onDestroy(this);

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // chartboost
        Chartboost.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // chartboost
        Chartboost.onStop(this);
    }

    /**
     * Chartboost gets the back event first; if it handles it (for example by closing its own ad)
     * the default back action is skipped.
     */
    @Override
    public void onBackPressed() {
        // chartboost
        if (Chartboost.onBackPressed())
            return;
        else
            super.onBackPressed();
    }

    /**
     * True while the exit dialog from the first back press is open; cleared by Cancel, by
     * dismissal, or by a second back press.
     */
    private boolean backPressedFlag;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. The first press shows an "end"-gated interstitial
        // and the exit dialog; a press while the flag is set only clears the flag.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!backPressedFlag) {
                backPressedFlag = true;
                showInterstitial("end");
                showExitGameDialog();
            } else {
                backPressedFlag = false;
            }

            return true; // consume the back key
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Three buttons: "More" rolls for another "end" interstitial, "Cancel" clears the back flag,
     * and "Yes" finishes the activity. The dismiss listener also clears the flag when the dialog
     * closes any other way.
     */
    private void showExitGameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setMessage("Are you sure to exit this game?")
                .setPositiveButton("More", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        showInterstitial("end");
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        backPressedFlag = false;
                    }
                })
                .setNeutralButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        finish();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        backPressedFlag = false;
                    }
                })
                .create();
        dialog.show();
    }

    /** gpg functions **/

    private void signInSilently() {
        // Uses the standard games sign-in scopes; the work runs only when the last signed-in
        // account is missing those scopes.
        GoogleSignInOptions signInOption = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;

        if (!GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(this),
                signInOption.getScopeArray())) {
            GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                    signInOption);
            signInClient.silentSignIn().addOnCompleteListener(this,
                    new OnCompleteListener<GoogleSignInAccount>() {
                        @Override
                        public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                            // On success nothing more is done; on failure the interactive sign-in
                            // intent is launched once, guarded by signInGPGIntent.
                            if (task.isSuccessful()) {
                                GoogleSignInAccount signedInAccount = task.getResult();
                            } else {
                                if (!signInGPGIntent) {
                                    signInGPGIntent = true;
                                    startSignInIntent();
                                }
                            }
                        }
                    });
        }
    }

    private void startSignInIntent() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Intent intent = signInClient.getSignInIntent();
        // Request code 0 is how onActivityResult recognizes the sign-in result.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 0 (sign-in) is handled; other codes, such as 9004 from the
        // leaderboard, only reach the super call.
        switch (requestCode) {
            case 0:
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);

                if (result.isSuccess()) {
                    GoogleSignInAccount signedInAccount = result.getSignInAccount();
                } else {
                    // On failure, shows the status message from the sign-in result, or a fixed
                    // text when that message is null or empty.
                    String message = result.getStatus().getStatusMessage();
                    if (message == null || message.isEmpty()) {
                        message = "Sing in error";
                    }

                    new AlertDialog.Builder(this).setMessage(message)
                            .setNeutralButton(android.R.string.ok, null).show();
                }
                break;
        }
    }

    /**
     * Silently does nothing when no account has signed in; otherwise submits to the single
     * leaderboard id from resources.
     */
    public void submitScore(int score) {
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
        if (acct == null)
            return;
        Games.getLeaderboardsClient(this, acct).submitScore(getString(R.string.gpg_leaderboard_id), score);
    }

    public void showLeaderboard() {
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
        if (acct == null)
            return;

        // The leaderboard UI intent is fetched asynchronously and started only if that fetch
        // succeeds.
        Games.getLeaderboardsClient(MainActivity.this, acct)
                .getLeaderboardIntent(getString(R.string.gpg_leaderboard_id))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, 9004);
                    }
                });
    }

    /** iap functions **/

    private void initIap() {
        // Comma-separated display counts, one per product. "100,500" makes two products:
        // <package>.product0 with count "100" and <package>.product1 with count "500".
        String[] productCounts = getString(R.string.iap_product_count).split(",");
        if (productCounts.length <= 0)
            return;

        // Created with a null context; setPurchaseUpdateListener fills in the callback context
        // later.
        iapListener = new CDVListener(null);
        billingClient = BillingClient.newBuilder(this)
                .setListener(iapListener)
                .enablePendingPurchases()
                .build();
        iapProductHashMap = new HashMap<>();

        final List<String> skuList = new ArrayList<>();

        for (int i = 0; i < productCounts.length; i++) {
            String productId = getPackageName() + ".product" + i;
            skuList.add(productId);

            // Map entries exist before any store data arrives, so the shop can show counts even
            // when prices have not loaded.
            IapProduct product = new IapProduct();
            product.count = productCounts[i];
            product.iapKey = productId;
            iapProductHashMap.put(productId, product);
        }

        // start setup connection
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready, query the product details

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        for (int i = 0; i < skuDetailsList.size(); i++) {
                                            SkuDetails skuDetails = skuDetailsList.get(i);
                                            String sku = skuDetails.getSku();
                                            // Store entries whose SKU is not in the map are
                                            // ignored; products the store does not return keep
                                            // null skuDetails.
                                            IapProduct product = iapProductHashMap.get(sku);

                                            if (product != null) {
                                                product.skuDetails = skuDetails;
                                            }
                                        }

                                        // Runs after details arrive so purchases owned from
                                        // earlier sessions are consumed once billing is ready.
                                        consumeAllPurchases();
                                    }
                                }
                            });
                }
            }
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Only the keyed product's store details are passed to the billing flow; the result arrives
     * through iapListener.
     */
    public void buyProduct(String iapKey) {
        if (billingClient != null) {
            IapProduct iapProduct = iapProductHashMap.get(iapKey);
            SkuDetails skuDetails = iapProduct.skuDetails;

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            billingClient.launchBillingFlow(this, billingFlowParams);
        }
    }

    /**
     * Expects exactly four products, product0 through product3, in iapProductHashMap, so the
     * product count resource needs at least four entries.
     */
    public void showShopDialog() {
        handleAppViewPause();

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.shop_layout);
        // Not cancelable; only the close button dismisses it and resumes the web view.
        dialog.setCancelable(false);
        TextView iapCount0 = dialog.findViewById(R.id.iap_count0);
        TextView iapCount1 = dialog.findViewById(R.id.iap_count1);
        TextView iapCount2 = dialog.findViewById(R.id.iap_count2);
        TextView iapCount3 = dialog.findViewById(R.id.iap_count3);
        TextView rewardedAdsCount = dialog.findViewById(R.id.rewarded_ads_count);
        Button iapButton0 = dialog.findViewById(R.id.iap_btn0);
        Button iapButton1 = dialog.findViewById(R.id.iap_btn1);
        Button iapButton2 = dialog.findViewById(R.id.iap_btn2);
        Button iapButton3 = dialog.findViewById(R.id.iap_btn3);
        Button rewardedAdsButton = dialog.findViewById(R.id.rewarded_ads_btn);
        Button shopCloseButton = dialog.findViewById(R.id.shop_close);

        dialog.show();

        IapProduct iapProduct0 = iapProductHashMap.get(getPackageName() + ".product0");
        iapCount0.setText("X" + iapProduct0.count);
        // The price label is set only once store details have loaded; before that the button keeps
        // its layout text.
        if (iapProduct0.skuDetails != null) {
            iapButton0.setText(iapProduct0.skuDetails.getPrice() + " BUY");
        }
        iapButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyProduct(iapProduct0.iapKey);
            }
        });
        IapProduct iapProduct1 = iapProductHashMap.get(getPackageName() + ".product1");
        iapCount1.setText("X" + iapProduct1.count);
        if (iapProduct1.skuDetails != null) {
            iapButton1.setText(iapProduct1.skuDetails.getPrice() + " BUY");
        }
        iapButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyProduct(iapProduct1.iapKey);
            }
        });
        IapProduct iapProduct2 = iapProductHashMap.get(getPackageName() + ".product2");
        iapCount2.setText("X" + iapProduct2.count);
        if (iapProduct2.skuDetails != null) {
            iapButton2.setText(iapProduct2.skuDetails.getPrice() + " BUY");
        }
        iapButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyProduct(iapProduct2.iapKey);
            }
        });
        IapProduct iapProduct3 = iapProductHashMap.get(getPackageName() + ".product3");
        iapCount3.setText("X" + iapProduct3.count);
        if (iapProduct3.skuDetails != null) {
            iapButton3.setText(iapProduct3.skuDetails.getPrice() + " BUY");
        }
        iapButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyProduct(iapProduct3.iapKey);
            }
        });
        rewardedAdsCount.setText("X" + watchAdsRewardCount);
        // Shows a rewarded ad directly, without the confirmation dialog and without closing the
        // shop.
        rewardedAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardAds();
            }
        });
        shopCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                handleAppViewResume();
            }
        });
    }

    /**
     * Queries the locally cached in-app purchases and consumes each one, making every product
     * buyable again; consume results are ignored.
     */
    private void consumeAllPurchases() {
        if (billingClient == null) {
            return;
        }

        // Synchronous query of purchases cached by the billing client.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        BillingResult billingResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        List<Purchase> purchases = result.getPurchasesList();
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    }
                };

                billingClient.consumeAsync(consumeParams, listener);
            }
        }
    }

    /**
     * Paired with handleAppViewResume around dialogs and full-screen ads so the web game stops
     * while covered.
     */
    public void handleAppViewPause() {
        appView.handlePause(false);
    }

    public void handleAppViewResume() {
        appView.handleResume(true);
    }
}
