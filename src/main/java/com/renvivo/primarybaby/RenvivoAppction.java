/*
 * Sets up the application once per process: onCreate loads the shared DataInitConfig, initializes
 * push handling and the bitmap loader, records the screen size and the application instance in
 * static fields, and decides from the loginType string whether this is the parent app. The static
 * helpers read those fields, so they expect onCreate to have run; getDataInitConfig opens the
 * login screen when no config is loaded.
 */
package com.renvivo.primarybaby;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.renvivo.primarybaby.activity.LoginActivity;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.push.MyPushProcess;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.LoadBitmap;

public class RenvivoAppction extends Application {
	private static final int CWJ_HEAP_SIZE = 6* 1024* 1024; // 设置最大内存为6M
	public static boolean isParentApp = false;
	private static DataInitConfig mDataInitConfig;
	private static int sScreenWidth =0;
	private static int sScreenHeight =0;
	private static Application sInstance;
	@SuppressWarnings("deprecation")
	@Override
	public void onTrimMemory(int level) {
	super.onTrimMemory(level);
		// When the UI goes to the background, the guard service intent prepared in onCreate is
		// started.
		if(level==TRIM_MEMORY_UI_HIDDEN){
			startService(mGuardService);
		}
	}
	
	private GuardService guardService;
	private Intent mGuardService;
    
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("onTrimMemory>>>>", "onCreate");
		mDataInitConfig = DataInitConfig.getDataInitConfig(getApplicationContext());
		
		MyPushProcess.getInstance().init(getApplicationContext());
		LoadBitmap.initFinalBitmap(this);
		 // Stored for the static helpers, which use it as their context.
		 sInstance = this;
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		sScreenWidth = dm.widthPixels;
		sScreenHeight = dm.heightPixels;
		
		/***极光推送***/
		JPushInterface.setDebugMode(false); 	// 关闭调试日志
		JPushInterface.requestPermission(getApplicationContext());
		JPushInterface.init(this);     		// 初始化 JPush
	    String appName = getString(R.string.loginType);
	    // Case-insensitive match, so any casing of parent marks the parent app.
	    if (appName.compareToIgnoreCase("parent") == 0)
	    	{ isParentApp = true;}
	 	else
	 		{isParentApp = false;}
		
		mGuardService = new Intent(this, GuardService.class);
	}

	
	public static DataInitConfig getDataInitConfig(){
		if(mDataInitConfig == null){
			// With no config it starts the login screen but still returns null to the caller.
			startActivity();
		}
		return mDataInitConfig;
	}


	public static int getScreenWidth() {
		return sScreenWidth;
	}


	public static void setScreenWidth(int sScreenWidth) {
		RenvivoAppction.sScreenWidth = sScreenWidth;
	}


	public static int getsScreenHeight() {
		return sScreenHeight;
	}


	public static void setsScreenHeight(int sScreenHeight) {
		RenvivoAppction.sScreenHeight = sScreenHeight;
	}


	public static int dip2px(float dpValue){
		float scale = getApplication().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 gives 4.5, plus 0.5
		// is 5.0, so 5 rather than 4.
		return  (int)(dpValue * scale + 0.5f);
	}
	
	public static Application getApplication(){
		return sInstance;
	}

	/**
	 * 启动登录界面,清空任务栈
	 */
	public static void startActivity(){
		Intent mIntent = new Intent(sInstance,LoginActivity.class);
		// NEW_TASK is needed when starting from the application context, and CLEAR_TASK drops
		// existing activities so login opens in a fresh task.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		sInstance.startActivity(mIntent);
	}
}
