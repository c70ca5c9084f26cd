/*
 * Lists contact teacher models that mix initial-letter headers with teacher rows. An item whose id
 * StringUtil.stringIsNull does not reject becomes an inflated teacher row with avatar and name.
 * Any other item becomes a plain TextView showing its initial. The adapter copies the given items
 * into its own list; addList replaces that content and refreshes, while getList returns the list
 * itself.
 */
package com.renvivo.primarybaby.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivo.primarybaby.data.ContactTeacherModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsForMessageAdapter extends BaseAdapter {
	private static final int TYPE_INITIAL = 0;
	private static final int TYPE_TEACHER = 1;
	private static final int TYPE_COUNT = 3;
	private List<ContactTeacherModel> mList = new ArrayList<ContactTeacherModel>();
	private Context mContext;

	public ContactsForMessageAdapter(Context context,
			List<ContactTeacherModel> collection) {
		mContext = context;
		// A null or empty collection leaves the adapter empty rather than failing.
		if (collection != null && collection.size() > 0) {
			mList.clear();
			mList.addAll(collection);
		}
	}

	/**
	 * Unlike the constructor, this has no null check, so the collection must not be null for
	 * addAll.
	 */
	public void addList(List<ContactTeacherModel> collection) {
		mList.clear();
		mList.addAll(collection);
		notifyDataSetChanged();
	}

	/**
	 * This returns the adapter's own list rather than a copy, so a caller that changes it must
	 * call notifyDataSetChanged for the list to redraw.
	 */
	public List<ContactTeacherModel> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ContactTeacherModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		ContactTeacherModel ctm = mList.get(position);
		if (!StringUtil.stringIsNull(ctm.getId()))
			return TYPE_TEACHER;
		else
			return TYPE_INITIAL;

	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		View view = null;
		ContactTeacherModel ctm = getItem(position);
		if (type == TYPE_TEACHER) {
			if (null == convertView) {
				view = LinearLayout.inflate(mContext,
						R.layout.adapter_contact_teacher_list_item, null);
			} else {
				view = convertView;
			}
			ImageView iv = (ImageView) view
					.findViewById(R.id.contact_teacher_head);
			LoadBitmap.setBitmapEx(iv, ctm.getAvatarurl(),
					R.drawable.avatar_default);
			TextView name = (TextView) view
					.findViewById(R.id.contact_teacher_name);
			name.setText(ctm.getName());
		} else {
			if (type == TYPE_INITIAL) {
				if (null == convertView) {
					// The header view is built in code, not inflated; its height comes from the
					// initial_text dimension and its width fills the list.
					view = new TextView(mContext);// 定义一个用于显示ContactInfo的
					view.setLayoutParams(new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							mContext.getResources().getDimensionPixelSize(
									R.dimen.initial_text)));// 设置要显示view的布局高度
				} else {
					view = convertView;
				}
				TextView initialView = (TextView) view;
				// Size and color are applied on every bind, so recycled header views look the same
				// as new ones.
				initialView.setTextSize(13);
				initialView.setTextColor(mContext.getResources().getColor(R.color.font_gray));
				initialView.setText(ctm.getInitial());

			}
		}
		return view;
	}
}
