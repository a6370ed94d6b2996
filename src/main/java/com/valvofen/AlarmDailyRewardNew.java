/*
 * Registers the daily_reward channel on each broadcast and only then hands over to the parent
 * receiver. This way the channel id that the parent sets on API 26 and later already names an
 * existing channel when the notification is posted.
 */
package com.valvofen;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * AlarmDailyReward for API 26 and later, where a notification needs its channel.
 */
public class AlarmDailyRewardNew extends AlarmDailyReward
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        NotificationChannel channel = new NotificationChannel("daily_reward", "Daily reward", NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        super.onReceive(context, intent);
    }
}
