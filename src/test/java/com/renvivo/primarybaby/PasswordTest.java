/*
 * Robolectric tests of password recovery and change against the test backend. askCode goes from
 * the login screen through the forgot-password link to the code request, and returns that screen
 * only after the countdown has started and the sent code's identifier sits on the account field.
 * code() reads the issued code from the backend so tests can type it, and the code's stored time
 * is what the expiry test moves. logsIn counts a login as successful once a dialog holding the
 * school list appears.
 */
package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.renvivo.primarybaby.activity.ChangePassActivity;
import com.renvivo.primarybaby.activity.ForgetPasswordActivity;
import com.renvivo.primarybaby.activity.LoginActivity;
import com.renvivo.primarybaby.activity.ResetPasswordActivity;
import com.renvivo.primarybaby.activity.UserInfoActivity;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTestBase {
	private static final String PHONE = "13900000002";

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private Activity askCode() {
		LoginActivity login = loginScreen();
		type(login, R.id.text_account, PHONE);
		login.findViewById(R.id.lbl_forgot_password).performClick();
		Activity forget = follow(login);
		assertEquals(ForgetPasswordActivity.class, forget.getClass());
		// The forgot-password screen must arrive with the phone typed on the login screen already
		// filled in.
		assertEquals(PHONE, ((EditText) forget.findViewById(R.id.text_account)).getText().toString());
		forget.findViewById(R.id.btn_resend).performClick();
		Button send = (Button) forget.findViewById(R.id.btn_resend);
		// The button label shows a count in parentheses; the pattern accepts 50 to 59, so it
		// matches soon after the countdown starts.
		waitFor(() -> send.getText().toString().matches("重发\\(5\\d\\)"));
		// the countdown starts on the click; checking waits for the sent code's identifier
		waitFor(() -> forget.findViewById(R.id.text_account).getTag() != null);
		return forget;
	}

	private String code() throws Exception {
		return backend.store.codes.get(PHONE).getString("code");
	}

	private static void logsIn(String password) {
		LoginActivity login = loginScreen();
		type(login, R.id.text_account, PHONE);
		type(login, R.id.text_password, password);
		login.findViewById(R.id.btn_done).performClick();
		waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.school_list) != null);
	}

	/** J8: with the code sent to the phone the user sets a new password, which then logs in. */
	@Test
	public void forgottenPasswordIsReset() throws Exception {
		Activity forget = askCode();
		type(forget, R.id.text_authcode, code());
		forget.findViewById(R.id.btn_bind).performClick();
		Activity reset = next(forget);
		assertEquals(ResetPasswordActivity.class, reset.getClass());
		type(reset, R.id.text_password, "new456");
		type(reset, R.id.text_password_again, "new456");
		reset.findViewById(R.id.reset_ok).performClick();
		waitFor(() -> "密码修改成功。".equals(ShadowToast.getTextOfLatestToast()));
		logsIn("new456");
	}

	/** A wrong code, and a right one after it expired, are refused. */
	@Test
	public void wrongOrExpiredCodeIsRefused() throws Exception {
		Activity forget = askCode();
		// A value that always differs from the issued code is typed: 111111 when the code is
		// 000000, and 000000 otherwise.
		type(forget, R.id.text_authcode, "000000".equals(code()) ? "111111" : "000000");
		forget.findViewById(R.id.btn_bind).performClick();
		waitFor(() -> "验证码输入不正确或已经过期。".equals(ShadowToast.getTextOfLatestToast()));
		// The toast is cleared so the next wait cannot pass on the first, identical message.
		ShadowToast.reset();
		// Setting the code's issue time eleven minutes back makes even the correct code count as
		// expired, so the same refusal is expected.
		backend.store.codes.get(PHONE).put("time", System.currentTimeMillis() - 11 * 60 * 1000);
		type(forget, R.id.text_authcode, code());
		forget.findViewById(R.id.btn_bind).performClick();
		waitFor(() -> "验证码输入不正确或已经过期。".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** J9: a logged-in user changes the password from the profile, after the old one is checked. */
	@Test
	public void passwordIsChanged() throws Exception {
		FrameActivity home = home(PHONE, true);
		tab(home, "我的");
		home.findViewById(R.id.my_avatar).performClick();
		Activity profile = follow(home);
		assertEquals(UserInfoActivity.class, profile.getClass());
		profile.findViewById(R.id.si_pass_layout).performClick();
		Activity change = follow(profile);
		assertEquals(ChangePassActivity.class, change.getClass());
		type(change, R.id.old_pass_edit, "000000");
		type(change, R.id.new_pass_edit, "789abc");
		type(change, R.id.new_pass_edit2, "789abc");
		change.findViewById(R.id.top_right).performClick();
		// The wrong old password is reported at once, with no wait, before the right one is typed
		// and the change is sent.
		assertEquals("原始密码错误", ShadowToast.getTextOfLatestToast());
		type(change, R.id.old_pass_edit, "123456");
		change.findViewById(R.id.top_right).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// After success the new password is kept as plain text in the local config, while the
		// backend holds its MD5 hash.
		assertEquals("789abc", DataInitConfig.getInstance().getUserPass());
		assertEquals(MD5.stringToMD5("789abc"), backend.store.find("parents", "phone", PHONE).getString("password"));
	}
}
