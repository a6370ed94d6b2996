// Stand-in for the ad SDK's RewardedVideoAd (the SDK is not served here and an ad service is not
// rebuilt): no ad is fetched or shown. A load fails with a network error when the device has no
// active network, else holds a video; show() plays the held video through its callbacks at once.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd
{
    /** What the ad unit pays for one watched video. */
    private static final int REWARD_AMOUNT = 2;
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context)
    {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener)
    {
        this.listener = listener;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null)
        {
            listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
            return;
        }
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public void show()
    {
        if (!loaded)
        {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem(REWARD_AMOUNT));
        listener.onRewardedVideoAdClosed();
    }

    public void pause(Context context)
    {
    }

    public void resume(Context context)
    {
    }

    public void destroy(Context context)
    {
        listener = null;
        loaded = false;
    }
}
