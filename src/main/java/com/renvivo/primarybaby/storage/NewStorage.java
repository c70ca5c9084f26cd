/*
 * Stores the news model list through BaseStorage's list methods under the New_Storage_key group.
 */
package com.renvivo.primarybaby.storage;

import android.content.Context;

import com.renvivo.primarybaby.data.NewModel;

import java.util.List;

public class NewStorage extends BaseStorage<List<NewModel>> {

	public static final String STORAGE_KEY = "New_Storage_key";

	public NewStorage(Context mContext) {
		super(mContext, STORAGE_KEY);
	}

	public void writeNewModelStorage(List<NewModel> list) {
		// Write and read both pass an empty key, so they address the same stored list.
		writeStorageList(list, "");
	}

	public void readNewModelStorage(NewModelStorageCallback callback) {
		readStorageList("", callback);
	}

	public interface NewModelStorageCallback extends StorageCallback<List<NewModel>> {
		void onRunEnd(String key, List<NewModel> list);
	}

}
