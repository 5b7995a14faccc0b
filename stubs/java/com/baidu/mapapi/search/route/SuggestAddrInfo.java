/**
 * Stand-in for the Baidu map SDK's ambiguous-address suggestions (the map server can't be had
 * here): the places suggested for the end node.
 */
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.core.PoiInfo;

public class SuggestAddrInfo {

	private final List<PoiInfo> suggestEndNode = new ArrayList<PoiInfo>();

	public List<PoiInfo> getSuggestEndNode() {
		return suggestEndNode;
	}
}
