/*
 * Shows a paged list of requests to join a class and lets the user agree to one. Each page asks
 * the server for `count` items starting at offset `countItem`, and every reply comes back through
 * callbackMessages keyed by msg.what. Pulling down resets the offset to 0 so the reply replaces
 * the list. Scrolling to the bottom sets the offset to the number of rows already shown so the
 * reply is appended. Agreeing remembers the tapped item in mAgreeModel, so the reply can find that
 * row and mark it as agreed.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.renvivo.primarybaby.adpater.AddNoticeAdapter;
import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.controller.ReadController;
import com.renvivo.primarybaby.data.AddNoticeData;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.LoadingImageView;
import com.renvivo.primarybaby.view.PulldownableListView;
import com.renvivo.primarybaby.view.ScrollBottomLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * 加入班级
 */
public class AddNoticeActivity extends BaseActivity implements PulldownableListView.OnPullDownListener,
		ScrollBottomLoadListView.OnScrollBottomListener, AddNoticeAdapter.AgreeBack {

	ScrollBottomLoadListView mListView;
	AddNoticeAdapter adapter;
	BaseController controller = null;

	/**
	 * Page size; a reply shorter than this turns off further bottom loading.
	 */
	int count = 20;
	/**
	 * Offset sent as "start"; 0 means the first page, and the callback uses that to choose between
	 * replacing and appending.
	 */
	private int countItem;

	@Override
	public boolean callbackMessages(Message msg) {
		int requestType = msg.what;
		int resultCode = msg.arg1;
		// msg.obj is dereferenced before the switch, so every message reaching this handler must
		// carry a non-null obj.
		String data = msg.obj.toString();
		switch (requestType) {
		case RenvivoMessage.MSG_GETJOINLIST:// 加入班级列表
			// Both indicators end whatever the result code is, so the list can trigger another
			// load or refresh.
			mListView.endLoad();
			mListView.endRun();
			loadingImageView.setVisibility(View.GONE);
			if (resultCode == 0) {
				List<AddNoticeData> list = AddNoticeData.parserData(data);
				/**
				 * 如果是第一页，直接清空原来的数据，添加新的数据
				 * 如果不是第一页，向Adapter添加数据
				 */
				if (list.size() < count) {
					// For example, 20 requested and 13 returned stops bottom loading; exactly 20
					// keeps it on, and the next load may simply return nothing.
					mListView.hasMoreLoad(false);
				} else {
					mListView.hasMoreLoad(true);
				}
				// First page: an empty reply shows the no_data view before the adapter is emptied.
				if(countItem==0){
					if (list.size() == 0) {
						findViewById(R.id.no_data).setVisibility(View.VISIBLE);
					}
					adapter.replaceAll(list);
				}else{
					adapter.addAll(list);
				}
			}
			break;
		case RenvivoMessage.MSG_AGREEAPPLY:// 同意
			hideDialog();
			if (resultCode == 0) {
				List<AddNoticeData> datas = adapter.getAllItem();
				// mAgreeModel is the item from the most recent agreeRequest; it is looked up with
				// indexOf, so an item no longer in the list (index -1) is skipped.
				int index = datas.indexOf(mAgreeModel);
				if (index >= 0) {
					// "1" marks the request as agreed, and the adapter is then told to redraw.
					datas.get(index).setIsagree("1");
					adapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// The base class receives every message after this screen has handled it.
		return super.callbackMessages(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_add_notice);
		MobclickAgent.onEvent(this, "e_a_join_class_notify");

		mListView = (ScrollBottomLoadListView) findViewById(R.id.list);
		mListView.hideBottomView();
		mListView.setOnScrollBottomListener(this);
		mListView.setOnPullDownListener(this);
		adapter = new AddNoticeAdapter(this);
		mListView.setAdapter(adapter);
		// 数据初始化
		controller = new BaseController(mDataInitConfig, mBasehandler);
		// Marks "parentjoin" as read without a dialog, before the first page is requested.
		pushEventNoDialog(new ReadController(), RenvivoMessage.READ, new Object[] { "parentjoin" });
		// countItem is still 0 here, so the first reply replaces the adapter contents.
		request();

		// The loading view is looked up after the request is sent; the list reply hides it.
		loadingImageView = (LoadingImageView) findViewById(R.id.loading);
	}

	private void request() {
		JSONObject param = new JSONObject();
		try {
			// put only throws for non-finite numbers, which plain ints never are, so the catch
			// stays empty.
			param.put("start", countItem);
			param.put("count", count);
		} catch (Exception e) {
		}
		controller.send(mDataInitConfig.getUrl("getjoinlist"), param, RenvivoMessage.MSG_GETJOINLIST);
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		aa.titleContentText = "加入班级";
	}

	public static void launch(Context activity) {
		Intent intent = new Intent(activity, AddNoticeActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onStartRun(PulldownableListView listView) {
		countItem = 0;
		request();
	}

	@Override
	public void onBottomLoad(ScrollBottomLoadListView listView) {
		// The next offset is the number of rows already shown; for example, 40 rows give start 40.
		countItem = adapter.getCount();
		request();
	}

	@Override
	public void back(AddNoticeData m) {
		agreeRequest(m);
	}

	AddNoticeData mAgreeModel;
	private LoadingImageView loadingImageView;

	private void agreeRequest(AddNoticeData m) {
		showWaitDialog("", true);
		// Stored before sending so that the MSG_AGREEAPPLY reply can locate the row to update.
		mAgreeModel = m;
		JSONObject param = new JSONObject();
		try {
			param.put("applyid", m.getApplyid());
		} catch (Exception e) {
		}
		controller.send(mDataInitConfig.getUrl("agreeapply"), param, RenvivoMessage.MSG_AGREEAPPLY);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
