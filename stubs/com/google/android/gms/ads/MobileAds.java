// Stand-in for the ad SDK's MobileAds (the SDK is not served here and an ad service is not
// rebuilt): no service is reached; each instance is the local RewardedVideoAd stand-in.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds
{
    public static void initialize(Context context, String appId)
    {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context)
    {
        return new RewardedVideoAd(context);
    }
}
