/*
 * Runs the first registration step: the user enters a phone number, asks for a verification code,
 * types the code and a password, and moves on only after the server accepts the code. A code
 * request checks the phone, locks the button and sends an SMS-code request, or a voice-code
 * request once a countdown has fully run out. The response for each request type is handled in
 * onEventEnd. A successful code response stores the phone and identifier and starts the 60-second
 * countdown. The Next step needs that identifier, sends phone, identifier and code, and on success
 * opens RegisterInfoActivity with the phone and password.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvivo.primarybaby.controller.GetVerifyCodeController;
import com.renvivo.primarybaby.controller.GetVoiceCodeController;
import com.renvivo.primarybaby.controller.SendVerifyCodeController;
import com.renvivo.primarybaby.http.InternetConfig;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * *====================================================
 * 类名 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Overwritten by the phone the server echoes back in a successful code response, so that value
	 * is the one handed to RegisterInfoActivity.
	 */
	private String phone;
	private String code;
	private String pass;
	/**
	 * Set only from a successful code or voice-code response. Its presence gates the Next step,
	 * and it is sent along with the typed code.
	 */
	private String identifier;
	/**
	 * Turns true when the countdown first finishes and is never reset, so every later code request
	 * from this screen asks for a voice code.
	 */
	private boolean isVoiceCode = false;  // 语音验证码
	private CountDownTimer countDownTimer;

	EditText registerphone;
	EditText registercode;
	TextView registergetcode;
	EditText registerpass;
	Button registernextbtn;

	public static void launch(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		
		// A 60-second countdown that ticks once per second and drives the label and the clickable
		// state of the get-code view.
		countDownTimer = new CountDownTimer(60 * 1000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Re-disabled on every tick, so the view stays unclickable for the whole
				// countdown.
				registergetcode.setEnabled(false);
				// Integer division truncates the remaining time; for example, 42300 ms remaining
				// shows as 42.
				long s = millisUntilFinished / 1000;
				registergetcode.setText("重发(" + s + ")");
			}
			
			@Override
			public void onFinish() {
				// Once the wait has fully run out, the next request switches to a voice code.
				isVoiceCode = true;
				registergetcode.setEnabled(true);
				registergetcode.setText("语音验证码");
			}
		};
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.isTitleLeftButton = true;
		aa.titleContentText = "注册";
	}

	@Override
	protected void onEventEnd(int requestType, int resultCode, String data) {
		// The SMS-code branch and the voice-code branch below handle their results in the same
		// way.
		if (RenvivoMessage.GETVERIFYCODE == requestType) {
			if (resultCode == 0) {
				try {
					JSONArray jsonArray = new JSONArray(data);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					phone = jsonObject.getString("phone");
					identifier = jsonObject.getString("identifier");
					// The timer starts only after the server accepts the request; the click
					// handler has already shown the 60-second label.
					countDownTimer.start();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(resultCode == InternetConfig.RESULT_SHORT_INTERVALS){
				showToast("获取验证频率太快，请稍后再试");
				countDownTimer.start();
			}else{
				// On any other failure, the countdown is stopped and the view is restored so the
				// user can ask again at once.
				showToast("获取失败，请重试");
				countDownTimer.cancel();
				registergetcode.setText("获取验证码");
				registergetcode.setEnabled(true);
			}
		}
		if (RenvivoMessage.GETVOICECODE == requestType) {
			if (resultCode == 0) {
				try {
					JSONArray jsonArray = new JSONArray(data);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					phone = jsonObject.getString("phone");
					identifier = jsonObject.getString("identifier");
					countDownTimer.start();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(resultCode == InternetConfig.RESULT_SHORT_INTERVALS){
				showToast("获取验证频率太快，请稍后再试");
				countDownTimer.start();
			}else{
				showToast("获取失败，请重试");
				countDownTimer.cancel();
				registergetcode.setText("获取验证码");
				registergetcode.setEnabled(true);
			}
		}
		if (RenvivoMessage.SENDVERIFYCODE == requestType) {
			if (resultCode == 0) {
				// The pass value is the one captured on the last Next click.
				RegisterInfoActivity.launch(this, phone, pass);
				finish();
			}else{
				// Next was disabled before the request, so it is re-enabled here to allow another
				// attempt.
				registernextbtn.setEnabled(true);
				showToast("验证失败，请重试");
			}
		}
	}

	private void initView() {
		registerphone = (EditText) findViewById(R.id.register_phone);
		registercode = (EditText) findViewById(R.id.register_code);
		registergetcode = (TextView) findViewById(R.id.register_get_code);
		registerpass = (EditText) findViewById(R.id.register_pass);
		registernextbtn = (Button) findViewById(R.id.register_next_btn);
		registergetcode.setOnClickListener(this);
		registernextbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_get_code:
			// Only this path checks the phone format with Utils.isMobileNO; the Next path only
			// checks that the field is not empty.
			phone = registerphone.getText().toString();
			if(Utils.isMobileNO(phone) == false){
				showToast("请输入有效的手机号码");
				return;
			}
			// Locked before the request so repeated taps can't send duplicates; it is unlocked
			// only by a failure response or by the timer finishing.
			registergetcode.setEnabled(false);
			registergetcode.setText("重发(60)");
			if(!isVoiceCode){
				pushEvent(new GetVerifyCodeController(), RenvivoMessage.GETVERIFYCODE,phone);
			}else{
				pushEvent(new GetVoiceCodeController(), RenvivoMessage.GETVOICECODE,phone);
			}
			break;
		case R.id.register_next_btn:
			phone = registerphone.getText().toString();
			code = registercode.getText().toString();
			pass = registerpass.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入有效的手机号码");
				return;
			}
			if (TextUtils.isEmpty(code)) {
				showToast("请输入验证码");
				return;
			}
			if (TextUtils.isEmpty(pass)) {
				showToast("请输入密码");
				return;
			}
			// Without an identifier from a successful code request, there is nothing to check the
			// code against.
			if(TextUtils.isEmpty(identifier)){
				showToast("请先获取验证码");
				return;
			}
			// Disabled until the verify response arrives, to stop double submission.
			registernextbtn.setEnabled(false);
			pushEvent(new SendVerifyCodeController(), RenvivoMessage.SENDVERIFYCODE
					,phone,
					identifier,
					code
					);
			break;

		default:
			break;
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further timer callbacks from touching the views after the activity is
		// destroyed.
		countDownTimer.cancel();
	}
}
