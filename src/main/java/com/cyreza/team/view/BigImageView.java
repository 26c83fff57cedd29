package com.cyreza.team.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Full-size network image that zooms: pinch, double tap (min, mid, max scale) and drag. A tap
 * is a click and a long press a long click.
 */
public class BigImageView extends NetworkImageView {
	private float minScale = 1f, midScale = 1.75f, maxScale = 3f;
	/** Zoom and pan on top of the fit-to-view matrix. */
	private Matrix zoom = new Matrix();
	private Matrix base = new Matrix();
	private Matrix shown = new Matrix();
	private RectF rect = new RectF();
	private Drawable lastDrawable;
	private GestureDetector gestures;
	private ScaleGestureDetector scaler;

	public BigImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float target = Math.max(minScale, Math.min(maxScale, scale * detector.getScaleFactor()));
				zoom.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
				invalidate();
				return true;
			}
		});
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				float target = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
				zoom.postScale(target / scale, target / scale, e.getX(), e.getY());
				invalidate();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				zoom.postTranslate(-dx, -dy);
				invalidate();
				// Zoomed in, the drag is the image's; the pager gets it back at the image's edge.
				getParent().requestDisallowInterceptTouchEvent(getScale() > minScale && !atEdge(dx));
				return true;
			}
		});
	}

	/**
	 * Big images load in full size.
	 */
	@Override
	protected void init() {
		super.init();
		level = Level.ORIGINAL;
	}

	/**
	 * @throws IllegalArgumentException unless min &lt; mid &lt; max
	 */
	public void setMaxScale(float maxScale) {
		checkZoomLevels(minScale, midScale, maxScale);
		this.maxScale = maxScale;
	}

	/**
	 * @throws IllegalArgumentException unless min &lt; mid &lt; max
	 */
	public void setMidScale(float midScale) {
		checkZoomLevels(minScale, midScale, maxScale);
		this.midScale = midScale;
	}

	private static void checkZoomLevels(float min, float mid, float max) {
		if (min >= mid) {
			throw new IllegalArgumentException("MinScale has to be less than MidScale");
		} else if (mid >= max) {
			throw new IllegalArgumentException("MidScale has to be less than MaxScale");
		}
	}

	private float getScale() {
		float[] values = new float[9];
		zoom.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** True when the image edge is reached in the direction of a horizontal drag. */
	private boolean atEdge(float dx) {
		return dx < 0 ? rect.left >= 0 : rect.right <= getWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaler.onTouchEvent(ev);
		if (!scaler.isInProgress())
			gestures.onTouchEvent(ev);
		return true;
	}

	/**
	 * Fits the image to the view, applies the zoom and keeps the image on screen: centred where
	 * it is smaller than the view, else with no gap at its edges.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0) {
			if (d != lastDrawable) {
				zoom.reset();
				lastDrawable = d;
			}
			base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
			shown.set(base);
			shown.postConcat(zoom);
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			shown.mapRect(rect);
			float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
					: rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
			float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
					: rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
			zoom.postTranslate(dx, dy);
			shown.postTranslate(dx, dy);
			rect.offset(dx, dy);
			setImageMatrix(shown);
		}
		super.onDraw(canvas);
	}
}
