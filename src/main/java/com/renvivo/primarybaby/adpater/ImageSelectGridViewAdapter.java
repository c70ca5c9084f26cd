/*
 * Shows selected images in a grid that always ends in one extra "add" cell. getCount reports one
 * more than the stored list, and the last position shows the add drawable with no delete button.
 * Each delete button carries its image model as a tag. A click removes that model through
 * removeItem, then reports it to the DeleteOnclick callback.
 */
package com.renvivo.primarybaby.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvivo.primarybaby.data.ImageFileModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;

import java.util.ArrayList;

public class ImageSelectGridViewAdapter extends
		SetBaseAdapter<ImageFileModel> implements View.OnClickListener {

	private Context context;

	private DeleteOnclick deleteOnclick;

	public ImageSelectGridViewAdapter(Context context, DeleteOnclick deleteOnclick) {
		this.context = context;
		this.deleteOnclick = deleteOnclick;
	}

	@Override
	public int getCount() {
		// For example, 3 stored images give a count of 4: positions 0 to 2 are images and 3 is the
		// add cell, and an empty list still gives the single add cell.
		return super.getCount() + 1;
	}
	
	/**
	 * contains uses equals, so models already present are skipped, and so are repeats inside the
	 * incoming list, since each is checked against the growing list.
	 */
	public void addImageList(ArrayList<ImageFileModel> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ImageFileModel m = list.get(i);
			if (!mListObject.contains(m)) {
				mListObject.add(m);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ImageViewHolder();

			convertView = View.inflate(context, R.layout.adapter_image_selector, null);

			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.iamge_content);

			viewHolder.iv_delete = convertView.findViewById(R.id.iv_delete);
			viewHolder.iv_delete.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageViewHolder) convertView.getTag();
		}
		// The last position is always the add cell, so getItem is never called for it, which would
		// be past the end of the stored list.
		if (position == getCount() - 1) {
			viewHolder.imageView.setImageResource(R.drawable.add_student);
			viewHolder.iv_delete.setVisibility(View.GONE);
		} else {
			viewHolder.iv_delete.setVisibility(View.VISIBLE);

			ImageFileModel entity = (ImageFileModel) getItem(position);

			LoadBitmap.setBitmapEx(viewHolder.imageView, entity.getLocalpath(), 200,
					200, R.drawable.shape_loading_bg);
			viewHolder.iv_delete.setTag(entity);
		}

		return convertView;
	}

	public class ImageViewHolder {
		ImageView imageView;
		View iv_delete;
	}

	@Override
	public void onClick(View v) {
		// Clicks on a button with no image tag are ignored.
		if (v.getTag() != null) {
			ImageFileModel item = (ImageFileModel) v.getTag();
			// The item is removed before the callback runs, so the listener already sees the
			// adapter without it.
			removeItem(item);
			if (null != deleteOnclick) {
				deleteOnclick.onClick(item);
			}
		}
	}

	public interface DeleteOnclick {
		public void onClick(ImageFileModel item);
	}
}
