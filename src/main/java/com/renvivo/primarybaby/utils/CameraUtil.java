/*
 * Names and manages cached video files. Recordings are timestamped .mp4 files in the "video" cache
 * folder, thumbnails share the base name with .png, and downloads go to "videodown". Folders are
 * created on each path request.
 */
package com.renvivo.primarybaby.utils;

import android.content.Context;

import java.io.File;

/**
 * 录制视频的缓存文件：视频 *.mp4 与同名的缩略图 *.png 放在同一目录
 */
public class CameraUtil {

	public static String getVideoFolderPath(Context context) {
		File dir = FileUtils.getDiskCacheDir(context, "video");
		FileUtils.checkOrCreateDirectory(dir.getAbsolutePath(), true);
		return dir.getAbsolutePath();
	}

	public static File initVideoCache(Context context) {
		return new File(getVideoFolderPath(context), "VID_" + System.currentTimeMillis() + ".mp4");
	}

	public static File initVideoImg(Context context, String name) {
		return new File(getVideoFolderPath(context), name);
	}

	public static File initVideoDownCache(Context context, String name) {
		File dir = FileUtils.getDiskCacheDir(context, "videodown");
		FileUtils.checkOrCreateDirectory(dir.getAbsolutePath(), true);
		return new File(dir, name);
	}

	public static void delVideoCache(String videoPath) {
		if (StringUtil.stringIsNull(videoPath)) {
			return;
		}
		new File(videoPath).delete();
		// The thumbnail path comes from replacing "mp4" with "png" in the video path.
		new File(videoPath.replace("mp4", "png")).delete();
	}

	/**
	 * 重命名视频及其缩略图；name 为空时保留原名，flag 加在扩展名之前
	 */
	public static File vieoRename(File video, String name, String flag) {
		// Only a null name keeps the old base name. Example: VID_1.mp4 with a null name and flag
		// "_up" becomes VID_1_up.mp4, and VID_1.png becomes VID_1_up.png.
		String base = name != null ? name : video.getName().substring(0, video.getName().lastIndexOf('.'));
		File target = new File(video.getParentFile(), base + flag + ".mp4");
		File image = new File(video.getPath().replace("mp4", "png"));
		if (image.exists()) {
			image.renameTo(new File(target.getPath().replace("mp4", "png")));
		}
		video.renameTo(target);
		return target;
	}
}
