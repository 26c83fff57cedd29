// Stand-in for the Baidu Map SDK's MapStatusUpdate: a change of zoom and/or centre.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	private final MapStatus change;

	MapStatusUpdate(MapStatus change) {
		this.change = change;
	}

	MapStatus applyTo(MapStatus cur) {
		float z = Float.isNaN(change.zoom) ? cur.zoom : Math.max(3f, Math.min(21f, change.zoom));
		return new MapStatus(z, change.target == null ? cur.target : change.target);
	}
}
