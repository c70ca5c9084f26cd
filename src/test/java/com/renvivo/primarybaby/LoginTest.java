package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.renvivo.primarybaby.activity.LoginActivity;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	/** Taps a row of the open school or child chooser. */
	private static void pick(int position) {
		ListView[] list = new ListView[1];
		waitFor(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && dialog.findViewById(R.id.school_list) != null) {
					list[0] = (ListView) dialog.findViewById(R.id.school_list);
				}
			}
			return list[0] != null && list[0].getCount() > position;
		});
		list[0].performItemClick(null, position, position);
	}

	/** J2: a parent with two children picks one and reaches home with that child; the push id reaches the server. */
	@Test
	public void parentPicksChild() {
		LoginActivity login = login("13900000002", true);
		pick(1);
		Activity home = next(login);
		assertEquals(FrameActivity.class, home.getClass());
		DataInitConfig config = DataInitConfig.getInstance();
		assertEquals("刘小刚", config.getParentData().babyModel.nickname);
		assertEquals("刘妈妈", config.getUserName());
		waitFor(() -> backend.store.data.toString().contains(JPushInterface.getRegistrationID(home)));
	}

	/** J2: a teacher reaches home in the first of the teacher's schools, with its classes. */
	@Test
	public void teacherLogsIn() {
		LoginActivity login = login("13800000001", false);
		assertEquals(FrameActivity.class, next(login).getClass());
		assertEquals("阳光小学", DataInitConfig.getInstance().getShoolName());
		assertEquals(1, DataInitConfig.getInstance().getTeacherData().classs.size());
	}

	/** J2: a wrong password is refused with its message and the user stays on the login screen. */
	@Test
	public void wrongPasswordIsRefused() {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.radio1).performClick();
		((android.widget.EditText) login.findViewById(R.id.text_account)).setText("13900000002");
		((android.widget.EditText) login.findViewById(R.id.text_password)).setText("654321");
		login.findViewById(R.id.btn_done).performClick();
		waitFor(() -> "密码无效".equals(ShadowToast.getTextOfLatestToast()));
		idle(500);
		assertNull(follow(login));
		assertTrue(!login.isFinishing());
	}
}
