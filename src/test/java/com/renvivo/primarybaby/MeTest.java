/*
 * These tests cover the "me" tab and the screens behind it: the student card, the user's own
 * profile, children's profiles and inviting a family member. Each one edits through the UI, waits
 * for the result, and then reads the changed record back from `backend.store`. Routes that are
 * replaced with `backend.route` make loads and uploads fail. Shared helpers open the profile
 * screen again and rename a field through its edit screen, which returns its value with `deliver`.
 */
package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.ChangeStudentCardActivity;
import com.renvivo.primarybaby.activity.InviteFamilyActivity;
import com.renvivo.primarybaby.activity.InviteFamilyListActivity;
import com.renvivo.primarybaby.activity.MyChildActivity;
import com.renvivo.primarybaby.activity.StudentInfoActivity;
import com.renvivo.primarybaby.activity.UserInfoActivity;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.view.ConfirmDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MeTest extends AppTestBase {

	/**
	 * Throws `ClassCastException` if the view with that id is not a `TextView`.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The edit screen returns the new name only through `deliver`, so the calling screen sees it
	 * only after this helper returns.
	 */
	private static void rename(Activity screen, int row, String name) {
		screen.findViewById(row).performClick();
		Activity change = follow(screen);
		((EditText) change.findViewById(R.id.nickname_edit)).setText(name);
		change.findViewById(R.id.top_right).performClick();
		deliver(screen, change);
	}

	/** J24: the me tab shows the name and school, and a parent binds the child's student card there. */
	@Test
	public void meTabBindsCard() throws Exception {
		FrameActivity home = home("13900000002", true);
		tab(home, "我的");
		assertEquals("刘妈妈", text(home, R.id.my_name));
		assertEquals("阳光小学", text(home, R.id.my_schoolname));
		home.findViewById(R.id.my_cardid).performClick();
		Activity card = follow(home);
		assertEquals(ChangeStudentCardActivity.class, card.getClass());
		((EditText) card.findViewById(R.id.studentcard_edit)).setText("100000000000009");
		card.findViewById(R.id.cs_next).performClick();
		deliver(home, card);
		waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100000000000009", backend.store.byId("students", "st2").getString("cardid"));
	}

	/** J25: the own profile's photo, name, sex and birthday are saved and shown again. */
	@Test
	public void profileIsSaved() throws Exception {
		FrameActivity home = home("13900000002", true);
		tab(home, "我的");
		home.findViewById(R.id.my_avatar).performClick();
		UserInfoActivity profile = (UserInfoActivity) follow(home);
		// The test waits until the profile has loaded, so the edits that follow are not made on an
		// empty form.
		waitFor(() -> "刘妈妈".equals(text(profile, R.id.si_name)));
		rename(profile, R.id.si_name_layout, "刘晓梅");
		profile.findViewById(R.id.si_sex_layout).performClick();
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.menu_list)).getChildAt(1).performClick();
		profile.findViewById(R.id.si_birthday_layout).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// `updateDate` counts months from zero, so month 4 is May, and the record must read
		// `1988-05-20`.
		date.updateDate(1988, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		// This writes a 30x30 PNG into the cache directory. `processImage` takes its path
		// directly, without going through a picker.
		File photo = new File(profile.getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		profile.processImage(photo.getPath());
		profile.findViewById(R.id.top_right).performClick();
		JSONObject me = backend.store.byId("parents", "p2");
		// The test waits for both the new name and an avatar URL under `/files/`, so the upload
		// has finished before the saved values are checked.
		waitFor(() -> "刘晓梅".equals(me.optString("name")) && me.optString("avatarurl").contains("/files/"));
		assertEquals("1", me.getString("sex"));
		assertEquals("1988-05-20", me.getString("birth"));

		// Opening the profile again shows what the server returns, not what the previous screen
		// kept.
		Activity again = reopen(home);
		waitFor(() -> "刘晓梅".equals(text(again, R.id.si_name)) && "女".equals(text(again, R.id.si_sex)));
	}

	/** J25, J26: a profile or a child's profile that doesn't load says so and keeps its rows hidden, so nothing is edited without data. */
	@Test
	public void failedLoadHidesRows() throws Exception {
		FrameActivity home = home("13900000002", true);
		// Both profile routes answer with an empty JSON array, which the screens must treat as a
		// failed load.
		backend.route("profile", request -> new JSONArray());
		backend.route("babyinfo", request -> new JSONArray());
		tab(home, "我的");
		Activity profile = reopen(home);
		waitFor(() -> "获取失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// The content container must stay hidden after the failed load, so no row can be edited.
		assertFalse(profile.findViewById(R.id.ui_content).isShown());
		// The toast is reset so that the next wait cannot pass on the toast that was already
		// shown.
		ShadowToast.reset();
		home.findViewById(R.id.my_child).performClick();
		Activity children = follow(home);
		ListView list = (ListView) children.findViewById(R.id.mc_listview);
		waitFor(() -> list.getCount() == 2);
		// Position 1 opens the same child that `childProfileIsSaved` renames.
		list.performItemClick(null, 1, 1);
		Activity child = follow(children);
		waitFor(() -> "获取失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(child.findViewById(R.id.ui_content).isShown());
	}

	/** J25: a photo that the upload refuses, or an upload that gets no token, is told to the user and nothing is saved. */
	@Test
	public void failedPhotoUploadIsTold() throws Exception {
		// Sex and birth are filled in on the parent record before signing in, so the loaded
		// profile already has them.
		backend.store.byId("parents", "p2").put("sex", "1").put("birth", "1988-05-20");
		FrameActivity home = home("13900000002", true);
		tab(home, "我的");
		UserInfoActivity profile = (UserInfoActivity) reopen(home);
		waitFor(() -> "刘妈妈".equals(text(profile, R.id.si_name)));
		File photo = new File(profile.getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Every upload now fails with HTTP 500.
		backend.route("upload", request -> {
			throw new backend.Backend.HttpError(500);
		});
		profile.processImage(photo.getPath());
		profile.findViewById(R.id.top_right).performClick();
		waitFor(() -> "请重试".equals(ShadowToast.getTextOfLatestToast()));

		ShadowToast.reset();
		// The upload token is a static field, so `set(null, null)` clears it for the class. The
		// next save must then ask `uploads_getToken`, which answers with an empty array.
		java.lang.reflect.Field token = com.renvivo.primarybaby.http.UploadImage.class.getDeclaredField("mTokenKey");
		token.setAccessible(true);
		token.set(null, null);
		backend.route("uploads_getToken", request -> new JSONArray());
		profile.findViewById(R.id.top_right).performClick();
		waitFor(() -> "请重试".equals(ShadowToast.getTextOfLatestToast()));
		// After both failures the avatar URL must still be empty.
		assertEquals("", backend.store.byId("parents", "p2").optString("avatarurl"));
	}

	private static Activity reopen(FrameActivity home) {
		home.findViewById(R.id.my_avatar).performClick();
		return follow(home);
	}

	/** J26: a parent with two children opens one from the list and saves the child's new name. */
	@Test
	public void childProfileIsSaved() throws Exception {
		FrameActivity home = home("13900000002", true);
		tab(home, "我的");
		home.findViewById(R.id.my_child).performClick();
		Activity children = follow(home);
		assertEquals(MyChildActivity.class, children.getClass());
		ListView list = (ListView) children.findViewById(R.id.mc_listview);
		waitFor(() -> list.getCount() == 2);
		list.performItemClick(null, 1, 1);
		Activity child = follow(children);
		assertEquals(StudentInfoActivity.class, child.getClass());
		waitFor(() -> "刘小刚".equals(text(child, R.id.si_name)));
		assertEquals("一年级2班", text(child, R.id.si_class));
		rename(child, R.id.si_name_layout, "刘小强");
		child.findViewById(R.id.si_btn).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The rename must be saved on the child record `st3`. It must not go to the other child.
		assertEquals("刘小强", backend.store.byId("students", "st3").getString("name"));
	}

	/** J27: a parent invites a family member with the code sent to that phone (a wrong code is refused); the member then logs in as a parent of the child with the password sent by SMS. */
	@Test
	public void familyMemberIsInvited() throws Exception {
		backend.store.byId("classes", "c1").put("typevalidation", 1);
		FrameActivity home = home("13900000002", true);
		tab(home, "我的");
		home.findViewById(R.id.my_invite).performClick();
		Activity family = follow(home);
		assertEquals(InviteFamilyListActivity.class, family.getClass());
		// The add button becomes visible only after the family list has loaded, so tapping earlier
		// would do nothing.
		waitFor(() -> family.findViewById(R.id.top_right).getVisibility() == android.view.View.VISIBLE);
		family.findViewById(R.id.top_right).performClick();
		Activity invite = follow(family);
		assertEquals(InviteFamilyActivity.class, invite.getClass());
		((EditText) invite.findViewById(R.id.inviteEdit)).setText("13500000001");
		invite.findViewById(R.id.invite_getcode).performClick();
		waitFor(() -> "获取成功".equals(ShadowToast.getTextOfLatestToast()));
		invite.findViewById(R.id.invite_bind).performClick();
		Activity relation = follow(invite);
		((android.widget.GridView) relation.findViewById(R.id.rn_gridview)).performItemClick(null, 0, 0);
		deliver(invite, relation);
		// The code is read from the backend's record for this phone after the invite screen asked
		// for it.
		String code = backend.store.codes.get("13500000001").getString("code");
		((EditText) invite.findViewById(R.id.invite_edit_code)).setText("000000".equals(code) ? "111111" : "000000");
		invite.findViewById(R.id.invitesubmit).performClick();
		waitFor(() -> "验证码错误。请重试".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) invite.findViewById(R.id.invite_edit_code)).setText(code);
		invite.findViewById(R.id.invitesubmit).performClick();
		// Success is shown in a `ConfirmDialog`, not as a toast, so the wait checks the type of
		// the latest dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("注册成功,可以直接登录了", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text)).getText().toString());

		JSONArray sms = backend.store.list("sms");
		// The password comes from the last SMS that was sent. The greedy `.*` strips everything up
		// to the last password marker on its line.
		String password = sms.getJSONObject(sms.length() - 1).getString("text").replaceAll(".*密码：", "");
		logIn("13500000001", password);
		assertEquals("刘小红", DataInitConfig.getInstance().getParentData().babyModel.nickname);
		assertEquals("1", DataInitConfig.getInstance().getParentData().childrelation);
	}

	/**
	 * No side radio button is tapped, so the login screen's default selection is used for this
	 * member's login.
	 */
	private static void logIn(String phone, String password) {
		com.renvivo.primarybaby.activity.LoginActivity login = loginScreen();
		((EditText) login.findViewById(R.id.text_account)).setText(phone);
		((EditText) login.findViewById(R.id.text_password)).setText(password);
		login.findViewById(R.id.btn_done).performClick();
		assertEquals(FrameActivity.class, next(login).getClass());
	}
}
