// Stand-in for the Baidu Map SDK's MapView (the real SDK is not served): a FrameLayout whose first child
// draws the map of its BaiduMap (Web Mercator projection of the map status: overlays by zIndex, then the
// own position), pans on drag, zooms on pinch, drags a draggable marker after a long press and reports
// marker taps. Its other children are the logo, zoom buttons and scale places of the real view.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One Web Mercator scale, 256 × density × 2^zoom pixels for the whole world (zoom 12 at density 1
 * gives 1,048,576), serves overlay drawing, marker hit tests and panning alike. Hit tests walk
 * overlays from highest zIndex down, so the topmost marker takes the tap.
 */
public class MapView extends FrameLayout {

	private static final Comparator<Overlay> BY_Z = new Comparator<Overlay>() {
		public int compare(Overlay a, Overlay b) {
			return Integer.compare(a.zIndex, b.zIndex);
		}
	};

	private final BaiduMap map = new BaiduMap(this);
	private final Surface surface;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(surface = new Surface(context));
		// The logo view has no image here, so nothing shows where the Baidu view shows its logo.
		addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
		ZoomControls zoom = new ZoomControls(context);
		zoom.setOnZoomInClickListener(new OnClickListener() {
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.status.zoom + 1));
			}
		});
		zoom.setOnZoomOutClickListener(new OnClickListener() {
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.status.zoom - 1));
			}
		});
		addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
		addView(new View(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing runs in the background to pause. */
	public void onPause() {
	}

	public void onResume() {
		surface.invalidate();
	}

	public void onDestroy() {
		map.overlays.clear();
	}

	void redraw() {
		surface.invalidate();
	}

	/** Pixels across the whole world at the current zoom. */
	private double worldSize() {
		return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.status.zoom);
	}

	private static double mercY(double lat) {
		double r = Math.toRadians(lat);
		return -Math.log(Math.tan(Math.PI / 4 + r / 2)) / (2 * Math.PI);
	}

	PointF toScreen(LatLng p) {
		double w = worldSize();
		LatLng t = map.status.target;
		return new PointF((float) (getWidth() / 2.0 + (p.longitude - t.longitude) / 360 * w),
				(float) (getHeight() / 2.0 + (mercY(p.latitude) - mercY(t.latitude)) * w));
	}

	LatLng fromScreen(float x, float y) {
		double w = worldSize();
		LatLng t = map.status.target;
		double my = mercY(t.latitude) + (y - getHeight() / 2.0) / w;
		return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(-2 * Math.PI * my)) - Math.PI / 2),
				t.longitude + (x - getWidth() / 2.0) / w * 360);
	}

	private class Surface extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final ScaleGestureDetector scaler;
		private final int slop;
		private float lastX, lastY;
		private boolean moved;
		private Marker hit, dragged;

		Surface(Context context) {
			super(context);
			slop = ViewConfiguration.get(context).getScaledTouchSlop();
			scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector d) {
					map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.status.zoom
							+ (float) (Math.log(d.getScaleFactor()) / Math.log(2))));
					return true;
				}
			});
		}

		private List<Overlay> sorted() {
			List<Overlay> l = new ArrayList<Overlay>(map.overlays);
			l.sort(BY_Z);
			return l;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Only a flat background colour is painted under the overlays, with no streets, labels
			// or tiles, whereas the Baidu view draws its base map.
			canvas.drawColor(0xFFF1EEE8);
			for (Overlay o : sorted()) {
				o.draw(canvas, MapView.this);
			}
			MyLocationData d = map.myLocation;
			if (!map.myLocationEnabled || d == null) {
				return;
			}
			PointF p = toScreen(new LatLng(d.latitude, d.longitude));
			double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(d.latitude)) / worldSize();
			paint.setColor(0x331E90FF);
			canvas.drawCircle(p.x, p.y, (float) (d.accuracy / metresPerPixel), paint);
			MyLocationConfiguration c = map.myLocationConfig;
			Bitmap b = c == null || c.customMarker == null ? null : c.customMarker.bitmap;
			if (b == null) {
				paint.setColor(0xFF1E90FF);
				canvas.drawCircle(p.x, p.y, 6 * getResources().getDisplayMetrics().density, paint);
				return;
			}
			canvas.save();
			if (c.enableDirection) {
				canvas.rotate(d.direction, p.x, p.y);
			}
			canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight() / 2f, null);
			canvas.restore();
		}

		private Marker markerAt(float x, float y) {
			List<Overlay> l = sorted();
			for (int i = l.size() - 1; i >= 0; i--) {
				if (l.get(i) instanceof Marker) {
					RectF r = ((Marker) l.get(i)).bounds(MapView.this);
					if (r != null && r.contains(x, y)) {
						return (Marker) l.get(i);
					}
				}
			}
			return null;
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			scaler.onTouchEvent(e);
			float x = e.getX(), y = e.getY();
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				lastY = y;
				moved = false;
				dragged = null;
				hit = markerAt(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				if (e.getPointerCount() > 1 || scaler.isInProgress()) {
					moved = true;
					break;
				}
				if (!moved && Math.hypot(x - lastX, y - lastY) < slop) {
					break;
				}
				if (!moved && hit != null && hit.draggable
						&& e.getEventTime() - e.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
					dragged = hit;
					if (map.dragListener != null) {
						map.dragListener.onMarkerDragStart(dragged);
					}
				}
				moved = true;
				if (dragged != null) {
					dragged.position = fromScreen(x, y);
					if (map.dragListener != null) {
						map.dragListener.onMarkerDrag(dragged);
					}
					invalidate();
				} else {
					// Each move step is a separate status change, so listeners get start, change
					// and finish per step, not once per gesture.
					map.setMapStatus(MapStatusUpdateFactory.newLatLng(
							fromScreen(getWidth() / 2f - (x - lastX), getHeight() / 2f - (y - lastY))));
				}
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
				if (dragged != null && map.dragListener != null) {
					map.dragListener.onMarkerDragEnd(dragged);
				} else if (dragged == null && !moved && hit != null && map.clickListener != null) {
					map.clickListener.onMarkerClick(hit);
				}
				break;
			default:
				break;
			}
			return true;
		}
	}
}
