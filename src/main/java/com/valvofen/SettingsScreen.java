/*
 * Settings screen that toggles three preferences in the shared MyPrefsFile store: sound,
 * fullscreen and reading background theme. onCreate reads each stored value (defaults: sound on,
 * fullscreen on, black theme) and sets each button to show the action a tap would take, not the
 * current state. Each toggle method flips its stored value, relabels its button the same way and
 * enables the Save button. The sound and theme toggles also play a click through StartSoundEffect,
 * which checks the sound preference itself. Fullscreen changes reach the window at once through
 * setFullscreen.
 */
package com.valvofen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class SettingsScreen extends Activity
{

    public static final String PREFS_NAME = "MyPrefsFile";
    MediaPlayer mp_sound_effect;
    /**
     * Written to the onResumeResponse preference each time this screen is created.
     */
    String result = "settings_change";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_screen);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // Stored on every open, whether or not a setting is later changed.
        prefs.edit().putString("onResumeResponse", result).apply();

        //get whether sound or not and adjust options accordingly
        boolean bSound = prefs.getBoolean("bVolumeOn", true);
        // Label and icon describe the opposite of the stored state: with sound on, the button
        // offers to turn it off.
        if(bSound == true)//sound is on
        {
            Button btnSound = findViewById(R.id.btnSound);
            btnSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sound_off, 0, 0, 0);
            btnSound.setText("Turn sound off");
        }
        else //sound is off
        {
            Button btnSound = findViewById(R.id.btnSound);
            btnSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sound_on, 0, 0, 0);
            btnSound.setText("Turn sound on");
        }

        //get whether full screen or not
        boolean bFullScreen = prefs.getBoolean("bFullScreen", true);
        // Besides labelling, this applies the stored choice to the window so the screen opens in
        // the saved mode.
        if(bFullScreen == true)//full screen is on
        {
            Button btnFullScreen = findViewById(R.id.btnFullScreen);
            btnFullScreen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.full_screen_exit, 0, 0, 0);
            btnFullScreen.setText("Exit full screen");
            //run the full screen method
            setFullscreen(true);
        }
        else //full screen is off
        {
            Button btnFullScreen = findViewById(R.id.btnFullScreen);
            btnFullScreen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.full_screen, 0, 0, 0);
            btnFullScreen.setText("Go to full screen");
            //run the exit full screen method
            setFullscreen(false);
        }

        //get whether reading background is black or white
        String strReadingTheme = prefs.getString("strTheme", "black");
        // Any stored theme other than "black", in any letter case, takes the white branch.
        if(strReadingTheme.equalsIgnoreCase("black"))
        {
            Button btnTheme = findViewById(R.id.btnTheme);
            btnTheme.setCompoundDrawablesWithIntrinsicBounds(R.drawable.text_white_background, 0, 0, 0);
            btnTheme.setText("Read using white background");

        }
        else //white background
        {
            Button btnTheme = findViewById(R.id.btnTheme);
            btnTheme.setCompoundDrawablesWithIntrinsicBounds(R.drawable.text_black_background, 0, 0, 0);
            btnTheme.setText("Read using black background");

        }




    }


    /**
     * Reads the current value with the same true default as onCreate, so a missing key flips to
     * false on the first tap.
     */
    public void ChangeSound(View view)
    {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean bSound = prefs.getBoolean("bVolumeOn", true);
        if(bSound == true)
        {
            prefs.edit().putBoolean("bVolumeOn", false).apply();

            Button btnSound = findViewById(R.id.btnSound);
            btnSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sound_on, 0, 0, 0);
            btnSound.setText("Turn sound on");
        }
        else
        {
            prefs.edit().putBoolean("bVolumeOn", true).apply();
            Button btnSound = findViewById(R.id.btnSound);
            btnSound.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sound_off, 0, 0, 0);
            btnSound.setText("Turn sound off");
        }

        // The choice is already stored by apply() above; this step only enables the Save button.
        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setEnabled(true);

        // Runs after the new value is written, so switching sound off plays nothing and switching
        // it on plays the click.
        StartSoundEffect("button");

    }

    /**
     * Unlike the other toggles, this plays no click, and the window flag changes at once rather
     * than waiting for Save.
     */
    public void ChangeFullScreen(View view)
    {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean bFullScreen = prefs.getBoolean("bFullScreen", true);
        if(bFullScreen == true)
        {
            prefs.edit().putBoolean("bFullScreen", false).apply();

            Button btnFullScreen = findViewById(R.id.btnFullScreen);
            btnFullScreen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.full_screen, 0, 0, 0);
            btnFullScreen.setText("Full screen");

            setFullscreen(false);
        }
        else
        {
            prefs.edit().putBoolean("bFullScreen", true).apply();
            Button btnFullScreen = findViewById(R.id.btnFullScreen);
            btnFullScreen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.full_screen_exit, 0, 0, 0);
            btnFullScreen.setText("Exit full screen");

            setFullscreen(true);
        }

        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setEnabled(true);

    }

    /**
     * A stored value other than "black" is rewritten as "black"; "black" becomes "white".
     */
    public void ChangeReadingTheme(View view)
    {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String strReadingTheme = prefs.getString("strTheme", "black");
        if(strReadingTheme.equalsIgnoreCase("black"))
        {
            prefs.edit().putString("strTheme", "white").apply();

            Button btnTheme = findViewById(R.id.btnTheme);
            btnTheme.setCompoundDrawablesWithIntrinsicBounds(R.drawable.text_black_background, 0, 0, 0);
            btnTheme.setText("Read using dark background");

        }
        else
        {
            prefs.edit().putString("strTheme", "black").apply();
            Button btnTheme = findViewById(R.id.btnTheme);
            btnTheme.setCompoundDrawablesWithIntrinsicBounds(R.drawable.text_white_background, 0, 0, 0);
            btnTheme.setText("Read using white background");

        }

        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setEnabled(true);

        StartSoundEffect("button");

    }



    // Sets or clears the window's fullscreen flag.
    private void setFullscreen(boolean fullscreen)
    {
        // The window's current attributes are edited and handed back, so other flags keep their
        // values.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            // OR sets only the fullscreen bit; AND with its complement clears only that bit.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // The new flags take effect only once passed back through setAttributes.
        getWindow().setAttributes(attrs);

    }

    /**
     * The click starts before finish(), and the player's completion listener, not this screen,
     * releases it.
     */
    public void endActivity(View view)
    {

        StartSoundEffect("button");

        finish();

    }

    /**
     * Does nothing when the bVolumeOn preference is false (default true). Otherwise it releases
     * any player still held in the field, creates one for the named sound, starts it and releases
     * it when playback ends.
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
            mp_sound_effect = MediaPlayer.create(this, R.raw.click_sound);
        }


        mp_sound_effect.start();

        //set release mediaplayer
        mp_sound_effect.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // Releases the finished player so it holds no audio resources afterwards.
                mp.release();
            }
        });

    }
}
