/*
 * Robolectric tests of parent registration, from phone and code through joining a class by QR code
 * to describing a child, and of the check on a child's card number. scan drives the real scanning
 * screen without a camera: it fires the preview surface callbacks, reads the camera the activity
 * holds, and feeds it one preview frame that carries a generated QR code of the given text. The
 * first test then logs in with the new account and checks the child data the app loaded. The
 * second opens the child form directly with an intent.
 */
package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvivo.primarybaby.activity.LoginActivity;
import com.renvivo.primarybaby.activity.QRCoderScanningActivity;
import com.renvivo.primarybaby.activity.RegisterActivity;
import com.renvivo.primarybaby.activity.RegisterInfoActivity;
import com.renvivo.primarybaby.activity.RegisterStudentActivity;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.view.BottomMenuDialog;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.renvivo.primarybaby.view.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestBase {
	private static final String PHONE = "13700000001";

	/** The camera sees the QR code of the text; returns the scanner's answer. */
	private static void scan(Activity scanner, String text) throws Exception {
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		// Calling every registered callback stands in for the preview surface appearing; the
		// scanner's private camera field is read by reflection only after this.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		java.lang.reflect.Field opened = scanner.getClass().getDeclaredField("camera");
		opened.setAccessible(true);
		Camera camera = (Camera) opened.get(scanner);
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(640, 480);
		camera.setParameters(parameters);
		// The size is read back rather than assumed, so the QR code and the frame both match what
		// the camera reports.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is drawn to fill the whole frame.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// A YUV 4:2:0 frame has a full luminance plane plus half as much again for colour, so 640
		// by 480 needs 640*480*3/2 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only the luminance plane is written, 0 for dark modules and 255 for light ones;
				// the colour bytes stay zero.
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
	}

	private static void confirm() {
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_right).performClick();
	}

	/** J7: a new parent registers with a code, scans the class invitation, adds a child (who reads as a boy when opened again) and then logs in. */
	@Test
	public void parentRegistersChildAndLogsIn() throws Exception {
		Activity login = loginScreen();
		login.findViewById(R.id.register).performClick();
		Activity register = follow(login);
		assertEquals(RegisterActivity.class, register.getClass());
		((EditText) register.findViewById(R.id.register_phone)).setText("1370000000");
		register.findViewById(R.id.register_get_code).performClick();
		assertEquals("请输入有效的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.register_phone)).setText(PHONE);
		register.findViewById(R.id.register_get_code).performClick();
		TextView countdown = (TextView) register.findViewById(R.id.register_get_code);
		// The countdown label must read 50 to 59 before the code the backend stored is typed.
		waitFor(() -> countdown.getText().toString().matches("重发\\(5\\d\\)"));
		((EditText) register.findViewById(R.id.register_code)).setText(backend.store.codes.get(PHONE).getString("code"));
		((EditText) register.findViewById(R.id.register_pass)).setText("abc123");
		register.findViewById(R.id.register_next_btn).performClick();
		Activity info = next(register);
		assertEquals(RegisterInfoActivity.class, info.getClass());

		info.findViewById(R.id.rinfo_add_class).performClick();
		Activity scanner = follow(info);
		assertEquals(QRCoderScanningActivity.class, scanner.getClass());
		// The invitation's host is fixed, so the code is the same on every run (the scanner reads only its query).
		scan(scanner, "http://localhost/invite?schoolid=s1&classid=c2&classname=" + URLEncoder.encode("一年级2班", "UTF-8"));
		deliver(info, scanner);
		assertEquals("一年级2班", ((TextView) info.findViewById(R.id.rinfo_classname)).getText().toString());

		HorizontalListView children = (HorizontalListView) info.findViewById(R.id.rinfo_student_list);
		children.performItemClick(null, 0, 0);
		RegisterStudentActivity child = (RegisterStudentActivity) follow(info);
		child.findViewById(R.id.rstudent_name_layout).performClick();
		Activity name = follow(child);
		((EditText) name.findViewById(R.id.nickname_edit)).setText("周小宇");
		name.findViewById(R.id.top_right).performClick();
		deliver(child, name);
		child.findViewById(R.id.rstudent_gender_layout).performClick();
		((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.menu_list)).getChildAt(0).performClick();
		child.findViewById(R.id.rstudent_birthday_layout).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month argument is zero-based, as in DatePicker.
		date.updateDate(2019, 6, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		child.findViewById(R.id.rstudent_nexus_layout).performClick();
		Activity nexus = follow(child);
		android.widget.GridView relations = (android.widget.GridView) nexus.findViewById(R.id.rn_gridview);
		// Position 1 picks the second relation in the grid.
		relations.performItemClick(null, 1, 1);
		deliver(child, nexus);
		File photo = new File(child.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// processImage is given a file path directly, so no camera or gallery is needed; after
		// login the avatar URL must point under the backend's files path.
		child.processImage(photo.getPath());
		child.findViewById(R.id.rstudent_ok).performClick();
		confirm();
		waitFor(child::isFinishing);
		deliver(info, child);
		// After the child is saved the list holds two entries; position 0 is opened again to check
		// the gender was kept.
		assertEquals(2, children.getCount());
		children.performItemClick(null, 0, 0);
		assertEquals("男", ((TextView) follow(info).findViewById(R.id.rstudent_gender)).getText().toString());

		info.findViewById(R.id.rinfo_register).performClick();
		// The success dialog appears only after the backend answers, so the test waits for a
		// ConfirmDialog that is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("您已经成功加入班级，可以使用注册信息登录",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text)).getText().toString());
		confirm();
		assertTrue(info.isFinishing());

		LoginActivity again = loginScreen();
		again.findViewById(R.id.radio1).performClick();
		((EditText) again.findViewById(R.id.text_account)).setText(PHONE);
		((EditText) again.findViewById(R.id.text_password)).setText("abc123");
		again.findViewById(R.id.btn_done).performClick();
		assertEquals(FrameActivity.class, next(again).getClass());
		// The login loads the registered child's nickname, sex and avatar URL into DataInitConfig.
		assertEquals("周小宇", DataInitConfig.getInstance().getParentData().babyModel.nickname);
		assertEquals("2", DataInitConfig.getInstance().getParentData().babyModel.sex);
		assertTrue(DataInitConfig.getInstance().getStudentAvatarurl().contains("/files/"));
	}

	/** A card number that isn't 15 digits is refused, and a card already bound to a child locks the form. */
	@Test
	public void boundCardIsRefused() {
		// The form is built straight from an intent carrying phone, school and class, with no
		// registration steps before it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterStudentActivity.class)
				.putExtra("phone", PHONE).putExtra("schoolId", "s1").putExtra("classId", "c1");
		RegisterStudentActivity child = Robolectric.buildActivity(RegisterStudentActivity.class, intent).setup().get();
		child.findViewById(R.id.rstudent_card_layout).performClick();
		Activity card = follow(child);
		((EditText) card.findViewById(R.id.studentcard_edit)).setText("12345");
		card.findViewById(R.id.cs_next).performClick();
		assertEquals("号码不合法，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) card.findViewById(R.id.studentcard_edit)).setText("100000000000001");
		card.findViewById(R.id.cs_next).performClick();
		deliver(child, card);
		// A card already bound to a child brings a confirm dialog, and the save button is then
		// disabled.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text)).getText().toString().contains("已被您的家人绑定"));
		assertFalse(child.findViewById(R.id.rstudent_ok).isEnabled());
	}
}
