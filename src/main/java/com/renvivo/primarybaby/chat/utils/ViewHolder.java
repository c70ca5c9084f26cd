/*
 * Base holder for one chat row. It finds the time, avatar and content views and routes content
 * clicks, content long clicks and avatar clicks to a ChatContentClickListener along with the row
 * position. setData stores that position as the tag of the content and avatar views, the handlers
 * parse it back, and setData also fills in the time and loads a circular avatar. Subclasses
 * override init and setData and call super first.
 */
package com.renvivo.primarybaby.chat.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivo.primarybaby.adpater.ChatAdapter;
import com.renvivo.primarybaby.data.Message;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.BitmapDownloadCallbackForCircle;
import com.renvivo.primarybaby.utils.DateUtil;
import com.renvivo.primarybaby.utils.LoadBitmap;

public class ViewHolder {
	public TextView chat_time;
	public ImageView chat_avatar;
	public View chat_content;
	private ChatContentClickListener listener=null;
	/**
	 * Static, so one callback instance is shared by every holder.
	 */
	private static BitmapDownloadCallbackForCircle callback = new BitmapDownloadCallbackForCircle();
	protected ChatAdapter adapter;

	public ViewHolder(View v, ChatAdapter adapter) {
		this.adapter = adapter;
		// Subclass overrides of init run here, during base construction, before the subclass
		// constructor body.
		init(v);
	}

	public void init(View v) {
		chat_time = (TextView) v.findViewById(R.id.chat_time);
		chat_avatar = (ImageView) v.findViewById(R.id.chat_avatar);
		chat_content = v.findViewById(R.id.chat_content);
		chat_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The tag is set by setData; a click before setData would parse "null" and
					// throw NumberFormatException.
					int position = Integer.valueOf(v.getTag() + "");
					listener.onClick(position);
				}
			}
		});
		chat_content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					int position = Integer.valueOf(v.getTag() + "");
					listener.onLongClick(position);
				}
				// Returns true even without a listener, which consumes the long press so no normal
				// click follows.
				return true;
			}
		});
		chat_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					int position = Integer.valueOf(v.getTag() + "");
					listener.onAvatarClick(position);
				}
			}
		});
	}

	public void setContentClickListener(ChatContentClickListener listener) {
		this.listener = listener;
	}

	public void setData(int position, Message item) {
		chat_content.setTag(position);
		chat_avatar.setTag(position);
		chat_time.setText(DateUtil.formatTime2(item.getCreatetime()));
		// Requests a 100 by 100 circular avatar and passes avatar_default as the placeholder
		// drawable.
		LoadBitmap.setBitmapCallback(chat_avatar, item.getAvatarurl(), 100, 100, R.drawable.avatar_default, callback, "circle");
	}
}
