// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the location layer is shown, which the
// stand-in map does not draw.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
