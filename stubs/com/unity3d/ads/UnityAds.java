// Stand-in for the Unity Ads SDK (the ad service is not here): once initialized every placement is ready,
// and showing one tells the listeners that it started and then finished COMPLETED.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        addListener(listener);
        initialized = true;
        Log.d("UnityAds", "initialized game " + gameId);
    }

    public static void addListener(IUnityAdsListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    public static boolean isReady(String placementId) {
        // Ignores the placement id; Unity Ads answers per placement.
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        Log.d("UnityAds", "shown " + placementId);
        for (IUnityAdsListener listener : listeners.toArray(new IUnityAdsListener[0]))
            listener.onUnityAdsStart(placementId);
        for (IUnityAdsListener listener : listeners.toArray(new IUnityAdsListener[0]))
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
