/*
 * Shows a logged-in parent the teacher contacts, with an alphabetical index strip down the side.
 * initView builds one TextView per entry of the initial-letter array and attaches the teacher
 * adapter. For parent logins it then requests the teacher list, which callbackMessages parses and
 * appends to the adapter. Touching the strip maps the finger's y position to a letter and scrolls
 * to the first header row with that letter. Tapping a teacher row opens a chat with that teacher.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivo.primarybaby.adpater.ContactsForMessageAdapter;
import com.renvivo.primarybaby.controller.GetClassTeachersController;
import com.renvivo.primarybaby.data.ContactTeacherModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 家长通讯录
 * 
 */
public class ContactsParentActivity extends BaseActivity implements View.OnTouchListener {
	private LinearLayout mInitialView;
	private ListView mTeachList;
	private GetClassTeachersController mContactsController;
	private ContactsForMessageAdapter mTeacherAdapter; // 老师列表
	/**
	 * Letter currently highlighted in the strip. Comparing against it avoids repainting while the
	 * finger stays on the same letter.
	 */
	private TextView beferTv = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactparent);
		initView();
	}
	
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, ContactsParentActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		// The title is set only for parent logins; otherwise the base default stays.
		if (mDataInitConfig.isParentLogin()) {
			aa.titleContentText = "通讯录";
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView() {
		mContactsController = new GetClassTeachersController();
		mInitialView = (LinearLayout) findViewById(R.id.contact_parent_initial);
		mInitialView.setOnTouchListener(this);
		String[] initialArr = getResources().getStringArray(R.array.fragment_contact_initial_list);
		// A weight of 1 makes every letter take an equal share of the strip height, which the band
		// arithmetic in onTouch relies on.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		TextView tv;
		for (int i = 0; i < initialArr.length; i++) {
			tv = new TextView(this);
			tv.setTextColor(Color.GRAY);
			tv.setGravity(8);
			tv.setText(initialArr[i]);
			mInitialView.addView(tv, params);
		}
		mTeachList = (ListView) findViewById(R.id.contact_teach_list);
		mTeacherAdapter = new ContactsForMessageAdapter(this, null);
		mTeachList.setAdapter(mTeacherAdapter);
		
		if (mDataInitConfig.isParentLogin()) {
			mTeachList.setVisibility(View.VISIBLE);
			pushEvent(mContactsController, RenvivoMessage.GETCLASSTEACHERS);
			mTeachList.setOnItemClickListener(itemClickListenerForTeach);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The strip is split into 26 equal bands. For example, a height of 520 px gives a unit of
		// 20, so y=130 picks child 6. An index past the last child yields null, which
		// setParentListSelection ignores.
		int pos = (int) event.getY();
		int viewHeight = v.getHeight();
		int unit = viewHeight / 26;
		int index = pos / unit;
		TextView tv = (TextView) ((ViewGroup) v).getChildAt(index);
		if (beferTv == null || !beferTv.equals(tv)) {

			// 改变颜色
			if (beferTv != null) {
				beferTv.setTextColor(Color.GRAY);
			}
			// When the finger reaches a different letter, the old letter is grayed on any action.
			// Only DOWN and MOVE make the new letter current and scroll the list.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:

				beferTv = tv;
				setParentListSelection(tv);
				break;
			}
		}
		// Consuming the event keeps MOVE and UP events arriving for the rest of the gesture.
		return true;
	}
	
	private void setParentListSelection(TextView tv) { // 设置选中的Item
		if (tv != null) {
			List<ContactTeacherModel> teachers = mTeacherAdapter.getList();
			for (int i = 0; i < teachers.size(); i++) {
				ContactTeacherModel m = teachers.get(i);
				// Header rows are models that have an initial but no id. Only those rows are
				// compared, case-insensitively, with the touched letter. The first match is
				// colored green and scrolled to.
				if (!StringUtil.stringIsNull(m.getInitial()) && StringUtil.stringIsNull(m.getId())) {
					if (m.getInitial().equalsIgnoreCase(tv.getText().toString())) {
						tv.setTextColor(Color.GREEN);
						mTeachList.setSelection(i);
						break;
					}
				}
			}
		}
	}
	
	@Override
	public boolean callbackMessages(Message msg) {
		switch (msg.what) {
		case RenvivoMessage.GETCLASSTEACHERS:// 老师列表
			// msg.obj's string form is the JSON response. The parsed teachers are appended to
			// whatever the adapter already holds.
			List<ContactTeacherModel> listTeacher = mContactsController.parserTeacherJson(msg.obj.toString());
			mTeacherAdapter.addList(listTeacher);
			break;
		}
		// Runs for every message, not just the teacher-list reply.
		hideDialog();
		return false;
	}
	
	private AdapterView.OnItemClickListener itemClickListenerForTeach = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only rows of view type 1 open a chat; rows of other types, such as letter headers,
			// do nothing.
			if (mTeacherAdapter.getItemViewType(position) == 1) {
				ContactTeacherModel teacher = mTeacherAdapter.getItem(position);
				String teacherId = teacher.getId();
				ChatActivity.launch(ContactsParentActivity.this, teacherId, teacher.getName(), 11);
			}
		}
	};
}
