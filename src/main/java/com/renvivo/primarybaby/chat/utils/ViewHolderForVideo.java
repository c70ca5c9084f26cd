/*
 * Chat list row for a video message, built on the shared ViewHolder: init looks up the thumbnail
 * view after the base views are found, and setData fills the base fields before loading the
 * message's thumburl into that view.
 */
package com.renvivo.primarybaby.chat.utils;

import android.view.View;
import android.widget.ImageView;

import com.renvivo.primarybaby.adpater.ChatAdapter;
import com.renvivo.primarybaby.data.Message;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;

public class ViewHolderForVideo extends ViewHolder {
	public ImageView chat_video_img;

	public ViewHolderForVideo(View v, ChatAdapter adapter) {
		super(v, adapter);
	}

	@Override
	public void init(View v) {
		super.init(v);
		chat_video_img = (ImageView) v.findViewById(R.id.chat_video_img);
	}

	@Override
	public void setData(int position, Message item) {
		super.setData(position, item);
		LoadBitmap.setBitmapEx(chat_video_img, item.getThumburl(), 300, 300, R.drawable.image_default);
	}
}
