package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/** Reads the markers a map view shows and taps one, as a finger would. */
public class MapProbe {

	public static List<Marker> markers(MapView view) {
		List<Marker> l = new ArrayList<Marker>();
		for (Overlay o : view.getMap().overlays)
			if (o instanceof Marker)
				l.add((Marker) o);
		return l;
	}

	public static void tap(MapView view, Marker m) {
		PointF p = view.toScreen(m.getPosition());
		long t = SystemClock.uptimeMillis();
		view.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		view.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}
}
