/*
 * Scans QR codes from the live camera preview. The camera opens once the preview surface exists.
 * It is released on pause, when the surface is destroyed, or after a successful read. A frame that
 * fails to decode, fails the regex, or has no classid parameter is skipped, and scanning
 * continues. A match finishes with RESULT_OK and either the card extra or the schoolId, classId
 * and className extras.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renvivo.primarybaby.parents.R;

/**
 * 扫描二维码。不带 regex 时读取班级邀请（地址参数 schoolid、classid、classname），
 * 带 regex 时读取与之相符的学生卡号；结果以请求码 3322 返回
 */
public class QRCoderScanningActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	public static final int REQUEST_CODE = 3322;
	private Camera camera;
	/**
	 * Null selects invite mode; any value selects card mode.
	 */
	private String regex;

	public static void launch(Activity activity) {
		activity.startActivityForResult(new Intent(activity, QRCoderScanningActivity.class), REQUEST_CODE);
	}

	public static void launch(Activity activity, String regex) {
		Intent intent = new Intent(activity, QRCoderScanningActivity.class);
		intent.putExtra("regex", regex);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcoder_scanning);
		regex = getIntent().getStringExtra("regex");
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.titleContentText = "扫一扫";
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Any failure while opening or starting the camera shows a toast, and no frames
			// arrive.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// The preview callback delivers every frame to onPreviewFrame.
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	/**
	 * The callback is cleared before stopping so no frame reaches a released camera. Nulling the
	 * field makes repeat calls do nothing.
	 */
	private void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Preview frames default to NV21, whose first width*height bytes are the luminance plane
		// that PlanarYUVLuminanceSource reads.
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text;
		try {
			// The crop covers the whole frame, with no mirroring.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
			text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (Exception e) {
			// Most frames contain no code, so a failed decode just waits for the next frame.
			return;
		}
		Intent result = new Intent();
		if (regex != null) {
			// matches requires the whole text to fit the regex, not just part of it.
			if (!text.matches(regex)) {
				return;
			}
			result.putExtra("card", text);
		} else {
			Uri uri = Uri.parse(text);
			// Only text carrying a classid query parameter counts as an invite; schoolid and
			// classname may still be null in the result.
			if (uri.getQueryParameter("classid") == null) {
				return;
			}
			result.putExtra("schoolId", uri.getQueryParameter("schoolid"));
			result.putExtra("classId", uri.getQueryParameter("classid"));
			result.putExtra("className", uri.getQueryParameter("classname"));
		}
		// Released before finishing so no later frame produces a second result.
		releaseCamera();
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing on pause frees the camera for other apps. It opens again only when the surface
		// is created again.
		releaseCamera();
	}
}
