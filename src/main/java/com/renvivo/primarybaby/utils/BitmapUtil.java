/*
 * Shrinks, rotates and watermarks photos. compressImageWH samples a file down toward 640x960 and
 * JPEG-encodes it at quality 80, or 50 if that passes 1 MB; when readPictureDegree finds an EXIF
 * rotation, it re-encodes the bitmap turned through rotationByte2. SaveAndRotationBitmap does the
 * rotation on a background thread: BitmapProcessAsyncTask decodes a reduced copy, saveToSDCard
 * writes it turned to the target path, and the listener gets the chosen path on the UI thread.
 * bitmapWatermark builds an image-processing query string from a logo URL, the school name and a
 * time, and getTextLeng measures the text widths. Static fields carry the logo, padding and scale
 * from one bitmapWatermark call to the next.
 */
package com.renvivo.primarybaby.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qiniu.android.utils.UrlSafeBase64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	static DataInitConfig mDataInitConfig = DataInitConfig.getInstance();
	/**
	 * Compared with the requested type to decide whether the cached logo encoding must be rebuilt;
	 * it starts at -1, so no valid type matches it at first.
	 */
	static int mTag = -1;
	/**
	 * URL-safe Base64 of the logo URL last picked, reused as the image parameter of the watermark
	 * string.
	 */
	static String icoUrlBase = null;
	static String schoolName = null;
	static double imgHW = 75;
	static double imgW = 115;
	static double imgPadding = 0;
	static int fontLeng = 25;
	static double ws = 0; // 水印缩放比例

	/**
	 * 压缩图片
	 */
	public static byte[] compressImage(File file) {
		return compressImageWH(file.getPath());
	}

	/**
	 * 图片等比压缩策略（宽度靠近640或者高度靠近960，取较小的缩放比例），以80%质量压缩为字节数组
	 * 
	 * @param filePath
	 * @return
	 */
	public static byte[] compressImageWH(String filePath) {
		// The first pass only reads the size, so no pixel memory is used before the sample factor
		// is known.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Config.RGB_565;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		float reqHeight = 960f, reqWidth = 640f;
		// Example: 3000x4000 gives heightRatio round(4.17)=4 and widthRatio round(4.69)=5, and the
		// smaller, 4, decodes to 750x1000. The decoder works in powers of two, so a factor of 3 is
		// treated as 2.
		if (height > reqHeight || width > reqWidth) {
			// 在保持宽高比例的情况下计算所需要的inSampleSize
			final int heightRatio = Math.round((float) height / reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		// Rounding can give 0: width 200 with height 1000 makes widthRatio round(0.31)=0, so the
		// factor is reset to 1. A failed size read leaves both sides below the limits, and the
		// factor stays 1.
		if (inSampleSize <= 0) {
			inSampleSize = 1;
		}
		options.inSampleSize = inSampleSize;
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = BitmapFactory.decodeFile(filePath, options);
		// A file that is no image gives no bytes.
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		// Integer division means only sizes of at least 1025*1024 bytes are re-encoded; 1,049,599
		// bytes still gives 1024 and is kept at quality 80.
		if(baos.size()/1024>1024){//大于1M 进行重新压缩
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		// The angle comes from the file because a decoded bitmap holds no EXIF data.
		int angle = readPictureDegree(filePath);
		if (angle == 0) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			return baos.toByteArray();
		} else {

			// On this branch the bytes in baos are not returned; rotationByte2 encodes the turned
			// bitmap again with the same 80/50 rule and recycles it.
			return rotationByte2(bitmap, angle);
		}

	}

	/**
	 * 将图片进行旋转
	 * 
	 * @param image
	 * @param rotation
	 * @return
	 */
	public static byte[] rotationByte2(Bitmap image, int rotation) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Config.RGB_565;
		Matrix maMatrix = new Matrix();
		maMatrix.setRotate(rotation);
		// Filtering smooths the turned pixels; for 90 or 270 degrees the result has width and
		// height swapped.
		Bitmap bitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
				image.getHeight(), maMatrix, true);
		// The input is recycled here, so callers must not draw or reuse the bitmap they passed in.
		if (image != null && !image.isRecycled()) {
			image.recycle();
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
		if(outputStream.size()/1024>1024){//大于1M 进行重新压缩
			outputStream.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		System.gc();
		return outputStream.toByteArray();
	}

	/**
	 * 带回调接口的方法（异步处理）
	 * 
	 * @param source
	 * @param target
	 * @param callBack
	 */
	public static void SaveAndRotationBitmap(String source, String target,
			SaveCompleteListener callBack) {
		// A new task is made per call because an AsyncTask instance can be executed only once; the
		// source path goes first and the target second.
		BitmapProcessAsyncTask task = new BitmapProcessAsyncTask(callBack);
		task.execute(source, target);
	}

	/**
	 * 对图片执行任务
	 */
	public static class BitmapProcessAsyncTask extends
			AsyncTask<String, Integer, String> {

		/**
		 * May be null, in which case the result is dropped.
		 */
		SaveCompleteListener listener = null;

		public BitmapProcessAsyncTask(SaveCompleteListener listener) {
			this.listener = listener;
		}

		@Override
		protected String doInBackground(String... params) {
			// 参数检查
			if (params.length < 2) {
				// Null is returned only for bad arguments; every later path returns the source or
				// the saved path.
				return null;
			}
			String source = params[0];
			String target = params[1];
			if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)
					|| !FileUtils.isFileExists(source)) {
				return null;
			}
			// 检查是否需要处理
			int degree = readPictureDegree(source);
			if (degree == 0) {
				// An upright photo is not copied; the listener gets the original path.
				return source;
			}
			// 检查或创建目标目录
			FileUtils.checkOrCreateDirectory(target, false);

			String desc = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at roughly one sixth of each side, which the decoder may round to one
			// quarter, to keep memory low before rotating.
			options.inSampleSize = 6;
			Bitmap cbitmap = BitmapFactory.decodeFile(source, options);
			desc = saveToSDCard(degree, cbitmap, target, source);
			if (!TextUtils.isEmpty(desc)) {
				// saveToSDCard returns an empty string after a write error, so this falls back to
				// the untouched source path.
				return desc;
			}
			return source;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (listener != null) {
				// Runs on the UI thread once doInBackground finishes.
				listener.onComplete(result);
			}
		}
	}

	/**
	 * 读取照片exif信息中的旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations map to degrees; a missing tag, a flipped orientation
			// or an unreadable file gives 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// The caller keeps ownership of the input bitmap; it is not recycled here.
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 根据角度将bitmap存储到sdcard指定路径
	 * 
	 * @param rotate
	 * @param bitmap
	 * @param save_path
	 * @param source
	 * @return
	 */
	public static String saveToSDCard(int rotate, Bitmap bitmap,
			String save_path, String source) {
		FileOutputStream out = null;
		File file = null;
		String desc = null;
		Bitmap bitmapAfterRotate = null;
		try {
			file = new File(save_path);
			Matrix matrix = new Matrix();
			matrix.setScale(0.8f, 0.8f);
			matrix.setRotate(rotate);
			if (bitmap == null) {
				// A failed decode passes the source path straight back; the finally block still
				// runs.
				return source;
			}
			bitmapAfterRotate = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// 回收原图片的bitmap
			if (bitmap != null && !bitmap.isRecycled()) {
				// The original is freed before encoding, so only the turned copy is held while the
				// JPEG is written.
				bitmap.recycle();
			}
			// A target that can't be opened throws FileNotFoundException, an IOException, which
			// yields the empty string.
			out = new FileOutputStream(file);
			bitmapAfterRotate.compress(CompressFormat.JPEG, 100, out);
			desc = file.getAbsolutePath();

		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				// 回收处理后的bitmap
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				if (bitmapAfterRotate != null
						&& !bitmapAfterRotate.isRecycled()) {
					bitmapAfterRotate.recycle();
				}
				if (out != null) {
					out.close();
				}
				System.gc();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return desc;
	}

	/**
	 * 生成水印参数 1、根据图片方向确定logo缩放比例 2、根据学校名称和时间算出文字长度
	 */
	public static String bitmapWatermark(int type, String filePathName) {
		if(type<0){
			// A negative type means no watermark; an empty string is the "nothing to append"
			// result throughout this method.
			return "";
		}
		StringBuffer bitmapWatermarkBuffer = new StringBuffer();
		File mFile = new File(filePathName);// 通过path构造图片文件
		boolean isVedio = false;
		// Only an existing file ending in mp4 or MP4 counts as a video. A missing file goes on,
		// but its size read fails and the 300-pixel check below returns an empty string.
		if (mFile.exists()) {// 若该文件存在
			if (mFile.getName().endsWith("mp4")
					|| mFile.getName().endsWith("MP4")) {//视频
				isVedio = true;
			}
		}
		if(isVedio){
			return "";
		}

		// Type 0 picks the logo without text and padding imgHW (75); any other type picks the line
		// logo and imgW (115).
		if (mTag != type || StringUtil.stringIsNull(icoUrlBase)
				|| imgPadding == 0) {
			// 获取logo地址
			String logoUrl;
			if (type == 0) {// 不带学校名称
				logoUrl = mDataInitConfig
						.getValue(Contants.URL_IMAGE_WATERMARK_LOGO);
				imgPadding = imgHW;
			} else {// 带学校名称
				logoUrl = mDataInitConfig
						.getValue(Contants.URL_IMAGE_WATERMARK_LOGO_LINE);
				imgPadding = imgW;
			}
			icoUrlBase = UrlSafeBase64
					.encodeToString(logoUrl);
		}

		schoolName = mDataInitConfig.getShoolName();
		if (TextUtils.isEmpty(schoolName)) {
			schoolName = "安视达";
		}
		String createTime = DateUtil.getWatermarkTime();
		// logo图片
		// 拼接格式：
		// ?watermark/3/image/图片名称/dissolve/70/gravity/SouthEast/dx/20/dy/18/ws/0.12191
		// dx/x轴上偏移量，dy/y轴上偏移量
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 只解析边界，用来获取图片的宽高
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePathName, options);    //获取未压缩图片的宽高
		int h = options.outHeight;
		int w = options.outWidth;
		boolean isH = true;
		int longwh = h;
		// Taller-than-wide is portrait; a square image counts as landscape. Example: 3000x4000
		// gives longwh 4000 and ws 0.12191, and 4000x3000 gives 0.08.
		if(h>w){
			isH = true;
			longwh = h;
		}else{
			isH = false;
			longwh = w;
		}
		if(longwh<300 ){//长边小于300的图片不添加水印
			return "";
		}
		
		ws = isH ? 0.12191 : 0.08;
		
		int titleLeng = 25;
		// Widths are measured in pixels with the default Paint at text sizes 25 and 22, the same
		// sizes used, times 20, for fontsize below.
		int titleBodyLeng = getTextLeng(schoolName, titleLeng);// 测试长度
		int timeLeng = 22;
		int timeBodyLeng = getTextLeng(createTime, timeLeng);// 测试长度
		int maxLeng;
		if (titleBodyLeng > timeBodyLeng) {
			maxLeng = titleBodyLeng;
		} else {
			maxLeng = timeBodyLeng;
		}
		bitmapWatermarkBuffer.append("?watermark/3/");
		bitmapWatermarkBuffer.append("image/" + icoUrlBase);
		bitmapWatermarkBuffer.append("/dissolve/70/gravity/SouthEast/");
		if (type == 0) {
			bitmapWatermarkBuffer.append("dx/20" + "/dy/18/ws/" + ws);
		} else {
			// Example: a name 200 wide and a time 150 wide give maxLeng 200. The logo then sits at
			// dx 220, left of the text block, with the name at dx 0 and the time at dx 50, so both
			// lines end at the same right edge.
			bitmapWatermarkBuffer.append("dx/" + (maxLeng + 20) + "/dy/18/ws/" + ws);
			bitmapWatermarkBuffer.append("/text/"
					+ UrlSafeBase64.encodeToString(schoolName));
			int fontSize = titleLeng * 20;
			bitmapWatermarkBuffer.append("/font/6buR5L2T/fontsize/" + fontSize
					+ "/fill/I0ZGRkZGRg==/");
			// dissolve/透明度/
			bitmapWatermarkBuffer.append("dissolve/" + 70 + "/");
			bitmapWatermarkBuffer.append("gravity/SouthEast/");
			// The name at dy 45 sits above the time at dy 22, both anchored to the bottom-right.
			bitmapWatermarkBuffer.append("dx/" + (maxLeng - titleBodyLeng)
					+ "/dy/45/");
			bitmapWatermarkBuffer.append("text/"
					+ UrlSafeBase64.encodeToString(createTime));
			fontSize = 22 * 20;
			bitmapWatermarkBuffer.append("/font/6buR5L2T/fontsize/" + fontSize
					+ "/fill/I0ZGRkZGRg==/");
			// dissolve/透明度/
			bitmapWatermarkBuffer.append("dissolve" + "/" + 70 + "/");
			bitmapWatermarkBuffer.append("gravity/SouthEast/");
			bitmapWatermarkBuffer.append("dx/" + (maxLeng - timeBodyLeng)
					+ "/dy/22");
		}
		return bitmapWatermarkBuffer.toString();
	}

	/**
	 * 获取文字的宽度
	 * 
	 */
	private static int getTextLeng(String text, int size) {
		// A fresh Paint uses the default typeface, so measured widths follow the device font
		// rather than the one named in the query.
		Paint mPaint = new Paint();
		mPaint.setTextSize(size);
		Rect rect = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), rect);
		return rect.width();
	}

	static double getWS(String filePathName) {
		 // Returns 2 for any path; the argument is not read.
		 return 2;
	}

	/**
	 * 回调接口
	 */
	public interface SaveCompleteListener {
		/**
		 * Receives the saved path, the source path, or null when the task had bad arguments.
		 */
		public void onComplete(String filePath);
	}

}
