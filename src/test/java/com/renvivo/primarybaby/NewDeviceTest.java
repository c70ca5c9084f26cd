/*
 * Robolectric tests of the check a login from a new device goes through: the login screen leads to
 * a screen that requests an SMS code, then to one where the code is typed. The test backend keeps
 * the issued code per phone, and code() reads it back so a test can type both a wrong value and
 * the right one. The second test asks for a code twice in a row and expects the second request to
 * be refused while that screen stays open.
 */
package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.renvivo.primarybaby.activity.GetVerifyCodeActivity;
import com.renvivo.primarybaby.activity.LoginActivity;
import com.renvivo.primarybaby.activity.SendVerifyCodeActivity;
import com.renvivo.primarybaby.parents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewDeviceTest extends AppTestBase {
	private static final String PHONE = "13900000001";

	/** J3: login from a new device asks for a code by SMS; with the code the user is logged in. */
	@Test
	public void codeFromSmsLogsIn() throws Exception {
		LoginActivity login = login(PHONE, true);
		Activity ask = next(login);
		assertEquals(GetVerifyCodeActivity.class, ask.getClass());
		ask.findViewById(R.id.get_verifycode_btn).performClick();
		Activity enter = next(ask);
		assertEquals(SendVerifyCodeActivity.class, enter.getClass());

		((EditText) enter.findViewById(R.id.send_verifycode_edit)).setText("000000".equals(code()) ? "000001" : "000000");
		enter.findViewById(R.id.send_verifycode_btn).performClick();
		waitFor(() -> "验证失败。请重试".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) enter.findViewById(R.id.send_verifycode_edit)).setText(code());
		enter.findViewById(R.id.send_verifycode_btn).performClick();
		// The right code closes the entry screen; the login screen is then resumed, and its next
		// screen must be the home frame.
		waitFor(enter::isFinishing);
		resume(login);
		assertEquals(FrameActivity.class, next(login).getClass());
	}

	/** A second code asked for within a minute is refused as too frequent. */
	@Test
	public void codeAskedTooOftenIsRefused() {
		Activity ask = next(login(PHONE, true));
		ask.findViewById(R.id.get_verifycode_btn).performClick();
		next(ask);
		Activity again = next(login(PHONE, true));
		again.findViewById(R.id.get_verifycode_btn).performClick();
		waitFor(() -> "获取验证频率太快，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!again.isFinishing());
	}

	private String code() throws Exception {
		return backend.store.codes.get(PHONE).getString("code");
	}
}
