/*
 * Uploads files to cloud storage with the Qiniu UploadManager, one item at a time, once the server
 * has supplied an upload token. Each constructor binds a RenvivoHandler to this object and asks
 * for the token at once; callbackMessages stores the answer in the static mTokenKey. executeRun
 * starts a SendThread that waits for the token. sendImage then puts the first item, and each
 * completion removes that item and puts the next. Once the list is empty, or at the first failure,
 * the registered callback gets the keys that were uploaded, or an empty list.
 */
package com.renvivo.primarybaby.http;

import android.os.Message;
import android.text.TextUtils;

import com.renvivo.primarybaby.controller.BaseController;
import com.renvivo.primarybaby.utils.BitmapUtil;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.Loger;
import com.renvivo.primarybaby.utils.MD5;
import com.renvivo.primarybaby.utils.StringUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现七牛上传的类
 * token 通过消息 801 返回
 */
public class UploadImage implements RenvivoHandler.Callback {

    /**
     * Which subtype this is decides which uploadSuccessCallback complete calls; only
     * UploadCallbackForCode also receives mCode.
     */
    private Callback mUploadCallback;
    private TokenController mTokenController;
    /**
     * The token is static, so a token fetched by any instance serves every instance. Nothing here
     * clears it, so later uploads keep reusing it. Volatile, since the upload thread polls it while
     * the main thread stores it.
     */
    private static volatile String mTokenKey = null;
    private DataInitConfig mDataInitConfig;
    private RenvivoHandler mHandler;
    /**
     * Only the most recent SendThread is kept, so an answer without a token stops only that one.
     */
    private SendThread mRunnable;//线程实例，同时作为上传完成的回调
    private Boolean isThumbnail = false;//标记是否使用缩略图
    /**
     * Returned with the keys to an UploadCallbackForCode; it stays 0 under the other constructors.
     */
    private int mCode;

    /**
     * The token request goes out during construction, so it is often already stored by the time
     * executeRun starts its thread.
     */
    public UploadImage(DataInitConfig dataInitConfig, UploadImage.UploadCallback callback) {
        mUploadCallback = callback;
        mDataInitConfig = dataInitConfig;
        mHandler = new RenvivoHandler(dataInitConfig.getContext(), this);
        mTokenController = new TokenController();
        mTokenController.init(dataInitConfig, mHandler);
        mTokenController.sendToken();
    }

    public UploadImage(DataInitConfig dataInitConfig, UploadImage.UploadCallbackForCode callback, int code) {
        mUploadCallback = callback;
        mDataInitConfig = dataInitConfig;
        mHandler = new RenvivoHandler(dataInitConfig.getContext(), this);
        mTokenController = new TokenController();
        mTokenController.init(dataInitConfig, mHandler);
        mTokenController.sendToken();
        this.mCode = code;
    }

    /**
     * @param dataInitConfig
     * @param isThumbnail    是否使用缩略图
     * @param callback
     */
    public UploadImage(DataInitConfig dataInitConfig, Boolean isThumbnail, UploadImage.UploadCallback callback) {
        this.isThumbnail = isThumbnail;
        mUploadCallback = callback;
        mDataInitConfig = dataInitConfig;
        mHandler = new RenvivoHandler(dataInitConfig.getContext(), this);
        mTokenController = new TokenController();
        mTokenController.init(dataInitConfig, mHandler);
        mTokenController.sendToken();
    }

    /**
     * fuction:默认方法
     * @param list 需要上传的图片集合
     * @param isCompressImage 为false时图片压缩后上传
     */
    public void executeRun(List<Object> list, Boolean isCompressImage) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Asks again when no token is stored yet; the new thread waits for it in either case.
        if (StringUtil.stringIsNull(mTokenKey)) {
            mTokenController.sendToken();
        }

