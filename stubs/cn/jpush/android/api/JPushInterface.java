/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api): the push service can't be had here.
 * It keeps the alias and the registration id it is given and reports through the callback.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {
	private static boolean stopped = false;
	private static String alias = "";
	private static String registrationId = "";

	public static void setDebugMode(boolean debug) {
	}

	public static void requestPermission(Context context) {
	}

	public static void init(Context context) {
		stopped = false;
		if (registrationId.isEmpty()) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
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
