package com.cyreza.team.view.date;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Display size of an activity's screen.
 */
public class ScreenInfo {
	private DisplayMetrics dm = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	/** Screen height in px. */
	public int getHeight() {
		return dm.heightPixels;
	}
}
