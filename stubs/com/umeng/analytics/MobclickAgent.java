// Stand-in for Umeng analytics' MobclickAgent (the served SDK does not run here): sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
