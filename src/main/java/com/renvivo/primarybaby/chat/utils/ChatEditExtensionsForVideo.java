/*
 * Video extension for the chat input bar. Its button launches VideoRecordActivity under request
 * 3000, and registration maps that code to this object. When the recording result returns,
 * processMessage reads the "path" string extra and wraps it in a Message tagged "3". A missing or
 * empty path yields null.
 */
package com.renvivo.primarybaby.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renvivo.primarybaby.activity.VideoRecordActivity;
import com.renvivo.primarybaby.data.Message;

public class ChatEditExtensionsForVideo extends ChatEditExtensions {

	public static final int FROM_RECORDVIDEO = 3000;

	public ChatEditExtensionsForVideo(Context context, int viewId) {
		super(context, viewId);
	}

	@Override
	public void registComplete(ChatEditExpand chatEditExpand) {
		super.registComplete(chatEditExpand);
		chatEditExpand.registAction(FROM_RECORDVIDEO, this);
	}

	@Override
	public void unRegistComplete(ChatEditExpand chatEditExpand) {
		super.unRegistComplete(chatEditExpand);
	}

	@Override
	public Message processMessage(int action, Object data) {

		String path = null;

		// Any other action code, or a null Intent, leaves path null and returns no message.
		if (action == FROM_RECORDVIDEO) {
			if (data != null) {
				Intent intent = (Intent) data;
				path = intent.getStringExtra("path");
			}
		}

		Message message = null;

		if (!TextUtils.isEmpty(path)) {
			message = new Message();
			message.setContent(path);
			message.setTag("3");
		}
		return message;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == viewId) {
			VideoRecordActivity.launch((Activity)mContext, FROM_RECORDVIDEO);
		}
	}
}
