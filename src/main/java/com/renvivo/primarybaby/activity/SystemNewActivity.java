/*
 * Lists system messages in pages of 20 with pull-to-refresh and load-more, and opens a detail
 * screen when a row is tapped. Opening the screen also marks "system" messages as read. countItem
 * is the page offset shared by request and callbackMessages: 0 replaces the adapter contents, and
 * any other value appends to them.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renvivo.primarybaby.adpater.SystemNewAdapter;
import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.controller.ReadController;
import com.renvivo.primarybaby.data.SystemNewData;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.PulldownableListView;
import com.renvivo.primarybaby.view.ScrollBottomLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class SystemNewActivity extends BaseActivity implements PulldownableListView.OnPullDownListener,
ScrollBottomLoadListView.OnScrollBottomListener,AdapterView.OnItemClickListener {
	ScrollBottomLoadListView mListView;
	SystemNewAdapter adapter;
	/**
	 * Sends the paged list request; its reply comes back through mBasehandler into
	 * callbackMessages.
	 */
	BaseController controller=null;
	int count=20;
	/**
	 * Start offset of the next request. After 20 rows, a bottom load sets it to 20 and asks for
	 * start 20, count 20, and the reply is appended.
	 */
	private int countItem = 0;
	@Override
	public boolean callbackMessages(Message msg) {
		int resultCode = msg.arg1;
		String data = msg.obj.toString();
		findViewById(R.id.loading).setVisibility(View.GONE);
		if (resultCode == 0) {
			List<SystemNewData> list = SystemNewData.parserData(data);
			mListView.endLoad();
			mListView.endRun();
			// An empty page turns bottom loading off and any non-empty page keeps it on, so
			// loading stops only after one request comes back empty.
			if (list.size() <= 0) {
				mListView.hasMoreLoad(false);
			} else {
				mListView.hasMoreLoad(true);
			}

			// Offset 0 means a first load or a pull refresh, so the page replaces the list instead
			// of being appended.
			if (countItem == 0) {
				adapter.replaceAll(list);
			} else {
				adapter.addAll(list);
			}

		}
		return super.callbackMessages(msg);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_new);
		MobclickAgent.onEvent(this, "e_a_check_message");
		mListView = (ScrollBottomLoadListView) findViewById(R.id.list);
		mListView.setOnScrollBottomListener(this);
		mListView.setOnPullDownListener(this);
		mListView.setOnItemClickListener(this);
		mListView.hideBottomView();
		adapter=new SystemNewAdapter();
		mListView.setAdapter(adapter);
		controller = new BaseController(mDataInitConfig, mBasehandler);
		pushEventNoDialog(new ReadController(), RenvivoMessage.READ, "system");
		request();
	}
	private void request() {
		JSONObject param = new JSONObject();
		try {
			param.put("start", countItem);
			param.put("count", count);
		} catch (Exception e) {
		}
		controller.send(mDataInitConfig.getUrl("getmessagelist"), param, RenvivoMessage.MSG_GETMESSAGELIST);

	}
	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		aa.titleContentText = "系统消息";
	}
	public static void launch(Context activity) {
		Intent intent=new Intent(activity, SystemNewActivity.class);
		activity.startActivity(intent);
	}
	@Override
	public void onStartRun(PulldownableListView view) {
		// Resetting the offset to 0 makes the reply replace the list.
		countItem = 0;
		request();
	}
	@Override
	public void onBottomLoad(ScrollBottomLoadListView listView) {
		// The number of rows already shown becomes the next start offset.
		countItem = adapter.getCount();
		request();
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
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped and adapter indexes are taken as position minus one, so the list's
		// first row is not an adapter item.
		if (position > 0) {
			SystemNewData item = (SystemNewData) adapter
					.getItem(position - 1);
			
			SystemDetailActivity.launch(this,item);
		}
	}
}
