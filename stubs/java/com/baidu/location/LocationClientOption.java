/**
 * Stand-in for the Baidu location SDK's request options (the location service can't be had here):
 * whether to use GPS, whether to look up the address, and the update interval.
 */
package com.baidu.location;

public class LocationClientOption {

	private boolean openGps;
	private boolean needAddress;
	private String coorType = "gcj02";
	private int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public boolean isOpenGps() {
		return openGps;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public boolean isNeedAddress() {
		return needAddress;
	}

	/** Kept for reference only: positions are given as Android reports them, with no datum change. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Interval in ms between updates; below 1000 means a single fix. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}
}
