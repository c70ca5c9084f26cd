/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api): the push service can't be had here.
 * It keeps the alias and the registration id it is given and reports through the callback. At init
 * it tells the app its registration id, and push() delivers a message sent to the app's alias, as
 * the service's broadcasts to the app's receiver.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	private static Context app;
	private static boolean stopped = false;
	private static String alias = "";
	private static String registrationId = "";

	public static void setDebugMode(boolean debug) {
	}

	public static void requestPermission(Context context) {
	}

	public static void init(Context context) {
		stopped = false;
		app = context.getApplicationContext();
		if (registrationId.isEmpty()) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
		app.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(app.getPackageName()).putExtra(EXTRA_REGISTRATION_ID, registrationId));
	}

	/** The push service delivers a message sent to an alias: the app gets it when that is its alias. */
	public static void push(String toAlias, String title, String message, String extra) {
		if (app != null && !stopped && toAlias.equals(alias)) {
			app.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
					.putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extra));
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias == null ? "" : newAlias;
		if (callback != null) {
			callback.gotResult(0, alias, (Set<String>) null);
		}
	}

	public static String getRegistrationID(Context context) {
		return registrationId;
	}
}
