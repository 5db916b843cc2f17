/*
 * Works as a launcher activity: it copies preferences stored under the player activities' names
 * into the package-named preferences, starts the first listed activity with the same extras, and
 * then finishes itself. Preferences are copied only when the package preferences are still empty.
 */
package com.sdk.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;

public class Unity3dPlayerProxyActivity extends Activity {
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both names serve as sources for copying preferences, but only the first one is launched.
		String[] unityPlayerActivities = new String[] {
				"com.sdk.unity.Unity3dPlayerActivity",
				"com.sdk.unity.Unity3dPlayerNativeActivity",
		};

        // copy preferences from all unity player activities if our own preferences are empty
        copyPlayerPrefs(this, unityPlayerActivities);


		try {
			Class<?> activity = Class.forName(unityPlayerActivities[0]);
			Intent intent = new Intent(this, activity);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			Bundle extras = this.getIntent().getExtras();
			if (extras != null) {
				// Any extras from the launching intent are forwarded, so the Unity activity sees
				// the same input the proxy received.
				intent.putExtras(extras);
			}

			startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Because finish is in a finally block, the proxy closes even when the class lookup
			// fails and nothing is started.
			finish();
		}
	}

	/**
	 * The method reads each activity-named preferences file and puts its int, float and string
	 * entries into one shared editor, skipping other types such as booleans and longs. A key found
	 * in a later file overwrites the same key from an earlier one: if both files hold "score", the
	 * native activity's value wins.
	 */
	protected static void copyPlayerPrefs(Context context, String[] player_activities) {
		SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (preferences.getAll().isEmpty()) {
        	SharedPreferences.Editor unity3dPlayerActivityEditor = preferences.edit();

            for (String activityName : player_activities) {
            	SharedPreferences unity3dPlayerActivityPreferences = context.getSharedPreferences(activityName, Context.MODE_PRIVATE);
                Map<String, ?> unity3dPlayerActivityPrefs = unity3dPlayerActivityPreferences.getAll();
                // copy the int, float and string preferences
                if (!unity3dPlayerActivityPrefs.isEmpty()) {
                    for (Map.Entry<String, ?> entry : unity3dPlayerActivityPrefs.entrySet()) {
                    	Object value = entry.getValue();
                        if (value.getClass() == Integer.class) {
                            unity3dPlayerActivityEditor.putInt(entry.getKey(), (Integer) value);
                        } else if (value.getClass() == Float.class) {
                            unity3dPlayerActivityEditor.putFloat(entry.getKey(), (Float) value);
                        } else if (value.getClass() == String.class) {
                            unity3dPlayerActivityEditor.putString(entry.getKey(), (String) value);
                        }
                    }
                    // The commit runs once for each non-empty source file and writes everything
                    // the shared editor has gathered up to that point.
                    unity3dPlayerActivityEditor.commit();
                }
            }
        }
	}
}
