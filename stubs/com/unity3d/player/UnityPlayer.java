package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's player, which is not rebuilt here. It keeps the activity that
 * hosts the player and writes each message meant for a Unity game object to the log, so a run shows
 * what Unity would receive.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Only logs; Unity calls method on the named game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnitySendMessage", gameObject + "." + method + ": " + message);
    }
}
