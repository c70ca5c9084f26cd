/*
 * Shows the user's message conversations in a pull-down list and lets them open or delete one.
 * onCreate and every pull-down call onStartRun, which requests the list with
 * GetMessagesController, and onEventEnd turns the JSON array reply into MessageListModel items and
 * swaps the adapter contents. A tap opens ChatActivity for that sender; a long press opens a
 * dialog whose choice sends DeleteMessageListController with the sender id, and a successful
 * delete fetches the list again. Coming back to the screen also refreshes it.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvivo.primarybaby.adpater.MessageAdapter;
import com.renvivo.primarybaby.controller.DeleteMessageListController;
import com.renvivo.primarybaby.controller.GetMessagesController;
import com.renvivo.primarybaby.data.MenuModel;
import com.renvivo.primarybaby.data.MessageListModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.view.LoadingImageView;
import com.renvivo.primarybaby.view.LongClickMessageDialog;
import com.renvivo.primarybaby.view.PulldownableListView;
import com.renvivo.primarybaby.view.ScrollBottomLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity implements PulldownableListView.OnPullDownListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    ScrollBottomLoadListView listView;
    MessageAdapter adapter;
    LoadingImageView loadingImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // The analytics event name depends on whether the config is a parent login.
        MobclickAgent.onEvent(this,mDataInitConfig.isParentLogin() ?"e_a_class_parent_message":"e_a_class_teacher_message"  );
        initView();
        listView.hideBottomView();
        onStartRun(null);
    }
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.isTitleLeftButton = true;
        aa.isTitleRightButton = true;
        aa.titleContentText = "留言";
        aa.titleRightImgId = R.drawable.get_exercises_activity;
    }

    private void initView() {
        listView = (ScrollBottomLoadListView) findViewById(R.id.message_list);
        loadingImageView = (LoadingImageView) findViewById(R.id.loading);
        // 没有更多可加载
        listView.hasMoreLoad(false);
        // 不显示加载更多
        listView.RemoveBottomView();
        // 设置加载完毕
        listView.endLoad();
        // 设置监听
        listView.setOnPullDownListener(this);
        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void onRightTitleClick(View v) {
        super.onRightTitleClick(v);

        // Parents choose a recipient in ContactsParentActivity; any other user type goes to
        // MessageTeacherContactActivity.
        if(mDataInitConfig.getUserType()== DataInitConfig.UserType.utParent) {
            ContactsParentActivity.launch(this);
        }
        else
            MessageTeacherContactActivity.launch(this);
    }

    @Override
    protected void onEventEnd(int requestType, int resultCode, String data) {
        super.onEventEnd(requestType, resultCode, data);
        //获取留言列表
        if(requestType == RenvivoMessage.GETMESSAGES) {
            if(resultCode == 0) {
                try {
                    // The reply must be a JSON array of objects; a parse error skips replaceAll
                    // and leaves the previous list on screen.
                    JSONArray ja = new JSONArray(data);
                    ArrayList<MessageListModel> items = new ArrayList<MessageListModel>();
                    for(int i = 0;i < ja.length();i ++) {
                        MessageListModel item = new MessageListModel(ja.getJSONObject(i));
                        items.add(item);
                    }
                    adapter.replaceAll(items);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs whatever the result code, so the pull-down indicator and the loading image
            // always finish.
            listView.endRun();
            loadingImageView.setVisibility(View.GONE);
        }
        // The delete reply; a success reloads the whole list.
        if(requestType == RenvivoMessage.DELETEMESSAGELIST) {
            if(resultCode == 0) {
                onStartRun(null);
            }
        }
    }
    /**
     * True until the first onResume, which skips the reload because onCreate has already requested
     * the list.
     */
    private boolean isCreate = true;

    @Override
    protected void onResume() {
        super.onResume();
        if(!isCreate){
            onStartRun(null);
        }
        isCreate = false;
        // Repainting shows unread counts that onItemClick zeroed before ChatActivity opened.
        if(adapter!=null)
            adapter.notifyDataSetChanged();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStartRun(PulldownableListView view) {
        // No wait dialog here; the list's own pull-down indicator shows progress.
        pushEventNoDialog(new GetMessagesController(true),RenvivoMessage.GETMESSAGES);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position is one past the adapter index, so position 1 reads item 0.
        if (position>0){
            MessageListModel item = ((MessageListModel) adapter.getItem(position - 1));
            // The count read before zeroing goes to ChatActivity, and the local zero clears the
            // badge as soon as the user comes back.
            int unreadnum = item.getUnreadnum();
            item.setUnreadnum(0);
            ChatActivity.launch(this, item.getFromuserid(), item.getName(),item.getFromuserrole(), unreadnum);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // 位置0是下拉头部，不对应任何留言
        if (position <= 0) {
            return false;
        }
        MessageListModel item = (MessageListModel) adapter.getItem(position - 1);
        LongClickMessageDialog dialog = LongClickMessageDialog.newInstance(1);
        dialog.setCallback(new MenuDeleCallback(item));
        dialog.show(getSupportFragmentManager(),"MessageActivity");
        return true;
    }

    class MenuDeleCallback implements LongClickMessageDialog.MenuClickCallback{

        MessageListModel item;
        public MenuDeleCallback(MessageListModel item) {
            this.item = item;
        }

        @Override
        public void onSelect(MenuModel menu) {
            // Zeroed locally before the delete request; the list is reloaded only if the server
            // reports success.
            item.setUnreadnum(0);
            pushEvent(new DeleteMessageListController(), RenvivoMessage.DELETEMESSAGELIST, new Object[]{item.getFromuserid()});
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
