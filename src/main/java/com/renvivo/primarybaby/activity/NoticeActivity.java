/*
 * Shows the notice list, first from a local cache and then from paged server requests. onCreate
 * builds a per-user cache key and reads the cache. The cache callback onRunEnd shows any cached
 * items and then starts a server refresh. Refresh and bottom-scroll loads both send
 * GETUSERNOTIFYLIST with nextListPosition and count. onEventEnd replaces the rows on the first
 * page or appends them on later pages, rewrites the cache and advances the page. Publish progress
 * arrives through NoticePublishListener, which is registered under PUBLISH_NOTICE_ACTION in
 * onCreate and removed in onDestroy. The static isRefresh flag, set from the detail screen, makes
 * onResume reload.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvivo.primarybaby.adpater.NotifyAdapter;
import com.renvivo.primarybaby.controller.DeleteNoticeController;
import com.renvivo.primarybaby.controller.GetNoticeController;
import com.renvivo.primarybaby.data.NoticeModel;
import com.renvivo.primarybaby.data.ParentLoginData;
import com.renvivo.primarybaby.data.TeacherLoginData;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.storage.NoticeStorage;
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

public class NoticeActivity extends BaseActivity implements PulldownableListView.OnPullDownListener, ScrollBottomLoadListView.OnScrollBottomListener,AdapterView.OnItemClickListener,NoticeStorage.NoticeStorageCallback {

    private ScrollBottomLoadListView mListView;
    private NotifyAdapter mAdapter;
    LoadingImageView loadingImageView;
    /**
     * Receives both the start and the end of a notice publish; it is kept in a field so it can be
     * registered under the action key.
     */
    private NoticePublishListener noticePublishListener;

    /**
     * Static, so it is shared with other screens: NoticeDetailActivity sets it after a successful
     * delete, and onResume clears it and reloads from page 0.
     */
    public static boolean isRefresh = false;
    /**
     * Counts successful loads since the last refresh and is sent with each request. After the
     * first page it is 1, so the next bottom load sends (1, 20).
     */
    int nextListPosition = 0;
    /**
     * Page size. A reply with exactly this many items means more may follow.
     */
    int count = 20;

    NoticeStorage noticeStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        MobclickAgent.onEvent(this, "e_a_login_notify");
        initView();
        noticePublishListener = new NoticePublishListener();
        PublishUtils.getInstance().addPublishListener(RenvivoMessage.PUBLISH_NOTICE_ACTION,noticePublishListener);

        // The cache key joins the user name, the baby id for parents or the school id for
        // teachers, and "notify". For example, user "abc" with baby id "7" gives "abc7notify".
        // When the login data is missing, the id part is empty and the key becomes "abcnotify".
        String noticekey = mDataInitConfig.getUserName();
        if(mDataInitConfig.isParentLogin()){
            String id = "";
            ParentLoginData parentLoginData = mDataInitConfig.getParentData();
            if (parentLoginData != null) {
                id = parentLoginData.babyModel.id;
            }
            noticekey = noticekey + id + "notify";
        }else{
            String schoolid = "";
            TeacherLoginData teacherLoginData = mDataInitConfig.getTeacherData();
            if(teacherLoginData != null){
                schoolid = teacherLoginData.schoolid;
            }
            noticekey = noticekey + schoolid + "notify";
        }

        noticeStorage = new NoticeStorage(this,noticekey);
        // The first server load does not start here; it starts in onRunEnd once the cache read
        // reports back.
        noticeStorage.readNoticeStorage(this);
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        aa.titleContentText = "通知";
        // Only teachers get the add button that opens PublishNoticeActivity.
        if (mDataInitConfig.getUserType() == DataInitConfig.UserType.utTeacher) {
            aa.isTitleRightButton = true;
            aa.titleRightImgId = R.mipmap.add;
        }
    }

    public static void launch(Activity from) {
        Intent intent = new Intent(from, NoticeActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal is by action key, which pairs with the addPublishListener call in onCreate.
        PublishUtils.getInstance().removePublishListener(RenvivoMessage.PUBLISH_NOTICE_ACTION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isRefresh) {
            isRefresh = false;
            onStartRun(null);
        }
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView(){
        mListView = (ScrollBottomLoadListView) findViewById(R.id.notify_list);
        mListView.setOnPullDownListener(this);
        mListView.setOnScrollBottomListener(this);
        mListView.setOnItemClickListener(this);
        // noticeListOnClickListener is an instance field initializer, so it is already set when
        // onCreate calls this method.
        mAdapter = new NotifyAdapter(this,noticeListOnClickListener);
        mListView.setAdapter(mAdapter);
        // The bottom loading view stays hidden until hasMoreLoad reports that another page may
        // exist.
        mListView.hideBottomView();
        loadingImageView = (LoadingImageView) findViewById(R.id.loading);
    }

    @Override
    protected void onRightTitleClick(View v) {
        //发布通知
        PublishNoticeActivity.launch(this);
    }

    @Override
    public void onBottomLoad(ScrollBottomLoadListView listView) {
        MobclickAgent.onEvent(this, "e_a_login_notify_loadmore");
        // Uses the current nextListPosition without resetting it, so the reply is appended rather
        // than replacing the rows.
        pushEventNoDialog(new GetNoticeController(), RenvivoMessage.GETUSERNOTIFYLIST,nextListPosition,count);
    }

    @Override
    public void onStartRun(PulldownableListView v) {
        MobclickAgent.onEvent(this, "e_a_login_notify_refresh");
        // Resetting to 0 makes onEventEnd replace the rows instead of appending to them.
        nextListPosition = 0;
        pushEventNoDialog(new GetNoticeController(), RenvivoMessage.GETUSERNOTIFYLIST,nextListPosition,count);
    }

    @Override
    protected void onEventEnd(int mCode, int resultCode, String result) {
        super.onEventEnd(mCode, resultCode, result);
        if (mCode == RenvivoMessage.GETUSERNOTIFYLIST) {
            // Both loading indicators and the spinner are stopped for any reply, including a
            // failed one, so the list never stays stuck loading.
            mListView.endLoad();
            mListView.endRun();
            loadingImageView.setVisibility(View.GONE);

            if (resultCode == 0) {
                try {
                    JSONArray ja = new JSONArray(result);
                    ArrayList<NoticeModel> items = new ArrayList<>();
                    for (int i = 0; i < ja.length(); i++) {
                        items.add(new NoticeModel(ja.getJSONObject(i)));
                    }
                    // When this is 0 the reply is a fresh first page; any other value means a
                    // bottom load whose items go after the existing rows.
                    if (nextListPosition == 0) {
                        mAdapter.replaceAll(items);
                    } else {
                        mAdapter.addAllItem(items);
                    }

                    // An empty list is stored as null rather than an empty list; otherwise every
                    // item the list now shows is written to the cache.
                    if(mAdapter.getAllItem().size() == 0 ){
                        noticeStorage.writeNoticeStorage(null);
                    }else{
                        noticeStorage.writeNoticeStorage(new ArrayList<NoticeModel>(mAdapter.getAllItem()));
                    }

                    // Only advances after a reply that parsed successfully, so a failed load
                    // retries the same page.
                    nextListPosition++;
                    // For example, 20 items enables another bottom load, while 7 items marks the
                    // end of the list.
                    mListView.hasMoreLoad(items.size() == count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (mCode == RenvivoMessage.DELETENOTIFY) {
            // Delete removes the row before the request is sent, so on failure only a toast is
            // shown here and the cache is not rewritten.
            if (resultCode != 0) {
                showToast("删除失败");
            }
        }

    }

    //有可有的缓存回调
    @Override
    public void onRunEnd(String key, ArrayList<NoticeModel> items) {
        // The cached list is shown only when it is non-empty. Either way a server refresh follows,
        // which replaces the rows because it resets to page 0.
        if(items != null && items.size() > 0){
            mListView.endLoad();
            mListView.endRun();
            loadingImageView.setVisibility(View.GONE);
            mAdapter.replaceAll(items);
        }

        onStartRun(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views, so they are shifted to adapter indexes. With one
        // header, position 3 maps to item 2. Taps on a header are ignored.
        if (position >= mListView.getHeaderViewsCount()) {
            NoticeModel data = (NoticeModel) mAdapter.getItem(position - mListView.getHeaderViewsCount());
            NoticeDetailActivity.launch(this, data);
        }
    }

    /**
     * 通知列表点击事件
     */
    private NotifyAdapter.NoticeListOnClickListener noticeListOnClickListener = new NotifyAdapter.NoticeListOnClickListener() {
        @Override
        public void share(int position) {
            MobclickAgent.onEvent(NoticeActivity.this, "e_a_login_notify_share");
            // Positions from the adapter's own callbacks are adapter indexes already, so no header
            // offset is applied.
            final NoticeModel item = (NoticeModel) mAdapter.getItem(position);
            ShareDialog dialog = new ShareDialog(NoticeActivity.this, "通知分享", false);
            dialog.showShareNotice(item);
        }

        @Override
        public void delete(int position) {
            final NoticeModel item = (NoticeModel) mAdapter.getItem(position);
            ConfirmDialog dialog = new ConfirmDialog(NoticeActivity.this);
            final String userId = mDataInitConfig.getUserId();
            // Owners of the notice see the stronger warning that recipients lose access after the
            // delete.
            if (item.getTeacherid().equals(userId)) {
                dialog.setText("确认删除这条通知？删除后接收人将无法再查看！");
            } else {
                dialog.setText("确认删除这条通知吗？");
            }
            dialog.setCallback(new ConfirmDialog.DialogSureCallback() {
                @Override
                public void submit() {
                    MobclickAgent.onEvent(NoticeActivity.this, "e_a_login_notify_delete");
                    // The row disappears at once, before the server answers DELETENOTIFY.
                    mAdapter.removeItem(item);
                    pushEventNoDialog(new DeleteNoticeController(), RenvivoMessage.DELETENOTIFY,item.getId());
                }
            });
            dialog.show();
        }

        @Override
        public void avatar(int position) {
            NoticeModel item = (NoticeModel) mAdapter.getItem(position);
            PeopleTypeActivity.launch(NoticeActivity.this,item.getTeacherid(),2);
        }
    };

    private class NoticePublishListener implements PublishListener.PublishEndListener, PublishListener.PublishStartListener {

        @Override
        public void onPublishEnd(final PublishUtils.Result result) {
            // Closes the wait dialog opened in onPublishStart, whatever the outcome.
            hideDialog();
            if (result.resultCode == 0) {
                showToast("发布成功");
                // After a successful publish the list reloads from page 0 so the new notice
                // appears.
                nextListPosition = 0;
                pushEventNoDialog(new GetNoticeController(), RenvivoMessage.GETUSERNOTIFYLIST,nextListPosition,count);
            } else {
                if (result.publishData != null) {
                    ConfirmDialog dialog = new ConfirmDialog(NoticeActivity.this);
                    dialog.setCallback(new ConfirmDialog.DialogSureCallback() {
                        @Override
                        public void submit() {
                            // If the file upload had already finished, the retry resends only the
                            // controller and params with a null file; otherwise the upload file is
                            // sent again too.
                            if (result.publishData.isUpdateFileFinish) {
                                PublishUtils.getInstance().publishEvent(result.mCode, result.publishData.getmBaseController(), null, result.publishData.getmParams());
                            } else {
                                PublishUtils.getInstance().publishEvent(result.mCode, result.publishData.getmBaseController(), result.publishData.getUpdateFile(), result.publishData.getmParams());
                            }
                        }
                    });
                    dialog.setText("发布失败,是否重试");
                    dialog.show();
                } else {
                    showToast("发布失败");
                }

            }
        }

        @Override
        public void onPublishStart(int mCode, Object[] mParams, List<Object> images) {
            showWaitDialog("发布中。。。", false);
        }
    }
}
