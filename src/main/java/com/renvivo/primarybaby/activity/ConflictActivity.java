/*
 * Shows a message passed in by the launcher in a one-button dialog that back and cancel cannot
 * dismiss. When the user confirms, it clears the stored password, turns auto-login off and
 * restarts through the application class. launch adds FLAG_ACTIVITY_NEW_TASK so the page can be
 * started from a non-Activity context.
 */
package com.renvivo.primarybaby.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.utils.RenvivoPreferences;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

/**
 * 描述：显示传入的提示信息，确认后清除密码并提示用户重新登录
 * 
 */
public class ConflictActivity extends BaseActivity implements ConfirmDialog.DialogSureCallback{
	
	private String mMessage = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the intent carries no "message" extra.
		mMessage = getIntent().getStringExtra("message");
		// Dialog id 1 is the only one built in onCreateDialog; any other id falls through to the
		// superclass.
		showDialog(1);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (id == 1) {
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			dialog = confirmDialog;
			confirmDialog.setRightBtnText(android.R.string.ok);
			confirmDialog.setLeftBtnText(android.R.string.no);
			confirmDialog.setText(mMessage);
			confirmDialog.setCallback(this);
			confirmDialog.setSingleButton();
			confirmDialog.setCanBack(false);
			confirmDialog.setCancelable(false);
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	public static void launch(Context context, String message) {
		Intent intent = new Intent(context, ConflictActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("message", message);
		context.startActivity(intent);
	}
	
	/**
	 * Push-service alias callback that only logs the result code and alias it receives.
	 */
	TagAliasCallback clearAliasCallback = new TagAliasCallback() {
		
		@Override
		public void gotResult(int arg0, String arg1, Set<String> arg2) {
			Log.e("clearAliasCallback", "arg0:" + arg0 + " arg1:" + arg1);
		}
	};
	
	@Override
	public void submit() {
		// Runs as the dialog's DialogSureCallback. Removing the password and setting auto_login to
		// false means the next start asks for credentials again. The page finishes before the
		// application-level restart.
		RenvivoPreferences sp = mDataInitConfig.getSharedPreferences();
		sp.remove("Password");
		sp.add("auto_login", false);
		finish();
		RenvivoAppction.startActivity();
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
