/*
 * Stand-in for the Qiniu upload SDK (com.qiniu.android): URL-safe Base64, handed on to Android's.
 */
package com.qiniu.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class UrlSafeBase64 {
	public static String encodeToString(String data) {
		return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
