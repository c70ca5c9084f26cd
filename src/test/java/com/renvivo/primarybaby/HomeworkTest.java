/*
 * These tests drive the homework module through the real screens and check the results both in the
 * UI and in the JSON that `backend.store` keeps. Helpers inherited from `AppTestBase` do the
 * navigation: `home` signs an account in, `module` opens a module from the home screen, `follow`
 * returns the activity a screen just started, `deliver` hands a child screen's result back to its
 * caller, and `waitFor` polls until a condition holds. One test also checks that the publish
 * screen keeps the default uncaught-exception handler that was installed before it.
 */
package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.GetTaskRecipientActivity;
import com.renvivo.primarybaby.activity.PublishTaskActivity;
import com.renvivo.primarybaby.activity.TaskActivity;
import com.renvivo.primarybaby.activity.TaskDetailActivity;
import com.renvivo.primarybaby.data.TaskModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.ConfirmDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest extends AppTestBase {

	/** The homework list, opened from its module on the home screen; waits until it has the given rows. */
	private static TaskActivity homework(FrameActivity home, int rows) {
		// `TaskActivity` is opened through the home screen's module entry, so `home` must already
		// have signed in.
		TaskActivity list = (TaskActivity) module(home, "作业");
		ListView items = (ListView) list.findViewById(R.id.notify_list);
		// The adapter holds two entries besides the homework rows, and the rows start at position
		// 1. So 0 rows waits for a count of 2, and 1 row waits for 3.
		waitFor(() -> items.getAdapter().getCount() == rows + 2);
		return list;
	}

	/** J15, J14: a teacher publishes homework with a photo to one class from the homework list, which shows it after a refresh; only that class's parents get it, and a parent opens and reads it. */
	@Test
	public void homeworkReachesTheChosenClass() throws Exception {
		// The gallery has to be filled before the photo picker is opened, or its grid has nothing
		// to tap.
		galleryWithTwoPictures();
		// This teacher account starts with an empty homework list.
		TaskActivity list = homework(home("13800000002", false), 0);
		list.findViewById(R.id.top_right).performClick();
		Activity publish = follow(list);
		assertEquals(PublishTaskActivity.class, publish.getClass());
		publish.findViewById(R.id.pn_recipient_add).performClick();
		Activity classes = follow(publish);
		assertEquals(GetTaskRecipientActivity.class, classes.getClass());
		ListView rows = (ListView) classes.findViewById(R.id.notify_classes_list);
		// The class name is checked before the tap, so the assertion fails on this line if the
		// order of the rows changes. It would not fail later on a wrong recipient.
		assertEquals("一年级2班", ((TextView) rows.getChildAt(1).findViewById(R.id.nrg_name)).getText().toString());
		rows.getChildAt(1).findViewById(R.id.nrg_check_ico).performClick();
		classes.findViewById(R.id.top_right).performClick();
		// The chosen class only reaches the publish screen once the chooser's result is delivered,
		// and this has to happen before publishing.
		deliver(publish, classes);
		((EditText) publish.findViewById(R.id.text_notice_content)).setText("背诵第三课");
		publish.findViewById(R.id.pn_add_photo).performClick();
		Activity gallery = follow(publish);
		((GridView) gallery.findViewById(R.id.pictures_grid)).performItemClick(null, 0, 0);
		gallery.findViewById(R.id.top_right).performClick();
		deliver(publish, gallery);
		publish.findViewById(R.id.top_right).performClick();

		// The list is refreshed only after the success toast, so the server already holds the new
		// item when the list asks for it.
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		// Calling the pull-down callback directly starts the same reload that a user's drag would
		// start.
		list.onStartRun(null);
		ListView items = (ListView) list.findViewById(R.id.notify_list);
		// A count of 3 means one homework row plus the two extra entries.
		waitFor(() -> items.getAdapter().getCount() == 3);
		assertEquals("背诵第三课", ((TaskModel) items.getItemAtPosition(1)).getDescript());
		// `recipients` must list only the one class that was ticked, and `images` must hold the
		// single picture chosen from the grid.
		JSONObject sent = backend.store.data.getJSONArray("homework").getJSONObject(0);
		assertEquals("[\"p2\"]", sent.getJSONArray("recipients").toString());
		assertEquals(1, sent.getJSONArray("images").length());

		// This parent belongs to the chosen class, so the parent's list is expected to show
		// exactly one row.
		TaskActivity parentList = homework(home("13900000002", true), 1);
		ListView parentItems = (ListView) parentList.findViewById(R.id.notify_list);
		assertEquals(1, ((TaskModel) parentItems.getItemAtPosition(1)).getUnread());
		parentItems.performItemClick(null, 1, 1);
		Activity detail = follow(parentList);
		assertEquals(TaskDetailActivity.class, detail.getClass());
		// The test polls the stored object until its `readers` list names the parent, which
		// opening the detail is expected to trigger.
		waitFor(() -> sent.toString().contains("\"readers\":[\"p2\"]"));
	}

	/** J15: after the publish screen was opened, a crash on any thread still reaches the handler that was there before (the test's here), and is not only printed. */
	@Test
	public void crashStillReachesTheDefaultHandler() {
		// A one-element array lets the lambda below record the throwable, because a lambda cannot
		// assign to a local variable.
		Throwable[] seen = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The recording handler is installed before the screen is built, so it is the handler the
		// screen finds already in place.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seen[0] = e);
		try {
			Robolectric.buildActivity(PublishTaskActivity.class).setup();
			RuntimeException crash = new RuntimeException("crash");
			// The current default handler is called directly instead of throwing. Nothing really
			// dies, and the crash must still arrive unchanged in `seen`.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertSame(crash, seen[0]);
		} finally {
			// The earlier handler is restored even when the assertion fails, so later tests run
			// with the runner's own handler.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	/** J14: the publishing teacher deletes homework from its detail. */
	@Test
	public void teacherDeletesHomework() throws Exception {
		// The seed is one homework by `t1` with two recipients and no readers. The teacher who
		// signs in next is expected to be its publisher, since only the publisher gets the delete
		// action.
		backend.store.list("homework").put(new JSONObject("{\"id\":\"h1\",\"teacherid\":\"t1\",\"content\":\"抄写生字\",\"images\":[],"
				+ "\"time\":\"2026-12-16 08:00:00\",\"recipients\":[\"p1\",\"p2\"],\"readers\":[]}"));
		TaskActivity list = homework(home("13800000001", false), 1);
		((ListView) list.findViewById(R.id.notify_list)).performItemClick(null, 1, 1);
		Activity detail = follow(list);
		assertEquals("抄写生字", ((TextView) detail.findViewById(R.id.nd_content)).getText().toString());
		detail.findViewById(R.id.nd_delete).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_right).performClick();
		// The detail finishes once the deletion has succeeded, and the store must then have no
		// homework left.
		waitFor(detail::isFinishing);
		assertEquals(0, backend.store.data.getJSONArray("homework").length());
		// The static `isRefresh` flag is set so that the list reloads when it is shown again.
		assertTrue(TaskActivity.isRefresh);
	}
}
