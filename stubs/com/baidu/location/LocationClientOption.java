// Stand-in for the Baidu Location SDK's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {

	boolean needAddress;

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	/** "all" asks for the address too. */
	public void setAddrType(String type) {
		needAddress = "all".equals(type);
	}

	/** The stand-in has one source of position, so GPS on or off reports the same. */
	public void setOpenGps(boolean open) {
	}

	/** The stand-in's place list is already in the "bd09ll" coordinates the app asks for. */
	public void setCoorType(String type) {
	}
}
