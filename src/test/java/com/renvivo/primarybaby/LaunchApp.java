package com.renvivo.primarybaby;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the app from its launcher screen, lets the splash run, and
 * prints each screen it reaches with its visible texts, writing a PNG of it under target/.
 * On this fresh device that is the first-launch guide; tapping its last page leads to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = RenvivoAppction.class)
public class LaunchApp extends AppTestBase {

	@Test
	public void launch() throws Exception {
		Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
		show(screen, "0-splash");
		idle(3000);
		Activity next;
		int n = 1;
		while ((next = follow(screen)) != null) {
			screen = next;
			idle(500);
			show(screen, n++ + "-" + screen.getClass().getSimpleName());
			ViewPager guide = (ViewPager) screen.findViewById(com.renvivo.primarybaby.parents.R.id.welcome_viewpage);
			if (guide != null) {
				guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
				idle(500);
				show(screen, n++ + "-" + screen.getClass().getSimpleName() + "-last-page");
				for (int i = 0; i < guide.getChildCount(); i++) {
					if (guide.getChildAt(i).hasOnClickListeners()) {
						guide.getChildAt(i).performClick();
					}
				}
				idle(500);
			}
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("SCREEN " + activity.getClass().getName() + ":" + texts);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screen-" + name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  picture: " + file.getPath());
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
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
