/*
 * Fills a list with class members using three row layouts, chosen by the item's type value: 0
 * gives a teacher row, 1 a student row and any other value a parent row. getView inflates a layout
 * and its matching holder only when no recycled view is passed in, and keeps the holder in the
 * view's tag. On every call the holder fills in the shared name and remove button, then the parts
 * for its own type. All remove buttons share the listener given to the constructor, and each
 * carries its row position as a tag.
 */
package com.renvivo.primarybaby.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivo.primarybaby.data.ClassMemberModel;
import com.renvivo.primarybaby.data.ClassMemberPModel;
import com.renvivo.primarybaby.data.ClassMemberSModel;
import com.renvivo.primarybaby.data.ClassMemberTModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.RoundedImageView;

public class ClassMemberAdapter extends SetBaseAdapter<ClassMemberModel> {

	private View.OnClickListener deleteMemberListener;

	public ClassMemberAdapter(View.OnClickListener deleteMemberListener) {
		this.deleteMemberListener = deleteMemberListener;
	}

	@Override
	public int getItemViewType(int position) {
		ClassMemberModel item = (ClassMemberModel) getItem(position);
		// The value picks both the layout and the holder, and it must lie between 0 and 2 because
		// the list recycles views per type and getViewTypeCount reports 3.
		return item.getType();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Any type other than 0 or 1 falls to the parent layout, the same default that
	 * createViewHolder uses, so a layout and its holder always match.
	 */
	private View createView(int viewType, ViewGroup parent) {
		View view = null;
		switch (viewType) {
		case 0:
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_classmember_teacher, parent, false);
			break;
		case 1:
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_classmember_student, parent, false);
			break;
		default:
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_classmember_parent, parent, false);
			break;
		}
		return view;
	}

	private ViewHolder createViewHolder(int viewType, View root) {
		ViewHolder viewholder = null;
		switch (viewType) {
		case 0:
			viewholder = new TeacherViewHolder(root);
			break;
		case 1:
			viewholder = new StudentViewHolder(root);
			break;
		default:
			viewholder = new ParentViewHolder(root);
			break;
		}
		return viewholder;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		ClassMemberModel item;
		// The list hands back only views of the same type, so a recycled convertView already holds
		// the holder that fits this item.
		if (convertView == null) {
			int viewType = getItemViewType(position);
			convertView = createView(viewType, parent);
			vh = createViewHolder(viewType, convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		item = (ClassMemberModel) getItem(position);
		// The call is raw, so it dispatches to the subclass override, which casts the item to its
		// own model class; a type-1 item that is not a ClassMemberSModel fails that cast.
		vh.initData(position, item);
		return convertView;
	}

	public class ViewHolder<T extends ClassMemberModel> {

		public final View root;
		public final TextView cmtname;
		public final ImageView cmtremove;

		public ViewHolder(View root) {
			this.cmtname = (TextView) root.findViewById(R.id.cmt_name);
			this.cmtremove = (ImageView) root.findViewById(R.id.cmt_remove);
			// Every holder shares the one adapter listener, which can only tell rows apart through
			// the position tag set in initData.
			cmtremove.setOnClickListener(deleteMemberListener);
			this.root = root;
		}

		public void initData(int position, T item) {
			// The tag is rewritten on every bind because a recycled row shows a different position
			// each time.
			cmtremove.setTag(position);
			cmtname.setText(item.getName());
			if (item.isCanRemove()) {
				cmtremove.setVisibility(View.VISIBLE);
			} else {
				cmtremove.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Student rows add a header view that is shown or removed per item, so recycled rows never
	 * keep a stale header.
	 */
	private class StudentViewHolder extends ViewHolder<ClassMemberSModel> {

		public final View cmthead;

		public StudentViewHolder(View root) {
			super(root);
			this.cmthead = root.findViewById(R.id.cmt_head);
		}

		@Override
		public void initData(int position, ClassMemberSModel item) {
			super.initData(position, item);
			if (item.isShowHead()) {
				cmthead.setVisibility(View.VISIBLE);
			} else {
				cmthead.setVisibility(View.GONE);
			}
		}

	}

	private class ParentViewHolder extends ViewHolder<ClassMemberPModel> {

		public final ImageView cmtavatar;

		public ParentViewHolder(View root) {
			super(root);
			this.cmtavatar = (ImageView) root.findViewById(R.id.cmt_avatar);

			// The oval shape applies only when the layout actually supplies a RoundedImageView; a
			// plain ImageView is left unchanged.
			if (cmtavatar instanceof RoundedImageView) {
				((RoundedImageView) cmtavatar).setOval(true);
			}
		}

		@Override
		public void initData(int position, ClassMemberPModel item) {
			super.initData(position, item);
			// The avatar is requested at 200 by 200, with the default avatar as the fallback
			// image.
			LoadBitmap.setBitmapEx(cmtavatar, item.getAvatar(), 200, 200,
					R.mipmap.default_avatar);
		}
	}

	private class TeacherViewHolder extends ViewHolder<ClassMemberTModel> {

		public final View cmthead;
		public final ImageView cmtavatar;

		public TeacherViewHolder(View root) {
			super(root);
			this.cmthead = root.findViewById(R.id.cmt_head);
			this.cmtavatar = (ImageView) root.findViewById(R.id.cmt_avatar);

			if (cmtavatar instanceof RoundedImageView) {
				((RoundedImageView) cmtavatar).setOval(true);
			}
		}

		@Override
		public void initData(int position, ClassMemberTModel item) {
			super.initData(position, item);
			LoadBitmap.setBitmapEx(cmtavatar, item.getAvatar(), 200, 200,
					R.mipmap.default_avatar);
			// Like the student header, the visibility is set on both branches so a recycled row
			// picks up the current item's choice.
			if (item.isShowHead()) {
				cmthead.setVisibility(View.VISIBLE);
			} else {
				cmthead.setVisibility(View.GONE);
			}
		}
	}
}
