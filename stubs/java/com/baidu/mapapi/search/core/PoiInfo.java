/**
 * Stand-in for the Baidu map SDK's point of interest (the map server can't be had here):
 * the address of a suggested place.
 */
package com.baidu.mapapi.search.core;

public class PoiInfo {

	public String address;
}
