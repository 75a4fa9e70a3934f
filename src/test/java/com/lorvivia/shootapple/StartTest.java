/*
 * Checks a launch from the home screen. The launcher intent must open MainActivity, which loads
 * the bundled game page in the WebView with id 100 and registers the three game plug-ins. It must
 * also record itself as Instance and set up the products, reward count, ads and billing.
 */
package com.lorvivia.shootapple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.prinero.games.CDVAdsManager;
import com.prinero.games.CDVInAppPurchase;
import com.prinero.games.CDVSocialGames;

import org.apache.cordova.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsTheGamePageWithItsPluginsAndProducts() {
        // Resolved from the launcher entry in the package's manifest.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(Game.PACKAGE);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Game.start().get();
        assertSame(activity, MainActivity.Instance);
        assertEquals("file:///android_asset/www/index.html",
                shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl());

        PluginManager plugins = Game.webView(activity).getPluginManager();
        assertEquals(CDVAdsManager.class, plugins.getPlugin("CDVAdsManager").getClass());
        assertEquals(CDVInAppPurchase.class, plugins.getPlugin("CDVInAppPurchase").getClass());
        assertEquals(CDVSocialGames.class, plugins.getPlugin("CDVSocialGames").getClass());

        // Four products, keyed by package name plus product index; product0 counts 10 and product3
        // counts 150.
        assertEquals(4, activity.iapProductHashMap.size());
        assertEquals("10", activity.iapProductHashMap.get(Game.PACKAGE + ".product0").count);
        assertEquals("150", activity.iapProductHashMap.get(Game.PACKAGE + ".product3").count);
        // The rewarded-ad count is kept as a string.
        assertEquals("5", activity.watchAdsRewardCount);
        // The first MobileAds log line must be the initialization with the app's ad id.
        assertEquals("initialized app ca-app-pub-0000000000000000~0000000000", ShadowLog.getLogsForTag("MobileAds").get(0).msg);
        assertNotNull(activity.billingClient);
    }
}
