/*
 * Shows the home screen's list of message categories. Each row is a NewModel with a type and a
 * badge count, and tapping a row opens the screen for that type. Rows come from two places: the
 * NewStorage cache, read when the view is built and again when a request fails, and two server
 * calls sent through BaseController, whose replies come back to callbackMessages. The settings
 * reply fills the list, and the newest-list reply merges into mList and rewrites the cache. After
 * each fill, the badges are summed and passed to the host's BadgeVariety, and the header depends
 * on whether a parent is logged in.
 */
package com.renvivo.primarybaby.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivo.primarybaby.activity.AddNoticeActivity;
import com.renvivo.primarybaby.activity.AttendancePersonalActivity;
import com.renvivo.primarybaby.activity.AttendanceTLookS;
import com.renvivo.primarybaby.activity.MessageActivity;
import com.renvivo.primarybaby.activity.NoticeActivity;
import com.renvivo.primarybaby.activity.PublishNoticeActivity;
import com.renvivo.primarybaby.activity.PublishTaskActivity;
import com.renvivo.primarybaby.activity.SystemNewActivity;
import com.renvivo.primarybaby.activity.TaskActivity;
import com.renvivo.primarybaby.adpater.NewAdapter;
import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.data.NewModel;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.storage.NewStorage;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.LoadBitmap;
import com.renvivo.primarybaby.utils.LoginUtil;
import com.renvivo.primarybaby.view.CircleImageView;
import com.renvivo.primarybaby.view.PulldownableListView;
import com.renvivo.primarybaby.view.ScrollBottomLoadListView;
import com.renvivo.primarybaby.view.SendPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 新消息页面
 *
 */
