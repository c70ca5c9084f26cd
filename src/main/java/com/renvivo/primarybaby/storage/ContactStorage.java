/*
 * Persists one class's ContactModel through BaseStorage, using the same per-class key for the
 * group, writes and reads; read results arrive at ContactStorageCallback.onRunEnd with the key and
 * model.
 */
package com.renvivo.primarybaby.storage;

import android.content.Context;
import android.os.Parcelable;

import com.renvivo.primarybaby.data.ContactModel;

public class ContactStorage extends BaseStorage<ContactModel> {
	public static final String CONTACT_STORAGE_KEY = "Contact_Storage_key";

	/**
	 * Fixed at construction, so one instance only addresses one class.
	 */
	private String classid;

	/**
	 * Each class has its own key, "Contact_Storage_key" plus the class id, for the reads and
	 * writes below.
	 */
	public ContactStorage(Context mContext, String classid) {
		super(mContext, CONTACT_STORAGE_KEY + classid);
		this.classid = classid;
	}

	public void writeContactStorage(Parcelable data) {
		writeStorage(data, CONTACT_STORAGE_KEY + classid);
	}

	public void readContactStorage(ContactStorageCallback callback) {
		readStorage(CONTACT_STORAGE_KEY + classid, callback);
	}

	public static interface ContactStorageCallback extends
			StorageCallback<ContactModel> {
		public void onRunEnd(String key, ContactModel data);
	}
}
