/*
 * Screen that shows the app version with a leading V, under a title set through the base
 * activity's attribute hook.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renvivo.primarybaby.parents.R;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the version TextView is looked up, or findViewById would
		// return null.
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.version)).setText("V" + StartActivity.getAppVersionName(this));
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		// Only the title text is changed; every other attribute keeps the value set by the base
		// class.
		aa.titleContentText = "关于";
	}
}
