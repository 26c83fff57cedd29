// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: province and city of a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	AddressComponent address;

	public AddressComponent getAddressDetail() {
		return address;
	}

	public static class AddressComponent {
		public String province;
		public String city;
	}
}
