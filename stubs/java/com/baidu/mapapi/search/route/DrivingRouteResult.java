/**
 * Stand-in for the Baidu map SDK's driving route result (the map server can't be had here):
 * never produced here, since only transit searches are made.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
