/*
 * Builds chat row views through one shared instance that is created lazily on first use.
 * createChatView inflates one of six layouts chosen by type and attaches the matching ViewHolder
 * subclass to the view as its tag, so the holder travels with the view and can be read back with
 * getTag.
 */
package com.renvivo.primarybaby.chat.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.renvivo.primarybaby.adpater.ChatAdapter;
import com.renvivo.primarybaby.parents.R;

public class ChatViewFactory {

	private static ChatViewFactory factory = null;

	public static ChatViewFactory getInstance() {
		if (factory == null) {
			factory = new ChatViewFactory();
		}
		return factory;
	}

	public View createChatView(Context context, int type, ChatAdapter adapter) {
		View chatView = null;
		ViewHolder holder = null;
		// Types 0 to 2 are the left-hand text, image and video layouts, and 3 to 5 are the
		// right-hand ones. Any other type returns null and creates no holder.
		switch (type) {
		case 0:
			chatView = LayoutInflater.from(context).inflate(R.layout.chat_text_message_left, null);
			holder = new ViewHolderForText(chatView, adapter);
			break;
		case 1:
			chatView = LayoutInflater.from(context).inflate(R.layout.chat_image_message_left, null);
			holder = new ViewHolderForImage(chatView, adapter);
			break;
		case 2:
			chatView = LayoutInflater.from(context).inflate(R.layout.chat_video_message_left, null);
			holder = new ViewHolderForVideo(chatView, adapter);
			break;
		case 3:
			chatView = LayoutInflater.from(context).inflate(R.layout.chat_text_message_right, null);
			holder = new ViewHolderForText(chatView, adapter);
			break;
		case 4:
			chatView = LayoutInflater.from(context).inflate(R.layout.chat_image_message_right, null);
			holder = new ViewHolderForImage(chatView, adapter);
			break;
		case 5:
			chatView = LayoutInflater.from(context).inflate(R.layout.chat_video_message_right, null);
			holder = new ViewHolderForVideo(chatView, adapter);
			break;
		}

		if (null != chatView) {
			chatView.setTag(holder);
		}

		return chatView;
	}

}
