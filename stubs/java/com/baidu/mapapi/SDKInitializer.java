/**
 * Stand-in for the Baidu map SDK's initializer (the map SDK and its server can't be had here):
 * remembers the application context; nothing else needs setting up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context appContext;

	public static void initialize(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context can not be null");
		}
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
