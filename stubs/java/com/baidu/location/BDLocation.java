/**
 * Stand-in for the Baidu location SDK's position result (the location service can't be had here):
 * a fix from Android's LocationManager, with the address Android's Geocoder gave for it.
 */
package com.baidu.location;

public class BDLocation {

	/** Fix from the GPS provider. */
	public static final int TypeGpsLocation = 61;
	/** Fix from the network provider. */
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final int locType;
	private String addrStr;
	private String city;
	private String district;

	BDLocation(double latitude, double longitude, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.locType = locType;
	}

	void setAddress(String addrStr, String city, String district) {
		this.addrStr = addrStr;
		this.city = city;
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return locType;
	}

	/** Full address line, or null when no address was asked for or found. */
	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
