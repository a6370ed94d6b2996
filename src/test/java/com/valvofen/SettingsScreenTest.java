/*
 * Opens SettingsScreen under Robolectric and checks how it reflects and changes the stored
 * settings bVolumeOn, bFullScreen and strTheme. Each button is checked by its label and by the
 * resource its left drawable came from. The window's FLAG_FULLSCREEN bit must follow the
 * full-screen setting. The save button stays disabled until some setting changes. The click sound
 * is checked through the screen's own mp_sound_effect player reaching STARTED.
 */
package com.valvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest
{
    private SharedPreferences prefs;

    @Before
    public void setUp()
    {
        // The host's media: Robolectric plays any sound as a short clip.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // This is the preferences file that SettingsScreen reads and writes. Robolectric clears it
        // between tests, so the defaults test sees no stored values.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(SettingsScreen.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private SettingsScreen open()
    {
        return Robolectric.buildActivity(SettingsScreen.class).setup().get();
    }

    private static void assertButton(SettingsScreen screen, int id, String text, int icon)
    {
        Button button = screen.findViewById(id);
        assertEquals(text, button.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable. Robolectric records the resource
        // id it was created from, so the icon is compared by id and not by pixels.
        assertEquals(icon, shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    private static boolean isFullscreen(SettingsScreen screen)
    {
        return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private static boolean clicked(SettingsScreen screen)
    {
        // The null check is needed because turning sound off leaves no player, as the sound test
        // asserts. A player counts as a click only once it has started.
        return screen.mp_sound_effect != null && shadowOf(screen.mp_sound_effect).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void opensWithTheDefaults()
    {
        SettingsScreen screen = open();

        assertButton(screen, R.id.btnSound, "Turn sound off", R.drawable.sound_off);
        assertButton(screen, R.id.btnFullScreen, "Exit full screen", R.drawable.full_screen_exit);
        assertButton(screen, R.id.btnTheme, "Read using white background", R.drawable.text_white_background);
        assertTrue(isFullscreen(screen));
        assertFalse(screen.findViewById(R.id.btnSave).isEnabled());
        // Opening the screen alone stores this response value, with no button pressed.
        assertEquals("settings_change", prefs.getString("onResumeResponse", null));
    }

    @Test
    public void opensWithTheStoredSettings()
    {
        // The stored values are the opposite of each default, so every button must show its other
        // label and icon.
        prefs.edit().putBoolean("bVolumeOn", false).putBoolean("bFullScreen", false).putString("strTheme", "white").commit();
        SettingsScreen screen = open();

        assertButton(screen, R.id.btnSound, "Turn sound on", R.drawable.sound_on);
        assertButton(screen, R.id.btnFullScreen, "Go to full screen", R.drawable.full_screen);
        assertButton(screen, R.id.btnTheme, "Read using black background", R.drawable.text_black_background);
        assertFalse(isFullscreen(screen));
    }

    @Test
    public void soundButtonFlipsTheSoundAndClicksOnlyWhenTurnedOn()
    {
        SettingsScreen screen = open();

        // The first press turns sound off, so no player may be created for its own click.
        screen.findViewById(R.id.btnSound).performClick();
        assertFalse(prefs.getBoolean("bVolumeOn", true));
        assertButton(screen, R.id.btnSound, "Turn sound on", R.drawable.sound_on);
        assertTrue(screen.findViewById(R.id.btnSave).isEnabled());
        assertNull(screen.mp_sound_effect);

        screen.findViewById(R.id.btnSound).performClick();
        assertTrue(prefs.getBoolean("bVolumeOn", false));
        assertButton(screen, R.id.btnSound, "Turn sound off", R.drawable.sound_off);
        assertTrue(clicked(screen));
    }

    @Test
    public void fullScreenButtonFlipsThePreferenceAndTheWindow()
    {
        SettingsScreen screen = open();

        screen.findViewById(R.id.btnFullScreen).performClick();
        assertFalse(prefs.getBoolean("bFullScreen", true));
        // After the toggle the expected label is "Full screen". When the screen opens with the
        // setting already off, the label is "Go to full screen" instead.
        assertButton(screen, R.id.btnFullScreen, "Full screen", R.drawable.full_screen);
        assertFalse(isFullscreen(screen));
        assertTrue(screen.findViewById(R.id.btnSave).isEnabled());

        screen.findViewById(R.id.btnFullScreen).performClick();
        assertTrue(prefs.getBoolean("bFullScreen", false));
        assertButton(screen, R.id.btnFullScreen, "Exit full screen", R.drawable.full_screen_exit);
        assertTrue(isFullscreen(screen));
    }

    @Test
    public void themeButtonFlipsBetweenBlackAndWhite()
    {
        SettingsScreen screen = open();

        screen.findViewById(R.id.btnTheme).performClick();
        assertEquals("white", prefs.getString("strTheme", null));
        assertButton(screen, R.id.btnTheme, "Read using dark background", R.drawable.text_black_background);
        assertTrue(screen.findViewById(R.id.btnSave).isEnabled());
        assertTrue(clicked(screen));

        screen.findViewById(R.id.btnTheme).performClick();
        assertEquals("black", prefs.getString("strTheme", null));
        assertButton(screen, R.id.btnTheme, "Read using white background", R.drawable.text_white_background);
    }

    @Test
    public void saveClicksAndClosesTheScreen()
    {
        SettingsScreen screen = open();
        screen.findViewById(R.id.btnTheme).performClick();
        // Releasing and clearing the player left by the theme click means clicked() can pass only
        // if the save press itself starts a new sound.
        screen.mp_sound_effect.release();
        screen.mp_sound_effect = null;

        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(clicked(screen));
        // isFinishing shows that the save press called finish on the screen.
        assertTrue(screen.isFinishing());
    }
}
