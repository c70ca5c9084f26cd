/*
 * Screen where a parent enters or edits one child's registration details (student card, avatar,
 * name, gender, birthday and relationship) and submits them. Each row either opens a sub-screen,
 * whose answer returns through onActivityResult, or shows a dialog that writes straight into the
 * shared RegisterStudentModel and mirrors the value into the matching TextView. Choosing a card
 * sends a CHECKSTUDENTCARD request, and the confirm button sends a CHECKREGISTER request. Both
 * replies arrive in onEventEnd, which locks or unlocks the form, shows a tip, or returns the model
 * to the caller. The model is read by nearly every method, so onCreate builds it before initData
 * fills the views.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivo.primarybaby.controller.CheckRegisterController;
import com.renvivo.primarybaby.controller.CheckStudentCardController;
import com.renvivo.primarybaby.data.MenuModel;
import com.renvivo.primarybaby.data.RegisterStudentModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DateUtil;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.utils.SelectImageUtils;
import com.renvivo.primarybaby.view.BottomMenuDialog;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.renvivo.primarybaby.view.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ImageCallback so that SelectImageUtils can hand the picked avatar path back through
 * processImage.
 */
public class RegisterStudentActivity extends BaseActivity implements View.OnClickListener, SelectImageUtils.ImageCallback {

    /**
     * Request code used to start this screen; callers read the returned model in their own
     * onActivityResult.
     */
    public final static int REGISTERSTUDENTRESULT = 3326;

    RoundedImageView  rstudentavatar;
    TextView rstudentcard,rstudentname,rstudentgender,rstudentbirthday,rstudentnexus;
    TextView rstudentavatartv,rstudentnametv,rstudentgendertv,rstudentbirthdaytv,rstudentnexustv;
    RelativeLayout rstudentcardlayout,rstudentavatarlayout,rstudentnamelayout,rstudentgenderlayout,rstudentbirthdaylayout,rstudentnexuslayout;
    Button rstudentok;

    private RegisterStudentModel model = null;
    private String phone;
    private String schoolId;
    private String classId;
    private int index;
    /**
     * Relationship labels indexed by the model's nexus value. The same index is stored, displayed
     * and used in the code-3 tip, so reordering the array changes the meaning of stored values.
     */
    private String[] strNexus = {"爸爸","妈妈","爷爷","奶奶","外公","外婆","其他"};

    SelectImageUtils selectImageUtils;

    /**
     * Tips for CHECKREGISTER error codes 1, 2 and 3, in that order; a reply code n picks element
     * n-1.
     */
    private int[] checkRegisterTips = {R.string.checkregister_1,R.string.checkregister_2,R.string.checkregister_3};


