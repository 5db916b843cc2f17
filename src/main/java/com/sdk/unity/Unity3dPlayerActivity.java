/*
 * Extends Unity's player activity so that lifecycle events are sent as UnitySendMessage calls to
 * the "Unity" object, and it drives an optional game-center helper found by reflection. onCreate
 * resolves the helper class and its methods once and gets its instance. onStart and onStop then
 * call start and stop on that instance. onActivityResult passes each result to the helper and to
 * an in-app billing class, which it looks up on every call. If the helper class is missing, the
 * exception is printed and the Method fields stay null, so the later calls skip the helper.
 */
package com.sdk.unity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Unity3dPlayerActivity extends UnityPlayerActivity {

	/**
	 * This is the object returned by the helper's instance method, and it receives every later
	 * reflective call to start, stop or onActivityResult.
	 */
	Object gameHelper;
	/**
	 * This flag controls only the Log.i calls; UnitySendMessage calls are sent either way.
	 */
	boolean logEnabled=true;
	Class gameHelperClass=null;
	/**
	 * These fields are filled once in onCreate, and a null value tells the lifecycle methods that
	 * the helper is not available.
	 */
	Method instanceMethod=null;
	Method onActivityResultMethod=null;
	Method stopGameHelperMethod=null;
	Method startGameHelperMethod=null;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// the game center plugin is optional, so it is looked up by reflection
		try {
			gameHelperClass = Class.forName("com.sdk.unity.google.gamecenter.GoogleGameCenter");
			if(gameHelperClass!=null) {
				instanceMethod = gameHelperClass.getDeclaredMethod("instance");
				onActivityResultMethod = gameHelperClass.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
				stopGameHelperMethod = gameHelperClass.getDeclaredMethod("StopGameHelper");
				startGameHelperMethod = gameHelperClass.getDeclaredMethod("StartGameHelper");

				// The call passes a null receiver, which Method.invoke accepts only when instance
				// is a static method.
				gameHelper = instanceMethod.invoke(null);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		if(logEnabled==true)
			Log.i("Unity", "Unity3dPlayerActivity onCreate() ");
		// This message is sent even when the reflective lookup above failed, so Unity always hears
		// about creation.
		UnityPlayer.UnitySendMessage("Unity","UnityCallbackHandler", "Unity3dPlayerActivity  Bundle onCreate");
	}

    public void onStart() {
    	super.onStart();
    	if(logEnabled==true)
			Log.i("Unity", "Unity3dPlayerActivity onStart() ");

		try {
			if(startGameHelperMethod!=null) {
				// The helper is started only after super.onStart has run, so the activity is
				// already started when the helper begins.
				startGameHelperMethod.invoke(gameHelper);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

    	UnityPlayer.UnitySendMessage("Unity", "onStart", "Unity3dPlayerNativeActivity   onStart()");
    }

    public void onStop() {
    	// Unity is notified and the helper is stopped before super.onStop, while the activity is
    	// still in its started state.
    	UnityPlayer.UnitySendMessage("Unity","onStop", "Unity3dPlayerNativeActivity   onStop()");
    	if(logEnabled==true)
			Log.i("Unity", "Unity3dPlayerActivity onStop() ");

    	try {
			if(stopGameHelperMethod!=null) {
				stopGameHelperMethod.invoke(gameHelper);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

    	super.onStop();
    }

    public void onDestroy() {
        UnityPlayer.UnitySendMessage("Unity","onDestroy", "Unity3dPlayerNativeActivity   onDestroy()");
    	if(logEnabled==true)
			Log.i("Unity", "Unity3dPlayerActivity onDestroy() ");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        UnityPlayer.UnitySendMessage("Unity","onResume", "Unity3dPlayerNativeActivity   onDestroy()");
    	if(logEnabled==true)
			Log.i("Unity", "Unity3dPlayerActivity onResume() ");
        super.onResume();
    }

    @Override
    protected void onPause() {
        UnityPlayer.UnitySendMessage("Unity","onPause", "Unity3dPlayerNativeActivity   onDestroy()");
    	if(logEnabled==true)
			Log.i("Unity", "Unity3dPlayerActivity onPause() ");
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	if(logEnabled==true)
			Log.i("Unity", "GameHelper   onActivity Result Called " + requestCode + "  " + resultCode );
    	try {
			if(onActivityResultMethod!=null) {
				// The helper gets the raw request and result codes and decides for itself which
				// results belong to it.
				onActivityResultMethod.invoke(gameHelper,requestCode,resultCode,data);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// forward the result to the in-app billing plugin, if present
		try {
			// Unlike the helper, the billing class is looked up on every result and never cached,
			// and a missing class only prints a stack trace.
			Class billingClass = Class.forName("com.google.inapp.AndroidInAppBilling");
			if(billingClass!=null){
				Method getInstanceMethod =  billingClass.getDeclaredMethod("getInstance");
				Method onActivityResultMethod = billingClass.getDeclaredMethod("onActivityResult",int.class, int.class, Intent.class);

				// The billing singleton is fetched through its static getInstance and then handed
				// the same three arguments.
				Object instance = getInstanceMethod.invoke(null);
				onActivityResultMethod.invoke(instance,requestCode,resultCode,data);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

        // The superclass is called last, after both plugins have seen the result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
