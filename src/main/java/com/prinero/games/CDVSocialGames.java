/*
 * Exposes leaderboard display and score submission to the web layer by forwarding to the main
 * activity; it registers no listener.
 */
package com.prinero.games;

import com.lorvivia.shootapple.MainActivity;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class CDVSocialGames extends CDVPlay1717AbstractPlugin {
    private static final String TAG = "CDVSocialGames";
    @Override
    public void setListener(CDVListener listener) {
        // empty implementation to satisfy the interface
    }

    public void showLeaderboard(JSONArray args, CallbackContext callbackContext) {
        MainActivity.Instance.showLeaderboard();
        callbackContext.success();
    }

    public void submitScore(JSONArray args, CallbackContext callbackContext) {
        // The score arrives as a string. A missing or non-integer value such as 12.5 fails
        // parseInt, sends the exception message to the error callback and submits nothing, while
        // 120 is submitted as 120.
        String score = args.optString(0);
        int scoreValue =0;
        try
        {
            scoreValue = Integer.parseInt(score);
        }
        catch(Exception ex)
        {
            callbackContext.error(ex.getMessage());
            return;
        }
        MainActivity.Instance.submitScore(scoreValue);
        callbackContext.success();
    }
}
