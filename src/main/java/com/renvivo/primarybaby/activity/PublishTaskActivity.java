/*
 * Lets a user write a homework task with text and up to nine images, choose the classes that
 * receive it and hand everything to a publish helper. It fetches nothing on creation. The class
 * picker opened by GetTaskRecipientActivity returns its result through onActivityResult into
 * classes and the name slots, and gallery picks replace imageListFromPictures in the grid adapter.
 * processImage, the SelectImageUtils callback, adds single paths. The title's right button checks
 * the input, joins the class ids into one string, passes it with the image paths to PublishUtils
 * and closes the screen.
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
import com.renvivo.primarybaby.controller.PublishTaskController;
import com.renvivo.primarybaby.data.ClassModel;
import com.renvivo.primarybaby.data.ImageFileModel;
import com.renvivo.primarybaby.data.NotifyRecipientModel;
import com.renvivo.primarybaby.data.TaskRecipientModel;
import com.renvivo.primarybaby.http.NetworkConnected;
import com.renvivo.primarybaby.http.RenvivoMessage;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.PublishUtils;
import com.renvivo.primarybaby.utils.SelectImageUtils;
import com.renvivo.primarybaby.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishTaskActivity extends BaseActivity implements SelectImageUtils.ImageCallback{
    /**
     * Null until the class picker returns; onRightButtonClick refuses to publish while it is null
     * or empty.
     */
    private ArrayList<ClassModel> classes;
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
        Intent intent = new Intent(context, PublishTaskActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for every thread in the process, and it stays after this
        // screen closes. Uncaught exceptions are printed, then handed to the handler it replaced.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
        setContentView(R.layout.activity_publish_school_task);

        initView();
        // Created after initView; the camera listener only reads it on a click, and by then it is
        // set.
        selectImageUtils=new SelectImageUtils(this,false,this);
    }

    @Override
    protected void initActivityAttribute(ActivityAttribute aa) {
        super.initActivityAttribute(aa);
        aa.titleContentText="发布作业";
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
                GetTaskRecipientActivity.launch(PublishTaskActivity.this);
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
                // because the picker gets them back. Example: 6 grid cells with 1 from the gallery
                // gives 9 - (5 - 1) = 5.
                int maxCount = 9 - (adapter.getCount() - 1 - imageListFromPictures.size());
                PicturesSelectActivity.launch(PublishTaskActivity.this, 6301, imageListFromPictures, maxCount);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add cell opens the picker; taps on image cells do nothing
                // here.
                if (position == adapter.getCount() - 1) {
                    hideSoftInput(noticeContentTv);
                    int maxCount = 9 - (adapter.getCount() - 1 - imageListFromPictures.size());
                    PicturesSelectActivity.launch(PublishTaskActivity.this, 6301, imageListFromPictures, maxCount);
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
        // Checks run in order: network, then classes, then text. The first one that fails returns
        // early, and some of them show a toast.
        if (NetworkConnected.offState(this))
            return;
        if (classes == null || classes.size() == 0) {
            showToast("请选择收件班");
            return;
        }

        if (TextUtils.isEmpty(noticeContentTv.getText().toString())) {
            showToast("请输入作业内容");
            return;
        }
        MobclickAgent.onEvent(this, "e_a_login_homework_post");
        // Builds a comma-separated list of class ids. Example: ids 12 and 15 give "12,15," and the
        // trailing comma is then deleted, leaving "12,15".
        StringBuffer receivers=new StringBuffer();
        for(ClassModel item:classes){
            receivers.append(item.getClassid()).append(',');
        }
        // The emptiness check keeps delete from being called with a start of -1 on an empty
        // buffer.
        if(!TextUtils.isEmpty(receivers))
            receivers.delete(receivers.length()-1,receivers.length());
        String noticeContent = noticeContentTv.getText().toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", ""+noticeContent);
        // The StringBuffer itself goes into the map, not a String copy.
        params.put("receivers", receivers);


        ArrayList<Object> imgs = getSelectImgList();
        // imgs is never null here. An empty list is sent as null.
        if (imgs != null && imgs.size() > 0) {
            PublishUtils.getInstance().publishEvent(RenvivoMessage.MSG_PUBLISH_TASK_ACTION, new PublishTaskController(), imgs, params);
        } else {
            PublishUtils.getInstance().publishEvent(RenvivoMessage.MSG_PUBLISH_TASK_ACTION, new PublishTaskController(), null, params);
        }
        // The screen closes as soon as the work is handed to the singleton. It does not wait for
        // the publish to finish.
        finish();
    }




    @Override
    public boolean callbackMessages(Message msg) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static recipient list shared with GetNotifyRecipientActivity.
        GetNotifyRecipientActivity.data = null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to selectImageUtils first, whatever the request code.
        selectImageUtils.onActivityResult(requestCode,resultCode,data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RenvivoMessage.GETNOTIFYUSERS) {
                // The class picker's result is read from the same GETNOTIFYUSERS code and the same
                // "notifyRecipient" and "nrs" keys that the notice screen uses.
                classes = data.getParcelableArrayListExtra("notifyRecipient");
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
     * Builds a new list with one TaskRecipientModel per input entry, in the same order, using the
     * constructor that takes a NotifyRecipientModel.
     */
    public ArrayList<TaskRecipientModel> notifyToTask(ArrayList<NotifyRecipientModel> notifys){
        ArrayList<TaskRecipientModel> tasks=new ArrayList<>();
        for(NotifyRecipientModel nrm:notifys){
            TaskRecipientModel trm=new TaskRecipientModel(nrm);
            tasks.add(trm);
        }
        return tasks;
    }
    /**
     * Fills up to five name slots. Slots 1-3 sit in pnrecipientlayout1. Slots 4 and 5 are always
     * used first. Example: 1 name hides the layout, shows it in slot 4 and hides slot 5. 5 names
     * fill all five slots. nrs must be non-null.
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
