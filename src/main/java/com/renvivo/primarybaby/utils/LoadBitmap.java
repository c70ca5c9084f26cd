/*
 * Static entry point for image loading: one shared FinalBitmap is created on first use from the
 * view's context, and each display call forwards the url, size, default image, callback and tag to
 * it.
 */
package com.renvivo.primarybaby.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.renvivo.primarybaby.utils.afinal.FinalBitmap;
import com.renvivo.primarybaby.utils.afinal.core.BitmapDownloadCallbackAdapter;

/**
 * 图片加载入口，由 FinalBitmap 完成缓存和下载
 */
public class LoadBitmap {

	/**
	 * Shared by all callers; initFinalBitmap replaces it each time it is called.
	 */
	private static FinalBitmap mFinalBitmap;

	public static void initFinalBitmap(Context context) {
		mFinalBitmap = FinalBitmap.create(context);
	}

	public static FinalBitmap getFinalBitmap(Context context) {
		if (mFinalBitmap == null) {
			initFinalBitmap(context);
		}
		return mFinalBitmap;
	}

	public static void setBitmapEx(View view, String url, int defaultRes) {
		// Passes a size of 0 by 0 and no callback or tag; how those are handled is left to
		// FinalBitmap.
		setBitmapEx(view, url, 0, 0, defaultRes);
	}

	public static void setBitmapEx(View view, String url, int width, int height, int defaultRes) {
		getFinalBitmap(view.getContext()).display(view, url, width, height, defaultRes, null, null);
	}

	public static void setBitmapCallback(ImageView view, String url, int defaultRes, BitmapDownloadCallbackAdapter callback) {
		getFinalBitmap(view.getContext()).display(view, url, 0, 0, defaultRes, callback, null);
	}

	/**
	 * @param tag 加工后的图片（如 "circle"）以地址加 tag 缓存
	 */
	public static void setBitmapCallback(ImageView view, String url, int width, int height, int defaultRes,
										 BitmapDownloadCallbackAdapter callback, String tag) {
		getFinalBitmap(view.getContext()).display(view, url, width, height, defaultRes, callback, tag);
	}

	public static Bitmap getBitmapFromMemoryCache(String url) {
		// Returns null before any loader exists instead of creating one.
		return mFinalBitmap == null ? null : mFinalBitmap.getBitmapFromMemoryCache(url);
	}
}