public class NewsFragment extends BaseFragment implements LoginUtil.LoadHome, View.OnClickListener,
        NewStorage.NewModelStorageCallback, PulldownableListView.OnPullDownListener,AdapterView.OnItemClickListener {
    private View addView;
    private View top;
    private NewStorage mNewStorage;
    private NewAdapter mAdapter;
    /**
     * Set by the host through setBadgeVariety, and called by initData with the summed badge count.
     */
    private BadgeVariety mBadgeVariety;
    /**
     * A new instance is made each time the school or student dialog is opened.
     */
    private LoginUtil mLoginUtil;

    /**
     * 响应网络请求
     */
    BaseController mBaseController = null;

    /**
     * 加载列表
     */
    private ScrollBottomLoadListView listView;

    /**
     * The inflated fragment_news layout; initView looks up every child view from it.
     */
    View v;

    /**
     * 学校名称标题
     */
    TextView centerTitle;

    /**
     * 家长 多学生处理
     */
    CircleImageView mCircleImage;

    /**
     * 返回的列表数据
     */
    List<NewModel> mList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here, before onCreateView, because initView reads the cache through it.
        mNewStorage = new NewStorage(getActivity());
    }

    @Override
    public boolean callbackMessages(Message msg) {
        // The pull-down and bottom-load indicators are stopped before any branch, so they stop on
        // both success and failure.
        listView.endLoad();
        listView.endRun();
        // arg1 is the status code set by RenvivoHandler, and 0 means success. Any other code falls
        // back to the list cached in NewStorage.
        if (msg.arg1 == 0) {
            switch (msg.what) {
                case RenvivoMessage.MSG_GETMESSAGESETTING:
                    // Replaces mList outright with the parsed settings list.
                    mList = NewModel.parserListModel(msg.obj.toString());
                    initData(mList);
                    break;
                case RenvivoMessage.MSG_GETNEWESTMESSAGELIST:
                    // The current mList is passed in as the base for the newest counts, and the
                    // merged result is cached so a later failure or restart shows it.
                    mList = NewModel.parserListData(mList, msg.obj.toString());
                    mNewStorage.writeNewModelStorage(mList);
                    initData(mList);
                    break;
            }
        } else {
            // The cached rows come back through onRunEnd, which fills the adapter only if it is
            // still empty.
            mNewStorage.readNewModelStorage(this);
        }
        return super.callbackMessages(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_news, container, false);
        // initView builds mBaseController, so it must run before requestData and before onResume's
        // requestNewestData.
        initView();
        // mList is set only in callbackMessages, so on first creation it is null and the settings
        // request is always sent; it is skipped only when mList already holds rows.
        requestData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // Runs on every resume, so the newest counts are fetched each time the fragment comes
        // back, including right after onCreateView.
        requestNewestData();
    }

    /**
     * 获取头部控件
     */
    private void initView() {
        top = v.findViewById(R.id.top);
        centerTitle = (TextView) v.findViewById(R.id.center_title);
        centerTitle.setOnClickListener(this);
        String schoolName = mConfig.getShoolName();
        centerTitle.setText(schoolName);
        addView = v.findViewById(R.id.add);
        mCircleImage = (CircleImageView) v.findViewById(R.id.right_circleimage);

        // Parents get no publish button and see the avatar switcher only with two or more
        // students; other users get the publish button and no avatar.
        if (mConfig.isParentLogin()) {
            addView.setVisibility(View.GONE);
            if (mConfig.getLoginData().getStudents().size() < 2) {
                mCircleImage.setVisibility(View.GONE);
            } else {
                mCircleImage.setVisibility(View.VISIBLE);
                mCircleImage.setOnClickListener(this);
                LoadBitmap.setBitmapEx(mCircleImage, mConfig.getStudentAvatarurl(), R.drawable.avatar_default);
            }
        } else {
            addView.setVisibility(View.VISIBLE);
            mCircleImage.setVisibility(View.GONE);
            addView.setOnClickListener(this);
        }

        listView = (ScrollBottomLoadListView) v.findViewById(R.id.list);
        // The list shows no bottom "load more" footer; it is refreshed only by pulling down.
        listView.hasMoreLoad(false);
        listView.hideBottomView();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnPullDownListener(this);
        listView.setOnItemClickListener(this);
        mAdapter = new NewAdapter();
        listView.setAdapter(mAdapter);
        listView.setSelector(R.drawable.selector_dynamic_comment);

        mBaseController = new BaseController(mConfig, mBasehandler);

        // The expand arrow is drawn with two or more schools, as the title then opens the school
        // choice. setCompoundDrawables needs explicit bounds, which setBounds supplies.
        if (mConfig.getLoginData().getSchools().size() > 1) {
            Drawable nav_up = getResources().getDrawable(R.mipmap.nr_expanded);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            centerTitle.setCompoundDrawables(null, null, nav_up, null);
        }
        // The cache is read on every initView call, so rows can show before any server reply
        // arrives.
        mNewStorage.readNewModelStorage(this);
    }

    /**
     * 获取消息模块以及消息数量
     */
    private void requestData() {
        if (mList == null || mList.size() == 0)
            mBaseController.send(mConfig.getUrl("v1_openmessagesetting_getmessagesetting"), RenvivoMessage.MSG_GETMESSAGESETTING);
    }

    /**
     * 获取最新的消息条目数量
     */
    private void requestNewestData() {
        // Rebinds the controller to the current config and handler before sending, because the
        // config can change after a school or student switch.
        mBaseController.init(mConfig, mBasehandler);
        mBaseController.send(mConfig.getUrl("v1_openmessagesetting_getnewestmessagelist"), RenvivoMessage.MSG_GETNEWESTMESSAGELIST);
    }

    /**
     * 填充数据
     *
     * @param mList
     */
    private void initData(List<NewModel> mList) {
        // The adapter takes the whole list in place of its previous rows.
        mAdapter.replaceAll(mList);
        int count = 0;
        for (NewModel model : mList) {
            // Each badge must be a decimal integer string; for example, badges "2", "0" and "5"
            // give a count of 7.
            count += Integer.valueOf(model.getBadge());
        }
        mBadgeVariety.backBadege(count);
    }

    @Override
    public void onStartRun(PulldownableListView view) {
        MobclickAgent.onEvent(getActivity(), "e_a_update_homemessage");
        requestNewestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ScrollBottomLoadListView) {
            // A tap at position 0 opens nothing.
            if (position == 0)
                return;
            // The row is read through the list's own adapter, not through mAdapter, so the
            // position is used exactly as the list reports it.
            NewModel model = (NewModel) ((ScrollBottomLoadListView) parent)
                    .getAdapter().getItem(position);
            String type = model.getType();
            if (type.equals("0")) {
//系统消息
                SystemNewActivity.launch(getActivity());
            } else if (type.equals("1")) {
//公告
                AddNoticeActivity.launch(getActivity());
            } else if (type.equals("2")) {
//家长留言
                MessageActivity.launch(getActivity());
            } else if (type.equals("3")) {
//通知
                NoticeActivity.launch(getActivity());
            } else if (type.equals("4")) {
//考勤
                if (mConfig.getUserType() == DataInitConfig.UserType.utParent)
                    AttendancePersonalActivity.launch(getActivity());
                else
                    AttendanceTLookS.launch(getActivity());
            } else if (type.equals("5")) {
//作业
                TaskActivity.launch(getActivity());
            } else if (type.equals("6")) {
            }
        }
    }

    @Override
    public void onRunEnd(String key, List<NewModel> data) {
        if (data == null || data.size() == 0)
            return;
        // Cached rows only fill an empty list, so a cache read never replaces rows that a server
        // reply has already set.
        if (mAdapter.getCount() != 0) {
        } else {//第一次
            initData(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_title://选择按钮
                // The school dialog opens only for non-parent users with two or more schools, the
                // same case in which initView draws the expand arrow.
                if ((mConfig.isParentLogin()) || (mConfig.getLoginData().getSchools().size() < 2))
                    return;
                mLoginUtil = new LoginUtil(getActivity());
                // The fragment is passed as both callbacks of the dialog.
                mLoginUtil.showSchoolDialog(getActivity(), this, this);
                break;
            case R.id.right_circleimage:
                if (mConfig.isParentLogin()) {//多头像显示
                    if (mConfig.getLoginData().getStudents().size() < 2)
                        return;
                    mLoginUtil = new LoginUtil(getActivity());
                    mLoginUtil.showStudentDialog(getActivity(), this, this);
                }
                break;
            case R.id.add:
                // The popup is anchored to the top bar, and SelectSendListener handles the choice.
                new SendPopWindow(mActivity, new SelectSendListener(), top).showPopupWindow();
                break;
        }
    }

    @Override
    public void initData() {
        // Rebuilds the header and list from the current mConfig, with a new adapter, a new
        // controller and a fresh cache read; it sends no request itself.
        initView();
    }

    /**
     * Implemented by the host to receive the total unread count across all categories.
     */
    public interface BadgeVariety {
        public void backBadege(int count);
    }

    public void setBadgeVariety(BadgeVariety mBadgeVariety) {
        this.mBadgeVariety = mBadgeVariety;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any running indicators so they are not still spinning when the fragment is shown
        // again.
        listView.endLoad();
        listView.endRun();
    }

    /**
     * Compares the chosen label with the task and notice name strings; any other label opens
     * nothing.
     */
    class SelectSendListener implements SendPopWindow.SendPopWindowListSelectListener {
        @Override
        public void popWindowlistSelect(String data) {
            if (data.equals(mActivity.getString(R.string.task_name))) {
// 发布作业
                PublishTaskActivity.launch(getActivity());
            } else if (data.equals(mActivity.getString(R.string.notice_name))) {
// 发布公告
                PublishNoticeActivity.launch(getActivity());
            }
        }
    }
}
