// Stand-in for the Baidu search SDK's PoiDetailResult (the stand-in PoiSearch makes no detail search).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

	String detailUrl;

	public String getDetailUrl() {
		return detailUrl;
	}
}
