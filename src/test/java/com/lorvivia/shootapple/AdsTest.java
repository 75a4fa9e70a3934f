/*
 * Drives CDVAdsManager through Game.exec and checks banners, interstitials and rewarded videos by
 * their views, dialogs, callbacks and log lines. Each case seeds the stored remote config with
 * remoteData and then launches a new activity, which reads it.
 */
package com.lorvivia.shootapple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Commit writes synchronously, so the next Game.start reads these values; middle and end are
     * never written here.
     */
    private static void remoteData(String banner, int start, int chartboost, int unity) {
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_data", Context.MODE_PRIVATE).edit()
                .putString("banner", banner).putInt("start", start)
                .putInt("chartboost", chartboost).putInt("unity", unity).commit();
    }

    /**
     * Counts the log lines under tag that contain "shown"; ShadowLog keeps every line logged
     * during the current test.
     */
    private static int shown(String tag) {
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains("shown")).count();
    }

    @Test
    public void bannerActionsShowAndHideIt() throws Exception {
        remoteData("CENTER_TOP", 100, 100, 100);
        MainActivity activity = Game.start().get();
        // The banner is expected as the second child of the content view.
        View banner = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        assertTrue(banner instanceof AdView);

        // handled is execute's return value, so hideBanner must be a known action.
        assertTrue(Game.exec(activity, "CDVAdsManager", "hideBanner").handled);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        Game.exec(activity, "CDVAdsManager", "showBanner");
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialFollowsThePositionAndNetworkPercentages() throws Exception {
        remoteData("", -1, 0, 100);
        MainActivity activity = Game.start().get();

        // With start at -1, no network may show an ad.
        Game.exec(activity, "CDVAdsManager", "showInterstitial", "start");
        assertEquals(0, shown("UnityAds") + shown("Chartboost") + shown("InterstitialAd"));

        Game.Callback callback = Game.exec(activity, "CDVAdsManager", "showInterstitial", "middle");
        // chartboost 0 and unity 100 leave Unity as the network, and the action's callback gets
        // exactly one result.
        assertEquals(1, shown("UnityAds"));
        assertEquals(1, callback.results.size());

        remoteData("", 100, 0, 0);
        Game.exec(Game.start().get(), "CDVAdsManager", "showInterstitial", "");
        // Counts span every activity of this test; with Chartboost and Unity at 0, the one
        // InterstitialAd comes from this call, even with an empty position.
        assertEquals(1, shown("InterstitialAd"));

        remoteData("", 100, 100, 0);
        MainActivity chartboost = Game.start().get();
        // Subscribed before the ad so the channel records what the app sends around it; its last
        // message must be a resume.
        Game.Callback events = Game.exec(chartboost, "CoreAndroid", "messageChannel");
        Game.exec(chartboost, "CDVAdsManager", "showInterstitial", "end");
        assertEquals(1, shown("Chartboost"));
        assertEquals("{\"action\":\"resume\"}", events.last());
    }

    @Test
    public void rewardedVideoRewardsTheKeptCallbackEachTime() throws Exception {
        MainActivity activity = Game.start().get();
        Game.Callback listener = Game.exec(activity, "CDVAdsManager", "setListener");

        Game.exec(activity, "CDVAdsManager", "showRewardAds");
        Game.exec(activity, "CDVAdsManager", "showRewardAds");
        // Both rewards arrive on the listener's callback, which each result keeps open.
        assertEquals(2, listener.results.size());
        assertEquals("[\"complete\",\"5\"]", listener.last());
        assertTrue(listener.results.get(1).getKeepCallback());
    }

    @Test
    public void rewardedDialogCloseSkipsAndOkPlaysAVideo() throws Exception {
        remoteData("", 100, 0, 100);
        MainActivity activity = Game.start().get();
        Game.Callback listener = Game.exec(activity, "CDVAdsManager", "setListener");

        Game.exec(activity, "CDVAdsManager", "showRewardAdsDialog", "Get 50 coins?");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("WATCH VIDEO FOR REWARD", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Get 50 coins?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Closing with no must dismiss the dialog and report the reward as incomplete.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[\"incomplete\"]", listener.last());

        Game.exec(activity, "CDVAdsManager", "showRewardAdsDialog", "Get 50 coins?");
        // Yes plays a Unity video and reports completion with the reward of 5.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(1, shown("UnityAds"));
        assertEquals("[\"complete\",\"5\"]", listener.last());
    }
}
