/*
 * Writes info-level Android log lines under the fixed HeroOnline tag.
 */
package com.jalvalia.heroonline;

import android.util.Log;

public class LogManager {

	private static final String TAG = "HeroOnline";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
