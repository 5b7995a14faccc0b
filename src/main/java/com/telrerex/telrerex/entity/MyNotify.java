/*
 * Plain holder for one notification's id, title and time, all kept as Strings with no checks;
 * toString prints the three fields.
 */
package com.telrerex.telrerex.entity;

/**
 * 我的通知
 */
public class MyNotify {
	private String id;
	private String title;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "MyNotify [id=" + id
				+ ", title=" + title
				+ ", time=" + time + "]";
	}
}
