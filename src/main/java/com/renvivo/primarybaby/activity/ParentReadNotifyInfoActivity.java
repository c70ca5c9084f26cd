/*
 * Shows who has not read a notification. It requests the list for the notification id passed in
 * the intent, then shows the count and the names in a grid.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.renvivo.primarybaby.controller.NotifyUnreadLIstController;
import com.renvivo.primarybaby.parents.R;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 还没有阅读一条通知的人
 */
public class ParentReadNotifyInfoActivity extends BaseActivity {

	public static void launch(Activity activity, String notifyId) {
		Intent intent = new Intent(activity, ParentReadNotifyInfoActivity.class);
		intent.putExtra("id", notifyId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_unread);
		// 297 is the request type that onEventEnd matches to recognise this reply.
		pushEvent(new NotifyUnreadLIstController(), 297, getIntent().getStringExtra("id"));
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.titleContentText = "未读人员";
	}

	@Override
	protected void onEventEnd(int requestType, int resultCode, String data) {
		super.onEventEnd(requestType, resultCode, data);
		if (requestType == 297 && resultCode == 0) {
			ArrayList<String> names = new ArrayList<String>();
			// If parsing fails partway, the names read so far are still shown and counted. If it
			// fails at once, the header reads 0.
			try {
				JSONArray ja = new JSONArray(data);
				for (int i = 0; i < ja.length(); i++) {
					// optString gives an empty string for a missing name, so such a cell is blank
					// but still counted. Example: a reply of two objects gives the header 2人未读.
					names.add(ja.getJSONObject(i).optString("name"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			((TextView) findViewById(R.id.unread_count)).setText(names.size() + "人未读");
			((GridView) findViewById(R.id.unread_grid)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		}
	}
}
