/*
 * Runs the launch screen that decides where the app goes after start-up. After one second it shows
 * the saved school name and start image, then either restores a stored login (logging in again
 * online, or opening FrameActivity offline) or calls initView. initView maps the build's loginType
 * resource to a number, and swithLoginPage sends first runs to FirstStartActivity. Otherwise,
 * after another second, swithLoginPage logs in with the saved LoginType or hands off to
 * RenvivoAppction. The UpdateManagerListen callbacks drive a chain of check, tip dialog, download
 * progress and install-or-retry, and each path ends in swithLoginPage or finish().
 */
package com.renvivo.primarybaby.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.FrameActivity;
import com.renvivo.primarybaby.data.LoginBackModel;
import com.renvivo.primarybaby.http.NetworkConnected;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.storage.LoginStorage;
import com.renvivo.primarybaby.update.UpdateManager;
import com.renvivo.primarybaby.update.UpdateManagerListen;
import com.renvivo.primarybaby.utils.RenvivoPreferences;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.LoginUtil;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.renvivo.primarybaby.view.UpdateTipDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;

public class StartActivity extends BaseActivity implements UpdateManagerListen, LoginStorage.LoginStorageCallback{

	/**
	 * Static flags that other screens can set; onResume reads them. isAutoLogin makes a resume run
	 * the login again, and isNotVerify starts RenvivoAppction's activity and closes this screen.
	 * Both are cleared before acting, so one resume acts only once.
	 */
	public static boolean isAutoLogin = false;
	public static boolean isNotVerify = false;
	private boolean isFirstIn;
	/**
	 * Set only in initView from the R.string.loginType resource, and read later by the delayed
	 * runnable in swithLoginPage.
	 */
	private int loginType = 0; //0全部 1家长 -1老师
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private UpdateManager updateManger;
	private  static String UPDATE_ADDR = null;
	/**
	 * Force flag from the last update check; when true, cancelling the tip or retry dialog closes
	 * the activity instead of continuing.
	 */
	private boolean mForce;
	private LoginUtil loginUtil;
	private TextView app_tip;
	private ImageView pic;


	/**
	 * Returns "" when versionName is null or empty, or when the package lookup throws, so callers
	 * never get null.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// get the package info
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_spalsh);
		pic=((ImageView)findViewById(R.id.pic));
		app_tip = ((TextView)findViewById(R.id.app_tip));
		loginUtil = new LoginUtil(this);
		// Posting through the image view runs postLogin on the UI thread after 1000 ms, once the
		// layout is attached.
		pic.postDelayed(postLogin, 1000);
	}

	/**
	 * The school name replaces the tip text only when it is non-empty. The default start image is
	 * set only when "pic_url" in the "Bitpic" preferences is empty; otherwise the layout's image
	 * stays.
	 */
	private void setSchoolPic()
	{
		String schoolName = RenvivoPreferences.getRenvivoPreferences(this).getPreferences().getString("SchoolName", "");
		if (!TextUtils.isEmpty(schoolName))
		{
			app_tip.setText(schoolName);
		}

		String picurl= getSharedPreferences("Bitpic",MODE_PRIVATE).getString("pic_url","");
		if (TextUtils.isEmpty(picurl))
		{
			pic.setImageResource(R.mipmap.ic_start_page);
		}

	}

	Runnable postLogin = new Runnable() {
		@Override
		public void run() {
			setSchoolPic();
			if (loginUtil.isAutoLogin())
			{
				LoginStorage mLoginStorage = new LoginStorage(StartActivity.this);
				mLoginStorage.readLoginStorage(new LoginStorage.LoginStorageCallback() {
					@Override
					public void onRunEnd(String key, LoginBackModel data) {
						// A missing stored login falls back to the same path as a non-auto-login
						// start.
						if (data == null){
							FrameActivity.isLogin = false;
							initView();
						}
						else{
							// The parent app, or the app for both sides after a parent's login (LoginType),
							// selects the parent type; otherwise teacher.
							if (getString(R.string.loginType).equals("parent") || "Parent".equals(mDataInitConfig.getSharedPreferences().get(LoginUtil.KEY_LOGIN_TYPE, ""))){
								mDataInitConfig.setUserType(DataInitConfig.UserType.utParent);
							}
							else{
								mDataInitConfig.setUserType(DataInitConfig.UserType.utTeacher);
							}
							mDataInitConfig.setLoginData(data);
							// With a network, LoginUtil logs in again using the login data set
							// just above; offline, FrameActivity opens straight away with that
							// stored data.
							if (NetworkConnected.isNetworkConnected(StartActivity.this)){
								loginUtil.login();
							}
							else{
								FrameActivity.launch(StartActivity.this);
							}
						}
					}
				});
			}
			else{
				FrameActivity.isLogin = false;
				initView();
			}
		}
	};

