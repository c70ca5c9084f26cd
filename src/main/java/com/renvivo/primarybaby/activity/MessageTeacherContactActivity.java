/*
 * Lets a teacher pick a parent to chat with. One contacts request goes out for each class the
 * teacher has, each carrying that class's classid. Each successful reply is parsed in onEventEnd,
 * and its parents are appended to both the parents list and the adapter. A tapped row therefore
 * finds its PeopleBean at the same index.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.data.ClassModel;
import com.renvivo.primarybaby.data.ContactModel;
import com.renvivo.primarybaby.data.PeopleBean;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 老师给家长发消息时选择联系人：所教各班的家长，点击进入聊天
 */
public class MessageTeacherContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Kept parallel to the adapter's rows, so index i in both refers to the same parent.
	 */
	private ArrayList<PeopleBean> parents = new ArrayList<PeopleBean>();
	private ArrayAdapter<String> adapter;

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, MessageTeacherContactActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messageteachercontact);
		// The adapter starts empty so rows can be appended as each class's reply arrives.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView list = (ListView) findViewById(R.id.contact_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// With no teacher data or no classes, no request is sent and the list stays empty.
		if (mDataInitConfig.getTeacherData() != null && mDataInitConfig.getTeacherData().classs != null) {
			for (ClassModel model : mDataInitConfig.getTeacherData().classs) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("classid", model.getClassid());
				// A new controller is built for each class, and rows are appended in the order the
				// replies are handled.
				new BaseController(mDataInitConfig, mBasehandler)
						.send(mDataInitConfig.getUrl("v1_opencontact_teachercontacts"), params, RenvivoMessage.MSG_TEACHERCONTACTS);
			}
		}
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.titleContentText = "选择家长";
	}

	@Override
	protected void onEventEnd(int requestType, int resultCode, String data) {
		super.onEventEnd(requestType, resultCode, data);
		// A failed reply is ignored, so that class simply adds no rows. A parent found in two
		// classes is added twice.
		if (requestType == RenvivoMessage.MSG_TEACHERCONTACTS && resultCode == 0) {
			for (PeopleBean bean : ContactModel.parserList(data).getParentlist()) {
				// Entries with view type 1 are left out of both lists, which keeps them aligned.
				if (bean.getViewType() != 1) {
					parents.add(bean);
					adapter.add(bean.getName() + "（" + bean.getStudentname() + "）");
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PeopleBean bean = parents.get(position);
		// Passes 10 as the chat type, the same value PeopleTypeActivity uses when the person has a
		// student id.
		ChatActivity.launch(this, bean.getId(), bean.getName(), 10);
	}
}
