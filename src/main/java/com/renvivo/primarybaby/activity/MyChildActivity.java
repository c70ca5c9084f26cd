/*
 * Shows the logged-in user's children as a list and keeps that list in step with the server.
 * onCreate first fills the adapter from the students cached in the login data. Every onResume then
 * requests the full student list again. onEventEnd parses the reply, stores it back into the login
 * data and replaces the adapter contents. Tapping a row opens that student's details, and the
 * title's right button opens registration using the stored phone and password.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvivo.primarybaby.adpater.MyChildAdapter;
import com.renvivo.primarybaby.controller.GetAllStudentsController;
import com.renvivo.primarybaby.data.LoginBackModel;
import com.renvivo.primarybaby.data.StudentModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MyChildActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView mclistview;

    private MyChildAdapter adapter;

    /**
     * Mirrors the list most recently handed to the adapter, either from the cache or from the
     * server.
     */
    private ArrayList<StudentModel> students;

    public static void launch(Context context){
        Intent intent=new Intent(context,MyChildActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mychild);
        // Must run before the cached students are applied, because it creates the adapter that
        // replaceAll is called on.
        initView();
        LoginBackModel loginData = mDataInitConfig.getLoginData();
        if(loginData != null){
            // Only a non-null, non-empty cached list is shown; otherwise the list stays empty
            // until the server reply arrives.
            if(loginData.getStudents() != null && loginData.getStudents().size() > 0){
                students = loginData.getStudents();
                adapter.replaceAll(students);
            }
        }
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.titleContentText = "我的孩子";
        aa.isTitleRightButton = true;
        aa.titleRightImgId = R.mipmap.add;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from registration or from a student's details reloads
        // the list.
        pushEventNoDialog(new GetAllStudentsController(),RenvivoMessage.GETALLSTUDENTS);
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onEventEnd(int mCode, int resultCode, String result) {
        super.onEventEnd(mCode, resultCode, result);

        // Only a successful reply with result code 0 is handled; a failed request or a
        // JSONException leaves the current rows as they are.
        if(mCode == RenvivoMessage.GETALLSTUDENTS && resultCode == 0){
            try {
                JSONArray array = new JSONArray(result);
                ArrayList<StudentModel> list = new ArrayList<StudentModel>();
                // Keeps server order, so a reply "[{..},{..}]" yields two StudentModel rows in
                // that order.
                for (int i = 0; i < array.length(); i++) {
                    StudentModel model = StudentModel.parserModel(array.getJSONObject(i));
                    list.add(model);
                }

                LoginBackModel loginData = mDataInitConfig.getLoginData();
                // With no login data the parsed list is discarded and the adapter is not updated,
                // so the cache and the screen stay in step.
                if (loginData != null) {
                    loginData.setStudents(list);
                    students = list;
                    adapter.replaceAll(list);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void initView(){
        mclistview = (ListView) findViewById(R.id.mc_listview);
        adapter = new MyChildAdapter();
        mclistview.setAdapter(adapter);
        mclistview.setOnItemClickListener(this);
    }

    @Override
    protected void onRightTitleClick(View v) {
        // The stored phone number serves as the account name; registration opens only when both
        // phone and password are non-empty.
        String name = mDataInitConfig.getUserPhone();
        String password = mDataInitConfig.getUserPass();
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)){
            RegisterInfoActivity.launch(this,name,password);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the adapter index; this screen adds no header views to
        // the list.
        StudentModel item = (StudentModel) adapter.getItem(position);
        StudentInfoActivity.launch(this,item.getStudentid(),false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
