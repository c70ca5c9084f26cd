/*
 * Shows recipient groups as expandable rows whose children are their MemberBean members, each with
 * a select check icon. Selection lives in the model objects themselves. Tapping a group's check
 * icon sets the group and all its members to the new state. A child click, when this adapter is
 * registered as the list's child click listener, toggles one member and recomputes the group flag.
 * Every change calls notifyDataSetChanged so the icons redraw from the models.
 */
package com.renvivo.primarybaby.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivo.primarybaby.data.MemberBean;
import com.renvivo.primarybaby.data.NotifyRecipientModel;
import com.renvivo.primarybaby.parents.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NotifyRecipientAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener{
	private Context mContext = null;	
	private List<NotifyRecipientModel> groupList = null;
	public NotifyRecipientAdapter(Context context) {
		mContext = context;
		groupList = new ArrayList<NotifyRecipientModel>();
	}
	@Override
	public boolean areAllItemsEnabled() {
//		 禁用ExpandableListView的各组中子项的点击效果
		return false;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getMember().get(childPosition);
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	public class ViewHolderForChild{
		public final ImageView nrccheckico;
		public final TextView nrcname;
		public final View root;
		public ViewHolderForChild(View root){
			nrccheckico =  (ImageView) root.findViewById(R.id.nrc_check_ico);
			nrcname = (TextView) root.findViewById(R.id.nrc_name);
			this.root = root;
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderForChild holder = null;
		View root= convertView;
		if(root==null){
			root = LayoutInflater.from(mContext).inflate(R.layout.adapter_notify_recipient_child, null);
			holder = new ViewHolderForChild(root);
			root.setTag(holder);
		}else{
			holder = (ViewHolderForChild) root.getTag();
		}
		setData(holder,groupPosition,childPosition);
		return root;
	}
	/**
	 * The check icon is drawn from the member's own select flag, so it follows any toggle made
	 * through onChildClick or the group icon.
	 */
	private void setData(ViewHolderForChild holder, int groupPosition, int childPosition){
		MemberBean item = (MemberBean) getChild(groupPosition,childPosition);
		holder.nrcname.setText(item.getName());
		holder.nrccheckico.setImageResource(item.isSelect() ? R.mipmap.nr_select:R.mipmap.nr_unselect);
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		return groupList.get(groupPosition).getMember().size();
	}
	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}
	@Override
	public int getGroupCount() {
		return groupList.size();
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	public class ViewHolderForGroup{
		public final ImageView nrgcheckico;
		public final TextView nrgname;
		public final ImageView nrgexpandedico;
		public final View root;
		public ViewHolderForGroup(View root){
			nrgcheckico =  (ImageView) root.findViewById(R.id.nrg_check_ico);
			nrgname = (TextView) root.findViewById(R.id.nrg_name);
			nrgexpandedico = (ImageView) root.findViewById(R.id.nrg_expanded_ico);
			// The group check icon has its own listener, so tapping it toggles selection apart
			// from the row's own expand and collapse handling.
			nrgcheckico.setOnClickListener(groupClickListener);
			this.root = root;
		}
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderForGroup holder = null;
		View root = convertView;
		if (root == null) {
			root = LayoutInflater.from(mContext).inflate(R.layout.adapter_notify_recipient_group, null);
			holder = new ViewHolderForGroup(root);
			root.setTag(holder);
		}else{
			holder = (ViewHolderForGroup) root.getTag();
		}
		NotifyRecipientModel item = (NotifyRecipientModel) getGroup(groupPosition);
		holder.nrgname.setText(item.getClassname());
		holder.nrgexpandedico.setImageResource(isExpanded?R.mipmap.nr_expanded:R.mipmap.nr_unexpanded);
		holder.nrgcheckico.setImageResource(item.isSelect()? R.mipmap.nr_select:R.mipmap.nr_unselect);
		// The group position is refreshed on each bind because recycled group views move between
		// positions, and groupClickListener reads it back.
		holder.nrgcheckico.setTag(groupPosition);
		return root;
	}
	@Override
	public void onGroupCollapsed(int groupPosition) {
		// Redraws so getGroupView picks up the new isExpanded value for the arrow icon.
		notifyDataSetChanged();
	}
	@Override
	public void onGroupExpanded(int groupPosition) {
		notifyDataSetChanged();
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	public void replaceAll(Collection<NotifyRecipientModel> collection) {
		groupList.clear();
		// A null collection just leaves the list empty.
		if (collection != null) {
			groupList.addAll(collection);
		}
		notifyDataSetChanged();
	}
	/**
	 * Unlike replaceAll, there is no null check here, so the argument must be a list.
	 */
	public void addAllItem(List<NotifyRecipientModel> list) {
		groupList.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * Returns the backing list itself, so callers see the current selection flags, and changes
	 * they make to the list affect this adapter.
	 */
	public List<NotifyRecipientModel> getAllItem() {
		return groupList;
	}
	public void clear() {
		groupList.clear();
		notifyDataSetChanged();
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		MemberBean item = (MemberBean) getChild(groupPosition,childPosition);
		boolean isSelect = !item.isSelect();
		item.setSelect(isSelect);
		NotifyRecipientModel group = (NotifyRecipientModel) getGroup(groupPosition);
		// Example: three members with two selected; selecting the third makes the loop find all
		// selected and marks the group selected.
		if(isSelect){
			// the group is selected only when every member is selected
			boolean groupSelect = true;
			for(MemberBean m : group.getMember()){
				if(!m.isSelect()) {
					groupSelect = false;
					break;
				}
			}
			if(groupSelect) {
				group.setSelect(true);
			}else{
				group.setSelect(false);
			}
			notifyDataSetChanged();
		}else{
			// Deselecting any member always clears the group flag, since the group can no longer
			// be fully selected.
			group.setSelect(false);
			notifyDataSetChanged();
		}
		// Returning false leaves the click unconsumed by this handler.
		return false;
	}
	private View.OnClickListener groupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int pos = (int) v.getTag();
			NotifyRecipientModel item = (NotifyRecipientModel) getGroup(pos);
			// Example: a group of four with one member selected and the group unselected becomes
			// selected, and all four members are set selected; tapping again clears all of them.
			boolean isSelect = !item.isSelect();
			item.setSelect(isSelect);
			List<MemberBean> memberList = item.getMember();
			for(MemberBean m : memberList){
				m.setSelect(isSelect);
			}
			notifyDataSetChanged();
		}
	};
}
