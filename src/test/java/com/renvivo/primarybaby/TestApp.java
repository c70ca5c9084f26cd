package com.renvivo.primarybaby;

import java.lang.reflect.Field;

/**
 * The app under test. Robolectric keeps the app's static fields from one test to the next, so the
 * process-wide singletons are cleared before the real application starts, as on a fresh process.
 */
public class TestApp extends RenvivoAppction {

	@Override
	public void onCreate() {
		clear("com.renvivo.primarybaby.utils.DataInitConfig", "mDataInitConfig", "mContext");
		clear("com.renvivo.primarybaby.utils.RenvivoPreferences", "preferences", "mRenvivoPreferences");
		clear("com.renvivo.primarybaby.http.UploadImage", "mTokenKey");
		clear("com.renvivo.primarybaby.data.ParentLoginData", "model");
		clear("com.renvivo.primarybaby.utils.LoadBitmap", "mFinalBitmap");
		clear("com.renvivo.primarybaby.utils.afinal.FinalBitmap", "mFinalBitmap");
		clear("com.renvivo.primarybaby.data.TeacherLoginData", "model");
		clear("com.renvivo.primarybaby.push.MyPushProcess", "mPushProcess");
		super.onCreate();
		clear("com.renvivo.primarybaby.utils.PublishUtils", "sInstance");
		clear("com.renvivo.primarybaby.activity.GetNotifyRecipientActivity", "data");
		set("com.renvivo.primarybaby.utils.PublishUtils", "mDataInitConfig", getDataInitConfig());
		set("com.renvivo.primarybaby.utils.BitmapUtil", "mDataInitConfig", getDataInitConfig());
	}

	private static void clear(String className, String... fields) {
		for (String name : fields) {
			set(className, name, null);
		}
	}

	private static void set(String className, String name, Object value) {
		try {
			Field field = Class.forName(className).getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
