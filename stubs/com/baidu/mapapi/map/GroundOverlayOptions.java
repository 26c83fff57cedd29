// Stand-in for the Baidu Map SDK's GroundOverlayOptions: a picture stretched over a box of the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Settings are fixed when the overlay is made; it stretches the image between the projected
 * corners, drawing nothing without bounds or image.
 */
public class GroundOverlayOptions extends OverlayOptions {

	private LatLngBounds bounds;
	private BitmapDescriptor image;
	private float transparency = 1f;

	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
		this.bounds = bounds;
		return this;
	}

	public GroundOverlayOptions image(BitmapDescriptor image) {
		this.image = image;
		return this;
	}

	/** Opacity, 0 (unseen) to 1 (opaque). */
	public GroundOverlayOptions transparency(float transparency) {
		this.transparency = transparency;
		return this;
	}

	@Override
	Overlay newOverlay() {
		final LatLngBounds b = bounds;
		final BitmapDescriptor img = image;
		final Paint paint = new Paint();
		paint.setAlpha((int) (255 * transparency));
		return new Overlay() {
			@Override
			void draw(Canvas canvas, MapView view) {
				if (b != null && img != null && img.bitmap != null) {
					PointF ne = view.toScreen(b.northeast), sw = view.toScreen(b.southwest);
					canvas.drawBitmap(img.bitmap, null, new RectF(sw.x, ne.y, ne.x, sw.y), paint);
				}
			}
		};
	}
}
