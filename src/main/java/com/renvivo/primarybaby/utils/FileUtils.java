/*
 * File helpers for cache folders, folder creation, existence checks and saving bitmaps as JPEG
 * into the shared Pictures folder.
 */
package com.renvivo.primarybaby.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

	/**
	 * 应用的缓存目录下的子目录，外部存储可用时优先
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		// Only builds the path; the subfolder is not created here.
		return new File(cacheDir, uniqueName);
	}

	/**
	 * @param isDirectory path 为目录时传 true，为文件时创建它的上级目录
	 */
	public static void checkOrCreateDirectory(String path, boolean isDirectory) {
		// For a file path, getParentFile can be null for a bare name, and that case is skipped.
		File dir = isDirectory ? new File(path) : new File(path).getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
	}

	public static boolean isFileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * 保存图片到相册目录，name 为空时以时间命名，返回文件路径
	 */
	public static String saveImage(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return null;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// The name is given without an extension and ".jpg" is added, so "a" gives a.jpg; a null
		// name uses the current time in milliseconds.
		File file = new File(dir, (name == null ? String.valueOf(System.currentTimeMillis()) : name) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// A write failure returns null, just as a null bitmap does.
			return null;
		}
	}
}
