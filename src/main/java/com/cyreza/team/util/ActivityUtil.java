/*
 * Static helpers that read values from a Context: the device's ANDROID_ID, the package name and
 * the display metrics.
 */
package com.cyreza.team.util;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class ActivityUtil {

	/**
	 * The device's ANDROID_ID, sent with every request.
	 */
	public static String getDeviceToken(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getPackageName(Context ctx) {
		return ctx.getPackageName();
	}

	/**
	 * Returns the metrics in effect for the context's resources; treat the object as read-only.
	 */
	public static DisplayMetrics getScreenPixel(Context ctx) {
		return ctx.getResources().getDisplayMetrics();
	}
}
