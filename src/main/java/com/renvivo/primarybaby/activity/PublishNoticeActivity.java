/*
 * Lets a user write a notice with text and up to nine images, pick its recipients and hand
 * everything to a publish helper. On creation it requests the recipient list through
 * GetNotifyUsersController. callbackMessages parses the reply into the static list
 * GetNotifyRecipientActivity.data, and onDestroy clears that list. Results from the pickers come
 * back through onActivityResult: recipients fill notifyRecipient and the name slots, and gallery
 * picks replace imageListFromPictures in the grid adapter; processImage, the SelectImageUtils
 * callback, adds single paths. The title's right button checks the input, gathers the selected
 * members and image paths, passes them to PublishUtils and closes the screen.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivo.primarybaby.adpater.ImageSelectGridViewAdapter;
import com.renvivo.primarybaby.controller.GetNotifyUsersController;
import com.renvivo.primarybaby.controller.PublishNoticeController;
import com.renvivo.primarybaby.data.ImageFileModel;
import com.renvivo.primarybaby.data.MemberBean;
import com.renvivo.primarybaby.data.NotifyRecipientModel;
import com.renvivo.primarybaby.http.NetworkConnected;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.PublishUtils;
import com.renvivo.primarybaby.utils.SelectImageUtils;
import com.renvivo.primarybaby.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class PublishNoticeActivity extends BaseActivity implements SelectImageUtils.ImageCallback{
    /**
     * Null until the recipient picker returns; onRightButtonClick refuses to publish while it is
     * null or empty.
     */
    private ArrayList<NotifyRecipientModel> notifyRecipient;
    MyGridView  mGridView;
    private ImageSelectGridViewAdapter adapter;
    ImageView pnrecipientadd;
    private ImageView pnaddcamera, pnaddphoto, pnrecipientmore;
    TextView pnrecipient1, pnrecipient2, pnrecipient3, pnrecipient4, pnrecipient5;
    RelativeLayout pnrecipientlayout1;
    EditText noticeContentTv;
    private SelectImageUtils selectImageUtils;

    /**
     * Images that came from the gallery picker, kept apart from camera images so a new gallery
     * result can replace only these in the adapter, and so they can be handed back to the picker
     * when it opens again.
     */
    private ArrayList<ImageFileModel> imageListFromPictures = new ArrayList<>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, PublishNoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_school_notice);
        initView();
        // Created after initView; the camera listener only reads it on a click, and by then it is
        // set.
        selectImageUtils=new SelectImageUtils(this,false,this);
        // The reply arrives in callbackMessages under the same GETNOTIFYUSERS code.
        pushEventNoDialog(new GetNotifyUsersController(),RenvivoMessage.GETNOTIFYUSERS);
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.titleContentText="发布通知";
        aa.isTitleRightButton = true;
        aa.titleRightText="发布";
    }

    @Override
    protected void onRightTitleClick(View v) {
        super.onRightTitleClick(v);
        onRightButtonClick(v);
    }

    private void initView(){
        pnrecipient1= findViewById(R.id.pn_recipient1);
        pnrecipient2= findViewById(R.id.pn_recipient2);
        pnrecipient3= findViewById(R.id.pn_recipient3);
        pnrecipientlayout1=findViewById(R.id.pn_recipient_layout1);
        pnrecipient4=findViewById(R.id.pn_recipient4);
        pnrecipient5=findViewById(R.id.pn_recipient5);

        pnrecipientadd=findViewById(R.id.pn_recipient_add);
        pnrecipientmore=findViewById(R.id.pn_recipient_more);
        pnaddcamera=findViewById(R.id.pn_add_camera);
        pnaddphoto=findViewById(R.id.pn_add_photo);
        noticeContentTv= findViewById(R.id.text_notice_content);
        mGridView =findViewById(R.id.notice_show_image_list);
        // Deleting from the grid also removes the item from the gallery list, so the count used
        // for the picker limit stays in step with the grid.
        adapter = new ImageSelectGridViewAdapter(this, new ImageSelectGridViewAdapter.DeleteOnclick() {
            @Override
            public void onClick(ImageFileModel item) {
                imageListFromPictures.remove(item);
            }
        });
        mGridView.setAdapter(adapter);
        findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {

            // Touching anywhere in the content hides the keyboard; returning false leaves the
            // event to the views beneath.
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput(noticeContentTv);
                return false;
            }
        });
        pnrecipientadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetNotifyRecipientActivity.launch(PublishNoticeActivity.this);
            }
        });
        pnaddcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(noticeContentTv);
                // The last grid position is treated as the add entry, so a count below 10 means at
                // most 8 images; with 9 images plus that entry the count is 10 and a toast is
                // shown.
                if (adapter.getCount() < 10) {
                    selectImageUtils.launchCamera();
                } else {
                    showToast("最多只能选择9张图");
                }
            }
        });
        pnaddphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(noticeContentTv);
                // getCount() - 1 is the number of images, and gallery images are subtracted
                // because the picker gets them back. Example: 5 grid cells with 2 from the gallery
                // gives 9 - (4 - 2) = 7.
                int maxCount = 9 - (adapter.getCount() - 1 - imageListFromPictures.size());
                PicturesSelectActivity.launch(PublishNoticeActivity.this, 6301, imageListFromPictures, maxCount);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add cell opens the picker; taps on image cells do nothing
                // here.
                if (position == adapter.getCount() - 1) {
                    hideSoftInput(noticeContentTv);
                    int maxCount = 9 - (adapter.getCount() - 1 - imageListFromPictures.size());
                    PicturesSelectActivity.launch(PublishNoticeActivity.this, 6301, imageListFromPictures, maxCount);
                }
            }
        });
    }


    @Override
    public void processImage(String path) {
        mGridView.setVisibility(View.VISIBLE);
        ImageFileModel model = new ImageFileModel();
        model.setLocalpath(path);
        adapter.addItem(model);
    }


    /**
     * 获取已选择照片列表
     *
     *
     */
    private ArrayList<Object> getSelectImgList() {
        ArrayList<Object> imgs = new ArrayList<>();
        // Takes localpath from every adapter item, camera and gallery alike, in grid order.
        for (ImageFileModel model : adapter.getAllItem()) {
            imgs.add(model.localpath);
        }
        return imgs;
    }

    private void onRightButtonClick(View v) {
        // Checks run in order: network, then recipients, then text. The first one that fails
        // returns early, and some of them show a toast.
        if (NetworkConnected.offState(this))
            return;
        if (notifyRecipient == null || notifyRecipient.size() == 0) {
            showToast("请选择收件人");
            return;
        }

        if (TextUtils.isEmpty(noticeContentTv.getText().toString())) {
            showToast("请输入通知内容");
            return;
        }
        MobclickAgent.onEvent(this, "e_a_login_notify_post");
        ArrayList<MemberBean> receivers=new ArrayList<MemberBean>();
        // Flattens the groups, so only members marked selected in any group are sent. A member
        // selected in two groups is added twice.
        for(NotifyRecipientModel item:notifyRecipient){
            for(MemberBean bean:item.getMember()){
                if(bean.isSelect())
                    receivers.add(bean);
            }
        }
        String noticeContent = noticeContentTv.getText().toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", ""+noticeContent);
        params.put("receivers", receivers);
        ArrayList<Object> imgs = getSelectImgList();
        // imgs is never null here. An empty list is sent as null.
        if (imgs != null && imgs.size() > 0) {
            PublishUtils.getInstance().publishEvent(RenvivoMessage.PUBLISH_NOTICE_ACTION, new PublishNoticeController(), imgs, params);
        } else {
            PublishUtils.getInstance().publishEvent(RenvivoMessage.PUBLISH_NOTICE_ACTION, new PublishNoticeController(), null, params);
        }
        // The screen closes as soon as the work is handed to the singleton. It does not wait for
        // the publish to finish.
        finish();
    }




    @Override
    public boolean callbackMessages(Message msg) {
        int requestType = msg.what;
        int resultcode = msg.arg1;
        if (requestType == RenvivoMessage.GETNOTIFYUSERS) {
            if (resultcode == 0) {
                try {
                    // The list is replaced before parsing. If a JSONException is thrown, whatever
                    // was parsed up to that point stays in the shared list.
                    GetNotifyRecipientActivity.data = new ArrayList<>();
                    JSONArray ja = new JSONArray("" + msg.obj);
                    for (int i = 0; i < ja.length(); i++) {
                        NotifyRecipientModel model = new NotifyRecipientModel(ja.getJSONObject(i));
                        GetNotifyRecipientActivity.data.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clears the shared recipient list that callbackMessages filled, so a later screen does
        // not see a stale list.
        super.onDestroy();
        GetNotifyRecipientActivity.data = null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to selectImageUtils first, whatever the request code.
        selectImageUtils.onActivityResult(requestCode,resultCode,data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RenvivoMessage.GETNOTIFYUSERS) {
                // Recipient result: the chosen groups go to notifyRecipient, and the display names
                // go to updateRecipient.
                notifyRecipient = data.getParcelableArrayListExtra("notifyRecipient");
                ArrayList<String> nrs=data.getStringArrayListExtra("nrs");
                updateRecipient(nrs);

            } else if (requestCode == 6301) {
                // Gallery result: the old gallery items are removed from the adapter and the
                // returned list is added in their place. Camera images stay in the grid.
                mGridView.setVisibility(View.VISIBLE);
                adapter.removeAllItem(imageListFromPictures);
                imageListFromPictures = data.getParcelableArrayListExtra("Image_List");
                adapter.addAllItem(imageListFromPictures);
            }
        }
    }

    /**
     * Fills up to five name slots. Slots 1-3 sit in pnrecipientlayout1. Slots 4 and 5 are always
     * used first. Example: 2 names hide the layout and go to slots 4 and 5. 4 names put names 0-2
     * in the layout, name 3 in slot 4 and hide slot 5. nrs must be non-null.
     */
    private void updateRecipient(ArrayList<String> nrs) {
        int size=nrs.size();
        if(size>2){
            pnrecipientlayout1.setVisibility(View.VISIBLE);
            pnrecipient1.setText(nrs.get(0));
            pnrecipient2.setText(nrs.get(1));
            pnrecipient3.setText(nrs.get(2));
            if(size>4){
                pnrecipient4.setVisibility(View.VISIBLE);
                pnrecipient5.setVisibility(View.VISIBLE);
                pnrecipient4.setText(nrs.get(3));
                pnrecipient5.setText(nrs.get(4));
            }else if(size>3){
                pnrecipient4.setVisibility(View.VISIBLE);
                pnrecipient5.setVisibility(View.INVISIBLE);
                pnrecipient4.setText(nrs.get(3));
            }else{
                pnrecipient4.setVisibility(View.INVISIBLE);
                pnrecipient5.setVisibility(View.INVISIBLE);

            }
        }else{
            pnrecipientlayout1.setVisibility(View.GONE);
            if(size>0){
                pnrecipient4.setVisibility(View.VISIBLE);
                pnrecipient4.setText(nrs.get(0));
                if(size>1){
                    pnrecipient5.setVisibility(View.VISIBLE);
                    pnrecipient5.setText(nrs.get(1));
                }else{
                    pnrecipient5.setVisibility(View.INVISIBLE);
                }
            }else{
                pnrecipient4.setVisibility(View.INVISIBLE);
                pnrecipient5.setVisibility(View.INVISIBLE);

            }
        }
        // The more indicator appears only when some names could not be shown, that is, when there
        // are six or more.
        if(size>5){
            pnrecipientmore.setVisibility(View.VISIBLE);
        }else{
            pnrecipientmore.setVisibility(View.INVISIBLE);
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
