/*
 * Base for list adapters that keeps items in mListObject and calls notifyDataSetChanged after each
 * change. Subclasses supply getView and cast what getItem returns. Null collections are skipped,
 * but the list still refreshes.
 */
package com.renvivo.primarybaby.adpater;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表适配器基类，数据保存在 mListObject 中，每次修改后刷新列表
 */
public abstract class SetBaseAdapter<T> extends BaseAdapter {

	protected List<T> mListObject = new ArrayList<T>();

	@Override
	public int getCount() {
		return mListObject.size();
	}

	@Override
	public Object getItem(int position) {
		return mListObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay stable across changes.
		return position;
	}

	public void clear() {
		mListObject.clear();
		notifyDataSetChanged();
	}

	public void addItem(T item) {
		mListObject.add(item);
		notifyDataSetChanged();
	}

	public void addAll(Collection<? extends T> items) {
		if (items != null) {
			mListObject.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void addAllItem(List<? extends T> items) {
		addAll(items);
	}

	/**
	 * Clears first, so a null argument leaves the list empty.
	 */
	public void replaceAll(Collection<? extends T> items) {
		mListObject.clear();
		addAll(items);
	}

	public List<T> getAllItem() {
		// Returns the live list rather than a copy; changes made through it do not trigger a
		// refresh.
		return mListObject;
	}

	public void removeItem(T item) {
		// Removes only the first item equal to the argument.
		mListObject.remove(item);
		notifyDataSetChanged();
	}

	public void removeAllItem(Collection<? extends T> items) {
		if (items != null) {
			mListObject.removeAll(items);
		}
		notifyDataSetChanged();
	}
}
