/*
 * Stores notice lists through BaseStorage under a group chosen by the caller.
 */
package com.renvivo.primarybaby.storage;

import android.content.Context;

import com.renvivo.primarybaby.data.NoticeModel;

import java.util.ArrayList;

public class NoticeStorage extends BaseStorage<ArrayList<NoticeModel>> {

	public NoticeStorage(Context mContext, String group) {
		super(mContext, group);
	}

	public void readNoticeStorage(NoticeStorageCallback callback) {
		// Read and write both use an empty key within that group.
		readStorageList("", callback);
	}

	public void writeNoticeStorage(ArrayList<NoticeModel> list) {
		writeStorageList(list, "");
	}

	public static interface NoticeStorageCallback extends
			StorageCallback<ArrayList<NoticeModel>> {
		public void onRunEnd(String key, ArrayList<NoticeModel> list);
	}

	/**
	 * Both base hooks are overridden with empty bodies, so this class adds no work around reads or
	 * writes.
	 */
	@Override
	protected void readComplete(ArrayList<NoticeModel> data) {

	}

	@Override
	protected void readyWrite(Object data) {

	}
}
