/*
 * Shows one system message, putting its content in the title view and its time in the time view.
 * The message arrives as the Parcelable "system_detail" extra that launch sets.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renvivo.primarybaby.data.SystemNewData;
import com.renvivo.primarybaby.parents.R;

public class SystemDetailActivity extends BaseActivity{
	private SystemNewData system_detail;
	private TextView title,time;
	public static void launch(Activity activity,SystemNewData item) {
		Intent intent = new Intent(activity, SystemDetailActivity.class);
		intent.putExtra("system_detail", item);
		activity.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_detail);
		// Read once here; initView dereferences it directly, so the activity must be started
		// through launch or with the same extra.
		system_detail=getIntent().getParcelableExtra("system_detail");
		initView();
	}
	private void initView() {
		title=(TextView) findViewById(R.id.system_detail_title);
		time=(TextView) findViewById(R.id.system_detail_time);
		title.setText(system_detail.getContent());
		time.setText(system_detail.getTime());
	}
	/**
	 * Unlike the other screens, this one does not call super before setting the title and enabling
	 * the right title button.
	 */
	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		aa.titleContentText = "系统消息详情";
		aa.isTitleRightButton = true;
	}
}
