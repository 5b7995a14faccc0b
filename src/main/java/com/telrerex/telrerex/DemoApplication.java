/*
 * Saves itself in a static field in onCreate, so getInstance gives the running Application; it
 * also holds a user name and password set from outside, plus the static nickname currentUserNick,
 * which starts empty.
 */
package com.telrerex.telrerex;

import android.app.Application;

/**
 * The app's Application: reached from anywhere through getInstance, and keeps the chat account
 * the user logged in with.
 */
public class DemoApplication extends Application {

	private static DemoApplication instance;
	/**
	 * 当前用户nickname，登录聊天服务器后用来更新昵称
	 */
	public static String currentUserNick = "";

	private String userName;
	private String password;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Null until the system has run this Application's onCreate.
	 */
	public static DemoApplication getInstance() {
		return instance;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
