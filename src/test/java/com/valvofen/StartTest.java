/*
 * Asks the package manager for every activity in this package that answers a MAIN intent in the
 * LAUNCHER category. Each one is started under Robolectric with that same intent, and the test
 * checks that its content view is shown. The set of screens started this way must be exactly
 * SettingsScreen and RewardedAd, so adding or removing a launcher entry fails the test.
 */
package com.valvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start: each launcher entry of the manifest, started as a launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void eachLauncherEntryStartsAndShowsItsScreen() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(launcher, 0);

        Set<String> started = new HashSet<>();
        for (ResolveInfo entry : entries)
        {
            // Copies the launcher intent and points it at this entry, so the activity receives the
            // same action and category that a launcher sends.
            Intent start = new Intent(launcher).setClassName(context, entry.activityInfo.name);
            // The class is loaded from the name in the manifest. asSubclass throws if that class
            // is not an Activity, which fails the test.
            Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, start).setup().get();

            ViewGroup content = activity.findViewById(android.R.id.content);
            // The first child of android.R.id.content is the layout set by setContentView. isShown
            // is true only if it and every ancestor are visible.
            assertTrue(content.getChildAt(0).isShown());
            started.add(screen.getSimpleName());
        }
        // Comparing sets fails on a missing screen and on an extra one alike.
        assertEquals(Set.of("SettingsScreen", "RewardedAd"), started);
    }
}