        mRunnable = new SendThread(list, isCompressImage);
        new Thread(mRunnable).start();
    }

    /**
     * Same as executeRun(list, false), so images are compressed before upload.
     */
    public void executeRun(List<Object> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        if (StringUtil.stringIsNull(mTokenKey)) {
            mTokenController.sendToken();
        }

        mRunnable = new SendThread(list, false);
        new Thread(mRunnable).start();
    }

    /**
     * Runs on its own thread only to wait for the token. After that, uploads chain through
     * complete, which calls sendImage for the next item.
     */
    class SendThread implements Runnable, UpCompletionHandler {

        /**
         * Volatile because callbackMessages clears it on the handler's thread to stop the wait.
         */
        volatile boolean isExecute = true;
        List<Object> list = new ArrayList<>();
        /**
         * Keys of the successful uploads, in upload order; this is what the callback receives.
         */
        List<String> backList = new ArrayList<>();
        Boolean isCompressImage = false;
        /**
         * The item being uploaded, which complete removes when it succeeds. It is always
         * list.get(0), so remove takes that first entry even when the list holds duplicates.
         */
        Object filePath = null;
        UploadManager mUploadManager;

        public SendThread(List<Object> list, Boolean isCompressImage) {
            this.list = list;
            this.isCompressImage = isCompressImage;
            mUploadManager = new UploadManager();
        }

        @Override
        public void run() {
            // 等待 token 获取成功后再上传
            while (isExecute) {
                // Polls every 100 ms until callbackMessages has stored a token, or has ended the
                // upload because the answer brought none.
                if (!StringUtil.stringIsNull(mTokenKey)) {
                    sendImage();
                    isExecute = false;
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait with no upload and no callback.
                    break;
                }
            }
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info != null && info.isOK()) {
                backList.add(key);
                // This removes from the list passed to executeRun, because it is not copied.
                list.remove(filePath);
            } else {
                Loger.w(this, "Upload qiniu a image unsuccessful！！！");
                // A failed item (or no token, info null) ends the upload: the callback gets no
                // urls.
                backList.clear();
                list.clear();
            }
            // The callback fires once every item has been uploaded, or at the first failure.
            if (list.size() == 0) {
                if (mUploadCallback instanceof UploadCallbackForCode) {
                    ((UploadCallbackForCode) mUploadCallback).uploadSuccessCallback(backList, mCode);
                } else {
                    ((UploadCallback) mUploadCallback).uploadSuccessCallback(backList);
                }
            } else {
                // Uploads the next remaining item from inside the completion, keeping one upload
                // in flight at a time.
                sendImage();
            }
        }

        /**
         * function:发送图片
         */
        public void sendImage() {
            // Without a token nothing is put and complete is not reached, so no callback follows.
            if (!StringUtil.stringIsNull(mTokenKey)) {
                String key = getKey();//获取不重复的key值
                filePath = list.get(0);
                String path;
                if (filePath instanceof File) {
                    path = ((File) filePath).getAbsolutePath();
                } else {
                    // Other objects are turned into text with toString; a null item becomes the
                    // text "null".
                    path = "" + filePath;
                }
                // An empty path puts nothing, so complete is not called for that item.
                if (!TextUtils.isEmpty(path)) {
                    boolean isImage = true;
                    // A file counts as video only if it ends in exactly ".mp4" and is longer than
                    // four characters: "a.mp4" is video, while "a.MP4" or ".mp4" alone is treated
                    // as an image.
                    if (path.length() > 4) {
                        String tag = path.substring(path.length() - 4, path.length());
                        if (".mp4".equals(tag)) {
                            isImage = false;
                        }
                    }
                    // The file is uploaded as is when isCompressImage is true or the item is a
                    // video; otherwise the image is compressed to bytes below.
                    if (isCompressImage || !isImage) {
                        // Items that are neither String nor File are not put, so complete is not
                        // called for them. A File is sent by its toString path.
                        if (filePath instanceof String) {
                            // Completions come back to this thread, even when executeRun has
                            // started a newer one.
                            mUploadManager.put(filePath.toString(), key, mTokenKey, this, null);
                        } else if (filePath instanceof File) {
                            mUploadManager.put(filePath.toString(), key, mTokenKey, this, null);
                        }
                    } else {
                        // Paths use compressImageWH and File objects use compressImage; the bytes
                        // go up under the same key and token.
                        byte[] datas = null;
                        if (filePath instanceof String) {
                            datas = BitmapUtil.compressImageWH((String) filePath);//上传缩略图
                        } else if (filePath instanceof File) {
                            datas = BitmapUtil.compressImage((File) filePath);
                        }
                        mUploadManager.put(datas, key, mTokenKey, this, null);
                    }
                }
            }
        }
    }

    /**
     * @return 上传参数，目前始终为 null
     */
    private <UploadOptions> UploadOptions getUploadOptions() {
        UploadOptions options = null;
        if (isThumbnail) {
        }
        return options;
    }

    /**
     * 获取七牛上传 token 的类
     */
    class TokenController extends BaseController {
        /**
         * Fetches from the URL that DataInitConfig gives for "uploads_getToken", using this
         * message id; callbackMessages handles the message with the same id.
         */
        public void sendToken() {
            send(mDataInitConfig.getUrl("uploads_getToken"), RenvivoMessage.MESSAGE_BASE_ATION_GETTOKEN);
        }
    }

    @Override
    public boolean callbackMessages(Message msg) {
        switch (msg.what) {
            case RenvivoMessage.MESSAGE_BASE_ATION_GETTOKEN:
                JSONArray mJsonArray;
                try {
                    // The answer must be a JSON array. A non-array, or a parse error, is printed
                    // and leaves the stored token unchanged. Each object with uploadToken
                    // overwrites it, so the last one wins, and the first object without that key
                    // ends the scan. For example, [{"uploadToken":"t"}] stores t.
                    mJsonArray = new JSONArray(msg.obj.toString());
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject json = mJsonArray.getJSONObject(i);
                        if (json.has("uploadToken")) {
                            mTokenKey = json.getString("uploadToken");
                        } else {
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An answer without a token ends the upload waiting for it.
                if (StringUtil.stringIsNull(mTokenKey) && mRunnable != null && mRunnable.isExecute) {
                    mRunnable.isExecute = false;
                    // With null info, complete takes its failure branch: it clears both lists and
                    // calls the callback with an empty list, on the handler's thread. A token kept
                    // from an earlier answer remains, so this happens only when none was ever
                    // stored.
                    mRunnable.complete(null, null, null);
                }
                break;
        }
        return false;
    }

    int markTag = 0;

    public void setMarkTag(int id) {
        markTag = id;
    }

    /**
     * @return 获取上传的key，格式为 MD5(手机号 + 用户id) + "/" + 时间戳
     */
    private String getKey() {
        String key = null;
        try {
            if (mDataInitConfig.isLogin()) {
                key = mDataInitConfig.getUserPhone() + mDataInitConfig.getUserId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(key)) {//没有登陆注册时使用，手机的唯一标识。
            key = mDataInitConfig.getUUID();
        }
        key = MD5.getMD5(key) + "/" + System.currentTimeMillis() + "";
        return key;
    }

    /**
     * Used for failures too: after a failed item or a missing token, backUrls arrives empty.
     */
    public interface UploadCallback extends Callback {
        void uploadSuccessCallback(List<String> backUrls);
    }

    /**
     * Same as UploadCallback, plus the code given to the constructor.
     */
    public interface UploadCallbackForCode extends Callback {
        void uploadSuccessCallback(List<String> backUrls, int code);
    }

    /**
     * Marker with no methods: complete casts it to one of the two subtypes above.
     */
    public interface Callback {

    }
}
