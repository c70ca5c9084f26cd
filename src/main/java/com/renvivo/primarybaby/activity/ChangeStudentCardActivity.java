/*
 * Collects a student card number, typed or scanned, and returns it to the caller. The scan button
 * starts QRCoderScanningActivity with the pattern of exactly fifteen digits, and a successful scan
 * fills the field in onActivityResult. The next button validates the field against the same
 * pattern and returns it under "card" with RESULT_OK. An empty or invalid entry only shows a
 * toast.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 输入学生证号
 */
public class ChangeStudentCardActivity extends BaseActivity {
	/**
	 * Request code used by both launch overloads; callers match it in onActivityResult.
	 */
	public static final int CHANGESTUDENTCARDRESULT = 3325;
	private EditText edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_studentcard);
		initView();
	}

	private void initView() {

		edit = (EditText) findViewById(R.id.studentcard_edit);
		findViewById(R.id.cs_qrcode).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QRCoderScanningActivity.launch(ChangeStudentCardActivity.this,"\\d{15}");
			}
		});
		findViewById(R.id.cs_next).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String card=edit.getText().toString();
				if (TextUtils.isEmpty(card)) {
					showToast("请输入电子学生证号码");
					return ;
				} else if (!card.matches("\\d{15}")) {
					showToast("号码不合法，请重新输入");
					return ;
				}
				Intent intent=new Intent();
				intent.putExtra("card", card);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		//点击空白处，关闭键盘
		findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput(edit);
				return false;
			}
		});

	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, ChangeStudentCardActivity.class);
		activity.startActivityForResult(intent, CHANGESTUDENTCARDRESULT);
	}

	/**
	 * Starting from the fragment sends the result to the fragment's onActivityResult rather than
	 * only to its activity.
	 */
	public static void launch(Fragment activity) {
		Intent intent = new Intent(activity.getActivity(), ChangeStudentCardActivity.class);
		activity.startActivityForResult(intent, CHANGESTUDENTCARDRESULT);
	}


	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		// Only the title text changes; the left back button stays and there is no right button.
		aa.titleContentText = "输入学生证号";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 扫码结果
		if (requestCode==QRCoderScanningActivity.REQUEST_CODE&&resultCode==Activity.RESULT_OK) {
			// Reached only on RESULT_OK from the scanner; an empty scanned value leaves whatever
			// is already typed, and the user still presses next to return it.
			String card=data.getStringExtra("card");
			if (!TextUtils.isEmpty(card)) {
				edit.setText(card);
				edit.setSelection(card.length());
			}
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
}
