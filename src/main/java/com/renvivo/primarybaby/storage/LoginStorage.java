/*
 * Persists the login response model under a single fixed key, with reads delivered to
 * LoginStorageCallback.onRunEnd.
 */
package com.renvivo.primarybaby.storage;

import android.content.Context;
import android.os.Parcelable;

import com.renvivo.primarybaby.data.LoginBackModel;

public class LoginStorage extends BaseStorage<LoginBackModel> {

	public static final String LOGIN_STORAGE_KEY = "Login_Storage_key";

	public LoginStorage(Context mContext) {
		super(mContext, LOGIN_STORAGE_KEY);
		// Group and path are set on inherited fields after the base constructor runs; path is the
		// absolute form of StorageHelper's directory for the user, id and key arguments.
		group = LOGIN_STORAGE_KEY;
		path = StorageHelper.getStorageDir(mContext, "user", "id", LOGIN_STORAGE_KEY).getAbsolutePath();
	}

	public void writeLoginStorage(Parcelable data) {
		writeStorage(data, LOGIN_STORAGE_KEY);
	}

	public void readLoginStorage(LoginStorageCallback callback) {
		readStorage(LOGIN_STORAGE_KEY, callback);
	}

	public static interface LoginStorageCallback extends
			StorageCallback<LoginBackModel> {
		public void onRunEnd(String key, LoginBackModel data);
	}
}
