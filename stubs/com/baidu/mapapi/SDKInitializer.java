// Stand-in for the Baidu Map SDK's SDKInitializer (the real SDK is not served): keeps the app context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	/** The application context, read by BitmapDescriptorFactory.fromResource. */
	public static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
