/*
 * Shows a grid of local images, each tile one third of the screen width tall, with a check box
 * showing whether the image is in a chosen list supplied by the caller. add must be called before
 * the grid renders, since binding reads that list.
 */
package com.renvivo.primarybaby.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvivo.primarybaby.data.ImageFileModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;

import java.util.List;

public class PicturesSelectAdapter extends SetBaseAdapter<ImageFileModel> {

	private Context mContext;
	private List<ImageFileModel> mChooseList;
	private int heigth = 0;

	public PicturesSelectAdapter(Context context) {
		this.mContext = context;
		// For example, a 1080-pixel-wide screen gives 360-pixel tall tiles.
		heigth = context.getResources().getDisplayMetrics().widthPixels / 3;
	}

	public void add(List<ImageFileModel> mList,List<ImageFileModel> mChooseList) {
		// Keeps a reference to the caller's list, so later changes to it show on the next redraw.
		this.mChooseList = mChooseList;
		addAll(mList);
		this.notifyDataSetInvalidated();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			view = LinearLayout.inflate(mContext,
					R.layout.adapter_pictures_select, null);

			mViewHolder.image = (ImageView) view
					.findViewById(R.id.pictures_select_grid_item_img);

			mViewHolder.image_check_box = (CheckedTextView) view
					.findViewById(R.id.pictures_select_grid_item_box);
			View relative = view.findViewById(R.id.relativeLayout);
			relative.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, heigth));
			view.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		ImageFileModel bean = (ImageFileModel) getItem(position);
		setHolderData(mViewHolder, bean);
		return view;
	}

	public void setHolderData(ViewHolder holder,ImageFileModel item) {
		LoadBitmap.setBitmapEx(holder.image, item.getLocalpath(),150,150, R.drawable.shape_loading_bg);
		// Membership uses the list's contains, so the result depends on how ImageFileModel defines
		// equality.
		if (mChooseList.contains(item)) {
			holder.image_check_box.setChecked(true);
		} else {
			holder.image_check_box.setChecked(false);
		}
		// Stores the item on the check box so a listener on it can find which image it stands for.
		holder.image_check_box.setTag(item);
	}

	static class ViewHolder {
		ImageView image;
		CheckedTextView image_check_box;
	}
}
