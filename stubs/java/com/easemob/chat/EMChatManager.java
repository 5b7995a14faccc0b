/**
 * Stand-in for the Easemob IM SDK's chat manager (the IM service can't be had here):
 * keeps the signed-in user in memory. login records the user and reports success,
 * logout clears it. DemoHXSDKHelper reads the same state.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import android.text.TextUtils;

public class EMChatManager {

	/** Error code passed to onError when the user name or password is empty. */
	public static final int ERROR_INVALID_CREDENTIALS = 101;

	private static final EMChatManager INSTANCE = new EMChatManager();

	private String currentUser;
	private String currentNick;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** Signs the user in, then calls back on the calling thread. */
	public void login(String userName, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			if (callback != null) {
				callback.onError(ERROR_INVALID_CREDENTIALS, "user name or password is empty");
			}
			return;
		}
		// Any non-empty password is accepted with no server check, unlike Easemob, whose login
		// authenticates with its server and fails on a wrong password.
		synchronized (this) {
			currentUser = userName;
			currentNick = null;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** Signs the current user out, then calls back on the calling thread. */
	public void logout(EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
			currentNick = null;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** There is no local conversation store here, so there is nothing to load. */
	public void loadAllConversations() {
	}

	/** Sets the signed-in user's nick. Returns false when nobody is signed in. */
	public synchronized boolean updateCurrentUserNick(String nick) {
		if (currentUser == null || nick == null) {
			return false;
		}
		currentNick = nick;
		return true;
	}

	/** The signed-in user name, or null when nobody is signed in. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}
}
