// Stand-in for the Chartboost ad SDK (the ad service is not here): cached locations are ready at once,
// and showing one "plays" it through the delegate's callbacks straight away.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps cached interstitial and rewarded-video locations in two separate static sets. Each show
 * call removes its location from the set, so showing it again does nothing until it is cached
 * again. A location that was never cached also shows nothing and fires no callbacks. The lifecycle
 * methods do nothing.
 */
public class Chartboost {
    private static final String TAG = "Chartboost";
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();
    private static ChartboostDelegate delegate = new ChartboostDelegate() { };

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.d(TAG, "started with app " + appId);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(String location) {
        interstitials.add(location);
    }

    public static void cacheRewardedVideo(String location) {
        rewardedVideos.add(location);
    }

    public static void showInterstitial(String location) {
        if (interstitials.remove(location)) {
            Log.d(TAG, "interstitial shown at " + location);
            delegate.didDisplayInterstitial(location);
            delegate.didCloseInterstitial(location);
        }
    }

    public static void showRewardedVideo(String location) {
        if (rewardedVideos.remove(location)) {
            Log.d(TAG, "rewarded video shown at " + location);
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didCloseRewardedVideo(location);
        }
    }

    public static boolean onBackPressed() {
        return false;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
