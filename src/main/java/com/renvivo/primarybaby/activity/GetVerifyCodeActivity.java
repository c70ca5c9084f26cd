/*
 * Asks the server for a verification code for the number passed in the "phone" extra. The number
 * is shown as plain text; the button pushes a GETVERIFYCODE event with it, and onEventEnd, on
 * success, reads the returned phone and identifier, opens SendVerifyCodeActivity with them and
 * finishes. Leaving with back sets StartActivity.isNotVerify.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvivo.primarybaby.controller.GetVerifyCodeController;
import com.renvivo.primarybaby.http.InternetConfig;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述:
 * 1.进入界面获取手机号，自动填充
 * 2.获取验证码
 */
public class GetVerifyCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as the launch extra and is replaced by the phone the server returns.
     */
    private String strPhone;
    private TextView phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getverifycode);
        // getStringExtra gives null when the extra is absent, and that null is then shown and
        // sent.
        strPhone = getIntent().getStringExtra("phone");
        initView();
        phone.setText(strPhone);
    }

    private void initView() {
        phone =  (TextView)findViewById(R.id.get_verifycode_phone);
        findViewById(R.id.get_verifycode_btn).setOnClickListener(this);
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.isTitleLeftButton = true;
        aa.titleContentText = "验证手机号";
    }

    /**
     * Both overloads put the number under "phone"; the Activity one is chosen when the caller's
     * static type is an Activity.
     */
    public static void launch(Activity activity,String phone) {
        Intent intent = new Intent(activity,GetVerifyCodeActivity.class);
        intent.putExtra("phone",phone);
        activity.startActivity(intent);
    }
    public static void launch(Context activity,String phone) {
        Intent intent = new Intent(activity,GetVerifyCodeActivity.class);
        intent.putExtra("phone",phone);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verifycode_btn:
               // The number travels to GetVerifyCodeController as the single element of the
               // argument array.
               pushEvent(new GetVerifyCodeController(), RenvivoMessage.GETVERIFYCODE, new Object[]{strPhone});
               break;
        }
    }
    @Override
    protected void onEventEnd(int requestType, int resultCode, String data) {
        super.onEventEnd(requestType, resultCode, data);
        switch (requestType) {
            case RenvivoMessage.GETVERIFYCODE:
                // A successful reply is a JSON array whose first object has "phone" and
                // "identifier", and both are passed on to SendVerifyCodeActivity.
                if (resultCode==0) {
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        strPhone = jsonObject.getString("phone");
                        String identifier = jsonObject.getString("identifier");
                        SendVerifyCodeActivity.launch(this,strPhone,identifier);
                        finish();
                    } catch (JSONException e) {
                        // On a malformed reply the screen stays open with no message, so the
                        // button can be tapped again.
                        e.printStackTrace();
                    }
                }else if (resultCode == InternetConfig.RESULT_SHORT_INTERVALS) {
                    // RESULT_SHORT_INTERVALS gets its own too-frequent toast; any other non-zero
                    // code gets a generic retry toast.
                    showToast("获取验证频率太快，请稍后再试");
                }else {
                    showToast("获取失败，请重试");
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set only when leaving by back, not when leaving after a successful request.
        StartActivity.isNotVerify = true;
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
