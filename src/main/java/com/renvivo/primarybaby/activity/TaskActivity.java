/*
 * Shows the homework list in pages of twenty requested through GetTaskController, with pull-down
 * refresh, bottom loading and row taps. Each result arrives in onEventEnd, which replaces the
 * adapter contents when nextListPosition is 0 and appends otherwise, then advances
 * nextListPosition. The static isRefresh flag is shared with TaskDetailActivity: after a
 * successful delete there, the next onResume here reloads from the first page. A
 * TaskPublishListener registered in onCreate and removed in onDestroy shows a wait dialog while a
 * task is published and a toast when it succeeds.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvivo.primarybaby.adpater.TaskAdapter;
import com.renvivo.primarybaby.controller.DeleteTaskController;
import com.renvivo.primarybaby.controller.GetTaskController;
import com.renvivo.primarybaby.data.TaskModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.PublishListener;
import com.renvivo.primarybaby.utils.PublishUtils;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.renvivo.primarybaby.view.LoadingImageView;
import com.renvivo.primarybaby.view.PulldownableListView;
import com.renvivo.primarybaby.view.ScrollBottomLoadListView;
import com.renvivo.primarybaby.view.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 接收作业列表和推送作业Activity
 *
 */
public class TaskActivity extends BaseActivity implements PulldownableListView.OnPullDownListener,
        ScrollBottomLoadListView.OnScrollBottomListener, AdapterView.OnItemClickListener {

    /**
     * Set by TaskDetailActivity after a successful delete; onResume clears it and reloads from
     * page 0. Being static, it is not tied to any one instance of this activity.
     */
    public static boolean isRefresh = false;

    private ScrollBottomLoadListView mListView;
    private TaskAdapter mAdapter;
    /**
     * Page index sent with every list request. Refresh resets it to 0 and each successful response
     * raises it by one, so it counts pages, not items.
     */
    int nextListPosition = 0;
    /**
     * Page size. A response with exactly this many items keeps bottom loading on.
     */
    int count = 20;

    private LoadingImageView loadingImageView;

    private TaskPublishListener taskPublishListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        MobclickAgent.onEvent(this, "e_a_login_homework");
        initView();
        taskPublishListener = new TaskPublishListener();
        // Publish start and end events for task actions go to this listener until onDestroy
        // removes the registration.
        PublishUtils.getInstance().addPublishListener(RenvivoMessage.MSG_PUBLISH_TASK_ACTION, taskPublishListener);
        // First page request. nextListPosition is 0 here, so its result replaces the adapter
        // contents.
        pushEventNoDialog(new GetTaskController(), RenvivoMessage.MSG_GETUSERHOMEWORKLIST, nextListPosition, count);
        loadingImageView = (LoadingImageView) findViewById(R.id.loading);
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        aa.titleContentText = "作业";
        // Only non-parent users get the add button. Tapping it opens PublishTaskActivity through
        // onRightTitleClick.
        if (mDataInitConfig.getUserType() != DataInitConfig.UserType.utParent) {
            aa.isTitleRightButton = true;
            aa.titleRightImgId = R.mipmap.add;
        } else {
            aa.isTitleRightButton = false;
            aa.titleRightImgId = 0;
        }
    }


    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, TaskActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration under 1012 in onCreate.
        PublishUtils.getInstance().removePublishListener(RenvivoMessage.MSG_PUBLISH_TASK_ACTION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (isRefresh) {
            // The flag is cleared before the reload, so one delete causes only one refresh.
            isRefresh = false;
            // onStartRun never uses its view argument, so null is enough here.
            onStartRun(null);
        }
    }

    /**
     * The wait dialog opens when a publish starts and closes when it ends, whatever the outcome.
     * Only resultCode 0 earns the success toast.
     */
    private class TaskPublishListener implements PublishListener.PublishEndListener, PublishListener.PublishStartListener {

        @Override
        public void onPublishStart(int mCode, Object[] mParams, List<Object> images) {
            showWaitDialog("发布中。。。", false);
        }

        @Override
        public void onPublishEnd(PublishUtils.Result result) {
            hideDialog();
            if (result.resultCode == 0) {
                showToast("发布成功");
            }
        }
    }


    private void initView() {
        mListView = (ScrollBottomLoadListView) findViewById(R.id.notify_list);
        mListView.setOnPullDownListener(this);
        mListView.setOnScrollBottomListener(this);
        mListView.setOnItemClickListener(this);
        mListView.hideBottomView();

        mAdapter = new TaskAdapter(this, taskListOnClickListener);
        mListView.setAdapter(mAdapter);

    }

    @Override
    protected void onRightTitleClick(View v) {
        PublishTaskActivity.launch(this);
    }

    @Override
    public void onBottomLoad(ScrollBottomLoadListView listView) {
        MobclickAgent.onEvent(this, "e_a_login_homework_loadmore");
        // Asks for the page at the current nextListPosition. The response is appended because the
        // position is already above 0.
        pushEventNoDialog(new GetTaskController(), RenvivoMessage.MSG_GETUSERHOMEWORKLIST, nextListPosition, count);
    }

    @Override
    public void onStartRun(PulldownableListView view) {
        MobclickAgent.onEvent(this, "e_a_login_homework_refresh");
        // Going back to page 0 makes onEventEnd replace the rows rather than append.
        nextListPosition = 0;
        pushEventNoDialog(new GetTaskController(), RenvivoMessage.MSG_GETUSERHOMEWORKLIST, nextListPosition, count);
    }

    @Override
    protected void onEventEnd(int requestType, int resultCode, String data) {
        super.onEventEnd(requestType, resultCode, data);
        if (requestType == RenvivoMessage.MSG_GETUSERHOMEWORKLIST) {
            // Both list indicators are ended and the loader is hidden for every result, so a
            // failed request never leaves a spinner running.
            mListView.endLoad();
            mListView.endRun();
            loadingImageView.setVisibility(View.GONE);
            try {
                // On a nonzero result or a JSON error, the rows and nextListPosition stay as they
                // were, so the next bottom load asks for the same page again.
                if (resultCode == 0) {
                    JSONArray ja = new JSONArray(data);
                    ArrayList<TaskModel> items = new ArrayList<>();
                    for (int i = 0; i < ja.length(); i ++) {
                        items.add(new TaskModel(ja.getJSONObject(i)));
                    }
                    // Page 0 means a fresh load, so the no-data view is hidden and the old rows
                    // are dropped.
                    if (nextListPosition == 0) {
                        findViewById(R.id.no_data).setVisibility(View.GONE);
                        mAdapter.replaceAll(items);
                    } else {
                        mAdapter.addAllItem(items);
                    }
                    // Example: a refresh returning 20 items replaces the list, sets
                    // nextListPosition to 1 and keeps bottom loading on. A later page of 7 items
                    // is appended, nextListPosition becomes 2 and loading stops.
                    nextListPosition ++;
                    mListView.hasMoreLoad(items.size() == this.count);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views but adapter indexes do not. With one header, position
        // 3 is adapter item 2, and taps on the header itself are ignored.
        if (position >= mListView.getHeaderViewsCount()) {
            TaskModel data = (TaskModel) mAdapter.getItem(position - mListView.getHeaderViewsCount());
            TaskDetailActivity.launch(this, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Row-button callbacks from TaskAdapter. Their position is used as an adapter index as given,
     * with no header offset taken off.
     */
    private TaskAdapter.TaskListOnClickListener taskListOnClickListener = new TaskAdapter.TaskListOnClickListener() {
        @Override
        public void share(int position) {
            MobclickAgent.onEvent(TaskActivity.this, "e_a_login_homework_share");
            TaskModel item = (TaskModel) mAdapter.getItem(position);
            ShareDialog dialog = new ShareDialog(TaskActivity.this, "作业分享", false);
            dialog.showShareTask(item);
        }

        @Override
        public void delete(int position) {
            final TaskModel item = (TaskModel) mAdapter.getItem(position);
            ConfirmDialog dialog = new ConfirmDialog(TaskActivity.this);
            String userId = mDataInitConfig.getUserId();
            // The stronger warning is shown when the signed-in user is the task's teacher.
            if (item.getTeacherid().equals(userId)) {
                dialog.setText("确认删除这项作业？删除后接收班将无法再查看！");
            } else {
                dialog.setText("确认删除这项作业吗？");
            }
            dialog.setCallback(new ConfirmDialog.DialogSureCallback() {
                @Override
                public void submit() {
                    MobclickAgent.onEvent(TaskActivity.this, "e_a_login_homework_delete");
                    // The row leaves the list at once, before the delete request is sent.
                    mAdapter.removeItem(item);
                    pushEventNoDialog(new DeleteTaskController(), RenvivoMessage.MSG_DELETEHOMEWORK, new Object[]{item.getId()});
                }
            });
            dialog.show();
        }

        @Override
        public void avatar(int position) {
            TaskModel item = (TaskModel) mAdapter.getItem(position);
            PeopleTypeActivity.launch(TaskActivity.this, item.getTeacherid(), 2);
        }
    };
}
