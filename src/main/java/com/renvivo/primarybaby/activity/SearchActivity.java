/*
 * A contact search screen. The query is sent when the user presses the keyboard's search action,
 * presses Enter, or taps the OK button, and all three go through searchRequest. searchRequest
 * URL-encodes the name and posts it through a BaseController tagged MSG_SEARCHCONTACTS. The reply
 * arrives in callbackMessages, which parses it into a ContactModel. initData then rebuilds the
 * adapter as a teachers section followed by a parents section, each with a header row.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivo.primarybaby.adpater.ContactAdapter;
import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.data.ContactModel;
import com.renvivo.primarybaby.data.PeopleBean;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

	private ListView listView;// 通讯录里的列表
	private ContactAdapter mContactAdapter;// 通讯录里的adapter
	private String searchName;
	private EditText mSearch;// 搜索框
	private BaseController mContactsController;

	@Override
	public boolean callbackMessages(Message msg) {
		// Runs before the switch, so the wait dialog opened by searchRequest closes whatever
		// message type arrives.
		hideDialog();
		switch (msg.what) {
		case RenvivoMessage.MSG_SEARCHCONTACTS:
			ContactModel mContactModel = ContactModel.parserList(msg.obj
					.toString());
			initData(mContactModel);
			break;

		default:
			break;
		}
		return super.callbackMessages(msg);
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, SearchActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_search);
		// Binds the controller to mBasehandler, so the server reply reaches callbackMessages with
		// the what code passed to send.
		mContactsController = new BaseController(mDataInitConfig, mBasehandler);
		mSearch = (EditText) findViewById(R.id.search_edit);
		mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// event is null for plain IME actions, hence the null check. Returning true
				// consumes the action so the keyboard does not run its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					searchRequest();
					return true;
				}
				return false;
			}
		});
		listView = (ListView) findViewById(R.id.search_list);
		mContactAdapter = new ContactAdapter();
		listView.setAdapter(mContactAdapter);

		findViewById(R.id.search_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						searchRequest();
					}
				});
	}

	private void initData(ContactModel model) {

		if (model != null) {
			// Clearing first makes each search replace the previous results instead of appending
			// to them.
			mContactAdapter.clear();
			PeopleBean upDiv;
			//班级老师数据
			ArrayList<PeopleBean> teacherList = model.getTeacherlist();
			// An empty list adds neither a header nor rows, so a search with no teacher matches
			// shows only the parents section.
			if (teacherList.size() > 0) {
				upDiv = new PeopleBean();
				// viewType 0 marks a section header row, and its name is the section title.
				upDiv.setViewType(0);
				upDiv.setName("班级教师");
				mContactAdapter.addItem(upDiv);
				mContactAdapter.addAll(teacherList);
				// The last teacher row hides its divider line. getCount()-1 is valid here because
				// at least one teacher was just added.
				PeopleBean mPeopleBean=(PeopleBean)mContactAdapter.getItem(mContactAdapter.getCount()-1);
				mPeopleBean.setShowLine(false);
			}
			//班级家长数据
			List<PeopleBean> parentlist = model.getParentlist();
			if (parentlist.size() > 0) {
				upDiv = new PeopleBean();
				upDiv.setViewType(0);
				upDiv.setName("班级家长");
				mContactAdapter.addItem(upDiv);
				mContactAdapter.addAll(parentlist);
			}
		}
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);

		aa.titleContentText = "通讯录搜索";
	}

	public void searchRequest() {
		hideSoftInput(mSearch);
		searchName = mSearch.getText().toString();
		// Empty input sends nothing. Whitespace-only input still passes, because isEmpty does not
		// trim.
		if (TextUtils.isEmpty(searchName)) {
			showToast("搜索内容不能为空！！！");
			return;
		} else {
			try {
				// The dialog stays up until callbackMessages calls hideDialog.
				showWaitDialog(null, true);
				// Form-encodes the name as UTF-8, so for example "a b" becomes "searchname=a+b".
				String searchname = "searchname="
						+ URLEncoder.encode(searchName, "UTF-8");
				mContactsController.send(
						mDataInitConfig.getUrl("v1_opencontact_searchcontacts"),
						searchname, RenvivoMessage.MSG_SEARCHCONTACTS);
			} catch (UnsupportedEncodingException e) {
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
