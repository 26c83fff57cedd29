// Stand-in for the Baidu Map SDK's Marker: a picture pinned to a point, its anchor on the point.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	LatLng position;
	Bitmap bitmap;
	float anchorX, anchorY;
	boolean draggable;

	public LatLng getPosition() {
		return position;
	}

	/** Where the picture lies on the view, or null when there is none. */
	RectF bounds(MapView view) {
		if (bitmap == null || position == null) {
			return null;
		}
		PointF p = view.toScreen(position);
		float l = p.x - anchorX * bitmap.getWidth(), t = p.y - anchorY * bitmap.getHeight();
		return new RectF(l, t, l + bitmap.getWidth(), t + bitmap.getHeight());
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		RectF r = bounds(view);
		if (r != null) {
			canvas.drawBitmap(bitmap, r.left, r.top, null);
		}
	}
}
