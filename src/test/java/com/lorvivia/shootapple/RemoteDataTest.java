/*
 * Checks the remote config fetched at launch: it is served from a local HttpServer, stored in the
 * "remote_data" preferences, and applied to banner placement and interstitials. serve points the
 * remote_data.url property at the server before Game.start, which sets its unreachable default
 * only when the property is absent. stop clears the property so the next test gets that default
 * again.
 */
package com.lorvivia.shootapple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RemoteDataTest {
    /**
     * Query string of each request the server received, in arrival order.
     */
    private final List<String> queries = new ArrayList<>();
    /**
     * Body served for every request; a test may change it between launches.
     */
    private String config;
    private HttpServer server;

    @After
    public void stop() {
        System.clearProperty("remote_data.url");
        if (server != null)
            server.stop(0);
    }

    private void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = config.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The app must append its package name to this URL, as the first query shows.
        System.setProperty("remote_data.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/config?appkey=");
    }

    private static SharedPreferences stored() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("remote_data", Context.MODE_PRIVATE);
    }

    /**
     * Searches the content view's children by type; null means no banner was added.
     */
    private static AdView banner(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView)
                return (AdView) content.getChildAt(i);
        }
        return null;
    }

    @Test
    public void fetchedConfigIsStoredAppliedAndKeptWhenTheNextFetchIsBad() throws Exception {
        serve();
        config = "{\"start\":-1,\"middle\":50,\"end\":100,\"chartboost\":0,\"unity\":100,\"admob\":100,\"banner\":\"RIGHT_TOP\"}";
        MainActivity activity = Game.start().get();
        // The fetch is asynchronous, so this waits until its values are stored.
        Game.waitFor(() -> stored().contains("banner"));
        assertEquals("appkey=" + Game.PACKAGE, queries.get(0));
        assertEquals(-1, stored().getInt("start", 0));
        assertEquals(50, stored().getInt("middle", 0));
        assertEquals(0, stored().getInt("chartboost", 1));
        assertEquals("RIGHT_TOP", stored().getString("banner", ""));

        // With start at -1 and end at 100, only the end call shows an ad, and it is Unity's
        // because chartboost is 0.
        Game.exec(activity, "CDVAdsManager", "showInterstitial", "start");
        Game.exec(activity, "CDVAdsManager", "showInterstitial", "end");
        assertEquals(1, ShadowLog.getLogsForTag("UnityAds").stream().filter(log -> log.msg.contains("shown")).count());

        config = "not json";
        MainActivity next = Game.start().get();
        // The new activity places its banner from the RIGHT_TOP value that the first fetch stored.
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) banner(next).getLayoutParams()).gravity);
        Game.waitFor(() -> queries.size() == 2);
        AtomicBoolean answered = new AtomicBoolean(); // the fetch runs on this executor, before this
        // SERIAL_EXECUTOR runs tasks one at a time in order, so once this task runs the earlier
        // fetch has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> answered.set(true));
        Game.waitFor(answered::get);
        // The unparsable reply must leave the stored values as the first fetch wrote them.
        assertEquals("RIGHT_TOP", stored().getString("banner", ""));
        assertEquals(-1, stored().getInt("start", 0));
    }

    @Test
    public void storedBannerPositionPlacesTheBannerAndAnyOtherValueLeavesNone() {
        stored().edit().putString("banner", "CENTER_BOTTOM").commit();
        AdView banner = banner(Game.start().get());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A stored value such as MIDDLE must leave the content view without a banner.
        stored().edit().putString("banner", "MIDDLE").commit();
        assertNull(banner(Game.start().get()));
    }
}
