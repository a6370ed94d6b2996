// Stand-in for the ad SDK's RewardItem (the SDK is not served here): the amount a video pays.
package com.google.android.gms.ads.reward;

public class RewardItem
{
    private final int amount;

    RewardItem(int amount)
    {
        this.amount = amount;
    }

    public int getAmount()
    {
        return amount;
    }
}
