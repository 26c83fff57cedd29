// Stand-in for the Baidu Location SDK's LocationClient (no positioning service can be had): start()
// reports one fix, on the main thread, to every registered listener. The position is the system
// property go.location ("lat,lon", e.g. "30.657,104.066"), else the centre of 重庆 (the app's
// default city); its city is that of the nearest place in the stand-in's place list.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private final Runnable report = new Runnable() {
		public void run() {
			String[] ll = System.getProperty("go.location", "29.5570,106.5770").split(",");
			BDLocation l = new BDLocation();
			l.latitude = Double.parseDouble(ll[0].trim());
			l.longitude = Double.parseDouble(ll[1].trim());
			l.radius = 30f;
			String[] p = Places.nearest(l.latitude, l.longitude);
			l.city = option.needAddress && p != null ? p[3] : null;
			for (BDLocationListener li : new ArrayList<BDLocationListener>(listeners)) {
				li.onReceiveLocation(l);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
