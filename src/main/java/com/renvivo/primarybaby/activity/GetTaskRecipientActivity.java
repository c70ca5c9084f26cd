/*
 * Lets a teacher pick target classes for an assignment from the classes already held in the
 * teacher data, and returns them to the caller. Confirming collects every class marked with
 * isTopSelect and up to six class names, under the same extras and request code as
 * GetNotifyRecipientActivity.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvivo.primarybaby.adpater.TaskRecipientAdapter;
import com.renvivo.primarybaby.data.ClassModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GetTaskRecipientActivity extends BaseActivity {
	ListView notifyclasseslist;
	TaskRecipientAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_task_recipient);
		initView();
		// Nothing is fetched here; with a null or empty class list a toast is shown and the
		// adapter is not filled.
		if (mDataInitConfig.getTeacherData().classs==null|| mDataInitConfig.getTeacherData().classs.size()==0) {
			showToast("没有班级,不能发作业");
		}else {
			adapter.replaceAll(mDataInitConfig.getTeacherData().classs);
		}
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.isTitleLeftButton = true;
		aa.titleContentText = "选择收件班";
		aa.isTitleRightButton = true;
		aa.titleRightText = "确定";
	}

	/**
	 * Uses GETNOTIFYUSERS as the request code, like the notification picker.
	 */
	public static void launch(Activity context) {
		Intent intent = new Intent(context, GetTaskRecipientActivity.class);
		context.startActivityForResult(intent,
				RenvivoMessage.GETNOTIFYUSERS);
	}

	@Override
	protected void onRightTitleClick(View v) {
		ArrayList<ClassModel> selects = new ArrayList<ClassModel>();
		ArrayList<String> nrs = new ArrayList<String>();
		ClassModel item;
		List<ClassModel> allItem = adapter.getAllItem();
		// Only isTopSelect counts; there is no member-level choice. E.g. eight selected classes
		// give eight entries in selects but only the first six names in nrs.
		for (int m = 0, al = allItem.size(); m < al; m++) {
			item = allItem.get(m);
			if (item.isTopSelect()) {
				selects.add(item);
				if (nrs.size() < 6) {
					nrs.add(item.getClassname());
				}
			}
		}
		// Same extra keys as the notification picker, but the parcelable list holds ClassModel
		// items.
		Intent result = new Intent();
		result.putParcelableArrayListExtra("notifyRecipient", selects);
		result.putStringArrayListExtra("nrs", nrs);
		setResult(RESULT_OK, result);
		finish();
	}

	private void initView() {
		notifyclasseslist = (ListView) findViewById(R.id.notify_classes_list);
		adapter = new TaskRecipientAdapter(this);
		notifyclasseslist.setAdapter(adapter);
	}

	/**
	 * This screen pushes no requests, so this only passes the call on to the base class.
	 */
	@Override
	protected void onEventEnd(int requestType, int resultCode, String data) {
		super.onEventEnd(requestType, resultCode, data);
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
