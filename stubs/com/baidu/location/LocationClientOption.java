// Stand-in for the Baidu location SDK's LocationClientOption: the settings the app makes, kept as fields.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Interval between fixes in ms. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
