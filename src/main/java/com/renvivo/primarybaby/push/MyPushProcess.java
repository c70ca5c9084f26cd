/*
 * Turns custom push messages into Android notifications. One shared instance comes from
 * getInstance and needs init before onRegisterResult or onTextMessageResult do anything, since
 * both check the config that init loads. onTextMessageResult parses the JSON payload, lets
 * checkUser decide whether it targets the logged-in parent or teacher, handles the conflict
 * command, then maps the nav and val codes to an activity for showNotification. The remaining
 * callbacks have empty bodies.
 */
package com.renvivo.primarybaby.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvivo.primarybaby.activity.AddNoticeActivity;
import com.renvivo.primarybaby.activity.AttendancePersonalActivity;
import com.renvivo.primarybaby.activity.ConflictActivity;
import com.renvivo.primarybaby.activity.MessageActivity;
import com.renvivo.primarybaby.activity.NoticeActivity;
import com.renvivo.primarybaby.activity.SystemNewActivity;
import com.renvivo.primarybaby.activity.TaskActivity;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushProcess {

	private static MyPushProcess mPushProcess = null;
	private DataInitConfig mDataInitConfig;

	private static final int VAL_SYSTEMMESSAGE = 0; // 推送消息:系统消息
	private static final int VAL_ADDNOTIFY = 1; // 推送消息:新增通知
	private static final int VAL_MESSAGE = 2; // 推送消息:老师消息
	private static final int VAL_NOTICE = 3; // 推送消息:通知
	private static final int VAL_ATTENDANCE = 4; // 推送消息:老师考勤
	private static final int VAL_HOMEWORK = 5; // 推送消息:老师作业

	/**
	 * Only nav 0 is routed; any other nav leaves no target activity.
	 */
	private static final int NAV_NEWS = 0; // 推送消息:消息中心

	private MyPushProcess() {

	}

	public static MyPushProcess getInstance() {
		if (mPushProcess == null) {
			mPushProcess = new MyPushProcess();
		}
		return mPushProcess;
	}

	public void init(Context mContext) {
		mDataInitConfig = DataInitConfig.getDataInitConfig(mContext);
	}

	public void onRegisterResult(Context context, String mRegistrationID) {

		// Before init has run, the registration id is dropped.
		if (mDataInitConfig != null) {
			mDataInitConfig.registerPushId(mRegistrationID);
		}

	}

	public void onUnregisterResult(Context context, int mStatus) {

	}

	public void onSetTagResult(Context context, int mStatus, String mTags) {

	}

	public void onDeleteTagResult(Context context) {

	}

	public void onNotifactionResult(Context context, int mNotificationID,
									String mMessageTitle, String mMessageContent,
									String mExtras, String mNotificationBuilderID) {

	}

	public void onNotifactionClickedResult(Context context,
										   int mNotificationID, String mTitle, String mMessageContent,
										   String mExtras) {

	}

	public void onTextMessageResult(Context mContext,
									String mtitle, String mMessage, String mAppKey,
									String mExtras) {

		// Messages are ignored until a login is loaded, because checkUser compares against the
		// stored parent or teacher ids.
		if (mContext == null || mDataInitConfig == null || mDataInitConfig.getLoginData() == null || mDataInitConfig.getLoginData().getmLoginData() == null) {
			return;
		}

		// The JSON payload arrives in the mAppKey parameter, not in mExtras.
		if (mAppKey == null || mAppKey.length() == 0) {
			return;
		}

		int nav; // 大分类
		int val; // 小分类
		int subview;//通告的条目的索引号
		Class<?> mClass = null;

		try {
			JSONObject jo = new JSONObject(mAppKey);
			if (!checkUser(jo)) {

				return;

			} else if (jo.has("cmd") && jo.getInt("cmd") == 100) {
				mDataInitConfig.clearPush(null);
				ConflictActivity.launch(mContext, mMessage);
				return;
			}

			// Fields arrive as numeric strings; a missing field keeps -1, which matches no case,
			// so no notification is shown. For example nav "0" with val "2" selects
			// MessageActivity with maintype 2.
			nav = -1;
			val = -1;
			int maintype = -1;
			if (!jo.isNull("nav")) {
				nav = Integer.valueOf(jo.getString("nav"));
			}

			if (!jo.isNull("val")) {
				val = Integer.valueOf(jo.getString("val"));
			}

			if(!jo.isNull("subview")){
				subview=Integer.valueOf(jo.getString("subview"));
			}

			switch (nav) {
				case NAV_NEWS:
					switch (val) {
						case VAL_SYSTEMMESSAGE:
							mClass = SystemNewActivity.class;
							maintype = VAL_SYSTEMMESSAGE;
							break;
						case VAL_ADDNOTIFY:
							mClass = AddNoticeActivity.class;
							maintype = VAL_ADDNOTIFY;
							break;
						case VAL_MESSAGE:
							mClass = MessageActivity.class;
							maintype = VAL_MESSAGE;
							break;
						case VAL_NOTICE:
							mClass = NoticeActivity.class;
							maintype = VAL_NOTICE;
							break;
						case VAL_ATTENDANCE:
							mClass = AttendancePersonalActivity.class;
							maintype = VAL_ATTENDANCE;
							break;
						case VAL_HOMEWORK:
							mClass = TaskActivity.class;
							maintype = VAL_HOMEWORK;
							break;
					}
					break;

			}

			// A system message shows a short toast besides its notification; maintype stays -1
			// when nothing matched, so no toast then.
			if(maintype==VAL_SYSTEMMESSAGE) {
				Toast.makeText(mContext,mMessage,Toast.LENGTH_SHORT).show();
			}

			if (mClass != null) {
				showNotification(mContext, mtitle, mMessage, mClass, maintype);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each type reuses notification id and request code type + 1001, e.g. homework (5) uses 1006,
	 * so a newer message of the same type replaces the older one.
	 */
	private void showNotification(Context mContext, String title,
								  String content, Class<?> mClass, int type) {

		Notification.Builder builder = new Notification.Builder(mContext);
		builder.setSmallIcon(R.drawable.ic_launcher_parents);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_ALL);

		Intent intent = new Intent(mContext, mClass);
		intent.putExtra("active", type);
		// A time-based action makes each Intent differ under filterEquals, so the system builds a
		// fresh PendingIntent instead of matching the earlier one with the same request code.
		intent.setAction(Long.toString(System.currentTimeMillis()));

		PendingIntent pendingintent = PendingIntent.getActivity(mContext, type + 1001,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setContentIntent(pendingintent);

		Notification notification = builder.getNotification();

		NotificationManager manager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(type + 1001, notification);
	}

	/**
	 * Returns true when the message targets the logged-in user. If babyid is non-empty and
	 * parentids, a comma list such as "7,9", contains the local parent id, the result is decided
	 * there: true only for a parent login whose current baby id equals babyid. With no matching
	 * parent id, teacherid is checked instead; it must be non-empty, the login must be a teacher
	 * and it must equal the stored teacher id. Anything else gives false.
	 */
	private boolean checkUser(JSONObject jo) throws JSONException {

		if (jo.has("babyid")) {
			String babyid = jo.getString("babyid");
			if (jo.has("parentids")) {
				if (!TextUtils.isEmpty(babyid)) {
					String[] parentIds = jo.getString("parentids").split(",");
					String localParentid = mDataInitConfig.getParentData().parentid;

					for (int i = 0; i < parentIds.length; i++) {
						if (parentIds[i].equals(localParentid)) {
							return (TextUtils.isEmpty(babyid)
									|| (mDataInitConfig.isParentLogin()
									&& mDataInitConfig.getParentData() != null && babyid
									.equals(mDataInitConfig.getParentData().babyModel.id)));
						}
					}
				}
			}
		}

		if (jo.has("teacherid")) {
			String teacherid = jo.getString("teacherid");
			if (!TextUtils.isEmpty(teacherid) && !mDataInitConfig.isParentLogin()
					&& mDataInitConfig.getTeacherData() != null
					&& teacherid.equals(mDataInitConfig.getTeacherData().teacherid)) {
				return true;
			}
		}

		return false;

	}

}
