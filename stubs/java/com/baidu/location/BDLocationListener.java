/**
 * Stand-in for the Baidu location SDK's listener (the location service can't be had here):
 * receives each position LocationClient finds, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
