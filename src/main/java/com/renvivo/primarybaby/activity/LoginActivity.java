/*
 * Signs a parent or teacher in with a mobile number and a password. initView wires the views and
 * sets the role picker from the loginType string resource, dataView fills the fields from cached
 * credentials in mDataInitConfig, and onBtnLogin checks the input, stores the chosen role in
 * mDataInitConfig and hands the credentials to LoginUtil. The static isAutoLogin flag lets
 * onResume start that login without a tap; since onCreate clears it, it acts only when set after
 * creation, such as while another screen is on top.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.RenvivoPreferences;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.LoginUtil;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView lbl_forgot_password, login_type;// 忘记密码
    private Button btn_done;// 登录按钮

    private EditText account, password;

    private EditText testEditText;
    private Button testOk;
    private LinearLayout layout;
    private ScrollView scrollView;
    /**
     * Static, so it can be set from outside; onResume reads it once and resets it, so one true
     * value triggers exactly one login.
     */
    public static boolean isAutoLogin = false;
    private RadioGroup radioGroupType;
    private LoginUtil  loginUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        isAutoLogin = false;

        initView();
        dataView();

        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.launch(LoginActivity.this);
            }
        });
        loginUtil = new LoginUtil(this);
        loginUtil.setAutoLogin(false);

        // Registration stays visible for a parent-login config or when loginType is "all", the
        // only case that shows the picker; otherwise it is hidden but still takes up its space.
        if(!mDataInitConfig.isParentLogin() && radioGroupType.getVisibility() != View.VISIBLE) {
            findViewById(R.id.register).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute activityAttribute) {
        super.initActivityAttribute(activityAttribute);
        activityAttribute.FLAG_TRANSLUCENT_NAVIGATION = true;
        activityAttribute.FLAG_TRANSLUCENT_STATUS = true;
    }

    private void initView() {
        account = (EditText) findViewById(R.id.text_account);
        password = (EditText) findViewById(R.id.text_password);
        lbl_forgot_password = (TextView) findViewById(R.id.lbl_forgot_password);
        login_type = (TextView) findViewById(R.id.login_type);
        btn_done = (Button) findViewById(R.id.btn_done);
        scrollView = (ScrollView) findViewById(R.id.activity_layout);
        lbl_forgot_password.setOnClickListener(this);
        btn_done.setOnClickListener(this);
        radioGroupType = (RadioGroup) findViewById(R.id.radioGroupType);
        layout = (LinearLayout) findViewById(R.id.login_activity);
        layout.setOnClickListener(this);

        String loginType = getString(R.string.loginType);
        // "all" in any letter case shows the picker; switching roles removes the stored
        // login_schoolid and login_studentid, so those values do not carry over to the other role.
        if(loginType.compareToIgnoreCase("all") == 0){
            radioGroupType.setVisibility(View.VISIBLE);
            radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RenvivoPreferences.getRenvivoPreferences(LoginActivity.this).remove("login_schoolid");
                    RenvivoPreferences.getRenvivoPreferences(LoginActivity.this).remove("login_studentid");
                }
            });
        }
        else{
            radioGroupType.setVisibility(View.GONE);
            // With the picker hidden the role is fixed: "parent" checks radio1, and any other
            // value checks radio0, which onBtnLogin maps to teacher.
            if(loginType.compareToIgnoreCase("parent") == 0)
                radioGroupType.check(R.id.radio1);
            else
                radioGroupType.check(R.id.radio0);
        }

        final View activityRootView = findViewById(R.id.login_bg);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断界面显示的高度
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                if (heightDiff > 100) {//如果超过100个像素高度键盘显示
                    // Scrolls by the same difference so the fields stay above the keyboard; e.g. a
                    // 1920 px root and a 1100 px layout give 820 and scroll to y 820.
                    scrollView.smoothScrollTo(0,heightDiff);
                }

            }
        });
    }

    private void dataView() {
        //自动填充用户名和密码
        if(TextUtils.isEmpty(account.getText())) {
                    String cahceUser = mDataInitConfig.getUserPhone();
                    String cahcePWD = mDataInitConfig.getUserPass();
                    account.setText(cahceUser);
                    password.setText(cahcePWD);
        }
    }


    /**
     * 是否从重新登录进入
     * @return
     */
    private boolean isReLogin(SharedPreferences pref) {
        // When the intent carries reLogin true, clears AutoLogin and Password in the given
        // preferences; the utParent branch does nothing.
        boolean isReLogin = false;
        Intent intent = getIntent();
        if(intent!= null) {
            isReLogin = intent.getBooleanExtra("reLogin", false);
            if (isReLogin) {
                SharedPreferences.Editor edit = pref.edit();
                edit.putBoolean("AutoLogin", false);
                edit.remove("Password").commit();
                if(mDataInitConfig.getUserType()== DataInitConfig.UserType.utParent) {
                }

            }
        }
        return isReLogin;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_activity:
                // Tapping the background layout hides the keyboard.
                hideSoftInput(v);
                break;
            case R.id.btn_done:
                MobclickAgent.onEvent(getApplicationContext(),
                        "e_a_logined");
                onBtnLogin();
                break;
            case R.id.lbl_forgot_password:
                // 点击忘记密码
                Intent intent = new Intent(LoginActivity.this,
                        ForgetPasswordActivity.class);
                MobclickAgent.onEvent(getApplicationContext(),
                        "e_a_l_forgotpassword");
                // The typed account goes along as "Name" for the forgot-password screen.
                intent.putExtra("Name", account.getText().toString());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void showSoftInput(View v) {
        v.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr != null)
            inputMgr.showSoftInput(v, 0);
    }

    //登录
    public void onBtnLogin() {
        // Cookies are cleared on every tap, before validation, so even a rejected attempt drops
        // the web session.
        CookieSyncManager.createInstance(this);
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Checks run in order: empty account, empty password, phone format; the first failure
        // shows a toast and focuses that field with the keyboard open.
        if (account.getText().length() == 0) {
            showToast("请输入账号！");
            showSoftInput(account);
        } else if (password.getText().length() == 0) {
            showToast("请输入密码！");
            showSoftInput(password);
        } else if (!isMobileNO(account.getText().toString())) {
            showToast("请输入正确的手机号！");
            showSoftInput(account);
        } else {
            hideSoftInput(account);
            // radio0 means teacher, and every other checked id, including none (-1), means parent.
            if(radioGroupType.getCheckedRadioButtonId() == R.id.radio0)
                mDataInitConfig.setUserType(DataInitConfig.UserType.utTeacher);
            else
                mDataInitConfig.setUserType(DataInitConfig.UserType.utParent);

            showWaitDialog("",true);
            loginUtil.login(account.getText().toString(),password.getText().toString());
        }
    }

    /**
     * 屏幕点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only touches not consumed by a view reach here, so tapping blank space with a field
            // focused hides the keyboard.
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                hideSoftInput(account);
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void onEventEnd(int requestType, int resultCode, String data) {
        super.onEventEnd(requestType, resultCode, data);
    }

    /**
     * The whole string must be 11 digits: a 1, one of 3 to 9, then nine more. "13812345678"
     * passes, while "12812345678" and "1381234567" fail; null or empty returns false before
     * matching.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        String pattern = "[1][3456789]\\d{9}";
        return mobiles.matches(pattern);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Resets StartActivity's static flags each time the login screen comes to the front.
        StartActivity.isNotVerify = false;
        StartActivity.isAutoLogin = false;
        if (isAutoLogin) {
            // Cleared before onBtnLogin, so a failed attempt is not repeated on the next resume.
            isAutoLogin = false;
            onBtnLogin();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
