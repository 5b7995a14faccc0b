/**
 * Stand-in for the Easemob IM SDK's group manager (the IM service can't be had here):
 * there are no locally stored groups, so loading them does nothing.
 */
package com.easemob.chat;

public class EMGroupManager {

	private static final EMGroupManager INSTANCE = new EMGroupManager();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	public void loadAllGroups() {
	}
}
