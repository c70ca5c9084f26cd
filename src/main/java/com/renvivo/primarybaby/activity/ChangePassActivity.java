/*
 * Changes the user's password in two stages: local checks on the right title button, then a server
 * request. The old password must match the one held in mDataInitConfig, and the two new entries
 * must agree, before pushEvent sends the new password through ChangePassController with a spinner.
 * onEventEnd handles the reply and, on success, stores the new password locally and finishes.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.renvivo.primarybaby.controller.ChangePassController;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改密码
 */
public class ChangePassActivity extends BaseActivity {

    private EditText oldPassEdit;
    private EditText newPassEdit;
    private EditText newPassEdit2;
    /**
     * Kept in a field so onEventEnd can store it once the server confirms the change.
     */
    private String newPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        initView();
    }

    private void initView() {
        oldPassEdit = (EditText) findViewById(R.id.old_pass_edit);
        newPassEdit = (EditText) findViewById(R.id.new_pass_edit);
        newPassEdit2 = (EditText) findViewById(R.id.new_pass_edit2);
        //点击空白处，关闭键盘
        findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any field in this window shares the same window token, so passing oldPassEdit
                // hides the keyboard whichever field has focus.
                hideSoftInput(oldPassEdit);
                return false;
            }
        });
    }


    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ChangePassActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.titleContentText = "修改密码";
        aa.isTitleRightButton = true;
        aa.titleRightText = "提交";
    }

    @Override
    protected void onRightTitleClick(View v) {
        super.onRightTitleClick(v);
        String oldPass = oldPassEdit.getText().toString();
        newPass = newPassEdit.getText().toString();
        String newPass2 = newPassEdit2.getText().toString();
        // Checks stop at the first failure: empty old password, old password differing from the
        // stored one, both new fields empty, then the two new fields differing.
        if (TextUtils.isEmpty(oldPass)) {
            showToast("请输入原密码");
            return;
        }
        String userPass= mDataInitConfig.getUserPass();
        if (!oldPass.equals(userPass)) {
            showToast("原始密码错误");
            return;
        }
        // Only both empty is caught here; e.g. new "a" with an empty confirmation passes this
        // check and fails the equality check below.
        if (TextUtils.isEmpty(newPass) && TextUtils.isEmpty(newPass2)) {
            showToast("请输入新密码");
            return;
        }
        if (!newPass.equals(newPass2)) {
            showToast("密码两次输入不一致");
            return;
        } else {
            // pushEvent counts a non-blocking spinner under RESETUSERPWD, which the reply releases
            // before onEventEnd runs.
            pushEvent(new ChangePassController(), RenvivoMessage.RESETUSERPWD, newPass);
        }
    }

    @Override
    protected void onEventEnd(int requestType, int resultCode, String data) {
        super.onEventEnd(requestType, resultCode, data);
        switch (requestType) {
            case RenvivoMessage.RESETUSERPWD:
                // Result 0 saves the new password so the local old-password check matches next
                // time; 3015 shows the same message as a failed local check, and any other code
                // shows a generic failure.
                if (resultCode == 0) {
                    showToast("修改成功");
                    mDataInitConfig.setPassWord(newPass);
                    finish();
                } else if (resultCode == 3015) {
                    showToast("原始密码错误");
                } else {
                    showToast("修改失败，请重试");
                }
                break;

            default:
                break;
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
