/*
 * Drives the RewardedAd screen under Robolectric. Each test seeds the screen's SharedPreferences,
 * builds the activity, then checks the stored count, date and coins, the button's text and state,
 * dialogs, toasts, and the midnight alarm with its notification. The RewardedVideoAd used here
 * fails a load with code 2 when the shadowed ConnectivityManager reports no active network.
 * Otherwise it holds a video, and show() plays it through the listener callbacks at once and pays
 * 2 coins. So a tap completes a whole watch before performClick returns.
 */
package com.valvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest
{
    /**
     * Uses the same dd/MM/yyyy form that the tests store as strLastVisit, so a stored value equal
     * to this one counts as a visit today.
     */
    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp()
    {
        // The host's media: Robolectric plays any sound as a short clip.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = RuntimeEnvironment.getApplication();
        // This is the preferences file that RewardedAd reads. Robolectric resets application state
        // between tests, so each test starts from whatever it stores itself.
        prefs = app.getSharedPreferences(RewardedAd.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void store(String lastVisit, int adsShown, int coins)
    {
        // commit writes synchronously, so the values are in place before the activity built next
        // reads them in onCreate.
        prefs.edit().putString("strLastVisit", lastVisit).putInt("iAdsShown", adsShown).putInt("coins", coins).commit();
    }

    private static Button button(RewardedAd screen)
    {
        return screen.findViewById(R.id.watch_video);
    }

    private static String coinsLabel(RewardedAd screen)
    {
        return ((TextView) screen.findViewById(R.id.txtTotalProfileCoins)).getText().toString();
    }

    @Test
    public void aNewDayZeroesTheCountAndLoadsAVideo()
    {
        // An old date with the count at the daily limit of 2: opening on a new day must reset the
        // count to 0 and the date to today, while the 5 coins stay as they are.
        store("01/01/2000", 2, 5);
        RewardedAd screen = Robolectric.buildActivity(RewardedAd.class).setup().get();

        assertEquals(0, prefs.getInt("iAdsShown", -1));
        assertEquals(today, prefs.getString("strLastVisit", null));
        // The screen writes the coin total with a leading space.
        assertEquals(" 5", coinsLabel(screen));
        assertTrue(button(screen).isEnabled());
        assertEquals("Watch for 2 Coins!", button(screen).getText().toString());
    }

    @Test
    public void atTheDailyLimitTheButtonIsDisabled()
    {
        store(today, 2, 0);
        RewardedAd screen = Robolectric.buildActivity(RewardedAd.class).setup().get();

        assertFalse(button(screen).isEnabled());
        assertEquals("More videos available tomorrow.", button(screen).getText().toString());
    }

    @Test
    public void watchingPaysTheRewardAndPreloadsTheNextVideo()
    {
        // Starting from 3 coins, one paid video of 2 makes 5, which the next lines expect in both
        // the preferences and the label.
        store(today, 0, 3);
        RewardedAd screen = Robolectric.buildActivity(RewardedAd.class).setup().get();

        button(screen).performClick();

        assertEquals(5, prefs.getInt("coins", 0));
        assertEquals(" 5", coinsLabel(screen));
        assertEquals(1, prefs.getInt("iAdsShown", 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thank you!", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("2 Coins added to your account."));
        assertEquals(R.drawable.simple_icon, shadowOf(dialog).getIconId());
        // Reaching STARTED relies on the media info provider installed in setUp, which lets the
        // sound effect prepare.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(screen.mp_sound_effect).getState());
        assertEquals("Watch Another for 2 Coins!", button(screen).getText().toString());
        assertTrue(button(screen).isEnabled());
        assertEquals(View.VISIBLE, button(screen).getVisibility());
    }

    @Test
    public void theLastVideoOfTheDaySetsTheAlarmWhoseNotificationOpensTheScreen()
    {
        // A count of 1 makes the next video the second and last of the day, the case that must
        // schedule the alarm.
        store(today, 1, 0);
        RewardedAd screen = Robolectric.buildActivity(RewardedAd.class).setup().get();
        assertEquals("Watch Another for 2 Coins!", button(screen).getText().toString());

        button(screen).performClick();

        assertEquals(2, prefs.getInt("iAdsShown", 0));
        assertEquals(View.VISIBLE, button(screen).getVisibility());
        assertFalse(button(screen).isEnabled());
        assertEquals("More videos available tomorrow.", button(screen).getText().toString());

        // Computes the next local midnight with java.time, separately from the Calendar arithmetic
        // in SetAlarm, in the same system time zone.
        long midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(midnight, alarm.getTriggerAtMs());

        // Firing delivers the broadcast, and idling the main looper runs the receiver's onReceive,
        // which posts the notification checked below.
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(RewardedAd.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void withoutANetworkTheLoadFailsAndATapSaysSo()
    {
        // The current network info is saved so it can be restored later. Setting null makes loadAd
        // fail with error code 2.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<RewardedAd> controller = Robolectric.buildActivity(RewardedAd.class).setup();
        RewardedAd screen = controller.get();

        assertEquals("Video failed to load. Try again?", button(screen).getText().toString());
        // The code 2 shown here comes from the network failure of the first load.
        assertTrue(ShadowToast.showedToast("Error: 2"));
        assertTrue(ShadowToast.showedToast("No network connection detected."));
        button(screen).performClick();
        // With no video held, a tap reports the missing video instead of showing it.
        assertTrue(ShadowToast.showedToast("Error: The video is not loaded."));

        // Resuming tries again.
        shadowOf(cm).setActiveNetworkInfo(network);
        // A pause followed by a resume starts a new load, which now succeeds because the network
        // is back.
        controller.pause().resume();
        assertEquals("Watch for 2 Coins!", button(screen).getText().toString());
    }

    @Test
    public void aTapAfterAFailedLoadTriesAgain()
    {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        RewardedAd screen = Robolectric.buildActivity(RewardedAd.class).setup().get();

        // Restoring the network before the tap makes the reload the tap triggers succeed at once,
        // which changes the label.
        shadowOf(cm).setActiveNetworkInfo(network);
        button(screen).performClick();
        assertEquals("Watch for 2 Coins!", button(screen).getText().toString());
    }

    @Test
    public void resumeChecksTheDailyLimitAgain()
    {
        store(today, 1, 0);
        ActivityController<RewardedAd> controller = Robolectric.buildActivity(RewardedAd.class).setup();
        RewardedAd screen = controller.pause().get();
        // The count changes to the limit while the screen is paused, so only a re-read on resume
        // can produce the message asserted below.
        prefs.edit().putInt("iAdsShown", 2).commit();

        controller.resume();
        assertEquals("More videos available tomorrow.", button(screen).getText().toString());
    }
}
