/*
 * Final step of password recovery. The user types a new password twice, and the request goes out
 * with the phone, identifier and random code received from the previous screen. The controller is
 * built with mBasehandler, and replies are handled in callbackMessages by the request code that
 * was passed to the controller. Parent and other accounts use different request codes and
 * controller methods but get the same handling: success closes the screen, and failure reopens
 * ForgetPasswordActivity.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renvivo.primarybaby.controller.PasswordController;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.MD5;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ResetPasswordActivity extends BaseActivity {

    /**
     * Filled from the launch intent's extras; each defaults to an empty string when absent.
     */
    String phone,Identifier,randCode;
    private PasswordController mController;
    private TextView text_password,text_password_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        setTitleText("重置密码");

        initView();

        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getExtras().getString("phone", "");
            Identifier = intent.getExtras().getString("Identifier", "");
            randCode = intent.getExtras().getString("randCode", "");
            // The controller is only created when an intent is present, and OnEditPwd uses it
            // without a check.
            mController = new PasswordController(mDataInitConfig,mBasehandler);
        }

    }

    void initView() {
        // The fields are declared as TextView, but the views are cast to EditText, a TextView
        // subclass.
        text_password = (EditText) findViewById(R.id.text_password);
        text_password_again = (EditText) findViewById(R.id.text_password_again);
    }

    /**
     * Validates before sending: first an empty password, then a mismatch between the two fields.
     * Each failure focuses the offending field and opens the keyboard.
     */
    public void OnEditPwd(View v) {
        if (text_password.getText().length() == 0) {
            showToast("请输入密码.");
            setFocus(text_password);
        } else if (!text_password.getText().toString().equals(text_password_again.getText().toString())) {
            showToast("密码输入不一致。.");
            setFocus(text_password_again);
        } else {
            MobclickAgent.onEvent(getApplicationContext(), "e_s_reset_pass");
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("randcode", randCode);
            params.put("identifier", Identifier);
            params.put("phone", phone);
            // The password is passed through MD5.stringToMD5 before it goes into the request.
            params.put("password", MD5.stringToMD5(text_password.getText().toString()));
            // Parent accounts go through resetPassword; any other user type goes through
            // resetPasswordTeacher.
            if (mDataInitConfig.getUserType() == DataInitConfig.UserType.utParent)
                mController.resetPassword(RenvivoMessage.PASSWORD_RESET,
                        params);
            else
                mController.resetPasswordTeacher(RenvivoMessage.PASSWORD_RESET_TEACHER,
                        params);
        }
    }

    @Override
    public boolean callbackMessages(Message msg) {
        int request = msg.what;
        int resultint = msg.arg1;

        switch (request) {
            case RenvivoMessage.PASSWORD_RESET:

                // A non-zero arg1 means failure. The user is sent back to ForgetPasswordActivity,
                // with the phone under "Name", to start again, and this screen closes.
                if (resultint != 0) {

                    showToast("重置密码失败。请稍后再试");
                    Intent intent = new Intent(getApplicationContext(),
                            ForgetPasswordActivity.class);
                    intent.putExtra("Name", phone);
                    startActivity(intent);
                    finish();
                } else {

                    showToast("密码修改成功。");
                    finish();
                }

                break;
            case RenvivoMessage.PASSWORD_RESET_TEACHER:

                if (resultint != 0) {

                    showToast("重置密码失败。请稍后再试");
                    Intent intent = new Intent(getApplicationContext(),
                            ForgetPasswordActivity.class);
                    intent.putExtra("Name", phone);
                    startActivity(intent);
                    finish();
                } else {
                    showToast("密码修改成功。");
                    finish();
                }

                break;
        }

        // Every message, handled here or not, is also passed on to the base handler.
        return super.callbackMessages(msg);
    }

    /**
     * Moves focus to v and asks the input method to show the keyboard for it.
     */
    public void setFocus(TextView v) {
        v.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
    }

    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
