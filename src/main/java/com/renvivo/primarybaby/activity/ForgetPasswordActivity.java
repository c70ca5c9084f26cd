/*
 * Runs the SMS or voice verification step of password recovery. The user enters a phone number and
 * taps the send button, which checks the number, starts a 60-second countdown and sends a code
 * request through PasswordController. The reply reaches callbackMessages, which stores the
 * returned identifier as the tag of the account field and locks that field. Tapping the verify
 * button sends the identifier and the typed code for checking; on success the activity opens
 * ResetPasswordActivity with the phone, identifier and code, then finishes. Every request picks
 * the parent or teacher variant by comparing R.string.loginType with "parent", ignoring case.
 */
package com.renvivo.primarybaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvivo.primarybaby.controller.PasswordController;
import com.renvivo.primarybaby.http.InternetConfig;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnTouchListener {

	/**
	 * Replies handled in callbackMessages carry the request's message type in what, an error code
	 * in arg1 and a JSON string in obj.
	 */
	private PasswordController mController;
	
	private EditText text_account, text_authcode;
	private Button btn_resend, btn_bind;
	/**
	 * Drives the resend button: while it runs the button is disabled and counts down, and when it
	 * ends the button is enabled again for a voice code.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Set to true only when a countdown runs to its end and never set back to false here, so every
	 * send after that asks for a voice code instead of SMS.
	 */
	private boolean isVoiceCode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		
		setTitleText("获取短信验证码");
		
		mController = new PasswordController(mDataInitConfig, mBasehandler);
		
		text_account = (EditText) findViewById(R.id.text_account);
		text_authcode = (EditText) findViewById(R.id.text_authcode);
		btn_resend = (Button) findViewById(R.id.btn_resend);
		btn_bind = (Button) findViewById(R.id.btn_bind);
		btn_resend.setText("发送");
		// Prefills the account field from the "Name" extra, or leaves it empty when that key is
		// absent.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			text_account.setText(bundle.getString("Name", ""));
		}
		
		btn_resend.setOnClickListener(OnAuthCodeSend);
		btn_bind.setOnClickListener(OnAuthClick);
		// Touching the background hides the keyboard; see onTouch.
		findViewById(R.id.activity_layout).setOnTouchListener(this);
		// 60000 ms in total with a tick each 1000 ms; onTick shows whole seconds left, e.g. 45600
		// ms remaining gives "重发(45)".
		countDownTimer = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {
				btn_resend.setEnabled(false);
				long time = millisUntilFinished / 1000;
				btn_resend.setText("重发(" + time + ")");
			}

			public void onFinish() {
				isVoiceCode = true;
				btn_resend.setEnabled(true);
				btn_resend.setText("语音验证码");
			}
		};
	}

	/**
	 * The button is disabled and the countdown started before the request goes out, so repeated
	 * taps cannot send again; callbackMessages undoes this on most failures.
	 */
	View.OnClickListener OnAuthCodeSend = new View.OnClickListener() {
		public void onClick(View v) {
			if (!Utils.isMobileNO(text_account.getText().toString())) {
				showToast("请输入有效的账号！");
				showSoftInput(text_account);
			} else {
				btn_resend.setEnabled(false);
				// Sets the label right away instead of waiting for the timer's first tick.
				btn_resend.setText("重发(60)");
				countDownTimer.start();
				MobclickAgent.onEvent(getApplicationContext(), "e_send_msg");
				SendRandCodeRequest(text_account.getText().toString());
			}
		}
	};

	/**
	 * Verification needs a valid number, a non-empty code and an identifier from a successful
	 * send, checked in that order; the first failing check shows a toast and stops.
	 */
	View.OnClickListener OnAuthClick = new View.OnClickListener() {

		public void onClick(View v) {
			if (!Utils.isMobileNO(text_account.getText().toString())) {
				showToast("请输入有效的账号！");
				showSoftInput(text_account);
			} else if (text_authcode.getText().length() == 0) {
				showToast("请输入验证码！");
				showSoftInput(text_authcode);
			} else {
				// The identifier is the account field's tag, set only by a successful send reply
				// and cleared by a failed one.
				String Identifier = (String) text_account.getTag();
				if (Identifier == null || Identifier.length() == 0) {
					showToast("请先发送验证码！");
					return;
				}
				hideSoftInput(text_authcode);
				MobclickAgent.onEvent(getApplicationContext(),
						"e_s_verify_code");
				CheckRandCode(Identifier, text_authcode.getText().toString());
			}
		}
	};

	/**
	 * Packs the identifier and code under "identifier" and "randcode" and sends them with the
	 * parent or teacher message type; callbackMessages has a case for each of these types.
	 */
	void CheckRandCode(String Identifier, String randCode) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("identifier", Identifier);
		hashMap.put("randcode", randCode);
		if (getString(R.string.loginType).compareToIgnoreCase("parent") == 0){
			mController.CheckRandCode(RenvivoMessage.PASSWORD_CHECK_RAND_CODE, hashMap);
		} else {
			mController.CheckRandCodeTeacher(RenvivoMessage.PASSWORD_CHECK_RAND_CODE_TEACHER, hashMap);
		}
	}
	
	/**
	 * Chooses one of four requests: parent or teacher by loginType, then voice or SMS by
	 * isVoiceCode.
	 */
	void SendRandCodeRequest(String phone) {
		if (getString(R.string.loginType).compareToIgnoreCase("parent") == 0){
			if (isVoiceCode) {
				mController.sendRandVoice(RenvivoMessage.PASSWORD_SEND_RAND_VOICE_CODE, phone);
			} else {
				mController.sendRand(RenvivoMessage.PASSWORD_SEND_RAND_CODE, phone);
			}
		} else {
			if (isVoiceCode) {
				mController.sendRandTeacherVoice(RenvivoMessage.PASSWORD_SEND_RAND_VOICE_CODE_TEACHER, phone);
			} else {
				mController.sendRandTeacher(RenvivoMessage.PASSWORD_SEND_RAND_CODE_TEACHER, phone);
			}
		}
	}
	
	/**
	 * Switches on msg.what; arg1 is 0 on success, and then obj is a JSON array whose first object
	 * holds "identifier". Always returns true, also for types not listed.
	 */
	public boolean callbackMessages(Message msg) {
		int nType = msg.what;
		int errorCode = msg.arg1;

		switch (nType) {
		case RenvivoMessage.PASSWORD_SEND_RAND_CODE:
		case RenvivoMessage.PASSWORD_SEND_RAND_CODE_TEACHER:
			// A send failure resets the button and field so the number can be edited and sent
			// again; the too-frequent case instead keeps them locked and restarts the countdown.
			if (errorCode != 0) {
				if (errorCode == InternetConfig.RESULT_NETWORK_DISCONNECT) {
					showToast(R.string.network_disconnect);
				} else if (errorCode == InternetConfig.RESULT_SHORT_INTERVALS) {
					showToast("您操作频率过快，请稍后重试");
					btn_resend.setEnabled(false);
					btn_resend.setText("重发(60)");
					countDownTimer.start();
					// Leaves the switch here, so the reset below is skipped and any identifier tag
					// is kept.
					break;
				} else if (errorCode != InternetConfig.RESULT_PARAM_INVAILD) {
					// Every failure code other than RESULT_PARAM_INVAILD shows the wrong-user-name
					// toast; only RESULT_PARAM_INVAILD shows the try-later toast.
					showToast("输入的用户名不正确");
				} else {
					showToast("获取短信验证码失败，请稍后重试");
				}
				// Reset: stop the countdown, restore the send label, drop the identifier so
				// verification is refused, and unlock the number field and button.
				countDownTimer.cancel();
				btn_resend.setText("发送");
				showSoftInput(text_account);
				text_account.setTag(null);
				text_account.setEnabled(true);
				btn_resend.setEnabled(true);
			} else {
				try {
					showSoftInput(text_authcode);
					// Concatenating with "" turns a null obj into the text "null", which fails to
					// parse and ends in the catch.
					JSONArray jsonArray = new JSONArray("" + msg.obj);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String Identifier = jsonObject.getString("identifier");
					// Storing the identifier allows verification; locking the field keeps the
					// shown number the one the identifier was issued for.
					text_account.setTag(Identifier);
					text_account.setEnabled(false);
				} catch (JSONException e) {
					// A parse failure leaves no identifier, so a later verify tap reports that a
					// code must be sent first.
					e.printStackTrace();
				}
			}
			break;
		// Parent check: network loss gets its own toast, any other non-zero code means a wrong or
		// expired code, and 0 moves on to the reset screen.
		case RenvivoMessage.PASSWORD_CHECK_RAND_CODE:
			if (errorCode == InternetConfig.RESULT_NETWORK_DISCONNECT) {
				showToast(R.string.network_disconnect);
			} else if (errorCode != 0) {
				showToast("验证码输入不正确或已经过期。");
			} else {
				String mobile = text_account.getText().toString();
				Intent intent = new Intent(getApplicationContext(),
						ResetPasswordActivity.class);
				intent.putExtra("phone", mobile);
				String Identifier = (String) text_account.getTag();
				intent.putExtra("Identifier", Identifier);
				intent.putExtra("randCode", text_authcode.getText().toString());// 获取验证码用来重置；
				startActivity(intent);
				// Finishing removes this screen, so going back from the reset screen does not
				// return here.
				finish();
			}
			break;
		// Unlike the parent case, network loss here also shows the wrong-or-expired-code toast.
		case RenvivoMessage.PASSWORD_CHECK_RAND_CODE_TEACHER:
			if (errorCode != 0) {
				showToast("验证码输入不正确或已经过期。");
			} else {
				String mobile = text_account.getText().toString();
				Intent intent = new Intent(getApplicationContext(),
						ResetPasswordActivity.class);
				intent.putExtra("phone", mobile);
				String Identifier = (String) text_account.getTag();
				intent.putExtra("Identifier", Identifier);
				intent.putExtra("randCode", text_authcode.getText().toString());// 获取验证码用来重置；
				startActivity(intent);
				finish();
			}
			break;
			
		// Voice replies follow the SMS send handling, except that there is no too-frequent branch
		// and a failure restores the voice label, as isVoiceCode is already true whenever a voice
		// request is sent.
		case RenvivoMessage.PASSWORD_SEND_RAND_VOICE_CODE:
			if (errorCode != 0) {
				if (errorCode == InternetConfig.RESULT_NETWORK_DISCONNECT) {
					showToast(R.string.network_disconnect);
				} else if (errorCode != InternetConfig.RESULT_PARAM_INVAILD) {
					showToast("输入的用户名不正确");
				} else {
					showToast("获取语音验证码失败，请稍后重试");
				}
				countDownTimer.cancel();
				btn_resend.setText("语音验证码");
				showSoftInput(text_account);
				text_account.setTag(null);
				text_account.setEnabled(true);
				btn_resend.setEnabled(true);
			} else {
				try {
					showSoftInput(text_authcode);
					JSONArray jsonArray = new JSONArray("" + msg.obj);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String Identifier = jsonObject.getString("identifier");
					text_account.setTag(Identifier);
					text_account.setEnabled(false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
			
		// Teacher voice reply, handled the same way as the parent voice reply above.
		case RenvivoMessage.PASSWORD_SEND_RAND_VOICE_CODE_TEACHER:
			if (errorCode != 0) {
				if (errorCode == InternetConfig.RESULT_NETWORK_DISCONNECT) {
					showToast(R.string.network_disconnect);
				} else if (errorCode != InternetConfig.RESULT_PARAM_INVAILD) {
					showToast("输入的用户名不正确");
				} else {
					showToast("获取语音验证码失败，请稍后重试");
				}
				countDownTimer.cancel();
				btn_resend.setText("语音验证码");
				showSoftInput(text_account);
				text_account.setTag(null);
				text_account.setEnabled(true);
				btn_resend.setEnabled(true);
			} else {
				try {
					showSoftInput(text_authcode);
					JSONArray jsonArray = new JSONArray("" + msg.obj);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					String Identifier = jsonObject.getString("identifier");
					text_account.setTag(Identifier);
					text_account.setEnabled(false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideSoftInput(text_account);
		// Returns false so the touch is not consumed and still gets the layout's normal handling.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause below to report this page's visible period to Umeng
		// analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so no tick or finish callback touches the buttons after the activity
		// is gone.
		countDownTimer.cancel();
	}
}
