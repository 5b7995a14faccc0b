/**
 * Stand-in for the Easemob chat UI demo's contact model (the demo library can't be had here):
 * a contact's IM user name and display nick.
 */
package com.easemob.chatuidemo.domain;

public class User {

	private String username;
	private String nick;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	@Override
	public String toString() {
		return nick == null ? String.valueOf(username) : username + "(" + nick + ")";
	}
}
