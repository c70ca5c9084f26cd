/*
 * Builds, and creates if needed, a folder under the app's files directory; type "user", user "u5"
 * and group "task" give files/storage/user/u5/task.
 */
package com.renvivo.primarybaby.storage;

import android.content.Context;

import java.io.File;

public class StorageHelper {

	/**
	 * 应用文件目录下的 storage/类型/用户/分组 目录，不存在时创建
	 */
	public static File getStorageDir(Context context, String type, String user, String group) {
		File dir = new File(context.getFilesDir(), "storage" + File.separator + type + File.separator + user + File.separator + group);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
