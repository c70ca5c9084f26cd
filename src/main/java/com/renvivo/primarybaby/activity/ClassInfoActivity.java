/*
 * Shows a class's profile: school, head teacher, courses, grade, class name and its
 * join-verification setting, fetched for the ClassModel passed in the intent. onCreate sends
 * GETCLASSINFO, and onEventEnd fills the text views from the first object of the JSON array reply.
 * For class headers a verification row opens ClassVerificationActivity. Its choice returns through
 * onActivityResult, is shown at once and sent with UPDATECLASSVERIFY, and the reply either commits
 * it to typevalidation or puts the previous label back.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivo.primarybaby.controller.GetClassInfoController;
import com.renvivo.primarybaby.controller.UpdateClassVerifyController;
import com.renvivo.primarybaby.data.ClassModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassInfoActivity extends BaseActivity implements View.OnClickListener {
    TextView cischool,ciheadteacher,cicourses,cigrade,ciclass,ci_verification,ciclassname;
    RelativeLayout civerificationbtn;
    private ClassModel data;
    String schoolname;
    String headteacher;
    String grade;
    String classname;
    String classnick;
    private String coursename;
    int typevalidation;
    /**
     * Indexed by the verification type, 0, 1 or 2, held in typevalidation and returned by the
     * picker.
     */
    String[] validation = {"需要验证","无需验证","拒绝加入"};

    public static void launch(Context context, ClassModel data) {
        Intent intent = new Intent(context, ClassInfoActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the field is already filled however early the base class
        // runs its setup.
        data = (ClassModel) getIntent().getParcelableExtra("data");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classinfo);
        initView();
        pushEvent(new GetClassInfoController(), RenvivoMessage.GETCLASSINFO, new Object[]{data.getClassid()});
        // The verification row is made visible only when isheader is "1"; otherwise it keeps its
        // layout visibility.
        if("1".equals(data.getIsheader())){
            civerificationbtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.titleContentText = "班级资料";
    }

    private void initView() {
        cischool = (TextView) findViewById(R.id.ci_school);
        ciheadteacher = (TextView) findViewById(R.id.ci_head_teacher);
        cicourses = (TextView) findViewById(R.id.ci_courses);
        cigrade = (TextView) findViewById(R.id.ci_grade);
        ciclass = (TextView) findViewById(R.id.ci_class);
        ciclassname = (TextView) findViewById(R.id.ci_class_name);
        ci_verification = (TextView) findViewById(R.id.ci_verification);
        civerificationbtn = (RelativeLayout) findViewById(R.id.ci_verification_btn);
        civerificationbtn.setOnClickListener(this);

    }

    @Override
    protected void onEventEnd(int requestType, int resultCode, String data){
        super.onEventEnd(requestType, resultCode, data);
        if(requestType == RenvivoMessage.GETCLASSINFO) {
            if(resultCode == 0) {
                try {
                    JSONArray ja = new JSONArray(data);
                    if(ja.length() > 0) {
                        JSONObject jsonObject = ja.getJSONObject(0);
                        // Missing keys fall back to "" or 0, so a reply without typevalidation
                        // shows the first label.
                        schoolname = jsonObject.has("schoolname") ?  jsonObject.getString("schoolname") : "";
                        headteacher = jsonObject.has("headteacher") ? jsonObject.getString("headteacher") : "";
                        grade = jsonObject.has("grade") ? jsonObject.getString("grade") : "";
                        classname = jsonObject.has("classname") ? jsonObject.getString("classname") : "";
                        classnick = jsonObject.has("classnick") ? jsonObject.getString("classnick") : "";
                        coursename = jsonObject.has("coursename") ? jsonObject.getString("coursename") : "";
                        typevalidation = jsonObject.has("typevalidation") ?  jsonObject.getInt("typevalidation") : 0;

                        cischool.setText(schoolname);
                        ciheadteacher.setText(headteacher);
                        cicourses.setText(coursename);
                        cigrade.setText(grade);
                        ciclass.setText(classname);
                        // The text before "班" is joined to the grade, e.g. grade "一年级" and
                        // classname "3班" give "一年级3班".
                        int i = classname.indexOf("班");
                        // 名称中没有"班"时使用完整名称
                        CharSequence newName = i >= 0 ? classname.subSequence(0, i) : classname;
                        ciclassname.setText(grade + newName + "班");
                        ci_verification.setText(validation[typevalidation]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // On success the value stored in the label's tag by onActivityResult becomes the committed
        // type; on failure the label is reset from the unchanged typevalidation.
        if(requestType == RenvivoMessage.UPDATECLASSVERIFY){
            if(resultCode == 0) {
                typevalidation =  (Integer) ci_verification.getTag();
            }else{
                ci_verification.setText(validation[typevalidation]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == civerificationbtn){
            // The picker receives the label currently shown.
            ClassVerificationActivity.launch(this,ci_verification.getText().toString());

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ClassVerificationActivity.CLASSVERIFICATIONRESULT) {
                // A missing extra gives -1, which leaves everything unchanged.
                int verification = data.getIntExtra("verification", -1);
                if(verification >= 0){
                    ci_verification.setText(validation[verification]);
                    // The tag carries the pending choice to the UPDATECLASSVERIFY reply; this.data
                    // is needed because the parameter named data hides the field.
                    ci_verification.setTag(verification);
                    pushEventNoDialog(new UpdateClassVerifyController(), RenvivoMessage.UPDATECLASSVERIFY, this.data.getClassid(),verification);
                }
            }
        }
    }
    @Override
    protected void onResume() {
           super.onResume();
           // Umeng session tracking, paired with onPause below.
           MobclickAgent.onResume(this);
       }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
