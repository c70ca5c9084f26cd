/*
 * Lists the logged-in teacher's classes by name and opens the permission screen for the tapped
 * class. The classes come from the teacher data in mDataInitConfig. When there is no teacher data
 * or no class list, the list stays empty.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvivo.primarybaby.data.ClassModel;
import com.renvivo.primarybaby.parents.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师的班级，点击进入班级管理
 */
public class ClassListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Starts empty so the name loop and onItemClick still work when no teacher data is loaded.
	 */
	private List<ClassModel> classes = new ArrayList<ClassModel>();

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, ClassListActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classlist);
		if (mDataInitConfig.getTeacherData() != null && mDataInitConfig.getTeacherData().classs != null) {
			// Takes the teacher data's own list rather than a copy.
			classes = mDataInitConfig.getTeacherData().classs;
		}
		// The names are built in the same order as classes, so a row position indexes both lists.
		List<String> names = new ArrayList<String>();
		for (ClassModel model : classes) {
			names.add(model.getClassName());
		}
		ListView list = (ListView) findViewById(R.id.class_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.titleContentText = "我的班级";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position maps straight into classes because the adapter's names follow the same
		// order.
		ClassPermissionActivity.launch(this, classes.get(position));
	}
}
