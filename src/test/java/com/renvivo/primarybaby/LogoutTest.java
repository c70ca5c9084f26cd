/*
 * These tests check how a session ends: by logging out from the settings, or by confirming the
 * notice that the account was used on another device. Both must lead back to the login screen. The
 * first test then reuses a home screen from before the logout to show that the server now refuses
 * the old session. The second checks that the saved credentials are cleared.
 */
package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.ConflictActivity;
import com.renvivo.primarybaby.activity.LoginActivity;
import com.renvivo.primarybaby.activity.SettingActivity;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.RenvivoPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTestBase {

	/** J6: logging out from the settings ends the session and returns to login; the old screens then find the session gone. */
	@Test
	public void logoutReturnsToLogin() {
		// Signs in a parent with one child, so no chooser dialog interrupts the way to the home
		// screen.
		FrameActivity home = home("13900000002", true);
		tab(home, "我的");
		home.findViewById(R.id.my_setting).performClick();
		Activity settings = follow(home);
		assertEquals(SettingActivity.class, settings.getClass());
		settings.findViewById(R.id.logout_btn).performClick();
		// The latest dialog is the logout confirmation, and its right button confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
		assertEquals(LoginActivity.class, next(settings).getClass());

		// The home screen from before the logout is still alive. A manual refresh of its messages
		// fragment sends a request with the ended session.
		tab(home, "消息");
		((com.renvivo.primarybaby.view.PulldownableListView.OnPullDownListener) home.getSupportFragmentManager()
				.findFragmentByTag("NewsFragment")).onStartRun(null);
		// The session-expired toast must appear, and the app must then open the login screen
		// again.
		waitFor(() -> "用户登录会话过期".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(LoginActivity.class, next(home).getClass());
	}

	/** J6: told that the account logged in elsewhere, the user confirms and must log in again. */
	@Test
	public void conflictAsksToLogInAgain() {
		home("13900000002", true);
		ConflictActivity.launch(RuntimeEnvironment.getApplication(), "您的账号已在另一台设备登录");
		Activity conflict = follow(null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您的账号已在另一台设备登录", ((TextView) dialog.findViewById(R.id.confirm_text)).getText().toString());
		// The left button is hidden, so confirming is the only choice the dialog offers.
		assertEquals(View.GONE, dialog.findViewById(R.id.confirm_left).getVisibility());
		dialog.findViewById(R.id.confirm_right).performClick();
		assertEquals(LoginActivity.class, next(conflict).getClass());
		RenvivoPreferences<?> preferences = RenvivoPreferences.getRenvivoPreferences(conflict);
		// The auto-login flag must be false and the stored password empty, so the next start
		// cannot sign in on its own.
		assertFalse(preferences.getIsFirstIn("auto_login", true));
		assertEquals("", preferences.getPreferences().getString("Password", ""));
	}
}
