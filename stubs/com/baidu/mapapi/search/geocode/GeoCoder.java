// Stand-in for the Baidu search SDK's GeoCoder (the real service can't be had): a point gets the
// province and city of the nearest place in the stand-in's place list, answered on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
		String[] p = option.location == null ? null
				: Places.nearest(option.location.latitude, option.location.longitude);
		if (p == null) {
			r.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			r.address = new ReverseGeoCodeResult.AddressComponent();
			r.address.province = p[2];
			r.address.city = p[3];
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(r);
				}
			}
		});
	}

	/** Releases the search: no answer reaches the listener after this. */
	public void destroy() {
		listener = null;
	}
}
