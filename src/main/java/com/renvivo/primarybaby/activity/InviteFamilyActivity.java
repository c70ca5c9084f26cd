/*
 * Lets a parent invite a family member by phone number: the user types a number, requests an SMS
 * code, picks a relationship and submits. Submitting runs a chain through onEventEnd.
 * GETVERIFYCODE stores the identifier the server returns. SENDVERIFYCODE checks the typed code
 * against it, and only on success does MY_INVITE_ACTION send the invite with the chosen
 * relationship id. The relationship comes from RegisterNexusActivity through onActivityResult or
 * from a bottom-menu click, and both write parentidentify. phoneNum, identifier and parentidentify
 * carry state between these steps, and the submit button stays unclickable while the
 * verify-and-invite chain is running.
 */
package com.renvivo.primarybaby.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvivo.primarybaby.controller.GetVerifyCodeController;
import com.renvivo.primarybaby.controller.InviteController;
import com.renvivo.primarybaby.controller.SendVerifyCodeController;
import com.renvivo.primarybaby.data.InviteParentModel;
import com.renvivo.primarybaby.data.MenuModel;
import com.renvivo.primarybaby.http.InternetConfig;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.BottomMenuDialog;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请家人
 */
public class InviteFamilyActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, BottomMenuDialog.MenuClickListener {

    private InviteController mController;
    private EditText mEditText;
    private Button submitBtn;
    TextView invitegetcode;
    EditText inviteeditcode;
    TextView invitebind;

    String[] name = {"爸爸", "妈妈 ", "爷爷 ", "奶奶 ", "外公 ", "外婆 ", "其他", "其他"};

    /**
     * Indexed by the "nexus" result from the relationship picker; index n shows strNexus[n] and
     * sends n + 1 as the relationship id.
     */
    private String[] strNexus = new String[]{"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他"};
    /**
     * Supplied by the caller; a missing or empty list finishes the screen.
     */
    ArrayList<InviteParentModel> canInviteList;

