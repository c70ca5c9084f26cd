/*
 * Shows one person's profile and offers dialing or chat. A PeopleBean passed as the data extra is
 * shown at once. Otherwise the id and role extras are sent as request 296, and the first object in
 * the reply is parsed into bean before it is shown. Both buttons do nothing until bean is set.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvivo.primarybaby.controller.GetUserAttributeController;
import com.renvivo.primarybaby.data.PeopleBean;
import com.renvivo.primarybaby.data.PeopleTypeBean;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.CircleImageView;

import org.json.JSONArray;

/**
 * 一个人的资料：头像、姓名、班级、孩子、电话，可打电话或发消息。
 * 由通讯录传入，或按 id 和角色向服务器请求
 */
public class PeopleTypeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Null until a profile is available; onClick relies on that to ignore taps before loading
	 * finishes.
	 */
	private PeopleBean bean;

	public static void launch(Context context, PeopleBean bean) {
		Intent intent = new Intent(context, PeopleTypeActivity.class);
		intent.putExtra("data", bean);
		context.startActivity(intent);
	}

	/**
	 * Used when only the id and role are known, so the profile is fetched from the server.
	 */
	public static void launch(Activity activity, String id, int role) {
		Intent intent = new Intent(activity, PeopleTypeActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("role", role);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_type);
		findViewById(R.id.people_call).setOnClickListener(this);
		findViewById(R.id.people_message).setOnClickListener(this);
		// A data extra takes priority; the two launch paths differ only in whether it is present.
		bean = getIntent().getParcelableExtra("data");
		if (bean != null) {
			showPeople();
		} else {
			// role defaults to 0 when the extra is absent.
			pushEvent(new GetUserAttributeController(), 296, getIntent().getStringExtra("id"), getIntent().getIntExtra("role", 0));
		}
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.titleContentText = "个人资料";
	}

	private void showPeople() {
		LoadBitmap.setBitmapEx((CircleImageView) findViewById(R.id.people_avatar), bean.getAvatarurl(), R.mipmap.default_avatar);
		((TextView) findViewById(R.id.people_name)).setText(bean.getName());
		((TextView) findViewById(R.id.people_class)).setText(bean.getClassname());
		((TextView) findViewById(R.id.people_student)).setText(bean.getStudentname());
		((TextView) findViewById(R.id.people_tel)).setText(bean.getTel());
	}

	@Override
	protected void onEventEnd(int requestType, int resultCode, String data) {
		super.onEventEnd(requestType, resultCode, data);
		if (requestType == 296 && resultCode == 0) {
			try {
				// Only the first object of the reply array is read. An empty array throws, which
				// leaves bean and the screen unchanged.
				bean = PeopleTypeBean.parserParent(new JSONArray(data).getJSONObject(0));
				showPeople();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (bean == null) {
			return;
		}
		// A call tap with no phone number does nothing.
		if (v.getId() == R.id.people_call && !TextUtils.isEmpty(bean.getTel())) {
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getTel())));
		} else if (v.getId() == R.id.people_message) {
			// The chat type is 11 when the person has no student id and 10 otherwise.
			ChatActivity.launch(this, bean.getId(), bean.getName(), TextUtils.isEmpty(bean.getStudentid()) ? 11 : 10);
		}
	}
}
