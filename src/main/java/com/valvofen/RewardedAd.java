package com.valvofen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows rewarded videos, limits them per calendar day through "iAdsShown" in MyPrefsFile, and adds
 * the earned coins to "coins".
 */
public class RewardedAd extends Activity implements RewardedVideoAdListener
{
    private RewardedVideoAd mRewardedVideoAd,mRewardedVideoAd2;
    MediaPlayer mp_sound_effect;

    private Button mShowVideoButton;
    private Button mShowVideoButton2;
    private static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String AD_UNIT_ID2 = "ca-app-pub-3940256099942544/5224354917";


    public static final String PREFS_NAME = "MyPrefsFile";

    /**
     * Daily limit. onCreate, onResume, onRewardedVideoAdClosed, onRewardedVideoAdLoaded and
     * onRewarded all compare "iAdsShown" against it.
     */
    int iAdsAllowed = 2;
    /**
     * Used only for the button text and the singular or plural word. The amount actually credited
     * comes from the RewardItem in onRewarded.
     */
    int iCoinReward = 2;
    String strReward = "Coins";

    AlarmDailyReward alarmDailyReward = new AlarmDailyReward();
    AlarmDailyRewardNew alarmDailyRewardNew;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rewarded_video_screen);

        // alarmDailyRewardNew is created only on API 26 and later. SetAlarmDailyRewardNew is
        // called only under the same check, so the field stays null on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            alarmDailyRewardNew = new AlarmDailyRewardNew();
        }


        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, APP_ID);


        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        mShowVideoButton = findViewById(R.id.watch_video);

        if(iCoinReward == 1)
        {
            strReward = "Coin";
        }
        // First check to see if we have a new day.
        CheckForDailyReward();

        //check to see how many ads have already been shown today
        if(prefs.getInt("iAdsShown", 0) < iAdsAllowed)
        {
            // The count tested above is read after CheckForDailyReward has zeroed it on a new day.
            // apply() updates the in-memory values at once, so the reset is already visible here.
            if (!mRewardedVideoAd.isLoaded())
            {
                // Disable the button until the ad is ready to show.
                mShowVideoButton.setText("Loading Video...");
                mShowVideoButton.setEnabled(false);
                loadRewardedVideoAd();
            }
        }
        else
        {
            // Limit reached: the button stays disabled for the rest of this screen.
            mShowVideoButton.setEnabled(false);
            mShowVideoButton.setText("More videos available tomorrow.");
        }


        // Set the Watch Video button to show the rewarded video when clicked.
        mShowVideoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showRewardedVideo();
            }
        });


        int totalCoins = prefs.getInt("coins", 0);
        TextView txtTotalProfileCoins = findViewById(R.id.txtTotalProfileCoins);
        txtTotalProfileCoins.setText(" " + totalCoins);

    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pause and resume are forwarded to the ad instance so it follows the activity lifecycle.
        mRewardedVideoAd.pause(this);




    }

    @Override
    protected void onDestroy()
    {
        // Frees the ad instance and a sound that is still held when the screen goes away.
        mRewardedVideoAd.destroy(this);
        if(mp_sound_effect != null)
        {
            mp_sound_effect.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mRewardedVideoAd.resume(this);

        //check to see how many ads have already been shown today
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Repeats the limit check from onCreate but does not call CheckForDailyReward. A day
        // change while the screen is paused is only picked up by onCreate.
        if(prefs.getInt("iAdsShown", 0) < iAdsAllowed)
        {
            if (!mRewardedVideoAd.isLoaded())
            {
                mShowVideoButton.setText("Loading Video...");
                loadRewardedVideoAd();
            }
        }
        else
        {
            mShowVideoButton.setText("More videos available tomorrow.");
        }

    }

    private void loadRewardedVideoAd()
    {
        // Does nothing when an ad is already loaded. This keeps the calls from onCreate, onResume
        // and onRewardedVideoAdClosed from requesting a second ad.
        if(!mRewardedVideoAd.isLoaded())
        {
            mRewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
        }


    }

    private void showRewardedVideo()
    {
        if (mRewardedVideoAd.isLoaded())
        {
            // Hidden while the video plays. onRewardedVideoAdClosed makes it visible again.
            mShowVideoButton.setVisibility(View.INVISIBLE);
            mRewardedVideoAd.show();
        }
        else
        {
            Toast.makeText(this, "Error: The video is not loaded.", Toast.LENGTH_SHORT).show();
            mShowVideoButton.setText("Loading Video...");
            loadRewardedVideoAd();
        }
    }



    @Override
    public void onRewardedVideoAdLeftApplication() {}

    @Override
    public void onRewardedVideoAdClosed()
    {
        mShowVideoButton.setVisibility(View.VISIBLE);
        //check to see how many ads have already been shown today
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Preloads the next ad only while under the limit. onRewardedVideoAdLoaded or
        // onRewardedVideoAdFailedToLoad then replaces the loading text.
        if(prefs.getInt("iAdsShown", 0) < iAdsAllowed)
        {
            // Preload the next video ad.
            mShowVideoButton.setText("Loading Video...");
            loadRewardedVideoAd();
        }

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
        mShowVideoButton.setText("Video failed to load. Try again?");
        Toast.makeText(this, "Error: " + errorCode, Toast.LENGTH_SHORT).show();
        // Re-enabled so a tap tries the load again. The connection check only adds a hint toast.
        mShowVideoButton.setEnabled(true);

        if(!CheckConnection())
        {
            Toast.makeText(this, "No network connection detected.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
        mShowVideoButton.setEnabled(true);

        //check to see how many ads have already been shown today
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A count above zero means a video was already rewarded today, so the text says "Another".
        // With a limit of 2 and a count of 1 it reads "Watch Another for 2 Coins!".
        if(prefs.getInt("iAdsShown", 0) < iAdsAllowed && prefs.getInt("iAdsShown", 0) > 0)
        {
            mShowVideoButton.setText("Watch Another for " + iCoinReward + " " + strReward + "!");
        }
        else
        {
            mShowVideoButton.setText("Watch for " + iCoinReward + " " + strReward + "!");
        }

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {}

    @Override
    public void onRewardedVideoCompleted() {}

    /**
     * The SDK calls this when the reward is earned. It credits reward.getAmount(), not
     * iCoinReward, and then increases today's count.
     */
    @Override
    public void onRewarded(RewardItem reward)
    {
        // Reward the user!
        // get how many coins from the reward object
        EditCoins(reward.getAmount(), true);

        //increase the number of ads shown for today
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        int iAdsShown = prefs.getInt("iAdsShown", 0);
        iAdsShown++;
        prefs.edit().putInt("iAdsShown", iAdsShown).apply();

        // Once the count reaches iAdsAllowed (e.g. 2 of 2), the button is shown again but
        // disabled.
        if(iAdsShown >= iAdsAllowed)
        {
            mShowVideoButton.setVisibility(View.VISIBLE);
            mShowVideoButton.setEnabled(false);
            mShowVideoButton.setText("More videos available tomorrow.");
        }


        //Set up an alarm to check when it turns to tomorrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            SetAlarmDailyRewardNew(this);
        }
        else
        {
            //Set up an alarm to check when it turns to tomorrow.
            SetAlarmDailyReward(this);
        }

    }


    /**
     * Zeroes the daily count when the stored date differs from today. The date uses dd/MM/yyyy in
     * the device time zone, so a new day starts at local midnight. The default "not_today" never
     * matches, so the first visit also resets.
     */
    public void CheckForDailyReward()
    {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);



        // Get the current date
        String strToday = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        String strDate = prefs.getString("strLastVisit", "not_today");

        // check if strLastVisit has a record equal to the current date
        if(!strDate.equals(strToday))
        {
            //def a new day
            //change out the date stamp so it's the new day
            prefs.edit().putInt("iAdsShown", 0).apply(); //set num ads to 0...it's a new day
            prefs.edit().putString("strLastVisit", strToday).apply();
        }


    }


    public void SetAlarmDailyReward(Context context)
    {
        alarmDailyReward.SetAlarm(this);
    }

    public void SetAlarmDailyRewardNew(Context context)
    {
        alarmDailyRewardNew.SetAlarm(this);
    }


    public boolean CheckConnection()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no active network, which counts as not connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }




    /**
     * Adds iEdit to the stored coin total when bAddCoins is true, otherwise subtracts it. No bound
     * is applied, so subtracting can take the total below zero. It then updates the label, shows
     * the dialog and plays the coin sound.
     */
    void EditCoins(int iEdit, boolean bAddCoins)
    {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        int iTotalPlayerCoins = prefs.getInt("coins", 0);

        if(bAddCoins == true)
        {
            iTotalPlayerCoins = iTotalPlayerCoins + iEdit;
        }
        else
        {
            iTotalPlayerCoins = iTotalPlayerCoins - iEdit;
        }

        TextView txtTotalProfileCoins = findViewById(R.id.txtTotalProfileCoins);
        txtTotalProfileCoins.setText(" " + iTotalPlayerCoins);

        prefs.edit().putInt("coins", iTotalPlayerCoins).apply();


        String strTitle = "Thank you!";
        String strMessage = iEdit + " " + strReward + " added to your account.";
        String strImage = "simple_icon";

        SimpleAlertNotification(strTitle, strMessage + " Press OK if you're AWESOME.", strImage);

        StartSoundEffect("coins");

    }

    /**
     * Same arithmetic on "luck", without any label, dialog or sound.
     */
    void EditLuck(int iEdit, boolean bAddCoins)
    {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        int iTotalPlayerLuck = prefs.getInt("luck", 0);

        if(bAddCoins == true)
        {
            iTotalPlayerLuck = iTotalPlayerLuck + iEdit;
        }
        else
        {
            iTotalPlayerLuck = iTotalPlayerLuck - iEdit;
        }

        prefs.edit().putInt("luck", iTotalPlayerLuck).apply();

    }


    public void SimpleAlertNotification(String strTitle, String strDescription, String strImage)
    {

        // getIdentifier returns 0 when no drawable has that name.
        int iIconImageID = getResources().getIdentifier(strImage, "drawable", getPackageName() );

        new AlertDialog.Builder(this)
                .setTitle(strTitle)
                .setMessage(strDescription)
                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setIcon(iIconImageID)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {

                        //No need for any code here as it's just an alert notification
                    }
                })

                .show();
    }



    /**
     * Plays a short effect unless "bVolumeOn" is false. The previous player is released first, so
     * only one player is held at a time.
     */
    private void StartSoundEffect(String strSound)
    {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean bSound = prefs.getBoolean("bVolumeOn", true);

        if(!bSound)
            return;//exit out of void if bVolumeOn = false

        //stop any previous effect first
        if(mp_sound_effect != null)
        {
            mp_sound_effect.release();
            mp_sound_effect = null;
        }


        //get the correct sound and load it into mediaplayer
        if(strSound.equalsIgnoreCase("button"))
        {
            mp_sound_effect = MediaPlayer.create(this, R.raw.click_sound);
        }
        else if(strSound.equalsIgnoreCase("whoosh"))
        {
            mp_sound_effect = MediaPlayer.create(this, R.raw.whoosh);
        }
        else if(strSound.equalsIgnoreCase("achievement_small"))
        {
            mp_sound_effect = MediaPlayer.create(this, R.raw.achievement_small);
        }
        else if(strSound.equalsIgnoreCase("achievement_large"))
        {
            mp_sound_effect = MediaPlayer.create(this, R.raw.achievement_large);
        }
        else if(strSound.equalsIgnoreCase("coins"))
        {
            mp_sound_effect = MediaPlayer.create(this, R.raw.coins);
        }
        else
        {
            // Any unrecognised name falls back to the click sound.
            mp_sound_effect = MediaPlayer.create(this, R.raw.click_sound);
        }


        // MediaPlayer.create returns a prepared player, so start() runs right after it.
        mp_sound_effect.start();

        // Frees the player once playback ends.
        mp_sound_effect.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                mp.release();
            }
        });



    }



}
