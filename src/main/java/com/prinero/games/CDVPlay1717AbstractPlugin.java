/*
 * Dispatches Cordova actions by reflection: execute looks up a public method named after the
 * action, taking (JSONArray, CallbackContext), and queues it on the activity's UI thread, while
 * setListener is handled directly.
 */
package com.prinero.games;

import android.util.Log;

import java.lang.reflect.Method;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * Base of the plug-ins: "setListener" keeps the callback in a new CDVListener,
 * any other action runs the public method of that name on the UI thread.
 */
public abstract class CDVPlay1717AbstractPlugin extends CordovaPlugin implements ICDVPlay1717Plugin {
    private static final String TAG = "CDVPlay1717AbstractPlugin";

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) {
        if (action.equals("setListener")) {
            setListener(new CDVListener(callbackContext));
            return true;
        }

        final Method method;
        try {
            // Only public methods match, inherited ones included; when none matches, execute
            // returns false.
            method = getClass().getMethod(action, JSONArray.class, CallbackContext.class);
        } catch (NoSuchMethodException e) {
            return false;
        }

        // execute returns true before the method runs, so any result must come through
        // callbackContext.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(CDVPlay1717AbstractPlugin.this, args, callbackContext);
                } catch (Exception e) {
                    // Exceptions from the method or from reflection are logged and sent back as an
                    // error result.
                    Log.e(TAG, "Action " + method.getName() + " failed", e);
                    callbackContext.error(e.toString());
                }
            }
        });
        return true;
    }
}
