/*
 * Checks a phone number by SMS code. The phone and identifier arrive as intent extras. The submit
 * button is styled as enabled only while the code field has text. A submitted code goes through
 * SendVerifyCodeController, and on success onEventEnd sets the auto-login flags and finishes the
 * screen. A 60-second Timer countdown, run on the UI thread, decides when the recovery link
 * appears; tapping it requests a voice code. A successful voice-code reply replaces the phone and
 * identifier and restarts the countdown.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvivo.primarybaby.controller.GetVoiceCodeController;
import com.renvivo.primarybaby.controller.SendVerifyCodeController;
import com.renvivo.primarybaby.http.InternetConfig;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码到手机页面
 *
 */
public class SendVerifyCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView phone;
	private EditText edit;
	private Button btn;
	private TextView countdown;
	private TextView recovery;
	/**
	 * Shared by onCreate, onEventEnd, CountDownTask and onDestroy. The countdown's final tick sets
	 * it to null.
	 */
	private Timer time;
	private TimerTask task;
	/**
	 * Seconds left before a voice code may be requested. The recovery click acts only once this
	 * reaches 0.
	 */
	private int countdownTime = 60;
	private String strPhone;
	private String identifier;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendverifycode);
		initView();
		strPhone = getIntent().getStringExtra("phone");
		identifier = getIntent().getStringExtra("identifier");
		phone.setText(strPhone);
		countdownTime = 60;
		time = new Timer();
		task = new CountDownTask();
		// A delay of 0 shows "60秒…" at once, then one tick per second. Ticks at 0–59s show 60 down
		// to 1 and leave the count at 0, and the tick at 60s stops the timer and reveals the link.
		time.schedule(task, 0, 1000);
	}

	/**
	 * 初始化页面view
	 */
	private void initView() {
		phone = (TextView) findViewById(R.id.send_verifycode_phone);
		edit = (EditText) findViewById(R.id.send_verifycode_edit);
		btn = (Button) findViewById(R.id.send_verifycode_btn);
		countdown = (TextView) findViewById(R.id.send_verifycode_countdown);
		recovery = (TextView) findViewById(R.id.send_verifycode_recovery);
		recovery.setVisibility(View.GONE);
		recovery.setOnClickListener(this);
		btn.setOnClickListener(this);
		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text sets the button to unclickable grey styling, and any text sets it to
				// clickable white-on-enabled styling.
				if (s != null && !TextUtils.isEmpty(s.toString())) {
					btn.setClickable(true);
					btn.setTextColor(Color.WHITE);
					btn.setBackgroundResource(R.drawable.shape_verifycode_btn_enable_pressed);

				} else {
					btn.setClickable(false);
					btn.setTextColor(Color.parseColor("#d3d3d3"));
					btn.setBackgroundResource(R.drawable.shape_verifycode_btn_unavailable);

				}
			}
		});

		// Sets the disabled state up front, because the field starts empty and afterTextChanged
		// has not run yet.
		btn.setClickable(false);
		btn.setTextColor(Color.parseColor("#d3d3d3"));
		btn.setBackgroundResource(R.drawable.shape_verifycode_btn_unavailable);

	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.isTitleLeftButton = true;
		aa.titleContentText = "验证手机号";
	}

	/**
	 * 启动页面
	 */
	public static void launch(Activity activity, String phone, String identifier) {
		Intent intent = new Intent(activity, SendVerifyCodeActivity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("identifier", identifier);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.send_verifycode_btn:

			final String randcode = edit.getText().toString();
			// Checked again here, since clickability is only set by the text watcher.
			if (TextUtils.isEmpty(randcode)) {
				showToast("请输入验证码");
				return;
			}

			// Guards against a launch without the phone or identifier extras.
			if (TextUtils.isEmpty(strPhone) || TextUtils.isEmpty(identifier)) {
				showToast("参数错误，请重新获取验证码");
				return;
			}
			// The result returns to onEventEnd with requestType SENDVERIFYCODE.
			pushEvent(new SendVerifyCodeController(), RenvivoMessage.SENDVERIFYCODE, strPhone, identifier,randcode);
			break;

		case R.id.send_verifycode_recovery:
			if (countdownTime <= 0) {
				// Hiding the link at click time keeps it from being pressed again while the
				// request is pending. A generic failure makes it visible again.
				v.setVisibility(View.GONE);
				pushEvent(new GetVoiceCodeController(), RenvivoMessage.GETVOICECODE, strPhone);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onEventEnd(int requestType, int resultCode, String data) {
		super.onEventEnd(requestType, resultCode, data);
		if (requestType == RenvivoMessage.SENDVERIFYCODE) {
			// A resultCode of 0 means success, and any other code counts as failure.
			if (resultCode == 0) {
				// These flags are set before finish so the other activities can read them when
				// this screen closes.
				StartActivity.isAutoLogin = true;
				LoginActivity.isAutoLogin = true;
				finish();
			} else {
				showToast("验证失败。请重试");
			}

		}
		if (requestType == RenvivoMessage.GETVOICECODE) {
			if (resultCode == 0) {
				try {
					// The reply must be a JSON array whose first object holds phone and
					// identifier. These replace the current values, so the next submit uses the
					// new identifier. If parsing fails, the countdown does not restart and the
					// link stays hidden.
					JSONObject jsonObject = new JSONArray(data).getJSONObject(0);
					strPhone = jsonObject.getString("phone");
					identifier = jsonObject.getString("identifier");
					countdownTime = 60;

					// A new Timer is created because the countdown's final tick cancelled the old
					// one, and a cancelled java.util.Timer cannot schedule new tasks.
					time = new Timer();
					task = new CountDownTask();
					time.schedule(task, 0, 1000);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			} else {
				// Only failures other than the short-interval code make the recovery link visible
				// again.
				if (resultCode == InternetConfig.RESULT_SHORT_INTERVALS) {
					showToast("获取验证频率太快，请稍后再试");
				} else {
					showToast("获取失败，请重试");
					recovery.setVisibility(View.VISIBLE);
				}
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticks so they cannot touch views after destroy. The null check is needed
		// because a finished countdown has already cleared time.
		if (time != null) {
			time.cancel();
			time.purge();
			time = null;
		}
	}

	@Override
	public void onBackPressed() {
		ConfirmDialog dialog = new ConfirmDialog(SendVerifyCodeActivity.this);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setText("验证码短信可能略有延迟，确定返回？");
		// Only confirming the dialog leaves the screen, and dismissing it keeps the user on this
		// page.
		dialog.setCallback(new ConfirmDialog.DialogSureCallback() {

			@Override
			public void submit() {
				StartActivity.isNotVerify = true;
				// Calls the base class's back handling, because calling onBackPressed here would
				// run this override and open the dialog again.
				SendVerifyCodeActivity.super.onBackPressed();
			}
		});
		dialog.show();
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

	private class CountDownTask extends TimerTask {

		@Override
		public void run() {
			// TimerTask runs on the Timer's background thread, so views and countdownTime are
			// changed only on the UI thread.
			SendVerifyCodeActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (countdownTime > 0) {
						recovery.setVisibility(View.GONE);
						countdown.setText(countdownTime + "秒后可重新获取语音验证码");
						countdownTime--;
					} else {
						// Cancelling from inside the task stops all later ticks.
						time.cancel();
						time.purge();
						time = null;
						recovery.setVisibility(View.VISIBLE);
						countdown.setText("获取验证码没收到？");
					}
				}
			});
		}

	}
}
