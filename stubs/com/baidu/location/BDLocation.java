// Stand-in for the Baidu Location SDK's BDLocation: one position fix.
package com.baidu.location;

public class BDLocation {

	double latitude, longitude;
	float radius;
	String city;

	public float getRadius() {
		return radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The city, when the option asked for the address; else null. */
	public String getCity() {
		return city;
	}
}
