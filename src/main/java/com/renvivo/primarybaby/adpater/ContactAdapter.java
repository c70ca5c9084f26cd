/*
 * Renders contacts in three row kinds chosen by the bean's view type: 0 is a title showing the
 * name, 1 is a student row with a location button, and any other value is a teacher row with
 * avatar, role label and a bottom divider. Each getView takes the context from the parent. The two
 * click listeners use that context to launch screens for the bean stored in the clicked view's
 * tag.
 */
package com.renvivo.primarybaby.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.LocationActivity;
import com.renvivo.primarybaby.activity.PeopleTypeActivity;
import com.renvivo.primarybaby.data.PeopleBean;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.CircleImageView;

/**
 * 联系人适配器
 */
public class ContactAdapter extends SetBaseAdapter<PeopleBean> {

	private boolean isClass = false;

	private boolean isShool = false;

	/**
	 * Opens the location screen for the bean that getView put in the button's tag; mContext is set
	 * only after a first getView has run.
	 */
	View.OnClickListener clickLocation = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PeopleBean model = (PeopleBean) v.getTag();
			LocationActivity.launch(mContext, model);
		}

	};

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PeopleBean model = (PeopleBean) v.getTag();
			PeopleTypeActivity.launch(mContext, model);
		}
	};
	/**
	 * This field is reassigned from the parent on every getView, so it stays null until a row has
	 * been drawn.
	 */
	private Context mContext;

	@Override
	public int getItemViewType(int position) {

		return ((PeopleBean) getItem(position)).getViewType();

	}

	// 设置item种类的数量
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup root) {
		View mView;
		// The list recycles views only within a type, so a non-null convertView already has this
		// branch's layout.
		int type = getItemViewType(position);
		mContext = root.getContext();
		if (type == 0) {
			if (convertView == null) {
				mView = LayoutInflater.from(root.getContext()).inflate(
						R.layout.item_contact_title, null);
			} else {
				mView = convertView;
			}
			PeopleBean model = (PeopleBean) getItem(position);
			TextView name = (TextView) mView.findViewById(R.id.school_name);
			name.setText(model.getName());
		} else if (type == 1) {

			if (convertView == null) {
				mView = LayoutInflater.from(root.getContext()).inflate(
						R.layout.item_name, null);
			} else {
				mView = convertView;
			}
			PeopleBean model = (PeopleBean) getItem(position);
			TextView name = (TextView) mView.findViewById(R.id.school_name);
			View location = mView.findViewById(R.id.location);
			location.setTag(model);
			location.setOnClickListener(clickLocation);
			name.setText(model.getStudentname());
		} else {

			if (convertView == null) {
				mView = LayoutInflater.from(root.getContext()).inflate(
						R.layout.adapter_contact_teacher, null);
			} else {
				mView = convertView;
			}
			PeopleBean model = (PeopleBean) getItem(position);
			// The row is first made visible because it may be recycled from a hidden one; rows
			// whose id is "0" are then hidden but still hold their position.
			mView.setVisibility(View.VISIBLE);
			if (model.getId().equals("0")) {
				mView.setVisibility(View.GONE);
			}
			mView.setOnClickListener(click);
			mView.setTag(model);

			TextView name = (TextView) mView.findViewById(R.id.name);
			name.setText(model.getName());

			TextView classname = (TextView) mView.findViewById(R.id.classname);
			// The label is cleared and hidden first so that a recycled view drops an old label; it
			// shows only for role id "1".
			classname.setText(null);
			classname.setVisibility(View.GONE);
			if (model.getRoleid().equals("1")) {
				classname.setVisibility(View.VISIBLE);
				classname.setText(null);
				classname.setText("班主任");
			}

			CircleImageView head = (CircleImageView) mView
					.findViewById(R.id.head_img);
			LoadBitmap.setBitmapEx(head, model.getAvatarurl(),
					R.drawable.avatar_default);

			View view_b = mView.findViewById(R.id.line_b);
			view_b.setVisibility(View.VISIBLE);

			// The divider is hidden under the last row and whenever the next item has an empty id;
			// for example, with 5 items, position 4 has no next item, so its divider is hidden.
			if (position + 1 < getCount()) {
				PeopleBean modelEnd = (PeopleBean) getItem(position + 1);
				if (TextUtils.isEmpty(modelEnd.getId())) {
					view_b.setVisibility(View.GONE);
				}
			} else {
				view_b.setVisibility(View.GONE);
			}

			PeopleBean p = (PeopleBean) getItem(position);
			if (!p.isShowLine()) {

			}

		}

		return mView;
	}
}
