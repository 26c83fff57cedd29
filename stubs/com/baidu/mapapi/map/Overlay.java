// Stand-in for the Baidu Map SDK's Overlay: something drawn on the map, higher zIndex on top.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

	int zIndex;

	public int getZIndex() {
		return zIndex;
	}

	abstract void draw(Canvas canvas, MapView view);
}
