/*
 * Shows announcements in pages of 10, with pull-to-refresh and load-on-scroll. Both triggers send
 * the same request with a different "start" offset. The reply is parsed into AnnounceData rows in
 * callbackMessages, which replaces the list when the offset is 0 and appends to it otherwise. It
 * then advances the offset by one page.
 */
package com.renvivo.primarybaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renvivo.primarybaby.adpater.AnnounceAdapter;
import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.data.AnnounceData;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.PulldownableListView;
import com.renvivo.primarybaby.view.ScrollBottomLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncementActivity extends BaseActivity implements PulldownableListView.OnPullDownListener,
		ScrollBottomLoadListView.OnScrollBottomListener, AdapterView.OnItemClickListener {
	private ScrollBottomLoadListView mListView;
	View v = null;

	private AnnounceAdapter mAdapter;

	/**
	 * Scratch reference reused while parsing; each row still gets a new instance, so the list
	 * entries are distinct objects.
	 */
	private AnnounceData mAnnounceData = null;
	private List<AnnounceData> mDatas = null;

	public static void launch(Context context) {
		Intent i = new Intent(context, AnnouncementActivity.class);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_annouce_list);
		mListView = (ScrollBottomLoadListView) findViewById(R.id.annouce_list);
		mListView.setOnPullDownListener(this);
		mListView.setOnScrollBottomListener(this);
		mListView.setOnItemClickListener(this);
		mAdapter = new AnnounceAdapter(this);
		mListView.setAdapter(mAdapter);
		// Loads the first page; onStartRun never reads its argument, so null is accepted.
		onStartRun(null);
	}

	/**
	 * Offset of the next page; reset to 0 on refresh and raised by count after each successfully
	 * parsed reply.
	 */
	int nextListPosition = 0;
	int count = 10;

	@Override
	public void onBottomLoad(ScrollBottomLoadListView listView) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Parameters go as strings in a HashMap; the offset is not changed until the reply
		// arrives.
		params.put("start", "" + nextListPosition);
		params.put("count", "" + count);
		new BaseController(mDataInitConfig, mBasehandler).send(mDataInitConfig.getUrl("my_announce"), params, RenvivoMessage.MY_ANNOUNCE_ACTION);
	}

	@Override
	public void onStartRun(PulldownableListView listView) {
		nextListPosition = 0;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("start", "" + nextListPosition);
		params.put("count", "" + count);
		new BaseController(mDataInitConfig, mBasehandler).send(mDataInitConfig.getUrl("my_announce"), params, RenvivoMessage.MY_ANNOUNCE_ACTION);
	}

	@Override
	public boolean callbackMessages(Message msg) {
		// The base class handles the message first, and this method returns true regardless of
		// what it returned.
		super.callbackMessages(msg);
		int requestType = msg.what;
		int resultcode = msg.arg1;
		JSONArray arr;
		JSONObject obj;
		switch (requestType) {
		case RenvivoMessage.MY_ANNOUNCE_ACTION:

			if (resultcode == 0) {
				try {
					arr = new JSONArray("" + msg.obj);
					mDatas = new ArrayList<AnnounceData>();
					for (int i = 0; i < arr.length(); i++) {
						obj = arr.getJSONObject(i);
						mAnnounceData = new AnnounceData();
						// getString throws if a key is absent, so one incomplete row drops the
						// whole page through the catch below.
						mAnnounceData.setTitle(obj.getString("title"));
						mAnnounceData.setCreateday(obj.getString("createday"));
						mAnnounceData.setContent(obj.getString("content"));
						mDatas.add(mAnnounceData);
					}
					// An offset of 0 means this reply answers a refresh, so it replaces the list
					// instead of appending.
					if (nextListPosition == 0) {
						mAdapter.replaceAll(mDatas);
					} else {
						mAdapter.addAll(mDatas);
					}
					// 不足一页时不再加载更多
					if (mDatas.size() < count) {
						mListView.hasMoreLoad(false);
					} else {
						mListView.hasMoreLoad(true);
					}
					// The offset advances by the page size, not by rows received; for example, 0
					// becomes 10, and the next bottom load asks for start 10.
					nextListPosition += count;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Indicators end even after a failed request or a parse error, so the user can try
			// again.
			mListView.endLoad();
			mListView.endRun();
			break;
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int Index, long id) {
		// Header rows count in the list index, so they are subtracted; a tap on a header gives a
		// negative position and is ignored.
		int position = Index - mListView.getHeaderViewsCount();
		if (position >= 0) {
			AnnounceData mData = (AnnounceData) mAdapter.getItem(position);
			mData.getTitle().toString();
			mData.getContent().toString();
			mData.getCreateday().toString();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
