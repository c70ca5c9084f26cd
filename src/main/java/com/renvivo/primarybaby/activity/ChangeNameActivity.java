/*
 * Lets the user edit a name and returns it to the caller. launch starts it for a result with the
 * current name in the "oldName" extra, and onCreate prefills the field with it. The right title
 * button returns the entered text under "name" with RESULT_OK and finishes, while an empty field
 * only shows a toast.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改姓名
 */
public class ChangeNameActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult; the caller matches it in onActivityResult.
     */
    public static final int CHANGENAMERESULT = 3323;
    private EditText edit;
    private String newName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        initView();
        String oldName = getIntent().getStringExtra("oldName");
        if (!TextUtils.isEmpty(oldName)) {
            edit.setText(oldName);
            // Puts the cursor after the prefilled name so typing appends to it.
            edit.setSelection(oldName.length());
        }
    }

    private void initView() {
        edit = (EditText) findViewById(R.id.nickname_edit);
        findViewById(R.id.edit_clear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edit.setText("");
            }
        });
        edit.setHint("请输入姓名");
        //点击空白处，关闭键盘
        findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput(edit);
                // Returning false lets the touch continue to normal handling after the keyboard is
                // hidden.
                return false;
            }
        });
    }

    public static void launch(Activity activity, String oldName) {
        Intent intent = new Intent(activity, ChangeNameActivity.class);
        intent.putExtra("oldName", oldName);
        activity.startActivityForResult(intent, CHANGENAMERESULT);
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        // Set before setContentView, so the base class builds the title and the right button with
        // this text.
        aa.titleContentText = "修改姓名";
        aa.isTitleRightButton = true;
        aa.titleRightText = "保存";
    }

    @Override
    protected void onRightTitleClick(View v) {
        super.onRightTitleClick(v);
        newName = edit.getText().toString();
        // Only an empty string is rejected; the text is not trimmed, so a name made of spaces is
        // returned as typed.
        if (TextUtils.isEmpty(newName)) {
            showToast("请输入姓名");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("name", newName);
        setResult(Activity.RESULT_OK, intent);
        finish();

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
}
