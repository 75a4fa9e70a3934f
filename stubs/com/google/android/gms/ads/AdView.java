// Stand-in for AdMob's banner view (the ad service is not here): an empty view whose loadAd
// posts onAdLoaded to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener adListener = new AdListener() { };

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF808080); // a grey placeholder where the banner shows
    }

    public void setAdSize(AdSize adSize) {
        setMinimumWidth(adSize.width);
        setMinimumHeight(adSize.height);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                // Always loaded, unlike AdMob, which may call onAdFailedToLoad.
                adListener.onAdLoaded();
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
