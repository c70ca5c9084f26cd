/*
 * Shows a single notice that NoticeActivity.launch passes in as the Parcelable extra "data".
 * onCreate reads that extra, binds the views, fills them in and reports the notice as read. Clicks
 * either share it, delete it after a confirmation, open the list of readers, open the sender's
 * profile, or open the image browser. A successful delete does not close this screen; it only sets
 * NoticeActivity.isRefresh so the list reloads when it resumes.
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
import com.renvivo.primarybaby.controller.DeleteNoticeController;
import com.renvivo.primarybaby.controller.ReadController;
import com.renvivo.primarybaby.data.NoticeModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.BitmapDownloadCallbackForCircle;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.view.CircleImageView;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.renvivo.primarybaby.view.MyGridView;
import com.renvivo.primarybaby.view.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NoticeDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

    CircleImageView ndavatar;
    TextView ndname;
    TextView ndtime;
    TextView ndunread;
    TextView ndcontent;
    MyGridView ndimggridview;
    LinearLayout ndshare;
    LinearLayout nddelete;

    /**
     * Static, so every instance shares one callback, which is used for the round avatar load in
     * initData.
     */
    private static BitmapDownloadCallbackForCircle callback = new BitmapDownloadCallbackForCircle();
    private ImageGridViewAdapter adapter;

    private NoticeModel data;

    public static void launch(Activity from,NoticeModel data){
        Intent intent = new Intent(from, NoticeDetailActivity.class);
        intent.putExtra("data", data);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detailed);
        MobclickAgent.onEvent(this, "e_a_login_notify_detail");
        // The extra is required. Without it data is null, and initData and the READ request fail.
        data = getIntent().getParcelableExtra("data");
        initView();
        initData();
        // Reports this notice as read, using the type "notify" and its id, each time the screen is
        // created.
        pushEventNoDialog(new ReadController(), RenvivoMessage.READ,"notify",data.getId());
    }

    @Override
    protected void onEventEnd(int mCode, int resultCode, String result) {
        super.onEventEnd(mCode, resultCode, result);
        // Only deletes started from this screen are handled; they do not close it, and success
        // just flags the list to reload.
        if(mCode == RenvivoMessage.DELETENOTIFY){
            if(resultCode != 0){
                showToast("删除失败");
            }else{
                NoticeActivity.isRefresh = true;
            }
        }
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.isTitleLeftButton = true;
        aa.titleContentText = "通知详情";
    }

    private void initView(){
        ndavatar = (CircleImageView) findViewById(R.id.nd_avatar);
        ndname = (TextView) findViewById(R.id.nd_name);
        ndtime = (TextView) findViewById(R.id.nd_time);
        ndunread = (TextView) findViewById(R.id.nd_unread);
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

    private void initData(){
        ndcontent.setText(data.getContent());
        ndname.setText(data.getTeachername());
        ndtime.setText(data.getCreatedate());
        // For example, an unread count of 3 shows "未读3人". Parents never see this count, so only
        // teachers can tap it to open the reader list.
        ndunread.setText("未读" + data.getUnreadnum() + "人");
        if (mDataInitConfig.isParentLogin()) {
            ndunread.setVisibility(View.GONE);
        }
        // Loads the sender's avatar at 100 by 100 as a circle, showing the default avatar until it
        // arrives.
        LoadBitmap.setBitmapCallback(ndavatar, data.getAvatarurl(), 100, 100, R.mipmap.default_avatar, callback, "circle");
        adapter.addAllItem(data.getImageurl());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the adapter's whole image list with the tapped index, so the browser opens on
        // that image.
        ImageBrowseActivity.launch(this, (ArrayList)adapter.getAllItem(), position, true);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by identity; since the views are distinct, at most
        // one branch runs per click.
        if(v == ndshare){
            ShareDialog dialog = new ShareDialog(this,"通知分享",false);
            dialog.showShareNotice(data);
        }
        if(v == nddelete ){
            ConfirmDialog dialog = new ConfirmDialog(this);
            final String userId = mDataInitConfig.getUserId();
            // As in the list screen, the sender of the notice sees the warning that recipients
            // will lose access.
            if (data.getTeacherid().equals(userId)) {
                dialog.setText("确认删除这条通知？删除后接收人将无法再查看！");
            } else {
                dialog.setText("确认删除这条通知吗？");
            }
            dialog.setCallback(new ConfirmDialog.DialogSureCallback() {
                @Override
                public void submit() {
                    pushEventNoDialog(new DeleteNoticeController(), RenvivoMessage.DELETENOTIFY,data.getId());
                }
            });
            dialog.show();
        }

        if(v == ndunread){
            MobclickAgent.onEvent(this, "e_a_login_notify_unread");
            ParentReadNotifyInfoActivity.launch(this,data.getId());
        }

        if(v == ndavatar){
            PeopleTypeActivity.launch(NoticeDetailActivity.this,data.getTeacherid(),2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
