/*
 * Checks that both player activities report lifecycle steps to Unity. It also checks that
 * Unity3dPlayerActivity drives the game center plugin and passes request code 1001 to the billing
 * bridge. Messages to Unity are read back from the UnitySendMessage log tag and the plugin's own
 * lines from the tag "Unity". Other test classes use the two static helpers here.
 */
package com.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.inapp.AndroidInAppBilling;
import com.sdk.unity.google.gamecenter.GoogleGameCenter;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Before
    public void setUp() {
        ShadowLog.clear();
        // GoogleGameCenter.calls is static and keeps entries from earlier tests, so it is cleared
        // along with the log.
        GoogleGameCenter.calls.clear();
    }

    @After
    public void tearDown() {
        // One test turns logging on through a static flag. Resetting it here keeps later tests
        // from inheriting it.
        AndroidInAppBilling.isLogEnabled = false;
    }

    /** The game object and method of each message sent to Unity, in order. */
    public static List<String> unityCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            // Each entry is logged as "object.method: message". Cutting at the first colon keeps
            // "object.method", for example "Unity.onStart".
            calls.add(item.msg.substring(0, item.msg.indexOf(':')));
        }
        return calls;
    }

    /** Whether the plugin logged a line holding the text under its tag "Unity". */
    public static boolean logged(String text) {
        // The match is by substring, so the text can be any part of a longer line.
        return ShadowLog.getLogsForTag("Unity").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void playerActivityReportsItsLifecycleToUnity() {
        ActivityController<Unity3dPlayerActivity> controller = Robolectric.buildActivity(Unity3dPlayerActivity.class).setup();
        assertSame(controller.get(), UnityPlayer.currentActivity);
        controller.pause().stop().destroy();

        // Unity3dPlayerActivity's first message is UnityCallbackHandler rather than onCreate.
        // After that, pause, stop and destroy each add one message in order.
        assertEquals(Arrays.asList("Unity.UnityCallbackHandler", "Unity.onStart", "Unity.onResume",
                "Unity.onPause", "Unity.onStop", "Unity.onDestroy"), unityCalls());
    }

    @Test
    public void nativePlayerActivityReportsItsLifecycleToUnity() {
        ActivityController<Unity3dPlayerNativeActivity> controller = Robolectric.buildActivity(Unity3dPlayerNativeActivity.class).setup();
        assertSame(controller.get(), UnityPlayer.currentActivity);
        controller.pause().stop().destroy();

        // The native activity reports only onCreate, onStart, onStop and onDestroy. No onResume or
        // onPause message appears, even though setup resumes it and the test pauses it.
        assertEquals(Arrays.asList("Unity.onCreate", "Unity.onStart", "Unity.onStop", "Unity.onDestroy"), unityCalls());
    }

    @Test
    public void playerActivityDrivesTheGameCenterPluginWhenPresent() {
        ActivityController<Unity3dPlayerActivity> controller = Robolectric.buildActivity(Unity3dPlayerActivity.class).setup();
        controller.get().onActivityResult(9001, Activity.RESULT_OK, new Intent());
        controller.pause().stop();

        // The "start" entry comes from setup, and the result entry carries the request code and
        // RESULT_OK as -1. The "stop" entry comes from controller.stop, while pause adds nothing.
        assertEquals(Arrays.asList("start", "result 9001 -1", "stop"), GoogleGameCenter.calls);
    }

    @Test
    public void activityResultsReachTheBillingBridge() {
        AndroidInAppBilling.isLogEnabled = true;
        Unity3dPlayerActivity activity = Robolectric.buildActivity(Unity3dPlayerActivity.class).setup().get();

        activity.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent());

        // The spacing in the expected text must match the bridge's log line exactly, since
        // logged() matches by substring.
        assertTrue(logged("onActivityResult: Request Code = 1001       ResultCode = 0"));
    }
}
