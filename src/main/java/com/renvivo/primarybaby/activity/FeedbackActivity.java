/*
 * Collects free-text feedback and sends it, along with the logged-in user name, through
 * FeedbackController when the title-bar confirm button is pressed. The controller reports back
 * through mBasehandler to callbackMessages. A result code of 0 there shows a confirmation dialog
 * whose button closes the page. Touching anywhere in the content area hides the keyboard.
 */
package com.renvivo.primarybaby.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.renvivo.primarybaby.controller.FeedbackController;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：意见反馈
 * 
 */

public class FeedbackActivity extends BaseActivity implements View.OnTouchListener, View.OnFocusChangeListener{
	private EditText mEditText;
	private FeedbackController mController;
	
	
	public static void launch(Context context){
		Intent i = new Intent(context, FeedbackActivity.class);
		context.startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
	}
	
	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.titleContentText = "意见反馈";
		aa.isTitleRightButton = true;
		aa.titleRightText = "确定";
	}
	
	private void initView(){
		mEditText = ((EditText) findViewById(R.id.feed_edit_txt));
		mEditText.setOnFocusChangeListener(this);
		// The listener sits on the root content view so taps outside the text field hide the
		// keyboard. onTouch returns false so child views still get those touches.
		findViewById(android.R.id.content).setOnTouchListener(this);
		mController = new FeedbackController(mDataInitConfig,mBasehandler);
	}
	
	@Override
	protected void onRightTitleClick(View v) {
		super.onRightTitleClick(v);
		// Empty input is not sent; instead a toast appears and the field is refocused with the
		// keyboard shown.
		if (TextUtils.isEmpty(mEditText.getText())) {
			showToast("请输入内容");
			showSoftInput(mEditText);
		} else {
			hideSoftInput(mEditText);
			String descript = mEditText.getText().toString();
			String tel = mDataInitConfig.getUserName();
			mController.contentRequest(tel, descript,RenvivoMessage.MY_FEEDBACK_ACTION);
			// The field is cleared right after the request is issued, without waiting for the
			// result.
			mEditText.setText("");
		}
	}
	
	@Override
	public boolean callbackMessages(Message msg) {
		int requestType = msg.what;
		int resultcode = msg.arg1;
		switch (requestType) {
		case RenvivoMessage.MY_FEEDBACK_ACTION:
			// arg1 carries the result code. Only 0 shows the dialog; any other code shows nothing
			// here.
			if (resultcode == 0) {
				showDialog();
			}
			break;

		default:
			break;
		}
		return true;
	}
	
	private void showDialog(){
		final Dialog dialog = new Dialog(this,R.style.AlertDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_feedback);
		Button confirmBtn = (Button) dialog.findViewById(R.id.feedback_ok);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		// Outside taps cannot close the dialog, so its OK button, which also finishes the
		// activity, is the way out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideSoftInput(mEditText);
		return false;
	}
	
	@Override
	public void showSoftInput(View v) {
		// The view takes focus first so the input method has a target to attach to.
		v.requestFocus();
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMgr != null) {
			inputMgr.showSoftInput(v, 0);
		}
	}
	
	@Override
	public void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Uses the given view's window token, so the view must be attached to a window for the
			// keyboard to close.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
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
