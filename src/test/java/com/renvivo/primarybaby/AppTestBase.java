package com.renvivo.primarybaby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.renvivo.primarybaby.activity.LoginActivity;
import com.renvivo.primarybaby.activity.StartActivity;
import com.renvivo.primarybaby.data.NewModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.RenvivoPreferences;
import com.renvivo.primarybaby.view.ChooseStudentDialog;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Shared by the tests: starts the backend replacement on a free port and points the app at it,
 * lets the main looper run while requests are answered, and follows the screens the app opens.
 */
public abstract class AppTestBase {
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
	protected Backend backend;

	/** Screens open as on a device: one that the manifest doesn't declare fails to start. */
	@Before
	public void checkManifest() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start(0);
		RenvivoAppction.getDataInitConfig().setValue("server_address", backend.address());
		RenvivoAppction.getDataInitConfig().setValue("apk_update_addr_parent", backend.address() + "apk/version_parent");
		RenvivoAppction.getDataInitConfig().setValue("apk_update_addr_teacher", backend.address() + "apk/version_teacher");
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper for the given milliseconds of app time, with short real pauses for background work. */
	protected static void idle(long millis) {
		long step = 100;
		for (long t = 0; t < millis; t += step) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			pause();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, failing after a few seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (!holds(condition)) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			pause();
		}
	}

	/** The condition, read while the backend replacement may be changing its store: a read that fails counts as not yet. */
	private static boolean holds(BooleanSupplier condition) {
		try {
			return condition.getAsBoolean();
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static void pause() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The screen of the home list's module with that title, once the list has loaded. */
	protected static Activity module(FrameActivity home, String title) {
		ListView modules = (ListView) home.findViewById(R.id.list);
		waitFor(() -> modules.getCount() > 3);
		for (int position = 1; position < modules.getCount() - 1; position++) {
			if (title.equals(((NewModel) modules.getItemAtPosition(position)).getTitle())) {
				modules.performItemClick(null, position, position);
			}
		}
		return follow(home);
	}

	/** The next screen started by the app (from an activity or from the application), created and resumed; null if none. */
	protected static Activity follow(Activity from) {
		Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (intent == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			controllers.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A screen opened for a result has finished: its result goes back to the screen that opened it. */
	protected static void deliver(Activity from, Activity opened) {
		assertTrue(opened.isFinishing());
		shadowOf(from).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		idle(100);
	}

	/** The user comes back to a screen that another one covered. */
	protected static void resume(Activity activity) {
		controllers.get(activity).pause().resume();
	}

	/** Waits for the app to open its next screen and returns it. */
	protected static Activity next(Activity from) {
		Activity[] next = new Activity[1];
		waitFor(() -> (next[0] = follow(from)) != null);
		return next[0];
	}

	/** The login screen as a returning, logged-out user reaches it: the splash, after the guide was seen. */
	protected static LoginActivity loginScreen() {
		RenvivoPreferences.getRenvivoPreferences(RuntimeEnvironment.getApplication()).add("isFirstIn", false);
		RenvivoPreferences.getRenvivoPreferences(RuntimeEnvironment.getApplication()).add("auto_login", false);
		DataInitConfig.getInstance().clearUserData();
		Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		idle(2500);
		return (LoginActivity) follow(splash);
	}

	/** Taps the home screen's bottom tab of that name. */
	protected static void tab(FrameActivity home, String name) {
		ViewGroup bottom = (ViewGroup) home.findViewById(R.id.bottom);
		for (int i = 0; i < bottom.getChildCount(); i++) {
			TextView tab = (TextView) ((ViewGroup) bottom.getChildAt(i)).getChildAt(0);
			if (name.contentEquals(tab.getText())) {
				tab.performClick();
			}
		}
		idle(300);
	}

	/** Logs in with the seed's password and, when the app asks, picks the first child; returns the home screen. */
	protected static FrameActivity home(String phone, boolean parent) {
		LoginActivity login = login(phone, parent);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChooseStudentDialog || shadowOf(login).peekNextStartedActivity() != null);
		if (ShadowDialog.getLatestDialog() instanceof ChooseStudentDialog) {
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.school_list);
			waitFor(() -> list.getCount() > 0);
			list.performItemClick(null, 0, 0);
		}
		return (FrameActivity) next(login);
	}

	/** Types the phone and password (123456) on the login screen, picks the side and taps login. */
	protected static LoginActivity login(String phone, boolean parent) {
		LoginActivity login = loginScreen();
		login.findViewById(parent ? R.id.radio1 : R.id.radio0).performClick();
		((EditText) login.findViewById(R.id.text_account)).setText(phone);
		((EditText) login.findViewById(R.id.text_password)).setText("123456");
		login.findViewById(R.id.btn_done).performClick();
		return login;
	}

	/** The device's media store, holding two pictures. */
	public static class Gallery extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor pictures = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			for (int i = 0; i < 2; i++) {
				File file = new File(getContext().getCacheDir(), "picture" + i + ".png");
				try (FileOutputStream out = new FileOutputStream(file)) {
					Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (java.io.IOException e) {
					throw new AssertionError(e);
				}
				pictures.addRow(new Object[]{file.getPath()});
			}
			return pictures;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	protected static void galleryWithTwoPictures() {
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
	}
}
