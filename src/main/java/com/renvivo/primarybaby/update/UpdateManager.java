/*
 * Checks a server for a newer app version, downloads the package into the disk cache and opens the
 * system installer for it. checkUpdate and startUpdate each run on a new thread and post their
 * results and progress to the main thread through mHandler. startUpdate downloads the apkUrl found
 * by a check that reported a new version, so that check must come first. cancelUpdate only sets a
 * flag that the download loop and posted callbacks read.
 */
package com.renvivo.primarybaby.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.renvivo.primarybaby.utils.FileUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：检查地址返回 JSON {"versioncode", "versionname", "force", "tips", "apkurl"}，
 * versioncode 大于本机版本时有新版本；下载安装包并报告进度，下载后安装。
 */
public class UpdateManager {
	private Activity mActivity;
	private UpdateManagerListen mListen;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mustUpdate = false;
	/**
	 * Volatile because it is set from the caller's thread and read by the download thread.
	 */
	private volatile boolean cancelled = false;
	private String apkUrl;
	private File apkFile;

	public UpdateManager(Activity activity) {
		mActivity = activity;
		apkFile = new File(FileUtils.getDiskCacheDir(activity, "update"), "update.apk");
	}

	public void setUpdateListen(UpdateManagerListen listen) {
		mListen = listen;
	}

	/**
	 * 当前版本已不能使用，必须更新
	 */
	public void setMustUpdate() {
		mustUpdate = true;
	}

	public boolean isMustUpdate() {
		return mustUpdate;
	}

	public void checkUpdate(final String address) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean hasNew = false;
				boolean force = false;
				String tips = null;
				try {
					// Any network, parse or package-lookup failure is caught, so the listener
					// still gets one result, saying no new version.
					JSONObject jo = new JSONObject(new String(get(address), "UTF-8"));
					PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
					// Example: server versioncode 12 against installed 11 reports an update; an
					// equal or missing (0) code does not.
					if (jo.optInt("versioncode") > info.versionCode) {
						hasNew = true;
						force = jo.optInt("force") == 1;
						tips = jo.optString("tips");
						apkUrl = jo.optString("apkurl");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean result = hasNew;
				final boolean isForce = force;
				final String text = tips;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mListen != null) {
							mListen.onCheckResult(result, isForce, text);
						}
					}
				});
			}
		}).start();
	}

	public void startUpdate() {
		// Reset first so a cancel from an earlier run does not stop this download.
		cancelled = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = download();
				// After a cancel no result is posted at all, so the listener hears nothing.
				if (cancelled) {
					return;
				}
				final boolean result = ok;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mListen != null) {
							mListen.onDownloadResult(result);
						}
					}
				});
			}
		}).start();
	}

	public void cancelUpdate() {
		cancelled = true;
	}

	public void installApk() {
		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		mActivity.startActivity(intent);
	}

	private boolean download() {
		try {
			apkFile.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
			int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[8192];
			int len;
			int read = 0;
			while (!cancelled && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				read += len;
				if (total > 0) {
					// Computed in long so read * 100 cannot overflow; 512000 of 1024000 bytes
					// gives 50. Without a known content length no progress is posted.
					final int progress = (int) (read * 100L / total);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Checked again here because posted updates run later and may arrive
							// after a cancel.
							if (mListen != null && !cancelled) {
								mListen.onDownloadProgress(progress);
							}
						}
					});
				}
			}
			out.close();
			in.close();
			connection.disconnect();
			// A cancelled download leaves a partial file, so the file is deleted and the download
			// reported as failed.
			if (cancelled) {
				apkFile.delete();
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			apkFile.delete();
			return false;
		}
	}

	private static byte[] get(String address) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		connection.disconnect();
		return out.toByteArray();
	}
}
