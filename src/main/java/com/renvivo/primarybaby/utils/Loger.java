/*
 * Writes to the Android log at info, warning or error level; the tag is either a string or any
 * object whose simple class name becomes the tag.
 */
package com.renvivo.primarybaby.utils;

import android.util.Log;

/**
 * 日志输出，tag 可以是字符串或调用者本身
 */
public class Loger {

	/**
	 * A string is used as it is, and null becomes the fixed tag "Loger"; for example, passing an
	 * instance of class MainActivity logs under "MainActivity".
	 */
	private static String tag(Object tag) {
		if (tag instanceof String) {
			return (String) tag;
		}
		return tag == null ? "Loger" : tag.getClass().getSimpleName();
	}

	public static void i(Object tag, String msg) {
		Log.i(tag(tag), msg);
	}

	public static void w(Object tag, String msg) {
		Log.w(tag(tag), msg);
	}

	public static void e(Object tag, String msg) {
		Log.e(tag(tag), msg);
	}

	public static void e(Object tag, String msg, Throwable tr) {
		Log.e(tag(tag), msg, tr);
	}
}
