/*
 * Shows one student's profile, lets the parent edit name, sex, birthday, relation and avatar, and
 * submits the edits. onCreate starts two requests keyed by studentId, one for the details and one
 * for the invite list, and onEventEnd tells their answers apart by request type, filling the
 * shared data model and canInviteList. Each edit made through a dialog or a child activity writes
 * both the shown text and data, so submit sends whatever data holds at that moment. When
 * processImage has set a new avatar path, submit uploads the image first and sends the update only
 * from uploadSuccessCallback. After a successful update, the matching student in the cached login
 * data gets the new name and avatar URL.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.controller.GetStudentInfoController;
import com.renvivo.primarybaby.controller.InviteListController;
import com.renvivo.primarybaby.controller.UpdateStudentInfoController;
import com.renvivo.primarybaby.data.InviteParentModel;
import com.renvivo.primarybaby.data.LoginBackModel;
import com.renvivo.primarybaby.data.MenuModel;
import com.renvivo.primarybaby.data.StudentForInfoModel;
import com.renvivo.primarybaby.data.StudentModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.http.UploadImage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DateUtil;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.utils.SelectImageUtils;
import com.renvivo.primarybaby.view.BottomMenuDialog;
import com.renvivo.primarybaby.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentInfoActivity extends BaseActivity implements View.OnClickListener, SelectImageUtils.ImageCallback, UploadImage.UploadCallback {

    /**
     * Read from the "studentId" extra; it goes with every request and is the key used to find this
     * student in the cached login student list.
     */
    private String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info);
        studentId = getIntent().getStringExtra("studentId");
        initView();
        // The chosen image path comes back through processImage, since this activity is passed as
        // the ImageCallback.
        selectImageUtils = new SelectImageUtils(this, true, this);
        // The content stays hidden until request 288 answers with the student's details.
        findViewById(R.id.ui_content).setVisibility(View.INVISIBLE);
        // Neither request shows a dialog; their replies are handled in onEventEnd by request type.
        pushEventNoDialog(new GetStudentInfoController(),
                RenvivoMessage.GETSTUDENTINFO, studentId);
        pushEventNoDialog(new InviteListController(),
                RenvivoMessage.INVITE_LIST, studentId);
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.titleContentText = "孩子资料";
        // The add icon on the title appears only when launched with isAdd true; tapping it runs
        // onRightTitleClick.
        if (getIntent().getBooleanExtra("isAdd", false)) {
            aa.isTitleRightButton = true;
            aa.titleRightImgId = R.mipmap.add;
        }
    }

    /**
     * The layouts are the tap targets for editing; the TextViews beside them show the current
     * values.
     */
    RelativeLayout siavatarlayout;
    RelativeLayout sinamelayout;
    RelativeLayout sisexlayout;
    RelativeLayout sibirthdaylayout;
    RelativeLayout sirelationlayout;

    CircleImageView avatar;
    TextView siname;
    TextView sisex;
    TextView sibirthday;
    TextView sirelation;
    TextView sistudentcard;
    TextView sischoolname;
    TextView siclass;
    TextView siheadteacher;
    private View sibtn;

    private void initView() {
        avatar = (CircleImageView) findViewById(R.id.avatar);
        siavatarlayout = (RelativeLayout) findViewById(R.id.si_avatar_layout);
        siname = (TextView) findViewById(R.id.si_name);
        sinamelayout = (RelativeLayout) findViewById(R.id.si_name_layout);
        sisex = (TextView) findViewById(R.id.si_sex);
        sisexlayout = (RelativeLayout) findViewById(R.id.si_sex_layout);
        sibirthday = (TextView) findViewById(R.id.si_birthday);
        sibirthdaylayout = (RelativeLayout) findViewById(R.id.si_birthday_layout);
        sirelation = (TextView) findViewById(R.id.si_relation);
        sirelationlayout = (RelativeLayout) findViewById(R.id.si_relation_layout);
        sistudentcard = (TextView) findViewById(R.id.si_studentcard);
        sischoolname = (TextView) findViewById(R.id.si_schoolname);
        siclass = (TextView) findViewById(R.id.si_class);
        siheadteacher = (TextView) findViewById(R.id.si_headteacher);
        sibtn = findViewById(R.id.si_btn);

        siavatarlayout.setOnClickListener(this);
        sinamelayout.setOnClickListener(this);
        sisexlayout.setOnClickListener(this);
        sibirthdaylayout.setOnClickListener(this);
        sirelationlayout.setOnClickListener(this);
        sibtn.setOnClickListener(this);
    }

    @Override
    protected void onEventEnd(int requestType, int resultCode, String data) {
        super.onEventEnd(requestType, resultCode, data);
        // The reply is a JSON array and only its first object is read. A non-zero result code
        // leaves the content hidden with no toast.
        if (requestType == RenvivoMessage.GETSTUDENTINFO) {
            findViewById(R.id.loading).setVisibility(View.GONE);
            // Loading is hidden on any result. The content is shown only with the parsed details,
            // so nothing can be edited while data is null.
            if (resultCode == 0) {
                try {
                    JSONArray jsonArray = new JSONArray(data);
                    this.data = new StudentForInfoModel(jsonArray.getJSONObject(0));
                    updateInfo();
                    findViewById(R.id.ui_content).setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("获取失败，请重试");
                }
            }
        }

        // Here the parameter data is the reply string, while this.data is the edited model.
        if (requestType == RenvivoMessage.UPDATESTUDENTINFO) {
            if (resultCode == 0) {
                showToast("修改成功");
                StudentModel temp = new StudentModel();
                temp.setStudentid(studentId);
                LoginBackModel loginData = mDataInitConfig.getLoginData();
                if (loginData != null && loginData.getStudents() != null) {
                    ArrayList<StudentModel> students = loginData.getStudents();
                    // indexOf relies on StudentModel.equals, so a temp model that carries only the
                    // id finds the cached entry only if equals compares ids.
                    int i = students.indexOf(temp);
                    if (i >= 0) {
                        StudentModel studentModel = students.get(i);
                        // The name is always copied to the cached student; the avatar is copied
                        // only when the reply carries a non-empty avatarurl.
                        studentModel.setStudentname(this.data.getName());
                        try {
                            JSONObject jsonObject = new JSONArray(data).getJSONObject(0);
                            if (jsonObject.has("avatarurl")) {
                                //修改后的头像路径
                                String avatarurl = jsonObject.getString("avatarurl");
                                if (!TextUtils.isEmpty(avatarurl)) {
                                    this.data.setAvatarurl(avatarurl);
                                    studentModel.setAvatarurl(this.data.getAvatarurl());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Only parents that can still be invited are kept. The list stays null until this
        // succeeds, and the relation row does nothing while it is null.
        if (requestType == RenvivoMessage.INVITE_LIST) {
            if (resultCode == 0) {
                try {
                    JSONArray ja = new JSONArray(data);
                    canInviteList = new ArrayList<InviteParentModel>();
                    for (int i = 0; i < ja.length(); i++) {
                        InviteParentModel item = new InviteParentModel(ja.getJSONObject(i));
                        if (item.isCanInvite()) {
                            canInviteList.add(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills every field from data; called only after the details reply has been parsed.
     */
    private void updateInfo() {
        LoadBitmap.setBitmapEx(avatar, data.getAvatarurl(), 100, 100, R.mipmap.default_avatar);
        siname.setText(data.getName());
        // Sex "1" shows as 女 and any other value as 男, matching what the sex menu below writes.
        sisex.setText("1".equals(data.getSex()) ? "女" : "男");
        sibirthday.setText(data.getBirth());
        // Relation is one-based into strNexus: relation 2 shows strNexus[1], "妈妈". A value of 0 or
        // less leaves the text as it was.
        if (data.getRelation() > 0) {
            sirelation.setText(strNexus[data.getRelation() - 1]);
        }
        sistudentcard.setText(data.getCardid());
        sischoolname.setText(data.getSchoolname());
        siclass.setText(data.getClassname());
        siheadteacher.setText(data.getHeadteacher());
    }

    /**
     * Null until the first successful details reply. Edits are written into it, and submit sends
     * it as it stands.
     */
    StudentForInfoModel data;

    @Override
    protected void onRightTitleClick(View v) {
        // The registration screen opens only when both the stored phone and password are
        // non-empty; otherwise the tap does nothing.
        String userPhone = mDataInitConfig.getUserPhone();
        String userPass = mDataInitConfig.getUserPass();
        if (!TextUtils.isEmpty(userPhone) && !TextUtils.isEmpty(userPass)) {
            RegisterInfoActivity.launch(this, userPhone, userPass);
            RegisterInfoActivity.isNoticeMy = true;
        }
    }

    public static void launch(Context context, String studentId, boolean isAdd) {
        Intent intent = new Intent(context, StudentInfoActivity.class);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("studentId", studentId);
        context.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        if (v == siavatarlayout) {
            selectImageUtils.showSelectImageDialog();
        }
        if (v == sinamelayout) {
            // The new name comes back in onActivityResult under CHANGENAMERESULT.
            ChangeNameActivity.launch(this, "");
        }
        if (v == sisexlayout) {
            BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(
                    this);
            bottomMenuDialog.addMenu(new MenuModel(1, "男"));
            bottomMenuDialog.addMenu(new MenuModel(2, "女"));
            bottomMenuDialog.setMenuClickListener(new BottomMenuDialog.MenuClickListener() {

                @Override
                public void onClick(MenuModel menu, View view, int position) {
                    sisex.setText(menu.text);
                    // Menu id 1 (男) is stored as "2" and id 2 (女) as "1", so updateInfo shows the
                    // same choice again.
                    data.setSex(menu.id == 1 ? "2" : "1");
                }
            });
            bottomMenuDialog.show();
        }
        if (v == sibirthdaylayout) {
            CoachDateDialog mDateDialog = new CoachDateDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view,
                                              int year, int monthOfYear,
                                              int dayOfMonth) {
                            // monthOfYear from DatePicker is zero-based and is passed to
                            // DateUtil.formatTime unchanged.
                            String birthday = DateUtil.formatTime(year, monthOfYear, dayOfMonth);
                            sibirthday.setText(birthday);
                            data.setBirth(birthday);
                        }
                    });
            mDateDialog.setTitle("请选择出生日期");
            mDateDialog.show();
        }
        if (v == sirelationlayout) {
            if (canInviteList != null) {
                // The picker receives only inviteable parents and returns a zero-based nexus index
                // through onActivityResult.
                RegisterNexusActivity.launch(this, canInviteList);
            }
        }
        // Submit does nothing while data is null, shows a toast when data is incomplete, sends the
        // update directly when no new avatar was picked, and otherwise uploads the image first.
        if (v == sibtn) {
            if (data != null) {
                if (data.isComplete()) {
                    if (TextUtils.isEmpty(avatarPath)) {
                        pushEvent(new UpdateStudentInfoController(),
                                RenvivoMessage.UPDATESTUDENTINFO, data, studentId);
                    } else {
                        uploadQiNiu();
                    }
                } else {
                    showToast("请填写完整的资料后在提交");
                }
            }
        }
    }

    private ArrayList<InviteParentModel> canInviteList;
    private String avatarPath = null;

    /**
     * Shows a wait dialog and uploads the single picked image; the resulting URLs arrive in
     * uploadSuccessCallback.
     */
    private void uploadQiNiu() {
        showWaitDialog(null, true);
        List<Object> images = new ArrayList<Object>();
        images.add(avatarPath);
        UploadImage upImg = new UploadImage(RenvivoAppction.getDataInitConfig(), this);
        upImg.executeRun(images, false);
    }

    /**
     * The first returned URL becomes the avatar before the update is sent. A null or empty list
     * only shows a retry toast. avatarPath keeps its value, so each later submit uploads the image
     * again.
     */
    @Override
    public void uploadSuccessCallback(List<String> urlList) {
        hideDialog();
        if (urlList != null && urlList.size() > 0) {
            data.setAvatarurl(urlList.get(0));
            pushEvent(new UpdateStudentInfoController(),
                    RenvivoMessage.UPDATESTUDENTINFO, data, studentId);
        } else {
            showToast("请重试");
        }
    }

    /**
     * Opens on the date held by dialogCalendar. The picked date reaches only the listener passed
     * in, because this class's own onDateSet is empty.
     */
    class CoachDateDialog extends DatePickerDialog implements
            DatePickerDialog.OnDateSetListener {

        public CoachDateDialog(Context context, OnDateSetListener callBack) {
            super(context, R.style.DateTimeDialogW, callBack, dialogCalendar
                    .get(Calendar.YEAR), dialogCalendar.get(Calendar.MONTH),
                    dialogCalendar.get(Calendar.DAY_OF_MONTH));
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        }

        /**
         * Overridden with an empty body, so the base class's onStop handling does not run.
         */
        @Override
        protected void onStop() {
        }
    }

    /**
     * Index = relation - 1 when showing a value, and relation = index + 1 when storing a pick; for
     * example, index 6 "其他" is stored as relation 7.
     */
    private String[] strNexus = {"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他"};

    /**
     * Keeps the path for upload at submit time and previews it in the avatar; nothing is sent
     * until submit.
     */
    @Override
    public void processImage(String path) {
        avatarPath = path;
        LoadBitmap.setBitmapEx(avatar, path, 100, 100, R.mipmap.default_avatar);
    }

    /**
     * Captured when the activity instance is created, so the date picker starts on that day and
     * not on the student's saved birth date.
     */
    Calendar dialogCalendar = Calendar
            .getInstance();// 日历对象

    private SelectImageUtils selectImageUtils;

    /**
     * The parameter data is the result Intent, while this.data is the edited model. Any request
     * code other than the two below goes to selectImageUtils.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ChangeNameActivity.CHANGENAMERESULT) {
            if (resultCode == Activity.RESULT_OK) {
                String name = data.getStringExtra("name");
                siname.setText(name);
                this.data.setName(name);
            }
        } else if (requestCode == RegisterNexusActivity.REGISTERNEXUSRESULT) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra gives -1, which is ignored.
                int nexus = data.getIntExtra("nexus", -1);
                if (nexus >= 0) {
                    sirelation.setText(strNexus[nexus]);
                    this.data.setRelation(nexus + 1);
                }
            }
        } else {
            selectImageUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
