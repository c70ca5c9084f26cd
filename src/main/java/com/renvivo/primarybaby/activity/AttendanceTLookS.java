/*
 * Lets a teacher view one class's attendance for one day and sign in absent students after the
 * fact. The screen keeps a selected class and a date in dateText, and changing either calls
 * requestAttendace. That method turns the pair into a JSON key, answers from cache when it can,
 * and otherwise queues the key in sentKeys and sends a request. callbackMessages pairs each reply
 * with the oldest queued key and shows it only if it still matches url_key; otherwise it just
 * caches it. The arrived and unarrived tabs choose which list fills the grid. Students selected on
 * the unarrived tab can be signed in after a confirm dialog, and a successful reply drops the
 * cached entry and fetches the day again.
 */
package com.renvivo.primarybaby.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivo.primarybaby.adpater.ChooseSutendAdpater;
import com.renvivo.primarybaby.adpater.HorizontalClassAdapter;
import com.renvivo.primarybaby.controller.AttendanceController;
import com.renvivo.primarybaby.data.ClassModel;
import com.renvivo.primarybaby.data.StudentForAttendanceModel;
import com.renvivo.primarybaby.data.StudentSingCountModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.CalendarUtil;
import com.renvivo.primarybaby.utils.DateUtil;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.renvivo.primarybaby.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceTLookS extends BaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AttendanceTLookS.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private ChooseSutendAdpater mStudentAdapter;
    private GridView studentGridView;
    private TextView retroactive_button;

    private LinearLayout arrived;
    private LinearLayout unarrived;
    private TextView dateText;

    private AttendanceController mAttendanceController;
    private CoachDateDialog mDateDialog;

    private View attendanceView;

    private HorizontalListView classList;
    private HorizontalClassAdapter classAdaptper;

    /**
     * Parsed replies keyed by the JSON text of the request parameters (classid and attendday), so
     * a class and date already loaded are shown without a new request.
     */
    private HashMap<String, StudentSingCountModel> cache = new HashMap<String, StudentSingCountModel>();

    /**
     * Model whose lists the grid shows; it is null until the first reply or cache hit, and
     * notifyDataStudentAdapter does nothing while it is null.
     */
    private StudentSingCountModel currentModel;

    /**
     * The keys of the attendance requests not yet answered, oldest first.
     */
    private LinkedList<String> sentKeys = new LinkedList<String>();

    /**
     * View id of the active tab, either unarrived_parent or arrived_parent; the screen starts on
     * the unarrived tab.
     */
    private int chooseTitle = R.id.unarrived_parent;
    private int chooseTopId = R.id.record_top_left_btn;

    /**
     * JSON text of the parameters last requested; setting it to null makes the next
     * requestAttendace send even for the same class and date.
     */
    private String url_key;
    private View vacate_bottom;
    /**
     * Stays null for a parent login, and then requestAttendace sends nothing.
     */
    private ClassModel currentClass;

    @Override
    public boolean callbackMessages(Message msg) {
        // The wait dialog is hidden for every message, before its type is checked.
        hideDialog();
        switch (msg.what) {
            case RenvivoMessage.MESSAGE_OPENATTEND_GETMANUALATTENDSTU:
                StudentSingCountModel model = mAttendanceController
                        .parserAttendance(msg.obj.toString());
                // Replies come back in the order of the requests. One for parameters that are no
                // longer shown is only filed under its own key.
                String key = sentKeys.poll();
                // Example: the teacher picks date A, then date B before A is answered. sentKeys
                // holds A then B, and url_key is B. A's reply polls A, so it is only cached. B's
                // reply polls B and is shown. Going back to A later is served from the cache.
                if (TextUtils.equals(key, url_key)) {
                    chooseInitData(model);
                } else {
                    cache.put(key, model);
                }
                break;
            case RenvivoMessage.MESSAGE_OPENATTEND_RETROACTIVE:
                Toast.makeText(this, "签到成功", Toast.LENGTH_SHORT).show();
                // After a successful sign-in the cached day is out of date, so initRequest drops
                // it and fetches the same class and date again.
                initRequest();
                break;
        }

        return super.callbackMessages(msg);
    }

    /**
     * Reached either from a cache hit in requestAttendace or from a reply whose key matches
     * url_key; either way the model becomes the one the grid reads.
     */
    private void chooseInitData(StudentSingCountModel model) {
        currentModel = model;
        // Stored under url_key, the parameters last requested, which a cache hit or a reply
        // reaching here answers.
        cache.put(url_key, model);
        initAttendanceViewData(model);

    }

    private void initRequest() {
        // Runs only once a request has been made. Clearing url_key is what lets requestAttendace
        // get past its unchanged-key check for the same class and date.
        if (!TextUtils.isEmpty(url_key)) {
            cache.remove(url_key);
            url_key = null;
            requestAttendace();
        }
    }

    /**
     * 显示未到/已到人数并刷新学生列表
     */
    private void initAttendanceViewData(StudentSingCountModel model) {
        // The counts fill the tab labels, e.g. an unarrived value of 3 shows 未到(3).
        String unarrivedStr = String.format("未到(%s)", model.unarrived);
        TextView tvuna = (TextView) unarrived.findViewById(R.id.unarrived);
        tvuna.setText(unarrivedStr);

        String arrivedStr = String.format("已到(%s)", model.arrived);
        TextView tvarrived = (TextView) arrived.findViewById(R.id.arrived);
        tvarrived.setText(arrivedStr);

        // 通知数据改变
        notifyDataStudentAdapter();
        // Called after the grid is refilled, so the button state matches the selection flags of
        // the students now shown.
        setBottomStatus();
    }

    public void notifyDataStudentAdapter() {
        if (currentModel == null) {
            return;
        }
        // The active tab decides which of the model's two lists goes to the grid.
        switch (chooseTitle) {
            case R.id.unarrived_parent:
                mStudentAdapter.replaceAll(currentModel.unarrivedlist);
                break;
            case R.id.arrived_parent:
                mStudentAdapter.replaceAll(currentModel.arrivedlist);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_tlooks);
        // 友盟统计事件
        MobclickAgent.onEvent(this, "e_a_teacher_attendance");
        cache.clear();
        attendanceView = findViewById(R.id.attendance_view);

        mAttendanceController = new AttendanceController();
        // Must be set up before requestAttendace below, which sends through this controller.
        mAttendanceController.init(mDataInitConfig, mBasehandler);

        attendanceView.setVisibility(View.VISIBLE);

        initAttendaceView();
        // The first request uses the first class and today's date, both set up by
        // initAttendaceView.
        requestAttendace();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ClassModel objects come from mDataInitConfig's teacher data. Clearing the marked
        // class's flag leaves none marked, since mClassClick has already cleared the others.
        if (currentClass != null)
            currentClass.isTopSelect = false;
    }

    private void initAttendaceView() {
        classList = (HorizontalListView) findViewById(R.id.class_list);
        classAdaptper = new HorizontalClassAdapter(this);
        classList.setAdapter(classAdaptper);

        // Only a teacher login fills the class chooser. The list is added to the adapter before
        // the empty check, and an empty list closes the screen with a toast.
        if (!mDataInitConfig.isParentLogin()) {
            ArrayList<ClassModel> classs = mDataInitConfig.getTeacherData().classs;
            classAdaptper.addAll(classs);
            if (classs.size() == 0) {
                showToast("没有匹配班级");
                finish();
                return;
            }
            // The first class starts marked, so the opening request is for it.
            ClassModel first = classs.get(0);
            first.isTopSelect = true;
            currentClass = first;

            // With a single class there is nothing to choose, so the chooser row is hidden.
            if (classs.size() == 1) {
                findViewById(R.id.class_view).setVisibility(View.GONE);
                classList.setVisibility(View.GONE);
            }
        }
        classList.setOnItemClickListener(mClassClick);

        dateText = (TextView) findViewById(R.id.date_content);
        dateText.setOnClickListener(mDateClick);

        findViewById(R.id.date_left).setOnClickListener(mDateClick);
        findViewById(R.id.date_rigth).setOnClickListener(mDateClick);

        // 显示当前日期
        String date = DateUtil.getDate();
        dateText.setText(date);

        arrived = (LinearLayout) findViewById(R.id.arrived_parent);
        arrived.setOnClickListener(mTitleCountClick);

        unarrived = (LinearLayout) findViewById(R.id.unarrived_parent);
        unarrived.setOnClickListener(mTitleCountClick);

        studentGridView = (GridView) findViewById(R.id.student_grid);
        mStudentAdapter = new ChooseSutendAdpater(this);
        studentGridView.setOnItemClickListener(mStudentClick);
        studentGridView.setAdapter(mStudentAdapter);

        vacate_bottom = findViewById(R.id.vacate_bottom);
        retroactive_button = (TextView) findViewById(R.id.retroactive_button);
        retroactive_button.setOnClickListener(mVacateClick);

    }

    AdapterView.OnItemClickListener mStudentClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Selection toggles only on the unarrived tab; taps on arrived students do nothing.
            if (chooseTitle == R.id.unarrived_parent) {
                ChooseSutendAdpater mAdapter = (ChooseSutendAdpater) parent
                        .getAdapter();
                StudentForAttendanceModel model = (StudentForAttendanceModel) mAdapter
                        .getItem(position);
                model.setSelect(!model.isSelect());

                setBottomStatus();
                // 通知数据改变
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    View.OnClickListener mVacateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dailogVacate(v.getId());
        }
    };

    View.OnClickListener mTitleCountClick = new View.OnClickListener() {
        // Both tab containers are listed so setColor can reset each one before highlighting the
        // clicked one.
        int[] chooseId = {R.id.unarrived_parent, R.id.arrived_parent};

        @Override
        public void onClick(View v) {
            // Every id falls to default, so any view wired to this listener becomes the active
            // tab.
            switch (v.getId()) {
                default:
                    // 记录当前选择项
                    chooseTitle = v.getId();
                    // 更新数据
                    notifyDataStudentAdapter();
                    // 更新标题颜色和底部栏
                    setColor(v);
                    break;
            }
        }

        void setColor(View v) {
            // Each tab loses its underline, and only its first TextView child goes back to grey.
            for (int id : chooseId) {
                LinearLayout parent = (LinearLayout) findViewById(id);
                parent.findViewById(R.id.line).setVisibility(View.INVISIBLE);

                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (child instanceof TextView) {
                        ((TextView) child).setTextColor(0xff515151);
                        break;
                    }
                }
            }

            LinearLayout ll = (LinearLayout) v;
            View line = ll.findViewById(R.id.line);

            line.setVisibility(View.VISIBLE);
            for (int i = 0; i < ll.getChildCount(); i++) {
                View child = ll.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(getResources().getColor(R.color.main_color));
                    break;
                }
            }

            // The bottom bar with the sign-in button is shown only on the unarrived tab.
            if (v.getId() == R.id.unarrived_parent) {
                vacate_bottom.setVisibility(View.VISIBLE);
            } else {
                vacate_bottom.setVisibility(View.GONE);
            }
        }

    };

    View.OnClickListener mDateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_left:
                    // Moves the shown date one day back or forward, using CalendarUtil.getMoveDate
                    // on the trimmed text.
                    String previousDay = CalendarUtil.getMoveDate(dateText.getText()
                            .toString().trim(), -1);
                    dateText.setText(previousDay);
                    break;
                case R.id.date_rigth:
                    String nextDay = CalendarUtil.getMoveDate(dateText.getText()
                            .toString().trim(), 1);
                    dateText.setText(nextDay);
                    break;
                case R.id.date_content:
                    openDateSetting();
                    break;
            }

            // Runs for all three buttons. For date_content the date has not changed yet, so the
            // key equals url_key and nothing is sent; the picker's listener sends once a date is
            // set.
            requestAttendace();
        }
    };
    /**
     * Captured when the activity object is built, so the picker opens on that day and not on the
     * date shown.
     */
    Calendar dialogCalendar = Calendar.getInstance();
    AdapterView.OnItemClickListener mClassClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            HorizontalClassAdapter adapter = (HorizontalClassAdapter) parent
                    .getAdapter();
            // Every class's flag is cleared before the tapped one is set, leaving exactly one
            // class marked.
            for (int index = 0; index < adapter.getCount(); index++) {
                ((ClassModel) adapter.getItem(index)).isTopSelect = false;
            }

            ClassModel model = (ClassModel) adapter.getItem(position);
            model.isTopSelect = true;

            currentClass = model;

            adapter.notifyDataSetChanged();

            // A tap on the class already shown gives the same key and sends nothing.
            requestAttendace();

        }
    };

    public void dailogVacate(final int id) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setCancelable(true);

        dialog.setRightBtnText(android.R.string.ok);
        dialog.setLeftBtnText(android.R.string.no);
        String valueStr = "您确定要为 ";

        ArrayList<StudentForAttendanceModel> list = (ArrayList<StudentForAttendanceModel>) mStudentAdapter.getAllItem();
        for (StudentForAttendanceModel sm : list) {
            if (sm.isSelect()) {
                // Example: with students A and B selected the text becomes 您确定要为 A、B、. The last
                // character is then replaced by a space, and 补签吗？ is appended.
                valueStr += sm.getName() + "、";
            }
        }
        if (!TextUtils.isEmpty(valueStr))
            valueStr = valueStr.substring(0,
                    valueStr.length() - 1) + " ";

        switch (id) {
            case R.id.retroactive_button:
                valueStr += "补签吗？";
                break;
            default:
                break;
        }

        dialog.setText(valueStr);
        dialog.setCallback(new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                // Only the retroactive button leads to a request; any other id shows the dialog
                // and does nothing on confirm.
                switch (id) {
                    case R.id.retroactive_button:
                        requestRetroactive();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void cancel() {

            }
        });

        dialog.show();
    }

    public void requestRetroactive() {
        JSONObject params = new JSONObject();
        try {
            params.put("classid", currentClass.getClassid());
            params.put("attendday", dateText.getText().toString().trim());

            JSONArray ja = new JSONArray();
            // Only selected unarrived students are sent, each stamped with the current time from
            // DateUtil.getTime(). Putting at index ja.length() appends to the array.
            for (StudentForAttendanceModel sm : currentModel.unarrivedlist) {
                if (sm.isSelect()) {
                    JSONObject json = new JSONObject();
                    json.put("studentid", sm.getId());
                    json.put("studentname", sm.getName());
                    json.put("attendtime", DateUtil.getTime());
                    ja.put(ja.length(), json);
                }
            }
            params.put("students", ja);
        } catch (Exception e) {
            // A JSON failure is only logged, and the request below is still sent with the fields
            // filled so far.
            e.printStackTrace();
        }
        showWaitDialog("", false);
        mAttendanceController.send(mDataInitConfig.getUrl("retroactive"),
                params, false, RenvivoMessage.MESSAGE_OPENATTEND_RETROACTIVE);
    }

    public void requestAttendace() {

        if (currentClass != null) {
            JSONObject param = new JSONObject();
            try {
                param.put("classid", currentClass.getClassid());
                param.put("attendday", dateText.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Skipped when the class and date give the same key as the last request, so repeated
            // taps do not send the request again.
            if (TextUtils.isEmpty(url_key) || !url_key.equals(param.toString())) {
                url_key = param.toString();

                StudentSingCountModel cacheModel = cache.get(url_key);
                if (cacheModel != null) {
                    chooseInitData(cacheModel);
                    return;
                }
                showWaitDialog("", true);
                // Queued in send order, the order callbackMessages relies on when it polls.
                sentKeys.add(url_key);

                mAttendanceController.send(
                        mDataInitConfig.getUrl("getteacherattendstudents"),
                        param, RenvivoMessage.MESSAGE_OPENATTEND_GETMANUALATTENDSTU);
            }

        }

    }

    private void openDateSetting() {
        mDateDialog = new CoachDateDialog(this);
        mDateDialog.setTitle("请选择考勤时间");
        if (!mDateDialog.isShowing())
            mDateDialog.show();
    }

    private void setBottomStatus() {
        // Off the unarrived tab setColor hides the bar, so its state is left alone.
        if (chooseTitle != R.id.unarrived_parent) {
            return;
        }
        boolean isShowBottom = false;
        for (StudentForAttendanceModel m : mStudentAdapter.getAllItem()) {
            if (m.isSelect()) {
                isShowBottom = true;
                break;
            }
        }
        // The button is enabled when at least one shown student is selected, and the bar colours
        // follow the same flag.
        retroactive_button.setEnabled(isShowBottom);
        if (isShowBottom) {
            vacate_bottom.setBackgroundColor(Color.parseColor("#57a5f2"));
            retroactive_button.setTextColor(0xffffffff);
        } else {
            retroactive_button.setTextColor(0xfff1f1f1);
            vacate_bottom.setBackgroundColor(Color.parseColor("#b6cbe0"));
        }
    }

    /**
     * The real date callback is the DailogListener passed to the super constructor; this class's
     * own onDateSet is not registered there and does nothing.
     */
    public class CoachDateDialog extends DatePickerDialog implements
            DatePickerDialog.OnDateSetListener {
        public CoachDateDialog(Context context) {
            super(
                    context,
                    android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                    new DailogListener(), dialogCalendar.get(Calendar.YEAR),
                    dialogCalendar.get(Calendar.MONTH), dialogCalendar
                    .get(Calendar.DAY_OF_MONTH));
        }

        // 停止时不触发日期回调
        @Override
        protected void onStop() {

        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

        }
    }

    class DailogListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear comes from DatePicker, which counts months from 0, and is passed to
            // DateUtil.formatTime as is.
            String time = DateUtil.formatTime(year, monthOfYear, dayOfMonth);
            dateText.setText(time);

            // The new text becomes part of the key, so a different date either hits the cache or
            // sends a request.
            requestAttendace();
        }
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute activityAttribute) {
        super.initActivityAttribute(activityAttribute);
        activityAttribute.titleContentText = "考勤";
        activityAttribute.isTitleLeftButton = true;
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
        MobclickAgent.onPause(this);
    }
}
