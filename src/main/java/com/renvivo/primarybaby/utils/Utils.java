/*
 * Static helpers that check a phone number against DataInitConfig.TEL_REGEX and turn a file or
 * content Uri into a file-system path.
 */
package com.renvivo.primarybaby.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Utils {

	/**
	 * 手机号码格式检查
	 */
	public static boolean isMobileNO(String mobiles) {
		// Null is rejected before matching, so callers may pass an unchecked field value.
		return mobiles != null && mobiles.matches(DataInitConfig.TEL_REGEX);
	}

	/**
	 * 由 Uri 取得文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		// A file Uri already carries the path, so no content resolver query is needed.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// Other schemes are looked up in the media DATA column; a missing row, a query error
			// or a null cursor all end in null, and the cursor is closed in every case.
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
