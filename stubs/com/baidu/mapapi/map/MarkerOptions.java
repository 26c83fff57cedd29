// Stand-in for the Baidu Map SDK's MarkerOptions. Of a frame list (icons) the stand-in shows the first
// frame; it draws flat and without the add animation.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class MarkerOptions extends OverlayOptions {

	public enum MarkerAnimateType {
		grow
	}

	private LatLng position;
	private BitmapDescriptor icon;
	private float anchorX = 0.5f, anchorY = 1f;
	private int zIndex;
	private boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		if (icons != null && !icons.isEmpty()) {
			icon = icons.get(0);
		}
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		return this;
	}

	/**
	 * The period is ignored here, whereas in the Baidu SDK it sets the frame interval of an icons
	 * animation.
	 */
	public MarkerOptions period(int period) {
		return this;
	}

	public MarkerOptions animateType(MarkerAnimateType type) {
		return this;
	}

	public MarkerOptions anchor(float x, float y) {
		anchorX = x;
		anchorY = y;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	@Override
	Overlay newOverlay() {
		Marker m = new Marker();
		m.position = position;
		m.bitmap = icon == null ? null : icon.bitmap;
		m.anchorX = anchorX;
		m.anchorY = anchorY;
		m.zIndex = zIndex;
		m.draggable = draggable;
		return m;
	}
}
