package com.renvivo.primarybaby.update;

public interface UpdateManagerListen {
	/**
	 * @param mustUpdate 有可用的新版本
	 * @param force      新版本要求强制更新
	 * @param tips       新版本说明
	 */
	void onCheckResult(Boolean hasUpdate, Boolean force, String tips);

	void onDownloadProgress(int val);

	void onDownloadResult(boolean ok);
}
