/*
 * Drives the home screen after logging in through AppTestBase.home: the module list and its
 * badges, the bottom tabs, the "+" menu, the school switcher and the back key. find looks through
 * the view tree for shown text, so badges and tabs are located by their text and not by id.
 */
package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.NoticeActivity;
import com.renvivo.primarybaby.data.NewModel;
import com.renvivo.primarybaby.activity.PublishNoticeActivity;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.view.ChooseSchoolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

	/**
	 * Searches depth-first and returns the first shown TextView whose text equals the given text,
	 * or null. isShown needs the view and all its ancestors to be visible, so a hidden badge
	 * counts as absent; badgeClearsAfterReading depends on this.
	 */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
			return (TextView) view;
		}
		// The instanceof test sits in the loop condition, so a view that is not a ViewGroup ends
		// the search with no cast.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** J4: the teacher's home loads the classes and the help link, counts unread on the tab, switches tabs, and exits on a second back. */
	@Test
	public void teacherHome() {
		FrameActivity home = home("13800000001", false);
		DataInitConfig config = DataInitConfig.getInstance();
		// Waits until the help link is loaded and a shown "2" badge appears in the bottom bar.
		waitFor(() -> config.links.containsKey("userhelp") && find(home.findViewById(R.id.bottom), "2") != null);
		assertEquals("一年级1班", config.getTeacherData().classs.get(0).getClassName());

		find(home.findViewById(R.id.bottom), "通讯录").performClick();
		idle(300);
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("ContactsFragment").isVisible());

		// Two back presses with no idle between them: the first only shows the toast, and the
		// second finishes the screen.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次将退出程序！", ShadowToast.getTextOfLatestToast());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	/** J5: a message module shows its unread count and opens its screen. */
	@Test
	public void moduleOpensItsScreen() {
		FrameActivity home = home("13900000002", true);
		ListView list = (ListView) home.findViewById(R.id.list);
		// Waits until the module at position 1 shows badge "2", then searches from position 1 for
		// the notice module.
		waitFor(() -> list.getCount() > 3 && "2".equals(((NewModel) list.getItemAtPosition(1)).getBadge()));
		int position = 1;
		while (!"通知".equals(((NewModel) list.getItemAtPosition(position)).getTitle())) {
			position++;
		}
		list.performItemClick(null, position, position);
		// Only the intent's target class is checked; no activity is created from it.
		assertEquals(NoticeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** J4: back from reading 系统消息, the home badge drops from 2 to 0 and the read screen's list keeps its rows. */
	@Test
	public void badgeClearsAfterReading() {
		FrameActivity home = home("13900000002", true);
		waitFor(() -> find(home.findViewById(R.id.bottom), "2") != null);
		Activity system = module(home, "系统消息");
		ListView list = (ListView) system.findViewById(R.id.list);
		// Once the read screen is finished and home resumes, the "2" badge has to disappear. The
		// extra idle then shows that the read screen's four rows stay in place.
		waitFor(() -> list.getAdapter().getCount() == 4);
		system.finish();
		resume(home);
		waitFor(() -> find(home.findViewById(R.id.bottom), "2") == null);
		idle(500);
		assertEquals(4, list.getAdapter().getCount());
	}

	/** J5: the teacher's "+" menu opens publishing a notice, and the title switches the school. */
	@Test
	public void teacherPublishesAndSwitchesSchool() {
		FrameActivity home = home("13800000001", false);
		idle(500);
		home.findViewById(R.id.add).performClick();
		// The menu is the latest popup window recorded for the application; its item 1 starts the
		// publish screen.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.class_list);
		items.performItemClick(null, 1, 1);
		assertEquals(PublishNoticeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.center_title).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ChooseSchoolDialog);
		ListView schools = (ListView) dialog.findViewById(R.id.school_list);
		// Picking the school at index 1 changes the title and also the teacher's class list, whose
		// first class is then checked.
		schools.performItemClick(null, 1, 1);
		waitFor(() -> "星星小学".contentEquals(((TextView) home.findViewById(R.id.center_title)).getText()));
		assertEquals("三年级1班", DataInitConfig.getInstance().getTeacherData().classs.get(0).getClassName());
	}
}
