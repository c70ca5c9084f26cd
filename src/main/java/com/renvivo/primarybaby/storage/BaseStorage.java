/*
 * Caches one Parcelable or one list per key as a file under the app's files directory, in a folder
 * for the current user and group. Writes marshal a Parcel to bytes. Reads load the bytes back into
 * a Parcel, unpack it with this class's loader, then call the readComplete hook and the callback
 * on the calling thread. Subclasses can override readyWrite and readComplete to see data before
 * each write and after each read.
 */
package com.renvivo.primarybaby.storage;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.renvivo.primarybaby.utils.DataInitConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 以 Parcel 的形式把一个对象或一个列表保存在应用的文件里，按 key 读回。
 * 默认目录按当前登录用户和分组区分。
 */
public class BaseStorage<T> {

	protected Context mContext;
	protected String group;
	protected String path;

	public BaseStorage(Context mContext, String group) {
		this.mContext = mContext;
		this.group = group;
		// The path is computed once here, so a storage made before another user signs in keeps
		// using the earlier user's folder.
		String user = DataInitConfig.getInstance() == null ? "" : DataInitConfig.getInstance().getUserId();
		path = StorageHelper.getStorageDir(mContext, "user", "u" + user, group).getAbsolutePath();
	}

	public void writeStorage(Parcelable data, String key) {
		write(data, false, key);
	}

	public void writeStorageList(List<?> data, String key) {
		write(data, true, key);
	}

	public void readStorage(String key, StorageCallback<T> callback) {
		read(key, false, callback);
	}

	public void readStorageList(String key, StorageCallback<T> callback) {
		read(key, true, callback);
	}

	protected void readComplete(T data) {
	}

	protected void readyWrite(Object data) {
	}

	private File getFile(String key) {
		return new File(path, "data" + key);
	}

	private void write(Object data, boolean list, String key) {
		readyWrite(data);
		File file = getFile(key);
		// Writing null removes the key's file, so a later read reports null to the callback.
		if (data == null) {
			file.delete();
			return;
		}
		Parcel parcel = Parcel.obtain();
		if (list) {
			// Lists are read back only by readStorageList and single objects only by readStorage;
			// a key must be read the same way it was written.
			parcel.writeList((List<?>) data);
		} else {
			parcel.writeParcelable((Parcelable) data, 0);
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(parcel.marshall());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parcel.recycle();
		}
	}

	@SuppressWarnings("unchecked")
	private void read(String key, boolean list, StorageCallback<T> callback) {
		T data = null;
		Parcel parcel = read(key);
		if (parcel != null) {
			try {
				ClassLoader loader = getClass().getClassLoader();
				// getClass() is the runtime subclass, so its loader must see the stored model
				// classes; a wrong kind or a corrupt file leaves data null.
				data = (T) (list ? parcel.readArrayList(loader) : parcel.readParcelable(loader));
			} catch (Exception e) {
				e.printStackTrace();
			}
			parcel.recycle();
		}
		// The hook and the callback run even when nothing was read, with null.
		readComplete(data);
		callback.onRunEnd(key, data);
	}

	private Parcel read(String key) {
		File file = getFile(key);
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			byte[] data = bytes.toByteArray();
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(data, 0, data.length);
			// unmarshall leaves the position at the end of the data, so it is rewound before the
			// caller unpacks.
			parcel.setDataPosition(0);
			return parcel;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
