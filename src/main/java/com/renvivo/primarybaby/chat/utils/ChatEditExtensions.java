/*
 * Base for a button in the extension panel. It holds the context and the button's view id and acts
 * as its click listener. Subclasses turn an action and its data into a message to send.
 */
package com.renvivo.primarybaby.chat.utils;

import android.content.Context;
import android.view.View;

import com.renvivo.primarybaby.data.Message;

/**
 * 输入框扩展面板中的一个按钮（图片、视频）。按钮的结果由 ChatEditExpand 按请求码交回 processMessage
 */
public abstract class ChatEditExtensions implements View.OnClickListener {
	protected Context mContext;
	protected int viewId;

	public ChatEditExtensions(Context context, int viewId) {
		this.mContext = context;
		this.viewId = viewId;
	}

	/**
	 * Does nothing by default; subclasses override it to react to registration.
	 */
	public void registComplete(ChatEditExpand chatEditExpand) {
	}

	public void unRegistComplete(ChatEditExpand chatEditExpand) {
	}

	/**
	 * @return 要发送的消息，没有时为 null
	 */
	public abstract Message processMessage(int action, Object data);
}
