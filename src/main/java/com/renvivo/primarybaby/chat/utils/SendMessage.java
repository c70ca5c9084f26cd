/*
 * Callback that receives a message once it is ready to send.
 */
package com.renvivo.primarybaby.chat.utils;

import com.renvivo.primarybaby.data.Message;

public interface SendMessage {
	void onSend(Message message);
}
