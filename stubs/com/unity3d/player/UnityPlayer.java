/*
 * Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt here): a plain view that
 * the activity shows, and UnitySendMessage logs what the game's scripts would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	private static final String TAG = "Unity";

	public static Activity currentActivity;

	public UnityPlayer(Context context) {
		super(context);
		if (context instanceof Activity) {
			currentActivity = (Activity) context;
		}
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	/**
	 * Logs only; Unity calls the object's method.
	 */
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i(TAG, gameObject + "." + methodName + "(\"" + message + "\")");
	}
}
