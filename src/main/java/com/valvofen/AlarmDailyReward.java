/*
 * Schedules a one-time wake-up at the next local midnight and, when that broadcast arrives, posts
 * a notification whose tap opens RewardedAd. SetAlarm aims its broadcast at the runtime class of
 * the instance it is called on, so calling it on a subclass makes that subclass's onReceive run at
 * midnight.
 */
package com.valvofen;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * Wakes at the next local midnight, when RewardedAd's daily count starts again, and posts a
 * notification that opens RewardedAd.
 */
public class AlarmDailyReward extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent openVideos = new Intent(context, RewardedAd.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openVideos, PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.simple_icon)
                .setContentTitle("New videos available!")
                .setContentText("Watch a video to earn coins.")
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // AlarmDailyRewardNew creates this channel.
            builder.setChannelId("daily_reward");
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 0, so each new post replaces an earlier daily notification that is
        // still showing instead of adding a second one.
        notificationManager.notify(0, builder.build());
    }

    /**
     * Sets an alarm for the next local midnight that sends a broadcast to this receiver.
     */
    public void SetAlarm(Context context)
    {
        Calendar midnight = Calendar.getInstance();
        // Moving one day ahead before zeroing the time fields gives the coming midnight: at 22:15
        // on day N the result is 00:00:00.000 on day N+1, and at exactly 00:00 it is the midnight
        // 24 hours later, not the current instant.
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);

        // getClass() instead of a fixed class literal, so the alarm reaches whichever receiver
        // subclass scheduled it.
        Intent intent = new Intent(context, getClass());
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device, and set cancels an
        // earlier alarm for an equal PendingIntent before scheduling this one.
        alarmManager.set(AlarmManager.RTC_WAKEUP, midnight.getTimeInMillis(), alarmIntent);
    }
}
