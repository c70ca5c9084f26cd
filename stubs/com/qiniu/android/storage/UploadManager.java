/*
 * Stand-in for the Qiniu upload SDK (com.qiniu.android): Qiniu's cloud can't be had, so a file or
 * bytes are sent with their key and token to the upload address of the backend replacement
 * (uploadUrl, which that replacement sets when it starts); it stores them and serves them back.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UploadManager {
	public static volatile String uploadUrl = "";

	public void put(final String filePath, final String key, final String token, final UpCompletionHandler handler, Object options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] data = null;
				try {
					data = read(new File(filePath));
				} catch (Exception e) {
					e.printStackTrace();
				}
				upload(data, key, token, handler);
			}
		}).start();
	}

	public void put(final byte[] data, final String key, final String token, final UpCompletionHandler handler, Object options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				upload(data, key, token, handler);
			}
		}).start();
	}

	private void upload(byte[] data, final String key, String token, final UpCompletionHandler handler) {
		int status = -1;
		JSONObject response = null;
		if (data != null) {
			try {
				// Unlike the Qiniu SDK, which sends the file to Qiniu's upload host as a multipart
				// form, this stub posts the raw bytes to uploadUrl with key and token in the query
				// string. Both put overloads ignore the options argument, which Qiniu uses for
				// extra parameters, progress reports and cancelling.
				URL url = new URL(uploadUrl + "?key=" + URLEncoder.encode(key, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8"));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(data);
				out.close();
				status = connection.getResponseCode();
				InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
				String body = in == null ? "" : new String(readAll(in), "UTF-8");
				response = body.startsWith("{") ? new JSONObject(body) : null;
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final ResponseInfo info = new ResponseInfo(status);
		final JSONObject result = response;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				handler.complete(key, info, result);
			}
		});
	}

	private static byte[] read(File file) throws Exception {
		InputStream in = new FileInputStream(file);
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
