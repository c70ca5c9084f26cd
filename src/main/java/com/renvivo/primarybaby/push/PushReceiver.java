/*
 * Routes each push broadcast to the shared MyPushProcess instance by its action: a registration
 * id, a custom message, a received notification or a tapped notification. Broadcasts without
 * extras and all other actions are ignored.
 */
package com.renvivo.primarybaby.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收推送服务的广播，交给 MyPushProcess 处理
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		MyPushProcess process = MyPushProcess.getInstance();
		String action = intent.getAction();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			process.onRegisterResult(context, extras.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			// Custom messages and received notifications pass null as the last argument; the
			// tapped case takes no such argument.
			process.onTextMessageResult(context, extras.getString(JPushInterface.EXTRA_TITLE), extras.getString(JPushInterface.EXTRA_MESSAGE),
					extras.getString(JPushInterface.EXTRA_EXTRA), null);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			// The notification id is read as an int and is 0 when the extra is absent, as
			// Bundle.getInt defaults.
			process.onNotifactionResult(context, extras.getInt(JPushInterface.EXTRA_NOTIFICATION_ID), extras.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
					extras.getString(JPushInterface.EXTRA_ALERT), extras.getString(JPushInterface.EXTRA_EXTRA), null);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			process.onNotifactionClickedResult(context, extras.getInt(JPushInterface.EXTRA_NOTIFICATION_ID), extras.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
					extras.getString(JPushInterface.EXTRA_ALERT), extras.getString(JPushInterface.EXTRA_EXTRA));
		}
	}
}
