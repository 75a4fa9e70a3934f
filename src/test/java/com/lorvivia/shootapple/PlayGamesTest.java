/*
 * Checks Google Play Games sign-in and the leaderboard actions of the CDVSocialGames plug-in.
 * Launching the activity must start the sign-in screen for a result, and the tests answer it
 * through Robolectric's receiveResult, as that screen would. A cancelled answer must show an alert
 * with the status text, or a fixed message when there is none. An OK answer with an account lets
 * the leaderboard actions open their screen.
 */
package com.lorvivia.shootapple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    /**
     * Leaderboard id the plug-in must use both for submitted scores and for the leaderboard
     * screen.
     */
    private static final String LEADERBOARD = "CgkI0000000000EAIQAQ";

    @Test
    public void resumeSignsInOnceThroughTheSignInScreenAndFailuresAreShown() throws Exception {
        ActivityController<MainActivity> controller = Game.start();
        ShadowActivity activity = shadowOf(controller.get());
        ShadowActivity.IntentForResult signIn = activity.getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(0, signIn.requestCode);
        // A pause and resume while sign-in is still open must not start a second sign-in screen.
        controller.pause().resume();
        assertNull(activity.getNextStartedActivityForResult());

        activity.receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // A cancel with no data shows this fixed message.
        assertEquals("Sing in error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        activity.receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent().putExtra(Auth.EXTRA_STATUS, "Network error"));
        assertEquals("Network error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Clears earlier dialogs so the null check below sees only the ones opened by the
        // successful result.
        ShadowAlertDialog.reset();
        activity.receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(Auth.EXTRA_ACCOUNT, "player@example.com"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Game.exec(controller.get(), "CDVSocialGames", "showLeaderboard");
        // Once signed in, showLeaderboard starts its screen with request code 9004.
        assertEquals(9004, activity.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void leaderboardTakesNumericScoresAndShowsItsScreen() throws Exception {
        MainActivity activity = Game.start().get();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(Auth.EXTRA_ACCOUNT, "player@example.com"));

        Game.Callback submitted = Game.exec(activity, "CDVSocialGames", "submitScore", "120");
        // getStatus returns an int, so the expected status is compared by ordinal; the string
        // "120" must be stored as the long 120.
        assertEquals(PluginResult.Status.OK.ordinal(), submitted.results.get(0).getStatus());
        assertTrue(LeaderboardsClient.scores.get(LEADERBOARD).contains(120L));
        // A score that is not a number must give an error result.
        assertEquals(PluginResult.Status.ERROR.ordinal(), Game.exec(activity, "CDVSocialGames", "submitScore", "abc").results.get(0).getStatus());

        Game.exec(activity, "CDVSocialGames", "showLeaderboard");
        ShadowActivity.IntentForResult leaderboard = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9004, leaderboard.requestCode);
        assertEquals(LEADERBOARD, leaderboard.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));

        // An action with no matching method must make execute return false.
        assertFalse(Game.exec(activity, "CDVSocialGames", "noSuchAction").handled);
    }
}
