/*
 * Implemented by whatever handles a chat list's row interactions.
 */
package com.renvivo.primarybaby.chat.utils;

/**
 * 聊天行中内容和头像的点击，参数为行的位置
 */
public interface ChatContentClickListener {
	void onClick(int position);

	void onLongClick(int position);

	void onAvatarClick(int position);
}
