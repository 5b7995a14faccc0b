/*
 * Plain holder for one friend request: the other person's id, full name and telephone, plus
 * friend_info. All are Strings, and the accessor names keep the underscores of the fields.
 */
package com.telrerex.telrerex.entity;

/**
 * 好友申请：friend_info 是申请状态（0待接受 1接受 2已添加）
 */
public class NewFriend {
	private String id;
	private String full_name;
	private String telephone;
	private String friend_info;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * Returns the status text exactly as set; the class never checks that it is one of the three
	 * listed values.
	 */
	public String getFriend_info() {
		return friend_info;
	}

	public void setFriend_info(String friend_info) {
		this.friend_info = friend_info;
	}

	@Override
	public String toString() {
		return "NewFriend [id=" + id
				+ ", full_name=" + full_name
				+ ", telephone=" + telephone
				+ ", friend_info=" + friend_info + "]";
	}
}