    private String phoneNum;
    /**
     * Set only by a successful GETVERIFYCODE response; submit refuses to run until it is
     * non-empty.
     */
    private String identifier;
    /**
     * String form of the chosen relationship id; empty until the user picks one, which blocks
     * submit.
     */
    private String parentidentify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_invite);
        canInviteList = getIntent().getParcelableArrayListExtra("canInviteList");
        if (canInviteList == null || canInviteList.size() == 0) {
            // finish() only schedules closing, so initView below still runs.
            finish();
        }
        initView();
    }

    public static void launch(Context activity, ArrayList<InviteParentModel> canInviteList) {
        Intent intent = new Intent(activity, InviteFamilyActivity.class);
        intent.putParcelableArrayListExtra("canInviteList", canInviteList);
        activity.startActivity(intent);
    }

    //初始化view
    private void initView() {
        mEditText = (EditText) findViewById(R.id.inviteEdit);
        mEditText.setOnFocusChangeListener(this);
        submitBtn = (Button) findViewById(R.id.invitesubmit);
        invitegetcode = (TextView) findViewById(R.id.invite_getcode);
        inviteeditcode = (EditText) findViewById(R.id.invite_edit_code);
        invitebind = (TextView) findViewById(R.id.invite_bind);
        mController = new InviteController(mDataInitConfig, mBasehandler);
        submitBtn.setOnClickListener(this);
        // Any touch on the content root hides the keyboard; returning false lets the touch still
        // reach child views.
        findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput(mEditText);
                return false;
            }
        });
        invitegetcode.setOnClickListener(this);
        invitebind.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // Only whether the phone field has text is checked here. It enables submit and
                // colours the get-code link blue or grey; the click handlers repeat the full
                // validation themselves.
                if (length > 0) {
                    submitBtn.setClickable(true);
                    submitBtn.setSelected(true);
                    invitegetcode.setTextColor(Color.parseColor("#57A5F2"));
                } else {
                    submitBtn.setClickable(false);
                    submitBtn.setSelected(false);
                    invitegetcode.setTextColor(Color.parseColor("#9e9e9e"));
                }

            }
        });
        // Matches the empty field at start, before any text change fires.
        submitBtn.setClickable(false);
        submitBtn.setSelected(false);
        invitegetcode.setTextColor(Color.parseColor("#9e9e9e"));
    }

    @Override
    protected void onEventEnd(int requestType, int resultCode, String data) {
        super.onEventEnd(requestType, resultCode, data);
        if (requestType == RenvivoMessage.GETVERIFYCODE) {
            if (resultCode == 0) {
                try {
                    // The response is a JSON array whose first object holds phone and identifier.
                    // phoneNum is read from the field again when submit is pressed, so only
                    // identifier carries forward from here.
                    JSONObject object = new JSONArray(data).getJSONObject(0);
                    phoneNum = object.getString("phone");
                    identifier = object.getString("identifier");
                    showToast("获取成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == InternetConfig.RESULT_SHORT_INTERVALS) {
                showToast("获取验证频率太快，请稍后再试");
            } else {
                showToast("获取失败，请重试");
            }
        }
        if (requestType == RenvivoMessage.SENDVERIFYCODE) {
            if (resultCode == 0) {
                // The invite goes out only after the code is verified; submit stays unclickable
                // until the MY_INVITE_ACTION answer arrives.
                pushEvent(mController, RenvivoMessage.MY_INVITE_ACTION, phoneNum, parentidentify);
            } else {
                showToast("验证码错误。请重试");
                // Re-enabled so the user can correct the code and retry.
                submitBtn.setClickable(true);
            }
        }
        if (requestType == RenvivoMessage.MY_INVITE_ACTION) {
            if (resultCode == 0) {
                //邀请成功

                try {
                    JSONObject object = new JSONArray(data).getJSONObject(0);
                    // typevalidation picks the message. 0 and 1 close this screen when confirmed,
                    // 2 shows a refusal whose confirm leaves the screen open, and any other value
                    // shows the dialog with no text set.
                    int typevalidation = object.getInt("typevalidation");
                    ConfirmDialog dialog = new ConfirmDialog(this);
                    if (typevalidation == 0) {
                        dialog.setText("您的加入请求已通知班级管理员，验证通过后将以短信的方式告知您");
                        dialog.setCallback(new ConfirmDialog.DialogSureCallback() {
                            @Override
                            public void submit() {
                                finish();
                            }
                        });
                    } else if (typevalidation == 1) {
                        dialog.setText("注册成功,可以直接登录了");
                        dialog.setCallback(new ConfirmDialog.DialogSureCallback() {
                            @Override
                            public void submit() {
                                finish();
                            }
                        });
                        dialog.show();
                    } else if (typevalidation == 2) {
                        dialog.setText("拒绝加入");
                    }
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 3013) {
                showToast("手机号码已存在");
            } else {
                showToast("添加失败，请重试");
            }
            // Runs for every MY_INVITE_ACTION outcome, success or failure.
            submitBtn.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: phone present, phone format, code typed, code requested,
        // relationship chosen. The first failure shows a toast and returns before any request.
        if (v == submitBtn) {
            phoneNum = mEditText.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                showToast("请输入手机号码");
                return;
            }
            if (!isMobileNO(phoneNum)) {
                showToast("请输入正确的手机号码");
                return;
            }

            final String randcode = inviteeditcode.getText().toString();
            if (TextUtils.isEmpty(randcode)) {
                showToast("请输入验证码");
                return;
            }
            if (TextUtils.isEmpty(identifier)) {
                showToast("请先获取验证码");
                return;
            }

            if (TextUtils.isEmpty(parentidentify)) {
                showToast("请选择家人关系");
                return;
            }
            hideSoftInput(mEditText);
            //校验验证码
            pushEvent(new SendVerifyCodeController(), RenvivoMessage.SENDVERIFYCODE, phoneNum, identifier, randcode);
            // Disabled right after dispatch so further taps start no second verify chain; the
            // SENDVERIFYCODE failure branch or the MY_INVITE_ACTION reply re-enables it.
            submitBtn.setClickable(false);
        }
        if (v == invitegetcode) {
            // Getting a code checks only the phone number and disables nothing, so each valid tap
            // sends another request.
            phoneNum = mEditText.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                showToast("请输入手机号码");
                return;
            }
            if (!isMobileNO(phoneNum)) {
                showToast("请输入正确的手机号码");
                return;
            }
            hideSoftInput(mEditText);
            //发送验证码
            pushEvent(new GetVerifyCodeController(), RenvivoMessage.GETVERIFYCODE, new Object[]{phoneNum});
        }
        if (v == invitebind) {


            // Opens the relationship picker with the same invitable list; its choice returns
            // through onActivityResult.
            RegisterNexusActivity.launch(this,canInviteList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RegisterNexusActivity.REGISTERNEXUSRESULT && resultCode == RESULT_OK) {
            // -1 is the fallback when the extra is absent, and any negative value is ignored. For
            // nexus 2 the label is strNexus[2] and parentidentify becomes "3", since 2 + 1 is
            // added before the string concatenation.
            final int nexus = data.getIntExtra("nexus", -1);
            if (nexus >= 0) {
                invitebind.setText(strNexus[nexus]);
                parentidentify = nexus + 1 + "";
            }
        }
    }


    /**
     * Requires the whole string to match: "13812345678" passes, while "12812345678" (second digit
     * 2) and any 10- or 12-digit string fail.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            String telRegex = "[1][3456789]\\d{9}";// "[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3、4、5、6、7、8、9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
            return mobiles.matches(telRegex);
        }
    }

    /**
     * Shows an account and password; confirming closes both the dialog and this screen, and
     * touching outside does not dismiss it.
     */
    private void showDialog(String userName, String pass) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_invite);
        TextView telTv = (TextView) dialog.findViewById(R.id.invite_dialog_tel);
        TextView passTv = (TextView) dialog.findViewById(R.id.invite_dialog_password);
        telTv.setText("账号：" + userName);
        passTv.setText("密码：" + pass);
        Button confirmBtn = (Button) dialog.findViewById(R.id.invite_dialog_ok);
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.isTitleLeftButton = true;
        aa.titleContentTextId = R.string.invite_family;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Hides the keyboard when the phone field loses focus.
        if (!hasFocus) {
            hideSoftInput(v);
        }
    }

    @Override
    public void onClick(MenuModel menu, View view, int position) {
        // Unlike the picker result, the menu id is used as is, with no +1 applied.
        invitebind.setText(menu.text);
        parentidentify = menu.id + "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so the analytics session covers only the visible time.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
