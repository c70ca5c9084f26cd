/*
 * Robolectric tests of how the app starts. On a first start the splash leads to the guide, whose
 * last page leads to login and clears the first-start flag, and a second start then goes straight
 * from the splash to login. A parent who has logged in before is taken from the splash to
 * FrameActivity with the child's data loaded.
 */
package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.renvivo.primarybaby.activity.FirstStartActivity;
import com.renvivo.primarybaby.activity.LoginActivity;
import com.renvivo.primarybaby.activity.StartActivity;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.RenvivoPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	/** J1: the first start shows the guide, whose last page leads to login; the next start goes from the splash to login. */
	@Test
	public void firstStartShowsGuideThenLogin() {
		// The splash is built through its full lifecycle, and idle(1500) lets time pass before the
		// next activity is followed.
		Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		idle(1500);
		Activity guide = follow(splash);
		assertTrue(guide instanceof FirstStartActivity);

		ViewPager pager = (ViewPager) guide.findViewById(R.id.welcome_viewpage);
		// The pager jumps to its last page without animation. Every child is then clicked, because
		// which child view holds the last page is not tied to its index.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		idle(200);
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
		}
		assertTrue(follow(guide) instanceof LoginActivity);
		// The flag must read false even though the default passed in is true.
		assertFalse(RenvivoPreferences.getRenvivoPreferences(guide).getIsFirstIn("isFirstIn", true));

		Activity again = Robolectric.buildActivity(StartActivity.class).setup().get();
		idle(3000);
		Activity next = follow(again);
		assertEquals(LoginActivity.class, next.getClass());
	}

	/** J1: a user who logged in before is logged in again from the splash. */
	@Test
	public void returningParentIsLoggedInAgain() {
		// Logging in first leaves a saved login behind for the splash to use.
		home("13900000002", true);
		Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		idle(1500);
		assertEquals(FrameActivity.class, next(splash).getClass());
		assertEquals("刘小红", com.renvivo.primarybaby.utils.DataInitConfig.getInstance().getParentData().babyModel.nickname);
	}
}
