// Stand-in for the Baidu Map SDK's MyLocationConfiguration: how the own position is drawn. In NORMAL
// mode the map does not follow the position.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	final boolean enableDirection;
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
