// Stand-in for AdMob's reward item (the ad service is not here).
package com.google.android.gms.ads.reward;

public class RewardItem {
}
