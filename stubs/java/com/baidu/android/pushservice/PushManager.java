/**
 * Stand-in for the Baidu push service's manager (the push service can't be had here):
 * an on/off flag kept in SharedPreferences, so it survives restarts as the real service does.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

public class PushManager {

	private static final String PREFS = "baidu_push_stand_in";
	private static final String KEY_ENABLED = "push_enabled";

	/** True after resumeWork until stopWork; false before push was ever turned on. */
	public static boolean isPushEnabled(Context context) {
		return prefs(context).getBoolean(KEY_ENABLED, false);
	}

	public static void resumeWork(Context context) {
		prefs(context).edit().putBoolean(KEY_ENABLED, true).apply();
	}

	public static void stopWork(Context context) {
		prefs(context).edit().putBoolean(KEY_ENABLED, false).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
