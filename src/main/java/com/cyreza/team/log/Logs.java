package com.cyreza.team.log;

import android.util.Log;

import com.cyreza.team.BuildConfig;

/**
 * Prints to the Android log in debug builds only. A null tag or message is printed as "null".
 */
public class Logs {

	private static final String TAG = "Logs";

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.d(String.valueOf(tag), String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.e(String.valueOf(tag), String.valueOf(msg));
	}
}
