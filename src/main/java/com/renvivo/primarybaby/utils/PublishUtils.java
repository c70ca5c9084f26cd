/*
 * Sends publish requests keyed by an integer code, with at most one running per code. publishEvent
 * posts a PublishData to a main-looper handler after 200 ms. The handler drops codes already
 * running; otherwise processData marks the code running, tells the start listener, and either
 * uploads the files first or sends the request directly. After an upload, uploadSuccessCallback
 * appends the returned urls and sends the request. The network reply reaches callbackMessages,
 * which clears the running mark and posts a Result for the end listener back on the main thread.
 */
package com.renvivo.primarybaby.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.http.RenvivoHandler;
import com.renvivo.primarybaby.http.UploadImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PublishUtils implements UploadImage.UploadCallbackForCode, RenvivoHandler.Callback {
    private static final int WHAT_PUSH = 0x2;
    private static final int WHAT_END = 0x3;
    /**
     * Captured once, when the class loads.
     */
    protected static DataInitConfig mDataInitConfig = RenvivoAppction.getDataInitConfig();
    protected RenvivoHandler mBasehandler;
    private static PublishUtils sInstance;
    /**
     * Calls through sInstance; only instance methods post here, so the instance already exists.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            int nWhat = msg.what;

            if (nWhat == WHAT_END) {
                Result result = (Result) msg.obj;
                sInstance.notifyPublishEnd(result);

            } else if (nWhat == WHAT_PUSH) {
                PublishData publishData = (PublishData) msg.obj;
                if (!sInstance.isEventRunning(publishData.getmCode())) {//正在发送的不需要重复发送 
                    sInstance.processData(publishData);
                }

            }
        }
    };

    // 推送的回调，用来处理不同类型的网络返回
    private SparseArray<PublishListener> mCodeToListener = new SparseArray<PublishListener>();

    //code--正在发送的数据的映射
    private SparseArray<PublishData> mCodeToPublishData = new SparseArray<PublishData>();

    /**
     * Created on first call and shared afterwards.
     */
    public static PublishUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PublishUtils();
        }
        return sInstance;
    }

    private PublishUtils() {

        // Routes every network reply for published requests into callbackMessages.
        mBasehandler = new RenvivoHandler(DataInitConfig.getInstance().getContext(), this);
    }
    /**
     * The code is passed to the uploader so its callback can find this request again. The file
     * list is copied so the uploader works on its own list.
     */
    private void uploadQiNiu(PublishData data){
        UploadImage upImg= new UploadImage(RenvivoAppction.getDataInitConfig(),
                this, data.getmCode());
        upImg.setMarkTag(1);
        List<Object> files=new ArrayList<Object>(data.getUpdateFile());
        upImg.executeRun(files, false);
    }
    /**
     * A code that is no longer running is ignored. If an exception is thrown, the code is dropped
     * so it can be published again, but no end notice is sent.
     */
    @Override
    public void uploadSuccessCallback(List<String> fid, int code) {
        try {
            
        PublishData publishData = mCodeToPublishData.get(code);
        if (publishData == null) {
            return;
        }
        // No urls: the upload failed, so the publish ends as failed and can be sent again.
        if (fid.size() == 0) {
            mCodeToPublishData.remove(code);
            notifyPublishEnd(new Result(code, -1, "", publishData));
            return;
        }
        publishData.isUpdateFileFinish = true;
            // The url list is appended as one extra parameter. Example: params [title] become
            // [title, urls].
            publishData.addParams(fid);
        // Rebinds to this class's handler so the reply comes back to callbackMessages.
        publishData.getmBaseController().init(mDataInitConfig, this.mBasehandler);
        publishData.getmBaseController().contentRequest(publishData.getmCode(),publishData.getmParams());
         } catch (Exception e) {
            e.printStackTrace();
            mCodeToPublishData.remove(code);
        }
      
    }

    /**
     * Duplicates are not rejected here; a code already running is dropped when the delayed message
     * is handled.
     */
    public void publishEvent(int code, BaseController baseController ,List<Object> images, Object... params) {
        baseController.init(mDataInitConfig,this.mBasehandler);
        PublishData publishData = new PublishData(code,baseController,images, params);
        PublishUtils.mHandler.sendMessageDelayed(
                PublishUtils.mHandler.obtainMessage(PublishUtils.WHAT_PUSH, publishData), 200);
    }

    /**
     * 添加监听事件
     *
     * @param mCode,同一个页面发送不同类型数据，可根据mCode做处理
     */
    public void addPublishListener(int mCode, PublishListener listener) {

        // Only one listener is kept per code; a new one replaces the old.
        if (mCodeToListener.get(mCode) != null) {
            mCodeToListener.remove(mCode);
        }
        mCodeToListener.put(mCode, listener);
    }

    /**
     * 移除监听事件
     */
    public void removePublishListener(int code) {
        mCodeToListener.remove(code);
    }

    /**
     * 该code对应的事件是否正在进行中
     */
    public boolean isEventRunning(int code) {

        return mCodeToPublishData.get(code) != null;
    }

    /**
     * 实际处理发布动作
     */
    private void processData(final PublishData data) {

        // Marked running before the start listener runs, so isEventRunning is already true inside
        // it.
        sInstance.mCodeToPublishData.put(data.getmCode(), data);

        try {
            final PublishListener publishListener = mCodeToListener.get(data.getmCode());
            if (publishListener != null && publishListener instanceof PublishListener.PublishStartListener) {
                ((PublishListener.PublishStartListener) publishListener).onPublishStart(data.getmCode(), data.getmParams(),data.getUpdateFile());
            }
        } catch (Exception e) {
            // An exception from the start listener is printed and the publish goes on.
            try {
                e.printStackTrace();

            } catch (Exception e2) {
                e2.printStackTrace();
                sInstance.mCodeToPublishData.remove(data.getmCode());
                return;
            }

        }

        try {
            // With files, the request waits for the upload callback; without them it is sent now.
            if (data.getUpdateFile() != null &&data.getUpdateFile().size()>0) {
                   sInstance.uploadQiNiu(data);
            } else {
                    data.getmBaseController().contentRequest(data.getmCode(),
                            data.getmParams());
            }
        } catch (Exception e) {
            // A failed send frees the code without telling the end listener.
            e.printStackTrace();
            sInstance.mCodeToPublishData.remove(data.getmCode());
        }

    }

    /**
     * 将图片地址列表转化为Json数组字符串
     */
    private String getImageParamsForPost(List<String> fid) {
        // Turns the url list into a JSON array string, e.g. ["u1","u2"].
        JSONArray ja = new JSONArray();
        for (int i = 0; i < fid.size(); i++) {
            ja.put(fid.get(i));
        }
        return ja.toString();
    }

    @Override
    public boolean callbackMessages(Message msg) {
        int requestType = msg.what;
        int resultCode = msg.arg1;
        String data = ""+msg.obj;

        // The request type equals the publish code given to contentRequest. publishData is null if
        // that code was not running.
        PublishData publishData = mCodeToPublishData.get(requestType);
        Result result = new Result(requestType, resultCode, data, publishData);
        // Freed before the end notice is posted, so a new publish with this code can start at
        // once.
        mCodeToPublishData.remove(requestType);
        mHandler.sendMessage(mHandler.obtainMessage(WHAT_END, result));
        return false;
    }

    /**
     * 通知 监听者请求的结果
     */
    private void notifyPublishEnd(Result result) {
        // Only listeners that implement PublishEndListener are told.
        PublishListener publishListener = mCodeToListener.get(result.mCode);
        if (publishListener != null && publishListener instanceof PublishListener.PublishEndListener) {
            ((PublishListener.PublishEndListener) publishListener).onPublishEnd(result);
        }

    }

    /**
     * Raw outcome of one publish: its code, the server result code (-1 when the upload returned no
     * urls), the reply text and the request, which may be null.
     */
    public static class Result {
        public int mCode;
        public int resultCode;
        public String data;
        public PublishData publishData;

        public Result(int requestCode, int resultCode, String data, PublishData publishData) {
            this.mCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
            this.publishData = publishData;
        }


    }

}
