// Stand-in for the Baidu Map SDK's BaiduMap (the real SDK is not served): holds the map status, the
// overlays and the own position that its MapView draws, and the listeners it answers. Status changes
// take effect at once (animateMapStatus too) and are reported start, change, finish.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	MapStatus status = new MapStatus(12f, new LatLng(39.915, 116.404));
	final List<Overlay> overlays = new ArrayList<Overlay>();
	OnMarkerClickListener clickListener;
	OnMarkerDragListener dragListener;
	private OnMapStatusChangeListener statusListener;
	boolean myLocationEnabled;
	MyLocationData myLocation;
	MyLocationConfiguration myLocationConfig;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		clickListener = l;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener l) {
		dragListener = l;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
		statusListener = l;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(status);
			statusListener.onMapStatusChange(status);
			statusListener.onMapStatusChangeFinish(status);
		}
		view.redraw();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** Removes every overlay; the own position stays. */
	public void clear() {
		overlays.clear();
		view.redraw();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.newOverlay();
		overlays.add(o);
		view.redraw();
		return o;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration config) {
		myLocationConfig = config;
		view.redraw();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.redraw();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.redraw();
	}
}
