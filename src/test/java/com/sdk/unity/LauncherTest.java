/*
 * Checks the launch path, where the app's launch intent must name Unity3dPlayerProxyActivity. That
 * activity copies saved player preferences into the preferences file named after the package. It
 * then starts Unity3dPlayerActivity with the launch intent's extras and no animation, and finishes
 * itself. The copy is skipped once the package file already holds a value.
 */
package com.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    private Unity3dPlayerProxyActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Unity3dPlayerProxyActivity.class.getName(), launch.getComponent().getClassName());
        shadowOf(app).checkActivities(true); // the player activity must be registered to start
        // The extra "level" set to 7 must reach the player activity unchanged.
        return Robolectric.buildActivity(Unity3dPlayerProxyActivity.class, launch.putExtra("level", 7)).setup().get();
    }

    @Test
    public void launcherCopiesPlayerPrefsAndHandsOverToThePlayerActivity() {
        // The two older preference files hold values of several types. The expected map shows that
        // ints, floats and strings are copied from both files, while the boolean "muted" is not.
        prefs("com.sdk.unity.Unity3dPlayerActivity").edit().putInt("coins", 40).putFloat("volume", 0.5f).putBoolean("muted", true).commit();
        prefs("com.sdk.unity.Unity3dPlayerNativeActivity").edit().putString("name", "ann").commit();

        Unity3dPlayerProxyActivity proxy = launch();

        Map<String, Object> expected = new HashMap<>();
        expected.put("coins", 40);
        expected.put("volume", 0.5f);
        expected.put("name", "ann");
        assertEquals(expected, prefs(app.getPackageName()).getAll());

        Intent started = shadowOf(proxy).getNextStartedActivity();
        assertEquals(Unity3dPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("level", 0));
        // Only the no-animation bit is tested, since other flags may also be set on the started
        // intent.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        // The proxy finishes itself after starting the player.
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void launcherLeavesThePackagePrefsAloneOnceTheyHoldAValue() {
        // The package file already holds coins = 1, so the values in the older file must not be
        // copied, including a different coins value and a new name.
        prefs(app.getPackageName()).edit().putInt("coins", 1).commit();
        prefs("com.sdk.unity.Unity3dPlayerActivity").edit().putInt("coins", 40).putString("name", "ann").commit();

        launch();

        assertEquals(1, prefs(app.getPackageName()).getAll().size());
        assertEquals(1, prefs(app.getPackageName()).getInt("coins", 0));
    }
}
