/*
 * Callbacks for each stage of one FinalBitmap load, all empty by default; processBitmap runs off
 * the main thread, and returning null there turns the load into a failure.
 */
package com.renvivo.primarybaby.utils.afinal.core;

import android.graphics.Bitmap;

/**
 * 图片加载过程的回调，各方法默认不做处理；processBitmap 可在显示前加工图片（在后台线程运行）
 */
public class BitmapDownloadCallbackAdapter {

	public void onBitmapDownloadPrepare() {
	}

	public void onBitmapDownloadLoading(int progress, int all) {
	}

	public void onBitmapDownloadSuccess() {
	}

	public void onBitmapDownloadFail() {
	}

	public Bitmap processBitmap(Bitmap bitmap) {
		return bitmap;
	}
}
