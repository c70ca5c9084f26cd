/*
 * Lets the user pick one of three class-join verification options and hands the choice back to the
 * caller as an activity result. A caller opens it through launch, optionally passing the option
 * text that is currently set. onCreate turns a missing value into an empty string, and initView
 * shows the check mark that matches the text. A tap on any option row moves the mark, puts that
 * option's code in the "verification" extra, returns RESULT_OK and closes the page.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 班级验证选择页面
 * 
 */
public class ClassVerificationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code used by both launch overloads, so the caller can match this page's result in
	 * onActivityResult.
	 */
	public static final int CLASSVERIFICATIONRESULT = 3400;
	TextView cvno, cvneed, cvrefuse;
	private ImageView verify_iv1, verify_iv2, verify_iv3;
	private String verifyInfo;

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, ClassVerificationActivity.class);
		activity.startActivityForResult(intent, CLASSVERIFICATIONRESULT);
	}

	/**
	 * The given text is matched against the three option labels in initView to choose which mark
	 * starts visible.
	 */
	public static void launch(Activity activity, String verifyInfo) {
		Intent intent = new Intent(activity, ClassVerificationActivity.class);
		intent.putExtra("verifyInfo", verifyInfo);
		activity.startActivityForResult(intent, CLASSVERIFICATIONRESULT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		verifyInfo = getIntent().getStringExtra("verifyInfo");
		// 未传入验证信息时不预选任何一项
		if (verifyInfo == null) {
			verifyInfo = "";
		}
		setContentView(R.layout.activity_classverification);
		initView();
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.titleContentText = "加入验证";
	}

	private void initView() {
		cvno = (TextView) findViewById(R.id.cv_no);
		cvneed = (TextView) findViewById(R.id.cv_need);
		cvrefuse = (TextView) findViewById(R.id.cv_refuse);
		verify_iv1 = (ImageView) findViewById(R.id.verify_iv1);
		verify_iv2 = (ImageView) findViewById(R.id.verify_iv2);
		verify_iv3 = (ImageView) findViewById(R.id.verify_iv3);

		// Text that matches none of the three labels, including the empty default, leaves every
		// mark at its layout-defined visibility.
		if (verifyInfo.trim().equals("无需验证")) {
			verify_iv1.setVisibility(View.VISIBLE);
			verify_iv2.setVisibility(View.GONE);
			verify_iv3.setVisibility(View.GONE);
		} else if (verifyInfo.equals("需要验证")) {
			verify_iv1.setVisibility(View.GONE);
			verify_iv2.setVisibility(View.VISIBLE);
			verify_iv3.setVisibility(View.GONE);
		} else if (verifyInfo.trim().equals("拒绝加入")) {
			verify_iv1.setVisibility(View.GONE);
			verify_iv2.setVisibility(View.GONE);
			verify_iv3.setVisibility(View.VISIBLE);
		}

		cvno.setOnClickListener(this);
		cvneed.setOnClickListener(this);
		cvrefuse.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Returned codes are: cvno gives 1, cvneed gives 0, and any other clicked view (the refuse
		// row) gives 2. For example, tapping the refuse row returns verification=2. The mark
		// updates are visible only until finish closes the page.
		if (v == cvno) {
			intent.putExtra("verification", 1);
			verify_iv1.setVisibility(View.VISIBLE);
			verify_iv2.setVisibility(View.GONE);
			verify_iv3.setVisibility(View.GONE);
		} else if (v == cvneed) {
			intent.putExtra("verification", 0);
			verify_iv1.setVisibility(View.GONE);
			verify_iv2.setVisibility(View.VISIBLE);
			verify_iv3.setVisibility(View.GONE);
		} else {
			intent.putExtra("verification", 2);
			verify_iv1.setVisibility(View.GONE);
			verify_iv2.setVisibility(View.GONE);
			verify_iv3.setVisibility(View.VISIBLE);
		}
		// setResult has to run before finish so that the caller receives RESULT_OK together with
		// the extra.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so Umeng analytics can measure time spent on
		// this page.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
