/**
 * Stand-in for the Baidu map SDK's route end point (the map server can't be had here):
 * a place given by coordinates or by city and place name.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {

	private final LatLng location;
	private final String city;
	private final String name;

	private PlanNode(LatLng location, String city, String name) {
		this.location = location;
		this.city = city;
		this.name = name;
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location, null, null);
	}

	public static PlanNode withCityNameAndPlaceName(String city, String name) {
		return new PlanNode(null, city, name);
	}

	/** How the node reads in a route instruction: its coordinates, else its city and place name. */
	String describe() {
		if (location != null) {
			return location.toString();
		}
		if (city != null && name != null) {
			return city + name;
		}
		return name != null ? name : city;
	}
}
