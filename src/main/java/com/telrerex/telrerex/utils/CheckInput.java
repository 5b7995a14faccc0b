/*
 * Checks the shape of text typed into forms; both methods call String.matches on the argument, so
 * a null argument throws NullPointerException.
 */
package com.telrerex.telrerex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CheckInput {

	/**
	 * True for a real calendar date written yyyy-MM-dd, e.g. 2000-02-29 but not 2001-02-29 or
	 * 2000-2-9.
	 */
	public static boolean isBirth(String birth) {
		// SimpleDateFormat.parse ignores trailing text and accepts one-digit fields, so this
		// pattern alone enforces the exact shape.
		if (!birth.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Without this, an out-of-range day rolls over into the next month instead of failing.
		format.setLenient(false);
		try {
			format.parse(birth);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	public static boolean isEmail(String email) {
		// Requires at least one dot after the @, so a domain with no dot fails.
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
