/*
 * Wraps server JSON text as a ResultItem and tests lists and items for emptiness.
 */
package com.telrerex.telrerex.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class BeanUtils {

	/**
	 * Text that is not a JSON object gives an empty item, so every getString on it is null.
	 */
	public static ResultItem getResultItemByJson(String json) {
		try {
			return new ResultItem(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
			return new ResultItem(new JSONObject());
		}
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * An item counts as empty when it is null or its object has no keys, which is also what
	 * getResultItemByJson returns for bad text.
	 */
	public static boolean isEmpty(ResultItem item) {
		return item == null || item.json.length() == 0;
	}
}
