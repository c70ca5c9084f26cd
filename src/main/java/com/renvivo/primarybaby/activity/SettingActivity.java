/*
 * Settings screen that wires each row to a click handler, runs an update check on creation and
 * fetches the help link if it is not yet known. The update check reports back through
 * onCheckResult, which records the outcome in isNew; the update row reads isNew to show a toast or
 * the update dialog. Accepting that dialog starts a download whose progress and result come back
 * through onDownloadProgress and onDownloadResult. Logout and link requests are pushed as events,
 * and their replies arrive in callbackMessages, keyed by msg.what.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.controller.GetLinksController;
import com.renvivo.primarybaby.controller.LogoutController;
import com.renvivo.primarybaby.http.NetworkConnected;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.update.UpdateManager;
import com.renvivo.primarybaby.update.UpdateManagerListen;
import com.renvivo.primarybaby.utils.Loger;
import com.renvivo.primarybaby.utils.LoginUtil;
import com.renvivo.primarybaby.utils.afinal.FinalBitmap;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.renvivo.primarybaby.view.UpdateTipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

public class SettingActivity extends BaseActivity implements UpdateManagerListen {
	private RelativeLayout cleanlayout,updateLayout;
	private TextView cleanTxt,versionTxt,versionInfoTxt ;//清理缓存显示的文字
	private TextView aboutTxt;
	private RelativeLayout aboutUsLayout;//关于我们布局
	private ImageView versionTip;
	private ProgressBar mProgress;
	private Dialog downloadDialog;
	private UpdateManager updateManger;
	/**
	 * Update state read by updateOnclick: -1 until onCheckResult runs, 0 when no update was found,
	 * 1 when one is available.
	 */
	private int isNew = -1;
	/**
	 * Set only when an update is found, and passed to the update dialog as its text.
	 */
	private String updateTitle = "";
	/**
	 * Help page address; while empty, tapping the help row does nothing.
	 */
	private String userhelp;

	private GetLinksController getLinksController;
	public static void launch(Activity activity) {

		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		// The check runs asynchronously, so isNew stays -1 and the update row shows the checking
		// toast until onCheckResult fires.
		checkVersion();
		userhelp = mDataInitConfig.links.get("userhelp");
		getLinksController = new GetLinksController();
		// The links request is sent only when the cached config has no help address; the reply
		// fills it in callbackMessages.
		if(TextUtils.isEmpty(userhelp)){
			pushEventNoDialog(getLinksController, RenvivoMessage.GETLINKS);
		}

	}
	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.titleContentText="设置";
	}
	
	private void initView(){
		findViewById(R.id.rl_announcement).setOnClickListener(onAnnouce);
		findViewById(R.id.rl_usehelp).setOnClickListener(onHelp);
		findViewById(R.id.rl_feedback).setOnClickListener(onFeedback);
		findViewById(R.id.logout_btn).setOnClickListener(onLogout);

		cleanTxt = (TextView) findViewById(R.id.cleanCacheId);
		aboutTxt = (TextView)findViewById(R.id.aboutUsId);
		versionTxt = (TextView)findViewById(R.id.versionId);
		versionInfoTxt = (TextView)findViewById(R.id.versionInfoTxt);
		cleanlayout = (RelativeLayout)findViewById(R.id.cleanlayoutId);
		findViewById(R.id.rl_protectedSwitch).setOnClickListener(protectedOnclick);
		aboutUsLayout = (RelativeLayout)findViewById(R.id.aboutUslayoutId);
		updateLayout = (RelativeLayout)findViewById(R.id.updatelayoutId);
		versionTip = (ImageView)findViewById(R.id.version_info_pic);
		
		String versionName = getAppVersionName(this);
		versionInfoTxt.setText("V"+versionName);
		
		cleanlayout.setOnClickListener(cleanOnclick);
		aboutUsLayout.setOnClickListener(abouUsOnclick);
		updateLayout.setOnClickListener(updateOnclick);
	}

	/**
	 * Returns the installed package's versionName, or "" when the lookup throws or the name is
	 * null or empty, so the screen then shows just "V".
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---  
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (null == versionName || versionName.length() <= 0) {
				versionName = "";
			}
		} catch (Exception e) {
			Loger.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	private void checkVersion(){
		updateManger = new UpdateManager(this);
		// The listener is registered before checkUpdate so the result reaches onCheckResult on
		// this activity.
		updateManger.setUpdateListen(this);
		String address = mDataInitConfig.getApkUpdateAddr();
		updateManger.checkUpdate(address);

	}

	@Override
	public void onCheckResult(Boolean hasUpdate, Boolean force, String title) {
		// On a found update, the tip image is shown and the title kept; otherwise the tip stays
		// hidden but still takes up layout space.
		if(hasUpdate){
			isNew = 1;
			updateTitle = title;
			versionTip.setVisibility(View.VISIBLE);
			versionTip.setImageResource(R.drawable.update_info_bg);
		} else{
			versionTip.setVisibility(View.INVISIBLE);
			isNew = 0;
		}
	}

	private void showUpdateDialog(){
		UpdateTipDialog dialog = new UpdateTipDialog(this, updateTitle, true);
		dialog.setCallback(new UpdateTipDialog.DialogCallback() {
			@Override
			public void submit() {
				startUpdate();
			}

			// Cancelling leaves isNew at 1, so the user can tap the update row again to reopen the
			// dialog.
			@Override
			public void cancel() {

			}
		});
		dialog.show();
	}
	/**
	 * A new dialog and progress bar are built on every call, including retries from
	 * onDownloadResult, and mProgress always points at the current one.
	 */
	private void startUpdate(){
		// 构造软件下载对话框
		downloadDialog = new Dialog(this, R.style.AlertDialog);
		downloadDialog.setContentView(R.layout.dialog_update_dialog);
		downloadDialog.setCanceledOnTouchOutside(false);
		mProgress = (ProgressBar) downloadDialog.findViewById(R.id.progressBar);
		// 取消更新
		downloadDialog.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 设置取消状态
				downloadDialog.dismiss();
				// Clearing mProgress makes onDownloadProgress ignore any progress reported after
				// cancelling.
				mProgress = null;
				updateManger.cancelUpdate();
			}
		});
		//开始更新
		updateManger.startUpdate();
		downloadDialog.show();
	}

	@Override
	public void onDownloadProgress(int progress) {
		// Progress callbacks can arrive after the dialog is closed, so they are dropped when no
		// bar is attached.
		if (mProgress != null){
			mProgress.setProgress(progress);
		}
	}

	@Override
	public void onDownloadResult(boolean success) {

		if (success) {
			// 安装文件
			downloadDialog.dismiss();
			mProgress = null;
			updateManger.installApk();
		} else{
			// On failure a confirm dialog offers a retry, and submit calls startUpdate again,
			// which builds a new download dialog.
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.setCancelable(true);
			dialog.setRightBtnText(android.R.string.ok);
			dialog.setLeftBtnText(android.R.string.no);
			dialog.setText("下载安装包出现错误，是否重试？");
			dialog.setCallback(new ConfirmDialog.DialogCallback() {
				@Override
				public void submit() {
					startUpdate();
				}

				@Override
				public void cancel() {

				}
			});
			dialog.show();
		}
	}

	OnClickListener onLogout = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Logout needs confirmation; only submit records the analytics event and sends the
			// LOGOUT request, whose reply is handled in callbackMessages.
			ConfirmDialog dialog = new ConfirmDialog(SettingActivity.this);
			dialog.setCancelable(true);
			dialog.setRightBtnText(android.R.string.ok);
			dialog.setLeftBtnText(android.R.string.no);
			dialog.setText("确定要注销当前登陆账号?");
			dialog.setCallback(new ConfirmDialog.DialogCallback() {
				@Override
				public void submit() {
					MobclickAgent.onEvent(SettingActivity.this,"e_a_logout");
					pushEvent(new LogoutController(), RenvivoMessage.LOGOUT);
				}

				@Override
				public void cancel() {

				}
			});
			dialog.show();
		}
		
	};
	
	OnClickListener onHelp= new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Help opens only after the address is known, either from the cached config or from a
			// GETLINKS reply.
			if(!TextUtils.isEmpty(userhelp)){
				WebViewActivity.launch(SettingActivity.this,userhelp,"使用帮助");
			}
		}
	};
	
	OnClickListener onFeedback = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			FeedbackActivity.launch(SettingActivity.this);
			
		}
	};
	
	OnClickListener onAnnouce = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			AnnouncementActivity.launch(SettingActivity.this);
		}
	};

	OnClickListener cleanOnclick = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			showClearCacheDialog();
		}
	};
	
	OnClickListener abouUsOnclick = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
	        AboutActivity.launch(SettingActivity.this);
			
		}
	};
	OnClickListener updateOnclick = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The row's behaviour follows isNew; any other value is ignored.
			switch (isNew) {
			case -1:
				showToast("正在检测新版本中。。"); 
				break;
			case 0:
				showToast("你安装的已经是最新版本了");
				break;
			case 1:
				showUpdateDialog();
				break;
			default:
				break;
			}

		}
	};

	OnClickListener protectedOnclick = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			VerifyDeviceListActivity.launch(SettingActivity.this);
		}
	};
	
	private void showClearCacheDialog(){
		ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
			
			@Override
			public void submit() {
				
				// Only the image loader's disk cache is cleared, and nothing happens if no loader
				// instance exists.
				FinalBitmap finalBitmap = FinalBitmap.getInstance();
				if(finalBitmap !=null){
					finalBitmap.clearDiskCache();
				}
			}
			
			@Override
			public void cancel() {
				
			}
		};
		
		ConfirmDialog dialog = new ConfirmDialog(this);
		
		// The title bar is removed before show, since a window feature must be requested before
		// the dialog's content is created.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setText("确认要清空缓存吗？");
		dialog.setCallback(callback);
		dialog.show();
	}
	
	@Override
	public void onResume() {
	  super.onResume();
	  // Session tracking pairs this call with MobclickAgent.onPause in onPause.
	  MobclickAgent.onResume(this);
	}


	@Override
	public boolean callbackMessages(Message msg) {
		super.callbackMessages(msg);
		// msg.what holds the request type and msg.arg1 the result code, where 0 means success.
		int requestType = msg.what;
		int resultCode = msg.arg1;
		if(requestType == RenvivoMessage.LOGOUT){
			if(resultCode == 0){
				logout();
			}else {
				// A failed logout is retried only when isMobileConnected returns true; otherwise
				// the user is logged out locally anyway, for example when resultCode is nonzero
				// and the mobile check is false.
				if(NetworkConnected.isMobileConnected(this)){
					showToast("注销失败，请重试");
				}else {
					logout();
				}
			}
		}
		if(requestType == RenvivoMessage.GETLINKS){
			if(resultCode == 0){
				// String concatenation turns a null msg.obj into "null" before it is parsed; the
				// help address is then read again from the refreshed links map.
				getLinksController.resolve(""+msg.obj);
				userhelp = mDataInitConfig.links.get("userhelp");
			}
		}

		// True is returned for every message type, not only the two handled here.
		return true;
	}


	/**
	 * Push registration and login state are cleared before this screen is finished and the start
	 * activity is launched.
	 */
	private void logout(){
		mDataInitConfig.getSharedPreferences().getPreferences();

		mDataInitConfig.clearPush(clearAliasCallback);
		new LoginUtil(this).exit();


		// 清空内存里的数据
		mDataInitConfig.getLoginData().setmLoginData(null);
		// 回到登陆页
		finish();
		RenvivoAppction.startActivity();
	}

	/**
	 * The alias-clearing result is only logged, so logout does not wait for it or depend on it.
	 */
	TagAliasCallback clearAliasCallback  = new TagAliasCallback() {

		@Override
		public void gotResult(int arg0, String arg1, Set<String> arg2) {
			Log.e("clearAliasCallback", "arg0:"+arg0+" arg1:"+arg1);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics session started in onResume.
		MobclickAgent.onPause(this);
	}
}
