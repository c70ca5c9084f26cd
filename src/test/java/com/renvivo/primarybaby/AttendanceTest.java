package com.renvivo.primarybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.AttendanceHistoryActivity;
import com.renvivo.primarybaby.activity.AttendancePersonalActivity;
import com.renvivo.primarybaby.activity.AttendanceTLookS;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.CalendarUtil;
import com.renvivo.primarybaby.utils.DateUtil;
import com.renvivo.primarybaby.view.CalendarView;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.renvivo.primarybaby.view.HorizontalListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends AppTestBase {
	private static final String TODAY = DateUtil.getDate();

	private void record(String student, String day, String time) throws Exception {
		backend.store.list("attendance").put(new JSONObject().put("studentid", student).put("day", day).put("time", time));
	}

	/** J16: a parent sees the child's records of today, and the month's calendar with the attended days marked and counted. */
	@Test
	public void parentSeesTodayAndMonth() throws Exception {
		String first = TODAY.substring(0, 8) + "01";
		record("st2", TODAY, "07:55:00");
		record("st2", TODAY, "16:30:00");
		record("st2", first, "08:10:00");
		Activity today = module(home("13900000002", true), "考勤");
		assertEquals(AttendancePersonalActivity.class, today.getClass());
		ListView records = (ListView) today.findViewById(R.id.attendence_list);
		waitFor(() -> records.getAdapter().getCount() == 2);

		today.findViewById(R.id.attendence_history).performClick();
		Activity month = follow(today);
		assertEquals(AttendanceHistoryActivity.class, month.getClass());
		TextView days = (TextView) month.findViewById(R.id.attendence_history_day);
		java.util.Set<String> attended = new java.util.HashSet<>();
		org.json.JSONArray all = backend.store.list("attendance");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("studentid").equals("st2") && all.getJSONObject(i).getString("day").startsWith(TODAY.substring(0, 7))) {
				attended.add(all.getJSONObject(i).getString("day"));
			}
		}
		waitFor(() -> String.valueOf(attended.size()).contentEquals(days.getText()));
	}

	/** J17: a teacher sees the class's absent children for the day, signs one in retroactively, who then counts as arrived and has that record for the parent. */
	@Test
	public void teacherSignsAbsentChildIn() throws Exception {
		record("st1", TODAY, "07:50:00");
		Activity looks = module(home("13800000001", false), "考勤");
		assertEquals(AttendanceTLookS.class, looks.getClass());
		TextView absent = (TextView) looks.findViewById(R.id.unarrived);
		waitFor(() -> "未到(1)".contentEquals(absent.getText()));
		assertEquals("已到(1)", ((TextView) looks.findViewById(R.id.arrived)).getText().toString());
		GridView students = (GridView) looks.findViewById(R.id.student_grid);
		students.performItemClick(null, 0, 0);
		looks.findViewById(R.id.retroactive_button).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_right).performClick();
		waitFor(() -> "未到(0)".contentEquals(absent.getText()));
		assertEquals("已到(2)", ((TextView) looks.findViewById(R.id.arrived)).getText().toString());
		assertTrue(backend.store.data.getJSONArray("attendance").toString().contains("\"studentid\":\"st2\",\"day\":\"" + TODAY + "\""));
	}

	/** J17: a class's reply that lands after the teacher went back to another class keeps to its own class; a tab tapped before any data (a parent here) is safe. */
	@Test
	public void classSwitchWhileLoading() {
		Activity looks = module(home("13800000002", false), "考勤");
		TextView absent = (TextView) looks.findViewById(R.id.unarrived);
		TextView present = (TextView) looks.findViewById(R.id.arrived);
		waitFor(() -> absent.getText().length() > 0);
		String first = absent.getText() + "/" + present.getText();
		HorizontalListView classes = (HorizontalListView) looks.findViewById(R.id.class_list);
		classes.performItemClick(null, 1, 1);
		classes.performItemClick(null, 0, 0);
		// the wait dialog of the second class's request closes when its late reply has landed
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(first, absent.getText() + "/" + present.getText());
		classes.performItemClick(null, 1, 1);
		assertNotEquals(first, absent.getText() + "/" + present.getText());

		home("13900000002", true);
		Activity parent = Robolectric.buildActivity(AttendanceTLookS.class).setup().get();
		parent.findViewById(R.id.arrived_parent).performClick();
		assertTrue(parent.findViewById(R.id.arrived_parent).findViewById(R.id.line).isShown());
	}

	/** J16's month calendar: a mark stays on its own day when the month turns, and a release on the weekday row selects no day again. */
	@Test
	public void monthCalendarRules() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		CalendarView calendar = new CalendarView(RuntimeEnvironment.getApplication());
		calendar.setCalendarData(format.parse("2026-01-15"));
		calendar.addMark(format.parse("2026-01-04"));
		calendar.measure(0, 0);
		calendar.clickRightMonth();
		calendar.measure(0, 0);
		java.lang.reflect.Field cells = CalendarView.class.getDeclaredField("date");
		cells.setAccessible(true);
		CalendarView.MyDate firstOfFebruary = ((CalendarView.MyDate[]) cells.get(calendar))[6];
		assertEquals(1, firstOfFebruary.dateText);
		assertFalse(firstOfFebruary.isMark);

		java.util.List<java.util.Date> picked = new java.util.ArrayList<>();
		calendar.setOnItemClickListener((day, cell) -> picked.add(day));
		android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		float week = 30 * screen.density;
		tap(calendar, screen.widthPixels / 2f, week + 100 * screen.density);
		tap(calendar, screen.widthPixels / 2f, week / 2);
		assertEquals(1, picked.size());
	}

	private static void tap(CalendarView calendar, float x, float y) {
		calendar.onTouch(calendar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		calendar.onTouch(calendar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The day and month rules: weekdays count from Monday (1) to Sunday (7), and moving a date crosses months. */
	@Test
	public void calendarRules() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals(1, CalendarUtil.getWeek(format.parse("2026-12-14")));
		assertEquals(7, CalendarUtil.getWeek(format.parse("2026-12-20")));
		assertEquals("2027-01-01", CalendarUtil.getMoveDate("2026-12-31", 1));
		assertEquals("2026-02-28", CalendarUtil.getMoveDate("2026-03-01", -1));
	}
}
