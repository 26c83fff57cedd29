/*
 * Shows short toasts with either a given context or the application context that BaseApplication
 * holds.
 */
package com.cyreza.team.util;

import android.content.Context;
import android.widget.Toast;

import com.cyreza.team.apl.BaseApplication;

public class ToastUtil {

	public static void showToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String msg) {
		showToast(BaseApplication.appContext, msg);
	}
}
