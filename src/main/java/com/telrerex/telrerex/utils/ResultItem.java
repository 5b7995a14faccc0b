/*
 * Wraps one org.json object and reads it leniently: a missing key or a value of the wrong kind
 * gives null instead of an exception. getItem and getItems wrap nested objects in new ResultItems,
 * so a whole answer can be walked key by key.
 */
package com.telrerex.telrerex.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One JSON object of a server answer.
 */
public class ResultItem {
	/**
	 * Package-private so that BeanUtils.isEmpty can count its keys.
	 */
	JSONObject json;

	public ResultItem(JSONObject json) {
		this.json = json;
	}

	/**
	 * The value as text: a number comes back as its digits, a nested object or array as its JSON
	 * text. Null when the key is missing or its value is JSON null.
	 */
	public String getString(String key) {
		Object value = json.opt(key);
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		// A number stored under a key comes back as text, so {"n":5} gives "5" for n.
		return value.toString();
	}

	/**
	 * The nested object under key; null when the key is missing or holds no object.
	 */
	public ResultItem getItem(String key) {
		JSONObject item = json.optJSONObject(key);
		if (item == null) {
			return null;
		}
		return new ResultItem(item);
	}

	/**
	 * The objects of the array under key, in order; null when the key is missing or holds no
	 * array.
	 */
	public List<ResultItem> getItems(String key) {
		JSONArray array = json.optJSONArray(key);
		if (array == null) {
			return null;
		}
		List<ResultItem> items = new ArrayList<ResultItem>();
		// Elements are wrapped in array order, and an empty array gives an empty list, not null.
		for (int i = 0; i < array.length(); i++) {
			items.add(new ResultItem(array.optJSONObject(i)));
		}
		return items;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
