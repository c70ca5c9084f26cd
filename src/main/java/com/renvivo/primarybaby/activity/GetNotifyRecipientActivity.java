/*
 * Lets the user pick notification recipients by class and by member, and returns them to the
 * caller. The class-and-member list is fetched once with a GETNOTIFYUSERS event and kept in the
 * static data field; later openings show a deep copy, so toggles made here are not kept unless the
 * user confirms. Confirming stores the adapter's list back into data, so the next opening starts
 * from the last confirmed selection, and returns the selected classes plus up to six display
 * names.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.renvivo.primarybaby.adpater.NotifyRecipientAdapter;
import com.renvivo.primarybaby.controller.GetNotifyUsersController;
import com.renvivo.primarybaby.data.MemberBean;
import com.renvivo.primarybaby.data.NotifyRecipientModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GetNotifyRecipientActivity extends BaseActivity {
	ExpandableListView notifyclasseslist;
	NotifyRecipientAdapter adapter;
	/**
	 * Shared by all instances for the life of the process; null means the list has not been
	 * fetched yet.
	 */
	public static ArrayList<NotifyRecipientModel> data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_notify_recipient);
		initView();
		if (data == null) {
			pushEvent(new GetNotifyUsersController(),
					RenvivoMessage.GETNOTIFYUSERS);
		} else {
			// Deep copy of each class and each of its members, so selections toggled in the
			// adapter do not reach the cached list before confirm.
			ArrayList<NotifyRecipientModel> temp = new ArrayList<NotifyRecipientModel>();
			for (NotifyRecipientModel model : data) {
				NotifyRecipientModel m = new NotifyRecipientModel();
				m.setSelect(model.isSelect());
				m.setClassname(model.getClassname());
				m.setClassid(model.getClassid());
				ArrayList<MemberBean> beans = new ArrayList<MemberBean>();
				for (MemberBean bean : model.getMember()) {
					MemberBean b = new MemberBean();
					b.setClassid(bean.getClassid());
					b.setSelect(bean.isSelect());
					b.setName(bean.getName());
					b.setRole(bean.getRole());
					b.setId(bean.getId());
					beans.add(b);
				}
				m.setMember(beans);
				temp.add(m);
			}
			adapter.replaceAll(temp);
		}
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.isTitleLeftButton = true;
		aa.titleContentText = "选择收件人";
		aa.isTitleRightButton = true;
		aa.titleRightText = "确定";
	}

	/**
	 * Starts for a result with request code GETNOTIFYUSERS; the result intent carries
	 * "notifyRecipient" and "nrs".
	 */
	public static void launch(Activity context) {
		Intent intent = new Intent(context, GetNotifyRecipientActivity.class);
		context.startActivityForResult(intent,
				RenvivoMessage.GETNOTIFYUSERS);
	}

	@Override
	protected void onRightTitleClick(View v) {
		ArrayList<NotifyRecipientModel> selects = new ArrayList<NotifyRecipientModel>();
		ArrayList<String> nrs = new ArrayList<String>();
		NotifyRecipientModel item;
		List<NotifyRecipientModel> allItem = adapter.getAllItem();
		// The confirmed list becomes the cache, keeping its selection flags for the next opening;
		// the cast needs getAllItem to return an ArrayList.
		data = (ArrayList<NotifyRecipientModel>) allItem;
		// A class goes into selects once if the class itself or any of its members is selected,
		// and is added as a whole, member list and flags included.
		for (int m = 0, al = allItem.size(); m < al; m++) {
			item = allItem.get(m);
			if (item.isSelect()) {
				selects.add(item);
				// nrs holds at most six labels: a selected class adds its name, otherwise each
				// selected member adds theirs. E.g. class A selected plus class B with members b2
				// and b5 selected gives [A, b2, b5].
				if (nrs.size() < 6) {
					nrs.add(item.getClassname());
				}
			} else {
				int position = -1;
				for (int i = 0; i < item.getMember().size(); i++) {
					MemberBean mb = item.getMember().get(i);
					if (mb.isSelect()) {
						selects.add(item);
						position = i;
						break;
					}
				}
				// Name collection starts at the first selected member found above and stops as
				// soon as six labels exist.
				if (position >= 0) {
					if (nrs.size() < 6) {
						for (int i = position; i < item.getMember().size(); i++) {
							MemberBean mb = item.getMember().get(i);
							if (nrs.size() >= 6) {
								break;
							}
							if (mb.isSelect()) {
								nrs.add(mb.getName());
							}
						}
					}
				}
			}
		}
		Intent result = new Intent();
		result.putParcelableArrayListExtra("notifyRecipient", selects);
		result.putStringArrayListExtra("nrs", nrs);
		setResult(RESULT_OK, result);
		finish();
	}

	private void initView() {
		notifyclasseslist = (ExpandableListView) findViewById(R.id.notify_classes_list);
		adapter = new NotifyRecipientAdapter(this);
		notifyclasseslist.setAdapter(adapter);
		// The adapter also handles clicks on member rows.
		notifyclasseslist.setOnChildClickListener(adapter);
	}

	@Override
	protected void onEventEnd(int requestType, int resultCode, String data) {
		super.onEventEnd(requestType, resultCode, data);
		// Only a successful fetch fills the list; a failed one leaves data null.
		if ((requestType == RenvivoMessage.GETNOTIFYUSERS)
				&& resultCode == 0) {
			try {
				// Qualified because the parameter named data hides the static field; once this is
				// assigned, later openings copy it instead of fetching again.
				GetNotifyRecipientActivity.data = new ArrayList<NotifyRecipientModel>();
				NotifyRecipientModel model;
				// The reply is a JSON array with one object per class, each parsed by the
				// NotifyRecipientModel constructor.
				JSONArray ja = new JSONArray(data);
				for (int i = 0; i < ja.length(); i++) {
					model = new NotifyRecipientModel(ja.getJSONObject(i));
					GetNotifyRecipientActivity.data.add(model);
				}
				adapter.replaceAll(GetNotifyRecipientActivity.data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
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
