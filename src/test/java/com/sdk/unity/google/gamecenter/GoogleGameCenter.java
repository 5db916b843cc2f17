package com.sdk.unity.google.gamecenter;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** Test double for the optional game center plugin that Unity3dPlayerActivity looks up by name. */
public class GoogleGameCenter {
    /**
     * Static so tests can read what the activity called; PlayerActivityTest clears it before each
     * test.
     */
    public static final List<String> calls = new ArrayList<>();
    private static final GoogleGameCenter INSTANCE = new GoogleGameCenter();

    public static GoogleGameCenter instance() {
        return INSTANCE;
    }

    public void StartGameHelper() {
        calls.add("start");
    }

    public void StopGameHelper() {
        calls.add("stop");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("result " + requestCode + " " + resultCode);
    }
}
