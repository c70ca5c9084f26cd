/*
 * Shows one homework task handed over by TaskActivity as a Parcelable intent extra. It fills the
 * header, the text and the image grid from that task, and reports the task as read when opened.
 * Taps on the share, delete, unread-count and avatar views all go through one onClick, which tells
 * them apart by view identity. A delete is confirmed in a dialog and sent to the server; on
 * success, onEventEnd sets TaskActivity.isRefresh so the list reloads when it resumes, then closes
 * this screen.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivo.primarybaby.adpater.ImageGridViewAdapter;
import com.renvivo.primarybaby.controller.DeleteTaskController;
import com.renvivo.primarybaby.controller.ReadController;
import com.renvivo.primarybaby.data.TaskModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.CircleImageView;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.renvivo.primarybaby.view.MyGridView;
import com.renvivo.primarybaby.view.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 班级作业详情
 * 
 */
public class TaskDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	CircleImageView ndavatar;
	TextView ndname;
	TextView ndtime;
	TextView ndunread;
	TextView ndcontent;
	MyGridView ndimggridview;
	LinearLayout ndshare;
	LinearLayout nddelete;
	
	private ImageGridViewAdapter adapter;
	
	private TaskModel data;
	
	/**
	 * The model travels as an extra under "data", and onCreate reads it back under the same key.
	 */
	public static void launch(Activity context, TaskModel model) {
		Intent intent = new Intent(context, TaskDetailActivity.class);
		intent.putExtra("data", model);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detailed);
        MobclickAgent.onEvent(this, "e_a_login_homework_detail");
        // The task must be read before initView and initData, because initData fills every view
        // from it.
        data = getIntent().getParcelableExtra("data");
		initView();
		initData();
        // Marks this homework as read on the server, without a wait dialog.
        pushEventNoDialog(new ReadController(), RenvivoMessage.READ, "homework", data.getId());
	}
	
	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.isTitleLeftButton = true;
		aa.titleContentText = "作业详情";
	}
	
	private void initView() {
		ndavatar = (CircleImageView) findViewById(R.id.nd_avatar);
		ndname = (TextView) findViewById(R.id.nd_name);
		ndtime = (TextView) findViewById(R.id.nd_time);
		ndunread = (TextView) findViewById(R.id.nd_unread);
		// The unread count starts hidden, even though its text and click handler are set.
		ndunread.setVisibility(View.GONE);
		ndcontent = (TextView) findViewById(R.id.nd_content);
		ndimggridview = (MyGridView) findViewById(R.id.nd_img_gridview);
		ndshare = (LinearLayout) findViewById(R.id.nd_share);
		nddelete = (LinearLayout) findViewById(R.id.nd_delete);
		
		adapter = new ImageGridViewAdapter();
		ndimggridview.setAdapter(adapter);
		
		ndimggridview.setOnItemClickListener(this);
		ndshare.setOnClickListener(this);
		nddelete.setOnClickListener(this);
		ndunread.setOnClickListener(this);
		ndavatar.setOnClickListener(this);
	}
	
	private void initData() {
		ndcontent.setText(data.getDescript());
		ndname.setText(data.getTeachername());
		ndtime.setText(data.getCreate_time());
		// Example: an unread number of 5 reads 未读5人.
		ndunread.setText("未读" + data.getUnreadnum() + "人");
		LoadBitmap.setBitmapEx(ndavatar, data.getAvatarurl(), 100, 100, R.mipmap.default_avatar);
		adapter.addAllItem(data.getImageurl());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The whole image list and the tapped index go to the browser, so it can open at that
		// image and page through the rest.
		ImageBrowseActivity.launch(this, (ArrayList) adapter.getAllItem(), position);
	}
	
	@Override
	public void onClick(View v) {
		if (v == ndshare) {
			ShareDialog dialog = new ShareDialog(this, "作业分享", false);
			dialog.showShareTask(data);
		}
		if (v == nddelete) {
			ConfirmDialog dialog = new ConfirmDialog(this);
			String userId = mDataInitConfig.getUserId();
			// Same warning rule as in the list: the teacher of the task gets the stronger message.
			if (data.getTeacherid().equals(userId)) {
				dialog.setText("确认删除这项作业？删除后接收班将无法再查看！");
			} else {
				dialog.setText("确认删除这项作业吗？");
			}
			dialog.setCallback(new ConfirmDialog.DialogSureCallback() {
				@Override
				public void submit() {
					// Nothing changes on screen here; the outcome is handled in onEventEnd.
					pushEventNoDialog(new DeleteTaskController(), RenvivoMessage.MSG_DELETEHOMEWORK, new Object[]{data.getId()});
				}
			});
			dialog.show();
		}
		if (v == ndunread) {
			ParentReadNotifyInfoActivity.launch(this, data.getId());
            MobclickAgent.onEvent(this, "e_a_login_homework_unread");
		}
		if (v == ndavatar) {
			PeopleTypeActivity.launch(this, data.getTeacherid(), 2);
		}
	}
	
	@Override
	protected void onEventEnd(int requestType, int resultCode, String data) {
		super.onEventEnd(requestType, resultCode, data);
		if (requestType == RenvivoMessage.MSG_DELETEHOMEWORK) {
			if (resultCode != 0) {
				showToast("删除失败");
			} else {
                // Set before finish, so TaskActivity's next onResume reloads its first page
                // without the deleted task.
                TaskActivity.isRefresh = true;
				showToast("删除成功");
				finish();
			}
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
