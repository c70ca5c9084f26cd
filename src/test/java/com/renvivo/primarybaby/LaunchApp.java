/*
 * This class walks through the app by hand instead of asserting anything. Its loop keeps following
 * whichever activity was started last, and it waits out the delays with `idle`. When no new screen
 * appears and login properties are given, it fills the login form exactly once. Each screen it
 * reaches is printed and rendered to a file, and any chooser dialog that opens after login is
 * answered with the requested row.
 */
package com.renvivo.primarybaby;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.StartActivity;
import com.renvivo.primarybaby.parents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start command (README): starts the backend replacement on the port of project.config,
 * launches the app from its launcher screen, lets the splash run, and prints each screen it
 * reaches with its visible texts, writing a PNG of it under target/. On this fresh device that is
 * the first-launch guide; tapping its last page leads to the login screen. With -Dlogin=phone
 * (and -Dside=teacher, -Dpassword=..., -Dpick=row) it then logs in as that user of the seed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = RenvivoAppction.class)
public class LaunchApp extends AppTestBase {
	/**
	 * This counter goes into each file name, so the pictures sort in the order they were taken and
	 * a screen shown twice does not overwrite itself.
	 */
	private int shot = 0;

	@Override
	public void startBackend() throws Exception {
		// The backend listens on the port taken from the configured server address, so the app's
		// requests reach it without changing the app's settings.
		backend = Backend.start(Uri.parse(RenvivoAppction.getDataInitConfig().getValue("server_address")).getPort());
	}

	@Test
	public void launch() throws Exception {
		Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
		show(screen);
		// Three seconds of idling let the splash screen's delayed start of the next screen run.
		idle(3000);
		boolean loggedIn = false;
		Activity next;
		// The loop continues while a new activity was started. If none was, it continues once more
		// when login has not been tried yet, `login` is set, and the current screen has the login
		// button. Since `loggedIn` is set on entering that branch, login is tried at most once.
		while ((next = follow(screen)) != null || !loggedIn && System.getProperty("login") != null && screen.findViewById(R.id.btn_done) != null) {
			if (next == null) {
				loggedIn = true;
				// `radio0` selects the teacher side, and any other value of `side` selects
				// `radio1`.
				screen.findViewById("teacher".equals(System.getProperty("side")) ? R.id.radio0 : R.id.radio1).performClick();
				((EditText) screen.findViewById(R.id.text_account)).setText(System.getProperty("login"));
				((EditText) screen.findViewById(R.id.text_password)).setText(System.getProperty("password", "123456"));
				screen.findViewById(R.id.btn_done).performClick();
				idle(3000);
				// A chooser may open after login, for example when the account has several
				// children or schools, and it must be answered before the home screen starts.
				pickFromDialog(screen);
				// `continue` goes back to `follow`, which picks up the screen that the login or
				// the chooser opened.
				continue;
			}
			screen = next;
			idle(1500);
			show(screen);
			ViewPager guide = (ViewPager) screen.findViewById(R.id.welcome_viewpage);
			if (guide != null) {
				// This jumps straight to the last guide page without scrolling, so only that page
				// and its neighbours need to be laid out.
				guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
				idle(500);
				show(screen);
				// Every page child that has a click listener is tapped, because the pager's child
				// order does not show which child is the last page.
				for (int i = 0; i < guide.getChildCount(); i++) {
					if (guide.getChildAt(i).hasOnClickListeners()) {
						guide.getChildAt(i).performClick();
					}
				}
				idle(500);
			}
		}
	}

	/** A chooser (child or school) that login opened: printed, then the row of -Dpick (0) tapped. */
	private void pickFromDialog(Activity screen) throws Exception {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Dialogs that are no longer showing, or that have no `school_list`, are skipped.
			ListView list = dialog.isShowing() ? (ListView) dialog.findViewById(R.id.school_list) : null;
			if (list != null) {
				print(dialog.getWindow().getDecorView(), "dialog on " + screen.getClass().getName());
				// `pick` defaults to the first row. A value that is not a number throws
				// `NumberFormatException` and ends the launch.
				int row = Integer.parseInt(System.getProperty("pick", "0"));
				list.performItemClick(null, row, row);
				idle(3000);
			}
		}
	}

	private void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		print(root, activity.getClass().getName());
		// The decor view is measured and laid out at a fixed 480x800 before it is drawn, so every
		// picture has the same size whatever the device configuration is.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The `target` directory must already exist, or opening the stream throws
		// `FileNotFoundException`.
		File file = new File("target/screen-" + shot++ + "-" + activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  picture: " + file.getPath());
	}

	private static void print(View root, String name) {
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("SCREEN " + name + ":" + texts);
	}

	/**
	 * The walk is depth first in child order. It returns at an invisible or gone view, so that
	 * view's whole subtree is left out as well.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A `TextView` with text prints that text. An empty one prints its hint with a trailing
		// ellipsis instead. Buttons and edit fields are `TextView`s, so they are included.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		} else if (view instanceof TextView && ((TextView) view).getHint() != null) {
			texts.append(" [").append(((TextView) view).getHint()).append("…]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