    /**
     * Starts the screen for a new child. No "data" extra is sent, so onCreate creates an empty
     * model and index stays -1.
     */
    public static void launch(Activity activity, String phone, String schoolId, String classId){
        Intent intent = new Intent(activity, RegisterStudentActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("classId", classId);
        activity.startActivityForResult(intent, REGISTERSTUDENTRESULT);
    }

    /**
     * Starts the screen on an existing model. index is echoed back as "needDelete" when
     * registration succeeds.
     */
    public static void launch(Activity activity, String phone, String schoolId, String classId, RegisterStudentModel model, int index){
        Intent intent = new Intent(activity, RegisterStudentActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("classId", classId);
        intent.putExtra("data", model);
        intent.putExtra("index", index);
        activity.startActivityForResult(intent, REGISTERSTUDENTRESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_student);
        initView();

        // A missing "data" extra yields a fresh empty model, so later code can call model getters
        // without a null check.
        model = getIntent().getParcelableExtra("data");
        if(model == null){
            model = new RegisterStudentModel();
        }
        // -1 marks add mode; onEventEnd only puts "needDelete" in the result when index is 0 or
        // more.
        index = getIntent().getIntExtra("index", -1);

        phone = getIntent().getStringExtra("phone");
        schoolId = getIntent().getStringExtra("schoolId");
        classId = getIntent().getStringExtra("classId");

        // Created after the model exists; its onActivityResult is the fallback for request codes
        // this activity does not handle itself.
        selectImageUtils = new SelectImageUtils(this, true, this);

        // Must run after model is set, because it copies the model's fields into the views.
        initData();
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute activityAttribute) {
        super.initActivityAttribute(activityAttribute);
        activityAttribute.titleContentText = "新增孩子";

    }

    private void initView() {

        rstudentcard = (TextView) findViewById(R.id.rstudent_card);
        rstudentcardlayout = (RelativeLayout) findViewById(R.id.rstudent_card_layout);

        rstudentavatartv = (TextView) findViewById(R.id.rstudent_avatar_tv);
        rstudentavatar = (RoundedImageView) findViewById(R.id.rstudent_avatar);
        rstudentavatarlayout = (RelativeLayout) findViewById(R.id.rstudent_avatar_layout);

        rstudentnametv = (TextView) findViewById(R.id.rstudent_name_tv);
        rstudentname = (TextView) findViewById(R.id.rstudent_name);
        rstudentnamelayout = (RelativeLayout) findViewById(R.id.rstudent_name_layout);

        rstudentgendertv = (TextView) findViewById(R.id.rstudent_gender_tv);
        rstudentgender = (TextView) findViewById(R.id.rstudent_gender);
        rstudentgenderlayout = (RelativeLayout) findViewById(R.id.rstudent_gender_layout);

        rstudentbirthdaytv = (TextView) findViewById(R.id.rstudent_birthday_tv);
        rstudentbirthday = (TextView) findViewById(R.id.rstudent_birthday);
        rstudentbirthdaylayout = (RelativeLayout) findViewById(R.id.rstudent_birthday_layout);

        rstudentnexustv = (TextView) findViewById(R.id.rstudent_nexus_tv);
        rstudentnexus = (TextView) findViewById(R.id.rstudent_nexus);
        rstudentnexuslayout = (RelativeLayout) findViewById(R.id.rstudent_nexus_layout);

        rstudentok = (Button) findViewById(R.id.rstudent_ok);

        rstudentavatar.setOval(true);

        rstudentok.setOnClickListener(this);
        rstudentcardlayout.setOnClickListener(this);
        rstudentavatarlayout.setOnClickListener(this);
        rstudentnamelayout.setOnClickListener(this);
        rstudentgenderlayout.setOnClickListener(this);
        rstudentbirthdaylayout.setOnClickListener(this);
        rstudentnexuslayout.setOnClickListener(this);
    }

    private void initData() {

        // An empty name is treated as a new child and nothing is prefilled. Otherwise every field
        // is copied into the views and the card is remembered in oldStudentCard. Both branches
        // leave the form enabled.
        if(TextUtils.isEmpty(model.getName())){
            setStatus(true);
        }else{
            oldStudentCard = model.getStudentCard();
            rstudentcard.setText(model.getStudentCard());
            LoadBitmap.setBitmapEx(rstudentavatar, model.getAvatar(), 100, 100, R.drawable.shape_loading_bg);
            rstudentname.setText(model.getName());
            // Gender 2 shows the first gender label and any other value shows the second, matching
            // what the gender menu writes.
            rstudentgender.setText(model.getGender() == 2 ? "男":"女");
            rstudentbirthday.setText(model.getBirthday());
            // Indexes strNexus directly, so the model's nexus must lie between 0 and 6.
            rstudentnexus.setText(strNexus[model.getNexus()]);
            setStatus(true);
        }
    }

    /**
     * true enables the confirm button and every editable row except the card row, and darkens
     * their labels. false greys the labels and disables those rows, leaving only the card row
     * usable so that another card can be chosen.
     */
    private void setStatus(boolean status){
        if(status){
            rstudentavatartv.setTextColor(Color.parseColor("#282828"));
            rstudentnametv.setTextColor(Color.parseColor("#282828"));
            rstudentgendertv.setTextColor(Color.parseColor("#282828"));
            rstudentbirthdaytv.setTextColor(Color.parseColor("#282828"));
            rstudentnexustv.setTextColor(Color.parseColor("#282828"));

        }else{
            rstudentavatartv.setTextColor(Color.parseColor("#999999"));
            rstudentnametv.setTextColor(Color.parseColor("#999999"));
            rstudentgendertv.setTextColor(Color.parseColor("#999999"));
            rstudentbirthdaytv.setTextColor(Color.parseColor("#999999"));
            rstudentnexustv.setTextColor(Color.parseColor("#999999"));
        }

        rstudentok.setEnabled(status);
        rstudentavatarlayout.setEnabled(status);
        rstudentnamelayout.setEnabled(status);
        rstudentgenderlayout.setEnabled(status);
        rstudentbirthdaylayout.setEnabled(status);
        rstudentnexuslayout.setEnabled(status);
    }

    @Override
    protected void onEventEnd(int requestType, int resultint, String data) {

        if(requestType == RenvivoMessage.CHECKSTUDENTCARD && resultint == 0){
            try {
                // The reply is a JSON array whose first object carries the answer; a parse error
                // is only printed.
                JSONArray array = new JSONArray(data);
                JSONObject jsonObject = array.getJSONObject(0);
                // isregister 0 means the card is free, so the form is enabled. Any other value
                // clears the card from the model and the view, locks the form, and tells the user
                // that a family member already bound this card.
                if(jsonObject.getInt("isregister") == 0){
                    setStatus(true);

                }else{
                    model.setStudentCard("");
                    rstudentcard.setText("");
                    setStatus(false);

                    ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setText("该学生证已被您的家人绑定，请让Ta通过App"+'"'+"邀请家人"+'"'+"的方式邀请您");
                    dialog.show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }



        }


        if(requestType == RenvivoMessage.CHECKREGISTER && resultint == 0){
            try {
                JSONArray array = new JSONArray(data);
                JSONObject jsonObject = array.getJSONObject(0);
                // babyid stays empty when the key is missing or holds JSON null.
                String babyid = "";
                if(jsonObject.has("babyid") && !jsonObject.isNull("babyid")){
                    babyid = jsonObject.getString("babyid");
                }
                int code = jsonObject.getInt("code");
                // Code 0 means registration was accepted. The model, with its new student id, is
                // returned to the caller with RESULT_OK and this screen closes.
                if(code == 0){

                    model.setStudentId(babyid);

                    Intent intent = new Intent();
                    intent.putExtra("data", model);
                    if(index >= 0){
                        intent.putExtra("needDelete", index);
                    }
                    setResult(RESULT_OK, intent);

                    finish();
                }else if(code > 0){
                    // error codes start at 1, the tips array at 0
                    String tip = getResources().getString(checkRegisterTips[code - 1]);
                    // Tip 3 has a format placeholder that is filled with the chosen relationship
                    // label; for example, nexus 1 fills in strNexus[1].
                    if(code == 3){
                        tip = String.format(tip, strNexus[model.getNexus()]);
                    }

                    ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setText(tip);
                    dialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each row either starts a sub-screen whose result comes back to onActivityResult, or
        // shows a dialog that writes to the model directly.
        switch (v.getId()) {
            case R.id.rstudent_card_layout:
                ChangeStudentCardActivity.launch(this);
                break;
            case R.id.rstudent_avatar_layout:
                selectImageUtils.showSelectImageDialog();
                break;
            case R.id.rstudent_name_layout:
                ChangeNameActivity.launch(this, model.getName());
                break;
            case R.id.rstudent_gender_layout:
            {
                BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(this);
                bottomMenuDialog.addMenu(new MenuModel(1, "男"));
                bottomMenuDialog.addMenu(new MenuModel(2, "女"));
                bottomMenuDialog.setMenuClickListener(new BottomMenuDialog.MenuClickListener() {
                    @Override
                    public void onClick(MenuModel menu, View v, int position) {
                        // Menu id 1 stores gender 2 and id 2 stores gender 1, the mapping that
                        // initData reads back when displaying.
                        model.setGender(menu.id == 1 ? 2 : 1);
                        rstudentgender.setText(menu.text);
                    }
                });

                bottomMenuDialog.show();
            }
                break;
            case R.id.rstudent_birthday_layout:
            {
                // The dialog opens on the date held in dialogCalendar, which is the moment this
                // activity was created.
                CoachDateDialog mDateDialog = new CoachDateDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // monthOfYear from DatePickerDialog is zero-based and is passed to
                        // DateUtil.formatTime unchanged.
                        String birthday = DateUtil.formatTime(year, monthOfYear, dayOfMonth);
                        model.setBirthday(birthday);
                        rstudentbirthday.setText(birthday);
                    }
                });

                mDateDialog.setTitle("请选择出生日期");
                mDateDialog.show();
            }
                break;
            case R.id.rstudent_nexus_layout:
                RegisterNexusActivity.launch(this);
                break;

            case R.id.rstudent_ok:
                // Name and birthday are required. Gender and relationship fall back to 2 and 1
                // when still negative, so the request always carries a value for them.
                if(TextUtils.isEmpty(model.getName())){
                    showToast("请先填写姓名");
                }else if(TextUtils.isEmpty(model.getBirthday())){
                    showToast("请先选择生日");
                }else{
                    if(model.getGender() < 0){
                        model.setGender(2);
                    }
                    if(model.getNexus() < 0){
                        model.setNexus(1);
                    }
                    ConfirmDialog dialog = new ConfirmDialog(this);
                    dialog.setText("请再次确认孩子资料的正确性");
                    dialog.setCallback(new ConfirmDialog.DialogSureCallback() {
                        @Override
                        public void submit() {

                            HashMap<String, Object> params = new HashMap<>();
                            params.put("schoolid", schoolId);
                            params.put("classid", classId);
                            params.put("phone", phone);
                            params.put("babies", model);
                            pushEvent(new CheckRegisterController(), RenvivoMessage.CHECKREGISTER, new Object[]{params});
                        }
                    });
                    dialog.show();

                }

                break;
            default:
                break;
        }
    }

    /**
     * Date picker with a custom style. Only the listener passed to the constructor receives the
     * chosen date, since this class's own onDateSet does nothing. dialogCalendar is an outer field
     * set when the activity is constructed, so it is ready before any dialog is made.
     */
    class CoachDateDialog extends DatePickerDialog implements DatePickerDialog.OnDateSetListener{

        /**
         * @param callBack how parent is notified.
         */
        public CoachDateDialog(Context context, OnDateSetListener callBack) {
            super(context, R.style.DateTimeDialogW, callBack, dialogCalendar.get(Calendar.YEAR), dialogCalendar.get(Calendar.MONTH),
                    dialogCalendar.get(Calendar.DAY_OF_MONTH));
        }

        // intentionally empty: skips the default behaviour on stop
        protected void onStop() {

        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {


        }

    }

    @Override
    public void processImage(String path) {
        model.setAvatar(path);
        LoadBitmap.setBitmapEx(rstudentavatar, path, 100, 100, R.drawable.shape_loading_bg);
    }

    /**
     * The card the edited child had when the screen opened; set only in initData.
     */
    String oldStudentCard = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are told apart by request code, and codes not handled here go to
        // SelectImageUtils.
        if(requestCode == ChangeNameActivity.CHANGENAMERESULT){
            if(resultCode == RESULT_OK){
                String name = data.getStringExtra("name");
                model.setName(name);
                rstudentname.setText(name);
            }
        }else if(requestCode == ChangeStudentCardActivity.CHANGESTUDENTCARDRESULT){
            if(resultCode == RESULT_OK){
                String card = data.getStringExtra("card");

                    // An empty card is ignored. A non-empty card is stored and checked at once,
                    // and onEventEnd may clear it again if it is already bound.
                    if(!TextUtils.isEmpty(card)){
                    rstudentcard.setText(card);
                    model.setStudentCard(card);
                    pushEvent(new CheckStudentCardController(), RenvivoMessage.CHECKSTUDENTCARD, new Object[]{card});
                }
            }

        }else if(requestCode == RegisterNexusActivity.REGISTERNEXUSRESULT){

            if(resultCode == RESULT_OK){
                // The -1 default covers a missing extra. Only non-negative values are stored and
                // then used as an index into strNexus.
                int nexus = data.getIntExtra("nexus", -1);
                if(nexus >= 0){
                    model.setNexus(nexus);
                    rstudentnexus.setText(strNexus[nexus]);
                }
            }

        }else{
            selectImageUtils.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Holds the current time when the activity is created; CoachDateDialog reads its initial date
     * from it.
     */
    Calendar dialogCalendar = Calendar.getInstance();
}
