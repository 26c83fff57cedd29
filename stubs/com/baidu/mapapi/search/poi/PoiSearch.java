// Stand-in for the Baidu search SDK's PoiSearch (the real service can't be had): searches the
// stand-in's place list by keyword (in name or address) within a city, ten a page, and answers on the
// main thread. A keyword found only in other cities gives AMBIGUOUS_KEYWORD with those cities.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private static final int PAGE = 10;

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchInCity(PoiCitySearchOption option) {
		final PoiResult r = new PoiResult();
		String key = option.keyword == null ? "" : option.keyword.trim();
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		List<String> others = new ArrayList<String>();
		for (String[] p : Places.ALL) {
			if (key.length() == 0 || !(p[0].contains(key) || p[1].contains(key))) {
				continue;
			}
			if (Places.inCity(p, option.city)) {
				found.add(Places.poi(p));
			} else if (!others.contains(p[3])) {
				others.add(p[3]);
				CityInfo c = new CityInfo();
				c.city = p[3];
				r.cities.add(c);
			}
		}
		int from = option.pageNum * PAGE;
		if (from < found.size()) {
			r.pois.addAll(found.subList(from, Math.min(from + PAGE, found.size())));
		}
		r.error = r.pois.size() > 0 ? SearchResult.ERRORNO.NO_ERROR
				: r.cities.size() > 0 && found.isEmpty() ? SearchResult.ERRORNO.AMBIGUOUS_KEYWORD
						: SearchResult.ERRORNO.RESULT_NOT_FOUND;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(r);
				}
			}
		});
	}

	/** Releases the search: no answer reaches the listener after this. */
	public void destroy() {
		listener = null;
	}
}
