/*
 * Holds app-wide state in one lazily created instance: config values from the project.config
 * asset, the logged-in user's data, request header values and push registration. getDataInitConfig
 * must run first with a context, because the constructor reads config through that stored
 * application context. Reading config also loads the file and builds the header values. After
 * login, initLoginData parses the server JSON into parent or teacher data, saves phone, password
 * and school name to preferences, then sets the push alias and posts the device id. The result of
 * that request comes back through the shared handler callback, and the user getters branch on the
 * runtime type of the login data.
 */
package com.renvivo.primarybaby.utils;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.controller.SetDeviceIdController;
import com.renvivo.primarybaby.data.LoginBackModel;
import com.renvivo.primarybaby.data.LoginData;
import com.renvivo.primarybaby.data.ParentLoginData;
import com.renvivo.primarybaby.data.TeacherLoginData;
import com.renvivo.primarybaby.http.RenvivoHandler;
import com.renvivo.primarybaby.http.InternetConfig;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class DataInitConfig {
	public static final String TEL_REGEX = "[1][3456789]\\d{9}";// "[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3,4,5,6,7,8,9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。

	public enum UserType {
		utParent, utTeacher
	}
	public static final String KEY_PHONE = "UserPhone";
	public static final String KEY_PWD = "Password";
	private static DataInitConfig mDataInitConfig;
	private Properties mConfigMap = new Properties();
	/**
	 * Starts true, but the constructor replaces it from the debug config key; any value other than
	 * true (ignoring case), or a missing key, turns it off.
	 */
	private static Boolean isDeBug = true;
	private LoginBackModel mLoginBackModel = new LoginBackModel();
	private InternetConfig mInternetConfig = new InternetConfig();
	/**
	 * Format for the mobile agent header: device model, then the code_version config value, e.g.
	 * Android/X1,3 for model X1 and version 3.
	 */
	private String mMobile_Agent_Aulae = "Android/%s,%s";
	/**
	 * Cache for getApkUpdateAddr; it stays null until first asked.
	 */
	private String mApkUpdateAddr = null;
	private UserType mUserType;
	public RenvivoPreferences preferences;

	/**
	 * Calling getValue here loads the config asset and sets the request headers, so mContext must
	 * already hold a context; mCallback is already set because field initializers run before this
	 * body.
	 */
	private DataInitConfig() {
		isDeBug = Boolean.valueOf(getValue("debug"));
		mBasehandler = new RenvivoHandler(mContext, mCallback);
	}


	public void setLoginData(LoginBackModel mLoginBackModel) {
		this.mLoginBackModel = mLoginBackModel;
	}

	public LoginBackModel getLoginData() {
		return mLoginBackModel;
	}

	/**
	 * Created on first call from the stored context; initLoginData and getUserPhone use the field
	 * directly, so this must have run before a login is parsed.
	 */
	public RenvivoPreferences getSharedPreferences() {
		if (preferences == null)
			preferences = RenvivoPreferences.getRenvivoPreferences(mContext);
		return preferences;
	}

	public boolean isParentLogin() {
		// An explicit setUserType wins; otherwise the app-wide isParentApp flag decides, e.g. a
		// null type in a parent build counts as a parent login.
		return mUserType == null ? RenvivoAppction.isParentApp : mUserType == UserType.utParent;
	}

	public boolean isLogin() {
		// Logged in means parsed login data exists; clearUserData drops it by replacing the whole
		// model with a fresh one.
		return mLoginBackModel.getmLoginData() != null;
	}



	public void clearUserData() {
		mLoginBackModel = new LoginBackModel();
	}

	private static Context mContext;

	/**
	 * Only the first non-null context is kept, as its application context; the first call must
	 * pass one, since construction reads the config asset through it.
	 */
	public static synchronized DataInitConfig getDataInitConfig(Context ctx) {
		if (mContext == null && ctx != null)
			mContext = ctx.getApplicationContext();
		if (mDataInitConfig == null) {
			mDataInitConfig = new DataInitConfig();
		}
		return mDataInitConfig;

	}

	/**
	 * Returns null until getDataInitConfig has created the instance; it never creates one itself.
	 */
	public static synchronized DataInitConfig getInstance() {
		if (mDataInitConfig == null) {
		}
		return mDataInitConfig;

	}

	/**
	 * Merges the asset's keys into the config map and rebuilds the header values; getValue,
	 * setValue and getUrl call it whenever the map is empty.
	 */
	public void initializeInstance() {
		mConfigMap.putAll(getProperties());
		setRequesHead();
	}



	/**
	 * Header values come from the stored phone and the device id; setSession calls this again so
	 * they follow a new login.
	 */
	private void setRequesHead() {
		mInternetConfig.setMobileAgent(String.format(mMobile_Agent_Aulae,
				Build.MODEL, getValue("code_version")));
		// Identity is the MD5 of the stored phone, a slash, then the device UUID.
		mInternetConfig.setUserIdentity(MD5.getMD5(mLoginBackModel
				.getmUserPhone()) + "/" + getUUID());
		mInternetConfig.setMobileName(Build.MANUFACTURER + "/" + Build.MODEL);

	}
	/**
	 * Returns false when parsing, saving or push setup throws; login data stored before the
	 * failure stays in the model.
	 */
	public boolean initLoginData(JSONObject jo) {
		try {
			// The parser is chosen by role, not by the JSON content, so setUserType, if used, must
			// come before this call.
			if(isParentLogin())
				mLoginBackModel.setmLoginData(ParentLoginData.getInstance(jo));
			else mLoginBackModel.setmLoginData(TeacherLoginData.getInstance(jo));

			// Uses the preferences field directly rather than getSharedPreferences.
			preferences.add("SchoolName", getShoolName());
			preferences.add(KEY_PHONE, mLoginBackModel.getmUserPhone());
			preferences.add(KEY_PWD, mLoginBackModel.getmPassWord());
			updatePushNotify(mContext.getApplicationContext());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	// 根据设备信息生成设备唯一标识
	public String getUUID() {
		// The id is built once per process and kept in the static mUuid, so later calls skip the
		// telephony lookups.
		String uuid = null;
		if (mUuid != null) {
			uuid = mUuid;
		} else {

			// Concatenating with an empty string turns a null id into the text null, so hashCode
			// never meets null; the Android id hash fills the high 64 bits, the chip id hash is
			// shifted into the upper half of the low 64 bits, and the SIM serial hash is ORed into
			// the lower half.
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			// 获取手机的芯片的ID
			String tmDevice = "" + tm.getDeviceId();
			// 获取手机sim卡sim卡序列号
			String tmSerial = "" + tm.getSimSerialNumber();
			// 获取手机系统的ID
			String androidId = ""
					+ android.provider.Settings.Secure.getString(
							mContext.getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
			// 注意java的位操作
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			uuid = deviceUuid.toString();
			mUuid = uuid;

		}
		return uuid;
	}

	private static String mUuid;

	/**
	 * A missing or unreadable asset only logs the error and yields an empty set, so getValue tries
	 * loading again on its next call.
	 */
	private Properties getProperties() {
		Properties properties = new Properties();
		try (InputStreamReader reader = new InputStreamReader(mContext.getAssets().open(
				"project.config"))) {
			properties.load(reader);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}

	public String getValue(String key) {
		if (mConfigMap == null || mConfigMap.size() <= 0) {
			initializeInstance();
		}
		String temp = mConfigMap.getProperty(key);
		// Missing keys give an empty string and found values are trimmed, e.g. " 12 " comes back
		// as "12".
		return temp == null ? "" : temp.trim();
	}

	public void setValue(String key, String value) {
		if (mConfigMap == null || mConfigMap.size() <= 0) {
			initializeInstance();
		}
		mConfigMap.setProperty(key, value);
	}

	public String getUrl(String key) {
		if (mConfigMap == null || mConfigMap.size() <= 0) {
			initializeInstance();
		}
		// Joins the server_address value with the key's value, e.g. server_address base/ and a key
		// holding login give base/login.
		return String.format("%s%s", getValue("server_address"), getValue(key));
	}

	public static boolean isDeBug() {
		return isDeBug;
	}

	public void addRequest() {

	}

	public InternetConfig getInternetConfig() {
		return mInternetConfig;
	}

	/**
	 * This getter and the others below treat any login data that is not parent data as teacher
	 * data.
	 */
	public String getUserName() {
		String userName = "";
		LoginData temp = getUserData();
		if (temp != null) {
			if (temp instanceof ParentLoginData)
				userName = ((ParentLoginData) temp).parentname;
			else
				userName = ((TeacherLoginData) temp).name;

		}
		return userName;
	}

	public void setUserName(String mUserName) {
		LoginData temp = getUserData();
		if (temp != null) {
			if (temp instanceof ParentLoginData)
				((ParentLoginData) temp).parentname = mUserName;
			else
				((TeacherLoginData) temp).name = mUserName;
		}

	}

	public String getUserAvatar() {
		String avatar = "";
		LoginData temp = getUserData();
		if (temp != null) {
			if (temp instanceof ParentLoginData)
				avatar = ((ParentLoginData) temp).pavatarurl;
			else
				avatar = ((TeacherLoginData) temp).avatarurl;

		}
		return avatar;
	}

	public void setUserAvatar(String mUserAvatar) {
		LoginData temp = getUserData();
		if (temp != null) {
			if (temp instanceof ParentLoginData)
				((ParentLoginData) temp).pavatarurl = mUserAvatar;
			else
				((TeacherLoginData) temp).avatarurl = mUserAvatar;

		}
	}

	/**
	 * Updates the model, the saved preferences and the identity header together, so later requests
	 * carry the new phone at once.
	 */
	public void setUserPhone(String phone) {

		if (mLoginBackModel != null) {

			mLoginBackModel.setmUserPhone(phone);
		}

		if (preferences != null)
			preferences.add(KEY_PHONE, phone);

		mInternetConfig.setUserIdentity(MD5.getMD5(phone) + "/" + getUUID());
	}

	public void setPassWord(String mPassWord) {
		if (mLoginBackModel != null) {
			mLoginBackModel.setmPassWord(mPassWord);
		}



		if (preferences != null)
			preferences.add(KEY_PWD, mPassWord);
	}

	public String getSession() {
		return mLoginBackModel != null ? mLoginBackModel.getSessionid() : "";
	}

	/**
	 * Rebuilds the header values after storing the session.
	 */
	public void setSession(String mSession) {
		if (mLoginBackModel != null) {
			mLoginBackModel.setSessionid(mSession);
			setRequesHead();
		}
	}

	public UserType getUserType() {
		return mUserType;
	}

	public void setUserType(UserType mUserType) {
		this.mUserType = mUserType;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Null when there is no context, no login data, or the role is parent; getParentData mirrors
	 * this for the parent role.
	 */
	public TeacherLoginData getTeacherData() {
		return mContext != null
				&& mLoginBackModel.getmLoginData() != null
				&& !isParentLogin() ? ((TeacherLoginData) mLoginBackModel
				.getmLoginData()) : null;
	}

	public ParentLoginData getParentData() {
		return mContext != null
				&& mLoginBackModel.getmLoginData() != null
				&& isParentLogin() ? ((ParentLoginData) mLoginBackModel
				.getmLoginData()) : null;
	}

	public LoginData getUserData() {
		return mContext != null && mLoginBackModel != null ? mLoginBackModel
				.getmLoginData() : null;
	}

	public String getSchoolID() {
		return "";
	}

	/**
	 * 1 when protected and 0 otherwise, also 0 when nobody is logged in; setProtected writes the
	 * same encoding.
	 */
	public int isProtected() {
		return mLoginBackModel != null
				&& mLoginBackModel.getmLoginData() != null ? mLoginBackModel
				.getmLoginData().isprotected : 0;
	}

	public void setProtected(boolean isP) {
		int isProtected = isP ? 1 : 0;
		if (mLoginBackModel != null && mLoginBackModel.getmLoginData() != null)
			mLoginBackModel.getmLoginData().isprotected = isProtected;
	}

	/**
	 * Chosen once by the loginType string resource: teacher, trimmed and in any case, picks the
	 * teacher key, anything else the parent key; later calls return the cached value.
	 */
	public String getApkUpdateAddr() {
		if (mApkUpdateAddr != null)
			return mApkUpdateAddr;
		else {
			if(mContext.getResources().getString(R.string.loginType).trim().equalsIgnoreCase("teacher"))
				mApkUpdateAddr = getValue("apk_update_addr_teacher");
			else
				mApkUpdateAddr = getValue("apk_update_addr_parent");
			return mApkUpdateAddr;
		}
	}

	public String getUserId() {
		String id = "";
		LoginData temp = getUserData();
		if (temp != null)
			id = temp instanceof ParentLoginData ? ((ParentLoginData) temp).parentid
					: ((TeacherLoginData) temp).teacherid;
		return id;
	}

	/**
	 * Falls back to the saved phone when the model has none, as after clearUserData; getUserPass
	 * does the same for the password.
	 */
	public String getUserPhone() {
		String phone = null;
		if(mLoginBackModel != null)
			phone = mLoginBackModel.getmUserPhone();

		if(TextUtils.isEmpty(phone))
			phone = preferences.getPreferences().getString(KEY_PHONE, "");
		return phone;
	}

	public String getUserPass() {
		String password = null;
		if(mLoginBackModel != null)
			password = mLoginBackModel.getmPassWord();
		if(TextUtils.isEmpty(password))
			password = preferences.getPreferences().getString(KEY_PWD, "");
		return password;

	}

	/**
	 * For parents this is the child's school name; for teachers it reads the nickname field.
	 */
	public String getShoolName() {
		String name = "";
		LoginData temp = getUserData();
		if (temp != null)
			name = temp instanceof ParentLoginData ? ((ParentLoginData) temp).babyModel.schoolname
					: ((TeacherLoginData) temp).nickname;
		return name;
	}

	public String getStudentAvatarurl() {
		String avatar = "";
		LoginData temp = getUserData();
		if (temp != null)
			avatar = temp instanceof ParentLoginData ? ((ParentLoginData) temp).babyModel.avatarurl
					: ((TeacherLoginData) temp).avatarurl;
		return avatar;
	}

	/**
	 * Sends nothing without a session, while push is stopped, or without login data for the
	 * current role; otherwise it posts the id through SetDeviceIdController.
	 */
	public void registerPushId(String registrationId) {
		if ((TextUtils.isEmpty(getSession()))
				|| JPushInterface.isPushStopped(this.mContext))
			return;
		if (mDataInitConfig.isParentLogin()) {
			if (mDataInitConfig.getParentData() == null)
				return;
		}else if( mDataInitConfig.getTeacherData() == null) return;
		Log.i("registerPushId","ClentId:"+registrationId);
		pushEvent(new SetDeviceIdController(), RenvivoMessage.SETDEVICEID, new Object[] {registrationId });
	}

	/**
	 * Binds the controller to this instance and the shared handler before starting the request, so
	 * replies land in mCallback.
	 */
	protected void pushEvent(BaseController mController, int reqType, Object... params) {
		mController.init(mDataInitConfig, mBasehandler);
		mController.contentRequest(reqType, params);
	}


	protected RenvivoHandler mBasehandler;
	RenvivoHandler.Callback mCallback = new RenvivoHandler.Callback() {

		@Override
		public boolean callbackMessages(Message msg) {
			// Only device id replies are handled, with arg1 of 0 meaning success; every message is
			// reported as handled by returning true.
			int requestType = msg.what;
			int resultcode = msg.arg1;

			// 250: 注册推送设备id的请求
			if (requestType == RenvivoMessage.SETDEVICEID) {
				if(resultcode == 0){
					Log.i("SetDeviceIdController","注册推送设备id成功");
				}else{
					Log.e("SetDeviceIdController","注册推送设备id失败");
				}
			}

			return true;
		}

	};

	/**
	 * Resumes push and sets the alias to the user's phone; the device id is posted now only if the
	 * push service already has one.
	 */
	public void updatePushNotify(Context c) {
		JPushInterface.resumePush(c);
		JPushInterface.setAlias(c,getUserPhone(),mTagAliasCallback);
		String regId = JPushInterface.getRegistrationID(mContext);
		if (!TextUtils.isEmpty(regId))
			registerPushId(regId);
	}



	/**
	 * An empty alias unbinds the device; a null callback falls back to the default logging one.
	 */
	public void clearPush(TagAliasCallback callback) {
		TagAliasCallback call = mTagAliasCallback;
		if (callback != null)
			call = callback;
		JPushInterface.setAlias(this.mContext,"", call);

	}


	/**
	 * Logs the code and alias of each alias request.
	 */
	TagAliasCallback mTagAliasCallback = new TagAliasCallback(){

		@Override
		public void gotResult(int arg0, String arg1, Set<String> arg2) {
			Log.e("gotResult","arg0:"+arg0+" arg1:"+arg1);

		}};
	public  HashMap<String, String> links = new HashMap<String, String>();
	public  HashMap<String, ArrayList<Date>> attendanceHistoryDays = new HashMap<String, ArrayList<Date>>();


}