	private void initView(){
		isAutoLogin = false;
		initUMengData();

		// Matching ignores case, for example "Parent" gives 1 and "ALL" gives 0; any other value,
		// such as "teacher", gives -1.
		String loginType = getString(R.string.loginType);
		if(loginType.compareToIgnoreCase("all") == 0){
			this.loginType = 0;
		}
		else if(loginType.compareToIgnoreCase("parent") == 0){
			this.loginType = 1;
		}
		else{
			this.loginType = -1;
		}
		swithLoginPage();
	}


	//友盟统计
	protected void initUMengData()
	{
	}


	@Override
	protected void initActivityAttribute(ActivityAttribute activityAttribute) {
		super.initActivityAttribute(activityAttribute);

		activityAttribute.FLAG_TRANSLUCENT_NAVIGATION = true;
		activityAttribute.FLAG_TRANSLUCENT_STATUS = true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}


	private void checkVersion(boolean mustUpdate){
		updateManger = new UpdateManager(this);
		updateManger.setUpdateListen(this);
		if (mustUpdate){
			updateManger.setMustUpdate();
		}
		UPDATE_ADDR = mDataInitConfig.getApkUpdateAddr();
		updateManger.checkUpdate(UPDATE_ADDR);
	}
	/**
	 * Guard so swithLoginPage runs its body at most once: the first call raises conut from 0 to 1,
	 * and later calls from dialogs or update callbacks then do nothing.
	 */
	volatile int conut=0;
	private void swithLoginPage(){
		if(conut <=0) {
			conut++;
			RenvivoPreferences preferences = mDataInitConfig.getSharedPreferences();
			// A first run goes to FirstStartActivity without looking at any saved LoginType.
			isFirstIn = preferences.getIsFirstIn("isFirstIn", true);

			final String type = (String) preferences.get("LoginType", "");

			if (isFirstIn) {
				FirstStartActivity.launch(this);
				finish();
			}
			else {
                // The Handler is bound to the calling thread's looper, so this second 1000 ms
                // delay also runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!TextUtils.isEmpty(type)) {
                            // For loginType 0 the saved value picks the type; a non-empty value
                            // other than "Parent" or "Teacher" leaves the user type unchanged but
                            // still logs in. Loginy types 1 and -1 force parent or teacher
                            // whatever was saved.
                            switch (loginType) {
                                case 0:
                                    if (type.equals("Parent")) {
                                        mDataInitConfig.setUserType(DataInitConfig.UserType.utParent);
                                    } else if (type.equals("Teacher")) {
                                        mDataInitConfig.setUserType(DataInitConfig.UserType.utTeacher);
                                    }
                                    break;
                                case 1:
                                    mDataInitConfig.setUserType(DataInitConfig.UserType.utParent);
                                    break;
                                default:
                                    mDataInitConfig.setUserType(DataInitConfig.UserType.utTeacher);
                                    break;
                            }
                            pushLogin();
                        } else {
                            // An empty saved LoginType means no earlier login, so the app's start
                            // activity takes over and this screen closes.
                            RenvivoAppction.startActivity();
                            StartActivity.this.finish();
                        }
                    }
                }, 1000);
            }
        }
	}

	private void pushLogin(){
		loginUtil.login();
	}

	@Override
	protected void onEventEnd(int requestType, int resultCode, String data) {
		super.onEventEnd(requestType, resultCode, data);

	}
	
	/**
	 * OK retries swithLoginPage, which does nothing if it has already run once; No closes the
	 * activity.
	 */
	private void WebNetworkAlert(){
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setCancelable(true);
		dialog.setRightBtnText(android.R.string.ok);
		dialog.setLeftBtnText(android.R.string.no);
		dialog.setText(R.string.network_warning);
		dialog.setCallback(new ConfirmDialog.DialogCallback() {
			
			@Override
			public void submit() {
				swithLoginPage();
			}
			
			@Override
			public void cancel() {
				finish();
			}
		});
		dialog.show();
	}
	
	
	/**
	 * True when the active network is connected or connecting; the network type is only printed to
	 * standard output.
	 */
	private boolean isOnline(){
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			int netType = netInfo.getType();
			System.out.println("Net Type ="+netType);
			return true;
		}
		return false;
	}
	
	/**
	 * mProgress is assigned before the download starts so that onDownloadProgress can reach the
	 * bar. Touching outside the dialog does not dismiss it; only its cancel button does.
	 */
	private void startUpdate(){
		downloadDialog = new Dialog(this, R.style.AlertDialog);
		downloadDialog.setContentView(R.layout.dialog_update_dialog);
		downloadDialog.setCanceledOnTouchOutside(false);
		mProgress = (ProgressBar)downloadDialog.findViewById(R.id.progressBar);
		downloadDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				downloadDialog.dismiss();
				// Clearing mProgress makes any progress reported after cancelling get ignored.
				mProgress = null;
				updateManger.cancelUpdate();
				if (!mForce && !updateManger.isMustUpdate()){
					swithLoginPage();
				}
				else{
					finish();
				}
			}
		});
		updateManger.startUpdate();
		downloadDialog.show();
	}
	
	/**
	 * Both buttons close the activity, leaving no way past an unsupported device.
	 */
	private void showUnSupport(){
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setCancelable(true);
		dialog.setRightBtnText(android.R.string.ok);
		dialog.setText("无法找到适合该机型的版本，请和开发商联系！");
		dialog.setCallback(new ConfirmDialog.DialogCallback() {
			
			@Override
			public void submit() {
				StartActivity.this.finish();
			}
			
			@Override
			public void cancel() {
				StartActivity.this.finish();
			}
		});
		dialog.show();
	}
	
	@Override
	public void onCheckResult(Boolean hasUpdate, Boolean force, String tips) {
		// When there is no update but an update is mandatory, no build fits this device; otherwise
		// start-up continues normally.
		if (!hasUpdate){
			if (updateManger.isMustUpdate()){
				showUnSupport();
			}
			else{
				swithLoginPage();
			}
		}
		else{
			mForce = force;
			boolean isCanCancel = true;
			// The tip dialog can be dismissed only when the update is neither mandatory nor forced
			// by the server.
			if (updateManger.isMustUpdate() || mForce){
				isCanCancel = false;
			}
			UpdateTipDialog dialog = new UpdateTipDialog(this, tips, isCanCancel);
			dialog.setCallback(new UpdateTipDialog.DialogCallback() {
				
				@Override
				public void submit() {
					startUpdate();
				}
				
				@Override
				public void cancel() {		
					if (mForce){
						StartActivity.this.finish();
					}
					else{
						StartActivity.this.swithLoginPage();
					}
					
				}
			});
			dialog.show();
		}
	}
	
	@Override
	public void onDownloadProgress(int val) {
		// Progress that arrives after the dialog is cancelled or finished is dropped here because
		// mProgress is null.
		if (mProgress != null){
			mProgress.setProgress(val);
		}
	}


	@Override
	public void onDownloadResult(boolean ok) {
		// On success the dialog closes, the APK install is handed to UpdateManager, and this
		// activity finishes.
		if (ok){
			downloadDialog.dismiss();
			mProgress = null;
			updateManger.installApk();
			finish();
		}
		else{
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setCancelable(true);
			dialog.setRightBtnText(android.R.string.ok);
			dialog.setLeftBtnText(android.R.string.no);
			dialog.setText("下载安装包出现错误，是否重试？");
			dialog.setCallback(new ConfirmDialog.DialogCallback() {
				
				@Override
				public void submit() {
					// A retry builds a new progress dialog and starts the download again through
					// startUpdate.
					startUpdate();
				}
				
				@Override
				public void cancel() {
					// Unlike the tip dialog's cancel, this one also treats a mandatory update as
					// blocking.
					if (mForce || updateManger.isMustUpdate()){
						finish();
					}
					else{
						swithLoginPage();
					}	
				}
			});
			dialog.show();	
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics and push session hooks, paired with the calls in onPause.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		if (isAutoLogin){
			isAutoLogin = false;
			isNotVerify = false;
			LoginActivity.isAutoLogin = false;
			pushLogin();
		}
		else if (isNotVerify)
		{
			isNotVerify = false;
			RenvivoAppction.startActivity();
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onRunEnd(String key, LoginBackModel data) {

	}


	/**
	 * Decodes the Base64 "pic" string from the "Bitpic" preferences on a background thread. On the
	 * UI thread it then shows the bitmap with a fixed tip text, or the default start image when
	 * the string is empty or BitmapFactory cannot decode it.
	 */
	class thread_ReadImage extends AsyncTask<String, Void, Bitmap> {
		public thread_ReadImage(){
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			String imgbase64= getSharedPreferences("Bitpic", MODE_PRIVATE).getString("pic","");
			Bitmap bitmap;
			if (TextUtils.isEmpty(imgbase64)) {
				bitmap = null;
			} else {
				byte[] imgbyte = Base64.decode(imgbase64.getBytes(), Base64.DEFAULT);
				ByteArrayInputStream inputStream = new ByteArrayInputStream(imgbyte);
				bitmap = BitmapFactory.decodeStream(inputStream);
			}
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if(result!=null) {
				pic.setImageBitmap(result);
				app_tip.setText("掌心宝贝");
			}
			else{
				pic.setImageResource(R.mipmap.ic_start_page);
			}

		}
	}
}
