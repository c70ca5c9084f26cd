/*
 * Shows a parent today's attendance for their child's class. onCreate builds the views and fills
 * in today's date and weekday. It reads the class id, student id and school name from the stored
 * parent data. For a parent login it then posts one list request whose start and end day are both
 * today. The reply comes back through onEventEnd, which sorts the first attendance entry's
 * students into the adapter, or swaps the list for the no-data view when there are no entries. The
 * history label opens the attendance history screen.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivo.primarybaby.adpater.AttendanceAdapter;
import com.renvivo.primarybaby.controller.AttendancePersonalListController;
import com.renvivo.primarybaby.data.AttendanceForStudentModel;
import com.renvivo.primarybaby.data.AttendanceModel;
import com.renvivo.primarybaby.data.ParentLoginData;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.AttendanceComparator;
import com.renvivo.primarybaby.utils.CalendarUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家长端-个人考勤
 *
 */

public class AttendancePersonalActivity extends BaseActivity implements View.OnClickListener {

	TextView attendenceschoolname,// 学校名称
			attendenceweek,// 星期
			attendencedate,// 日期
			attendencehistory;// 历史
	ListView attendencelist;
	/**
	 * weeks is indexed directly by CalendarUtil.getDayOfWeek(), so slot 0 is blank and slots 1 to
	 * 7 run from Monday to Sunday.
	 */
	private String[] weeks = new String[] { "", "星期一", "星期二", "星期三", "星期四",
			"星期五", "星期六", "星期日" };
	private ParentLoginData parentData;

	/**
	 * Day-of-week number sent with the list request; it comes from the same CalendarUtil call that
	 * picks the header label.
	 */
	private int weekday;

	/**
	 * Start and end of the requested range as yyyy-MM-dd text.
	 */
	private String startday;
	private String endday;
	private String classid;
	private String userid;

	/**
	 * Created in initView, which onCreate calls before sending the request, so the adapter exists
	 * when the reply reaches onEventEnd.
	 */
	private AttendanceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendencepersonal);
		// 友盟统计事件
		MobclickAgent.onEvent(this, "e_a_baby_attendance");
		initView();

		weekday = CalendarUtil.getDayOfWeek();
		Date today = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());

		// The same formatted date goes into both ends, so the request asks for a single-day range.
		startday = endday = df.format(today);

		parentData = mDataInitConfig.getParentData();
		if (parentData != null) {
			classid = parentData.babyModel.classid;
			userid = parentData.babyModel.id;
			// 设置学校名称
			attendenceschoolname.setText(parentData.babyModel.schoolname);
		} else {
			finish();
		}

		// The request goes out only for a parent login; its reply arrives later in onEventEnd with
		// the ATTENDANCE_PERSONAL_LIST type.
		if (mDataInitConfig.isParentLogin())
			pushEvent(new AttendancePersonalListController(),RenvivoMessage.ATTENDANCE_PERSONAL_LIST, classid, startday, endday, weekday, userid);

		// attendanceHistoryDays belongs to the shared config and is emptied each time this screen
		// is created.
		mDataInitConfig.attendanceHistoryDays.clear();
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute activityAttribute) {
		super.initActivityAttribute(activityAttribute);
		activityAttribute.titleContentText = "考勤";
		activityAttribute.isTitleLeftButton = true;
		activityAttribute.isTitleRightButton = false;
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, AttendancePersonalActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		attendenceschoolname = (TextView) findViewById(R.id.attendence_schoolname);
		attendenceweek = (TextView) findViewById(R.id.attendence_week);
		attendencedate = (TextView) findViewById(R.id.attendence_date);
		attendencehistory = (TextView) findViewById(R.id.attendence_history);
		attendencelist = (ListView) findViewById(R.id.attendence_list);

		Date today = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		String format = sdf.format(today);// 获取当前日期

		attendencedate.setText(format);
		int dayOfWeek = CalendarUtil.getDayOfWeek();
		// dayOfWeek picks the label from weeks, e.g. a value of 3 shows 星期三.
		attendenceweek.setText(weeks[dayOfWeek]);
		if (parentData != null) {
			// 设置学校名称
			attendenceschoolname.setText(parentData.babyModel.schoolname);
		}
		attendencehistory.setOnClickListener(this);
		adapter = new AttendanceAdapter(this);
		attendencelist.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v == attendencehistory) {
			// 点击历史记录跳转到考勤历史
			AttendanceHistoryActivity.launch(this);
		}

	}

	@Override
	protected void onEventEnd(int requestType, int resultCode, String data) {
		super.onEventEnd(requestType, resultCode, data);
		if (requestType == RenvivoMessage.ATTENDANCE_PERSONAL_LIST) {
			if (resultCode == 0) {
				try {
					// The reply must be a JSON array. Only its first object is read, and inside
					// that only the first element of attendlist.
					JSONArray ja = new JSONArray("" + data);
					if (ja.length() > 0) {
						JSONObject jo = ja.getJSONObject(0);

						if (jo.has("attendlist")) {
							JSONArray attendList = jo.getJSONArray("attendlist");
							// An empty attendlist hides the list and the timeline and shows the
							// no-data view. A missing attendlist or students key leaves the screen
							// unchanged.
							if (attendList.length() > 0) {
								JSONObject attend = attendList.getJSONObject(0);
								if (attend.has("students")) {
									JSONArray students = attend.getJSONArray("students");

									ArrayList<AttendanceModel> items = new ArrayList<AttendanceModel>();
									for (int i = 0; i < students.length(); i++) {
										JSONObject student = students.getJSONObject(i);
										AttendanceForStudentModel item = new AttendanceForStudentModel(
												student);
										items.add(item);

									}
									// The items are sorted with AttendanceComparator before
									// replaceAll, so the adapter gets the whole list in display
									// order in one step.
									Collections.sort(items,
											new AttendanceComparator());
									adapter.replaceAll(items);
								}

							} else {
								attendencelist.setVisibility(View.GONE);
								findViewById(R.id.attendence_timeline)
										.setVisibility(View.GONE);
								findViewById(R.id.attendence_nodata)
										.setVisibility(View.VISIBLE);
							}
						}
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and the list keeps what it showed before.
					e.printStackTrace();
				}

			} else {
				showToast("数据请求失败");
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		//mobclick统计页面，在对应的activity中，友盟方法调用
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume, so Umeng counts page time only while the screen is
		// in front.
		MobclickAgent.onPause(this);
	}
}
