/*
 * Shows message rows with an avatar, name, content, time, and a red dot when a message has unread
 * items. getView builds a holder once per inflated view through setHolder, which stores it in the
 * view's tag. setData then fills that holder on every call, for new and recycled views alike.
 */
package com.renvivo.primarybaby.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivo.primarybaby.data.MessageListModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.BitmapDownloadCallbackForCircle;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.CircleImageView;

public class MessageAdapter extends SetBaseAdapter<MessageListModel> {
	private Context mContext;
	
	/**
	 * This one static callback is shared by every adapter instance and every row, and it is passed
	 * with the "circle" option when loading avatars.
	 */
	private static BitmapDownloadCallbackForCircle callback = 
			new BitmapDownloadCallbackForCircle();

	public MessageAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_message_list, null);
			setHolder(holder,convertView);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		setData(holder,position);
		return convertView;
	}

	private void setHolder(ViewHolder holder, View convertView) {
		holder.message_avatar = (CircleImageView) convertView.findViewById(R.id.message_avatar);
		holder.message_red_dot = (ImageView) convertView.findViewById(R.id.message_red_dot);
		holder.message_content = (TextView) convertView.findViewById(R.id.message_content);
		holder.message_name = (TextView) convertView.findViewById(R.id.message_name);
		holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
		// Storing the holder here lets getView read it back from a recycled view instead of
		// looking up the children again.
		convertView.setTag(holder);
	}

	private void setData(ViewHolder holder, int position ) {
		MessageListModel entity = (MessageListModel) getItem(position);
		holder.message_content.setText(entity.getContent());
		holder.message_name.setText(entity.getName());
		holder.message_time.setText(entity.getCreatetime());
		// Avatars are requested at 150 by 150, with the default avatar as the fallback image.
		LoadBitmap.setBitmapCallback(holder.message_avatar, entity.getAvatarurl(), 150, 150, 
				R.drawable.avatar_default,callback,"circle");
		// The dot is set in both branches so that recycled rows don't keep it; only counts above
		// zero show it.
		if(entity.getUnreadnum() > 0){
			holder.message_red_dot.setVisibility(View.VISIBLE);
		}else{
			holder.message_red_dot.setVisibility(View.GONE);
		}
	}
	
  private static class ViewHolder{
		CircleImageView message_avatar;
		ImageView message_red_dot;
		TextView message_content;
		TextView message_name;
		TextView message_time;
	}
}
