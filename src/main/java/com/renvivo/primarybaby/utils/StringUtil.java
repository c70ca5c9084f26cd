/*
 * Treats a string as empty when it is null or has zero length.
 */
package com.renvivo.primarybaby.utils;

public class StringUtil {
	public static boolean stringIsNull(String value) {
		if (value == null || value.equals("") || value.equals(null)) {
			return true;
		}
		return false;
	}
}
