/*
 * Shows one child's attendance for a chosen day under a calendar that marks the days that have
 * records. The days with records for each month are cached in
 * mDataInitConfig.attendanceHistoryDays under the calendar's year-month string; a month missing
 * from the cache is fetched and stored when its reply arrives. Picking a day, or switching month,
 * goes through updateData, which skips a start day equal to the last one requested. Both server
 * replies are handled in onEventEnd. The arrow visibility toggling lets the calendar move only
 * between the current month and the one before it.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivo.primarybaby.adpater.AttendanceHistoryAdapter;
import com.renvivo.primarybaby.controller.AttendancePersonalListController;
import com.renvivo.primarybaby.controller.GetHistoryAttendanceDaysController;
import com.renvivo.primarybaby.data.AttendanceForStudentModel;
import com.renvivo.primarybaby.data.AttendanceModel;
import com.renvivo.primarybaby.data.ParentLoginData;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.AttendanceComparator;
import com.renvivo.primarybaby.utils.CalendarUtil;
import com.renvivo.primarybaby.view.CalendarView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceHistoryActivity extends BaseActivity implements View.OnClickListener,
		CalendarView.OnItemClickListener {

	ListView attendencehistorylist;
	TextView attendencehistoryday;// 考勤天数
	ImageView calendarleft;
	ImageView calendarright;
	TextView attendencehistorycurdate;
	CalendarView attendencehistorycalendar;
	private AttendanceHistoryAdapter adapter;
	/**
	 * Taken from the logged-in parent's baby; both stay null if there is no parent data.
	 */
	private String classid, userid;
	private ParentLoginData parentData;
	private View no_data;
	private View history_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_attendance_history);
		initView();
		// The first request covers today only, so start and end are the same date.
		int week = CalendarUtil.getDayOfWeek();
		Date today = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String start = df.format(today);
		parentData = mDataInitConfig.getParentData();
		if (parentData != null) {
			classid = parentData.babyModel.classid;
			userid = parentData.babyModel.id;
		}

		// 设置日历年月
		String yearAndmonth = attendencehistorycalendar.getYearAndmonth();
		attendencehistorycurdate.setText(yearAndmonth);
		updateMark(yearAndmonth);

		updateData(start, start, week);
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.isTitleLeftButton = true;
		aa.titleContentText = "考勤记录";
	}

	private void initView() {
		attendencehistorylist = (ListView) this.findViewById(R.id.attendence_history_list);
		// The calendar and summary are inflated as a list header, so they scroll together with the
		// attendance rows.
		View head = LayoutInflater.from(this).inflate(R.layout.attendance_history_head, null);
		attendencehistoryday = (TextView) head.findViewById(R.id.attendence_history_day);
		attendencehistorycurdate = (TextView) head.findViewById(R.id.attendence_history_cur_date);
		history_title = head.findViewById(R.id.history_title);
		no_data = head.findViewById(R.id.no_data);

		calendarleft = (ImageView) head.findViewById(R.id.calendar_left);
		calendarright = (ImageView) head.findViewById(R.id.calendar_right);
		attendencehistorycalendar = (CalendarView) head.findViewById(R.id.attendence_history_calendar);

		attendencehistorylist.addHeaderView(head);
		adapter = new AttendanceHistoryAdapter(this);
		attendencehistorylist.setAdapter(adapter);
		// The screen opens on the current month, so the forward arrow starts hidden.
		calendarright.setVisibility(View.INVISIBLE);
		calendarleft.setOnClickListener(this);
		calendarright.setOnClickListener(this);
		attendencehistorycalendar.setOnItemClickListener(this);
	}

	private void updateMark(String yearAndmonth) {
		// Months already fetched are served from this shared cache without a request.
		ArrayList<Date> dates = mDataInitConfig.attendanceHistoryDays.get(yearAndmonth);
		if (dates != null) {
			// 有对应年月的考勤记录
			if (dates.size() > 0) {
				// 显示考勤标记
				attendencehistorycalendar.addMark(dates);
			}
			// A cached month with no records shows a count of 0.
			attendencehistoryday.setText(dates.size() + "");
		} else {
			// 数据请求
			pushEventNoDialog(
					new GetHistoryAttendanceDaysController(),
					RenvivoMessage.GETHISTORYATTENDDAYS,
					new Object[] { yearAndmonth });
		}
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, AttendanceHistoryActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Last requested range; startday also acts as the key for skipping duplicate requests.
	 */
	String startday, endday;
	int weekday;

	private void updateData(String start, String end, int week) {
		// Tapping the same day twice sends only one request; OnItemClick resets startday to null
		// for future days so that a later tap is not skipped.
		if (start.equals(startday)) {
			// 防止重复加载
			return;
		}
		// The range is recorded even when the parent check below fails, so a later call with the
		// same start is still skipped.
		startday = start;
		endday = end;
		weekday = week;

		if (mDataInitConfig.isParentLogin()) {
			pushEventNoDialog(new AttendancePersonalListController(), RenvivoMessage.ATTENDANCE_PERSONAL_LIST,
					classid, startday, endday, weekday, userid);
		}
	}

	@Override
	protected void onEventEnd(int requestType, int resultCode, String data) {
		super.onEventEnd(requestType, resultCode, data);
		// 获取历史考勤日期
		if (requestType == RenvivoMessage.GETHISTORYATTENDDAYS) {
			if (resultCode == 0) {
				try {
					JSONArray jsonArray = new JSONArray(data);
					// Only the first element of the reply is read.
					JSONObject jsonObject = jsonArray.getJSONObject(0);

					if (jsonObject.has("month") && jsonObject.has("days")) {
						String month = jsonObject.getString("month");
						String days = jsonObject.getString("days");
						// "days" is a comma-separated list of day numbers; each is joined to the
						// month as "month-day" and parsed with yyyy-MM-dd, and empty pieces, such
						// as those from a trailing comma, are skipped.
						String[] arrDays = days.split(",");
						ArrayList<Date> listDays = new ArrayList<Date>();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
						for (int i = 0; i < arrDays.length; i++) {
							String arrDay = arrDays[i];
							if (!TextUtils.isEmpty(arrDay)) {
								Date date = sdf.parse(month + "-" + arrDay);
								listDays.add(date);
							}
						}
						// Cached under the server's month string, which must equal the calendar's
						// key for later cache hits; a parse failure throws before this put,
						// leaving the month uncached.
						mDataInitConfig.attendanceHistoryDays.put(month, listDays);
						if (listDays.size() > 0) {
							attendencehistorycalendar.addMark(listDays);
						}
						attendencehistoryday.setText(listDays.size() + "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		// 获取历史考勤信息
		if (requestType == RenvivoMessage.ATTENDANCE_PERSONAL_LIST) {
			if (resultCode == 0) {
				try {
					JSONArray ja = new JSONArray("" + data);
					if (ja.length() > 0) {
						JSONObject jo = ja.getJSONObject(0);
						// The reply's startday is passed into every student row as that row's
						// date.
						String date = "";
						if (jo.has("startday")) {
							date = jo.getString("startday");
						}
						ArrayList<AttendanceModel> items = new ArrayList<AttendanceModel>();
						if (jo.has("attendlist")) {
							JSONArray attendList = jo.getJSONArray("attendlist");
							if (attendList.length() > 0) {
								// Only the students of the first attendlist entry are shown.
								JSONObject attend = attendList.getJSONObject(0);
								if (attend.has("students")) {
									JSONArray students = attend.getJSONArray("students");
									for (int i = 0; i < students.length(); i++) {
										JSONObject student = students.getJSONObject(i);
										AttendanceForStudentModel item = new AttendanceForStudentModel(student, date);
										items.add(item);
									}
								}
							}
						}
						if (items.size() > 0) {
							no_data.setVisibility(View.GONE);
							history_title.setVisibility(View.VISIBLE);
							// Rows are shown only after sorting with AttendanceComparator.
							Collections.sort(items, new AttendanceComparator());
						} else {
							no_data.setVisibility(View.VISIBLE);
							history_title.setVisibility(View.GONE);
						}
						// Replacing even with an empty list clears the rows of the previously
						// selected day.
						adapter.replaceAll(items);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Only a failed day request shows a toast; a failed month request leaves the marks
				// and count unchanged without a message.
				showToast("数据请求失败");
			}
		}

	}

	/**
	 * @param addMonth
	 *            增加月份数(-1或1)
	 * @return 返回选中日期
	 */
	public Date setSelectData(int addMonth) {
		// If the selected date lies in the displayed month, it is shifted by addMonth and pushed
		// back to the calendar; otherwise it is returned unchanged. Calendar.add clamps the day,
		// so the 31st moved into a 30-day month becomes the 30th.
		Date selectedDate = attendencehistorycalendar.getSelectedDate();
		Date curDate = attendencehistorycalendar.getCalendatData();
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(selectedDate);
		cal2.setTime(curDate);
		if (CalendarView.isSameMonth(cal1, cal2)) {
			cal1.add(Calendar.MONTH, addMonth);
			attendencehistorycalendar.setSelectedDate(cal1.getTime());
			selectedDate = cal1.getTime();
		}
		return selectedDate;
	}

	@Override
	public void onClick(View v) {
		if (v == calendarleft) {
			// Going back hides the back arrow and shows the forward one, so only one month back is
			// reachable.
			calendarleft.setVisibility(View.INVISIBLE);
			calendarright.setVisibility(View.VISIBLE);
			// The selection is shifted before the page flips, because setSelectData compares the
			// selection with the month still on display.
			Date selectedDate = setSelectData(-1);
			attendencehistorycalendar.clickLeftMonth();
			String yearAndmonth = attendencehistorycalendar.getYearAndmonth();
			attendencehistorycurdate.setText(yearAndmonth);
			updateMark(yearAndmonth);
			// Queries the new selection as if it were tapped; the null item is never read.
			OnItemClick(selectedDate, null);
		}
		if (v == calendarright) {
			calendarleft.setVisibility(View.VISIBLE);
			calendarright.setVisibility(View.INVISIBLE);
			Date selectedDate = setSelectData(1);
			attendencehistorycalendar.clickRightMonth();
			String yearAndmonth = attendencehistorycalendar.getYearAndmonth();
			attendencehistorycurdate.setText(yearAndmonth);
			updateMark(yearAndmonth);
			OnItemClick(selectedDate, null);
		}
	}

	@Override
	public void OnItemClick(Date selectedDate, CalendarView.MyDate item) {
		// Both dates are formatted to day precision and parsed back, dropping the time of day, so
		// the comparison below is by day.
		Date today = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String start = format.format(selectedDate);
		String end = format.format(selectedDate);
		String todays = format.format(today);
		try {
			Date todayDate = format.parse(todays);
			Date startDate = format.parse(start);
			int week = CalendarUtil.getWeek(selectedDate);
			// A future day clears the rows, shows no_data and resets startday, so returning to a
			// previously requested day is not skipped as a duplicate.
			if (startDate.getTime() > todayDate.getTime()) {
				adapter.clear();
				startday = null;
				no_data.setVisibility(View.VISIBLE);
				history_title.setVisibility(View.GONE);
			} else {
				updateData(start, end, week);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
