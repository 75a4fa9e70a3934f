/*
 * Checks the back key: each press shows a Chartboost interstitial and a fresh exit dialog, whose
 * Cancel keeps the game running and whose Yes finishes the activity.
 */
package com.lorvivia.shootapple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
    /**
     * onKeyDown must report the back press as handled; the newest alert dialog is the one the
     * press opened.
     */
    private static AlertDialog back(MainActivity activity) {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backShowsAnInterstitialAndTheExitDialog() {
        MainActivity activity = Game.start().get();
        AlertDialog dialog = back(activity);
        // Index 1, the second Chartboost log line, must record the interstitial shown at the
        // Default location.
        assertEquals("interstitial shown at Default", ShadowLog.getLogsForTag("Chartboost").get(1).msg);
        assertEquals("More", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work that the click posted to the main looper before the next press.
        ShadowLooper.idleMainLooper();
        AlertDialog again = back(activity);
        // A second press must build a new dialog rather than show the first one again.
        assertNotSame(dialog, again);
        assertFalse(activity.isFinishing());
        again.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
