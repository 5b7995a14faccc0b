/**
 * Stand-in for the Easemob chat UI demo's SDK helper (the IM service can't be had here):
 * reports whether a user is signed in, from the state EMChatManager keeps.
 */
package com.easemob.chatuidemo;

import com.easemob.chat.EMChatManager;

public class DemoHXSDKHelper {

	private static final DemoHXSDKHelper INSTANCE = new DemoHXSDKHelper();

	private DemoHXSDKHelper() {
	}

	public static DemoHXSDKHelper getInstance() {
		return INSTANCE;
	}

	/** True between a successful login and the next logout. */
	public boolean isLogined() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
