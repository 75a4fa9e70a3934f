// Stand-in for Chartboost's ad callbacks (the ad service is not here): every callback does nothing.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didDisplayInterstitial(String location) {
    }

    public void didCloseInterstitial(String location) {
    }

    public void didDisplayRewardedVideo(String location) {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }

    public void didCloseRewardedVideo(String location) {
    }
}
