package com.lorvivia.shootapple;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does and plays the part of Cordova's JavaScript bridge. */
class Game {
    static final String PACKAGE = "com.lorvivia.shootapple";

    /** Launches MainActivity on a new device: nobody signed in, a store that lists nothing and does not pay. */
    static ActivityController<MainActivity> start() {
        // These static switches outlive a test, so every start resets them to a signed-out player
        // and an unpaid store.
        GoogleSignIn.account = null;
        BillingClient.pays = false;
        // Kept when a test has set it first (RemoteDataTest's server). Otherwise port 9 makes the
        // config fetch fail.
        if (System.getProperty("remote_data.url") == null)
            System.setProperty("remote_data.url", "http://127.0.0.1:9/config?appkey="); // nothing listens
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static CordovaWebView webView(MainActivity activity) {
        // 100 is the id the web view is looked up by here and in StartTest.
        return ((SystemWebView) activity.findViewById(100)).getCordovaWebView();
    }

    /** What the page's cordova.exec(ok, fail, service, action, args) does, with a callback that keeps the results. */
    static Callback exec(MainActivity activity, String service, String action, Object... args) throws Exception {
        CordovaWebView webView = webView(activity);
        Callback callback = new Callback(webView);
        // handled holds execute's return value. It is false for an action the plugin does not
        // know.
        callback.handled = webView.getPluginManager().getPlugin(service).execute(action, new JSONArray(args), callback);
        // Runs the work the plugin posted with runOnUiThread, so results are present when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return callback;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 × 10 ms = 5 s without failing. The caller's assert reports the
        // timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static class Callback extends CallbackContext {
        final List<PluginResult> results = new ArrayList<>();
        boolean handled;

        Callback(CordovaWebView webView) {
            super("test", webView);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            // Keeps every result, keepCallback ones included, instead of sending it to a page.
            results.add(result);
        }

        String last() {
            // Throws when no result has arrived.
            return results.get(results.size() - 1).getMessage();
        }
    }
}
