/*
 * Menu screen for one class, with three rows: invite family by sharing the class's share URL, or
 * open ClassMemberActivity or ClassInfoActivity. All three use the ClassModel taken from the
 * intent.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvivo.primarybaby.data.ClassModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.ShareDialog;
import com.umeng.analytics.MobclickAgent;

public class ClassPermissionActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout cpinvitefamily, cpclassmember, cpclassinfo;
    private ClassModel data;

    public static void launch(Context context, ClassModel data){
        Intent intent = new Intent(context, ClassPermissionActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because initActivityAttribute reads the class name from it.
        data = (ClassModel) getIntent().getParcelableExtra("data");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classpermission);
        initView();
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.titleContentText = data.getClassName();
    }

    private void initView() {
        cpinvitefamily = (RelativeLayout) findViewById(R.id.cp_invite_family);
        cpclassmember = (RelativeLayout) findViewById(R.id.cp_class_member);
        cpclassinfo = (RelativeLayout) findViewById(R.id.cp_class_info);
        cpinvitefamily.setOnClickListener(this);
        cpclassmember.setOnClickListener(this);
        cpclassinfo.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cp_invite_family:
                ShareDialog dialog = new ShareDialog(this, "邀请加入班级",true);
                // The SMS text is the cp_invite_family string resource with the share URL as its
                // format argument, and the dialog also gets the same URL directly.
                String sms=  getResources().getString(R.string.cp_invite_family, data.getShareurl());
                dialog.setShareSMS(sms);
                dialog.showShareUrl(data.getShareurl());
                break;
            case R.id.cp_class_member:
                // The same ClassModel is passed on, so both screens get the class id and name
                // without another lookup.
                ClassMemberActivity.launch(this,data);
                break;
            case R.id.cp_class_info:
                ClassInfoActivity.launch(this,data);
                break;
        }
    }

    @Override
    protected void onResume() {
           // Umeng session tracking, paired with onPause below.
           super.onResume();
           MobclickAgent.onResume(this);
       }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
