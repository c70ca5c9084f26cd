/*
 * Turns a loaded bitmap into a square bitmap holding a centered circular crop, with the corners
 * left transparent.
 */
package com.renvivo.primarybaby.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.renvivo.primarybaby.utils.afinal.core.BitmapDownloadCallbackAdapter;

/**
 * 把加载到的图片裁成居中的圆形
 */
public class BitmapDownloadCallbackForCircle extends BitmapDownloadCallbackAdapter {

	@Override
	public Bitmap processBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Shifts the canvas so the source center lands on the output center: for 200x100 the size
		// is 100, the shift is (-50, 0), and the circle drawn at (100, 50) with radius 50 fills
		// the 100x100 output.
		canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		paint.setShader(shader);
		canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, size / 2f, paint);
		return output;
	}
}
