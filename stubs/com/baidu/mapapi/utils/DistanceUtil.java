// Stand-in for the Baidu map SDK's DistanceUtil: geodesic distance on WGS84 by GeographicLib.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import net.sf.geographiclib.Geodesic;

public class DistanceUtil {
	/** Distance in metres between two points. */
	public static double getDistance(LatLng a, LatLng b) {
		return Geodesic.WGS84.Inverse(a.latitude, a.longitude, b.latitude, b.longitude).s12;
	}
}
