/**
 * Stand-in for the Baidu map SDK's transit search result (the map server can't be had here):
 * the routes found, or suggestions when an address is ambiguous.
 */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {

	private final List<TransitRouteLine> routeLines = new ArrayList<TransitRouteLine>();
	private SuggestAddrInfo suggestAddrInfo;

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}

	/** Suggestions for an ambiguous address, or null. */
	public SuggestAddrInfo getSuggestAddrInfo() {
		// Never set here, so always null; Baidu fills it when an address is ambiguous.
		return suggestAddrInfo;
	}
}
