package com.renvivo.primarybaby.storage;

/**
 * 读取缓存结束时回调，没有缓存时 data 为 null
 */
public interface StorageCallback<T> {
	void onRunEnd(String key, T data);
}
