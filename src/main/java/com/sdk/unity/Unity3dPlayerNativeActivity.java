/*
 * Extends Unity's native player activity and reports onCreate, onStart, onStop and onDestroy to
 * the "Unity" object through UnitySendMessage, with optional logging.
 */
package com.sdk.unity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

public class Unity3dPlayerNativeActivity extends UnityPlayerNativeActivity {
	
	/**
	 * This flag is false, so the Log.i calls below are skipped unless it is changed.
	 */
	boolean logEnabled=false;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		if(logEnabled==true)
		    Log.i("UnityAndroid", "Unity3dPlayerNativeActivity onCreate() ");
		UnityPlayer.UnitySendMessage("Unity","onCreate", "Unity3dPlayerNativeActivity   onCreate()");
	}
    public void onStart() {
    	super.onStart();
    	// Here the message is sent after super.onStart, whereas onStop and onDestroy send theirs
    	// before calling super.
    	UnityPlayer.UnitySendMessage("Unity", "onStart", "Unity3dPlayerNativeActivity   onStart()");
    	if(logEnabled==true)
		    Log.i("UnityAndroid", "Unity3dPlayerNativeActivity onStart() ");

    }

    public void onStop() {
    	UnityPlayer.UnitySendMessage("Unity","onStop", "Unity3dPlayerNativeActivity   onStop()");
    	if(logEnabled==true)
		    Log.i("UnityAndroid", "Unity3dPlayerNativeActivity onStop() ");
    	super.onStop();
    }

    public void onDestroy() {
        UnityPlayer.UnitySendMessage("Unity","onDestroy", "Unity3dPlayerNativeActivity   onDestroy()");
    	if(logEnabled==true)
		    Log.i("UnityAndroid", "Unity3dPlayerNativeActivity onDestroy() ");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This method adds nothing and passes the result straight to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
