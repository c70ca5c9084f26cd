/*
 * Loads bitmaps for views through a singleton that checks an LRU memory cache, then a disk cache,
 * then downloads over HTTP or reads a local file. display records which cache key each view is
 * waiting for, runs the load on a three-thread pool, lets the callback transform the bitmap off
 * the main thread, and posts the result back through a main-looper Handler. Before posting, the
 * memory cache is filled, so later calls with the same key return at once. create must run before
 * getInstance returns anything but null.
 */
package com.renvivo.primarybaby.utils.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.renvivo.primarybaby.utils.FileUtils;
import com.renvivo.primarybaby.utils.MD5;
import com.renvivo.primarybaby.utils.afinal.core.BitmapDownloadCallbackAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按地址加载图片：先查内存缓存，再查磁盘缓存，最后通过 HTTP 下载（本地路径直接读取）。
 * 加载在后台线程进行，结果回到主线程显示；加载期间显示默认图片。
 */
public class FinalBitmap {

	private static FinalBitmap mFinalBitmap;
	private final Context mContext;
	private final File diskCacheDir;
	private final LruCache<String, Bitmap> memoryCache;
	/**
	 * At most three loads run at once; further display calls wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Maps each view to the key it last asked for, so a finished load paints a view only if the
	 * view still wants that key; weak keys let discarded views be collected.
	 */
	private final Map<View, String> viewKeys = new WeakHashMap<View, String>();

	private FinalBitmap(Context context) {
		mContext = context.getApplicationContext();
		diskCacheDir = FileUtils.getDiskCacheDir(mContext, "afinal");
		FileUtils.checkOrCreateDirectory(diskCacheDir.getAbsolutePath(), true);
		// The cache limit is an eighth of the heap limit in bytes, which matches sizeOf counting
		// each bitmap's byte size.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/**
	 * Synchronized, so only the first call builds the instance; later contexts are ignored, and
	 * only the application context is kept.
	 */
	public static synchronized FinalBitmap create(Context context) {
		if (mFinalBitmap == null) {
			mFinalBitmap = new FinalBitmap(context);
		}
		return mFinalBitmap;
	}

	public static FinalBitmap getInstance() {
		return mFinalBitmap;
	}

	public Bitmap getBitmapFromMemoryCache(String url) {
		return url == null ? null : memoryCache.get(url);
	}

	public void clearDiskCache() {
		File[] files = diskCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	public void display(final View view, final String url, final int width, final int height, int defaultRes,
						final BitmapDownloadCallbackAdapter callback, String tag) {
		// A tag separates variants of one URL, for example "a.jpg#round" when processBitmap
		// reshapes the image; getOrDownloadBitmap uses the plain URL, so it shares entries only
		// with untagged calls.
		final String key = tag == null ? url : url + "#" + tag;
		Bitmap cached = url == null ? null : memoryCache.get(key);
		if (cached != null) {
			// The key is recorded even on a hit, so an older pending load for this view no longer
			// matches and cannot replace this image.
			viewKeys.put(view, key);
			setImage(view, cached);
			if (callback != null) {
				callback.onBitmapDownloadSuccess();
			}
			return;
		}
		if (defaultRes != 0) {
			setImage(view, defaultRes);
		}
		if (url == null || url.trim().length() == 0) {
			// Removing the entry stops any earlier load still running for this view from
			// overwriting the default image.
			viewKeys.remove(view);
			if (callback != null) {
				callback.onBitmapDownloadFail();
			}
			return;
		}
		viewKeys.put(view, key);
		if (callback != null) {
			callback.onBitmapDownloadPrepare();
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread; a null from processBitmap counts as a failure, just like
				// a failed load.
				Bitmap bitmap = load(url, width, height, callback);
				if (bitmap != null && callback != null) {
					bitmap = callback.processBitmap(bitmap);
				}
				if (bitmap != null) {
					memoryCache.put(key, bitmap);
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// If the view was given another key meanwhile, the bitmap stays cached but
						// is not shown, while the callback still reports success.
						if (result != null && key.equals(viewKeys.get(view))) {
							setImage(view, result);
						}
						if (callback != null) {
							if (result != null) {
								callback.onBitmapDownloadSuccess();
							} else {
								callback.onBitmapDownloadFail();
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 同步取得图片，需在后台线程调用
	 */
	public Bitmap getOrDownloadBitmap(String url, int width, int height) {
		// Runs the decode and any download on the calling thread, and caches under the plain URL.
		Bitmap bitmap = getBitmapFromMemoryCache(url);
		if (bitmap == null) {
			bitmap = load(url, width, height, null);
			if (bitmap != null) {
				memoryCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	private Bitmap load(String url, int width, int height, BitmapDownloadCallbackAdapter callback) {
		if (url == null) {
			return null;
		}
		File file;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			// Disk files are named by the MD5 of the URL, so a file already present is reused with
			// no network access.
			file = new File(diskCacheDir, MD5.getMD5(url));
			if (!file.exists() && !download(url, file, callback)) {
				return null;
			}
		} else {
			file = new File(url.startsWith("file://") ? url.substring(7) : url);
		}
		return decode(file, width, height);
	}

	private boolean download(String url, File file, final BitmapDownloadCallbackAdapter callback) {
		// Data goes to a .tmp file that is renamed only after a complete read, so an interrupted
		// download never looks like a cached file.
		File temp = new File(file.getPath() + ".tmp");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// Any status except 200 counts as failure, and no file is written.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return false;
			}
			final int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int len;
			int read = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				read += len;
				// Progress is posted once per 8 KB chunk and only when the server sent a length;
				// an unknown length (-1) gives no progress calls.
				if (callback != null && total > 0) {
					final int progress = read;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onBitmapDownloadLoading(progress, total);
						}
					});
				}
			}
			out.close();
			in.close();
			connection.disconnect();
			return temp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			temp.delete();
			return false;
		}
	}

	private static Bitmap decode(File file, int width, int height) {
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Sampling happens only when both target sizes are positive; otherwise the full image is
		// decoded.
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			int sample = 1;
			// Doubles the sample while the halved image still covers the target; for 2000x1500
			// into 400x300 this goes 2, then 4 (500x375), and stops because 250 is below 400.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * An ImageView gets the bitmap as its content, and any other view gets it as its background.
	 */
	private void setImage(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
		}
	}

	private void setImage(View view, int res) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(res);
		} else {
			view.setBackgroundResource(res);
		}
	}
}
