/*
 * Image extension for the chat input bar. Its button opens a bottom dialog with camera, album and
 * cancel choices. Each choice first creates a fresh cache file path. The camera is launched under
 * request 2000 and writes into that file; the album opens PicturesSelectActivity under 1000.
 * Registration maps both codes to this object, so ChatEditExpand.onActivityResult routes results
 * here. processMessage then turns the picker's first image or the capture file into a Message
 * tagged "1" that carries a local path. captureFile is state shared between the launch and the
 * result.
 */
package com.renvivo.primarybaby.chat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.activity.PicturesSelectActivity;
import com.renvivo.primarybaby.data.ImageFileModel;
import com.renvivo.primarybaby.data.Message;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class ChatEditExtensionsForImage extends ChatEditExtensions {

    /**
     * The request codes double as keys in ChatEditExpand's map, so they must not clash with other
     * extensions' codes; the video extension uses 3000.
     */
    public static final int FROM_CAPTURE = 2000;
    public static final int FROM_GALLERY = 1000;

    /**
     * Set by initImageCache before each launch, read by processMessage for camera results, and
     * cleared on unregister.
     */
    protected File captureFile;
    DataInitConfig dataInitConfig = RenvivoAppction.getDataInitConfig();
    private Context context;

    public ChatEditExtensionsForImage(Context context, int viewId) {
        super(context, viewId);
        this.context = context;
    }

    @Override
    public void registComplete(ChatEditExpand chatEditExpand) {
        super.registComplete(chatEditExpand);
        // Both launches return through onActivityResult with their own code, so each code is
        // mapped to this extension.
        chatEditExpand.registAction(FROM_CAPTURE, this);
        chatEditExpand.registAction(FROM_GALLERY, this);
    }

    @Override
    public void unRegistComplete(ChatEditExpand chatEditExpand) {
        super.unRegistComplete(chatEditExpand);
        // After this, camera results give a null message because captureFile is gone.
        dataInitConfig = null;
        captureFile = null;
    }

    @Override
    public Message processMessage(int action, Object data) {

        String path = null;

        if (action == FROM_GALLERY) {
            if (data != null) {
                Intent intent = (Intent) data;
                // The picker returns a list under "Image_List"; only its first entry is sent.
                ArrayList<ImageFileModel> pictures = (ArrayList<ImageFileModel>) intent.getSerializableExtra("Image_List");
                ImageFileModel model=pictures.get(0);
                path = model.getLocalpath();
            }
        } else if (action == FROM_CAPTURE && captureFile != null) {
            // The camera result carries no path. The path is the file chosen in initImageCache
            // just before launch, which the camera wrote to through EXTRA_OUTPUT. Without it
            // (unregistered, or the process was recreated) there is nothing to send.
            path = captureFile.getAbsolutePath();
        }
        Message m = null;

        // An empty or null path gives a null Message, so ChatEditExpand sends nothing.
        if (!TextUtils.isEmpty(path)) {
            m = new Message();
            m.setContent(path);
            m.setTag("1");
        }
        return m;
    }

    @Override
    public void onClick(View v) {
        // Reacts only to the button whose id was given at construction.
        if (v.getId() == viewId) {
            onButtonAddImage(v);
        }
    }

    public void onButtonAddImage(View v) {
        final Dialog dialog = new Dialog(mContext, R.style.AlertDialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_add_image);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        // 通过拍照
        Button btnFromCamera = (Button) window.findViewById(R.id.btnCamera);
        // 从相册选择
        Button btnFromAlbum = (Button) window.findViewById(R.id.btnAlbum);
        // 取消
        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);

        View.OnClickListener onItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化缓存目录
                initImageCache();
                // initImageCache has already run for every button, including cancel, so
                // captureFile is replaced with a new name even when nothing is launched.
                switch (v.getId()) {
                    // 通过拍照
                    case R.id.btnCamera:
                        // mContext must be an Activity, or this cast throws ClassCastException;
                        // the same holds for launchSysGallery.
                        launchCamera((Activity) mContext, FROM_CAPTURE, captureFile);
                        break;
                    case R.id.btnAlbum:
                        launchSysGallery();
                        break;
                    default:
                        break;
                }
                // The dialog closes after any of the three buttons, once its launch has started.
                dialog.dismiss();
            }
        };
        btnCancel.setOnClickListener(onItemClick);
        btnFromAlbum.setOnClickListener(onItemClick);
        btnFromCamera.setOnClickListener(onItemClick);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = 0;
        wlp.y = -1000;
        wlp.gravity = Gravity.BOTTOM;// 显示在底端
        dialog.onWindowAttributesChanged(wlp);
        dialog.show();

    }

    private void initImageCache() {
        // 创建一个文件路径到文件
        String imgName = SystemClock.elapsedRealtime() + "_pic.jpg";
        String cacheImgDir = FileUtils.getDiskCacheDir(mContext,"pic").getAbsolutePath();
        FileUtils.checkOrCreateDirectory(cacheImgDir, true);
        captureFile = new File(cacheImgDir, imgName);
    }
    /**
     * 打开图片选择页面
     */
    private void launchSysGallery() {

        PicturesSelectActivity.launch((Activity) mContext, FROM_GALLERY, null, 1);

    }

    public  void launchCamera(Activity act, int requestCode, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this file. The result Intent
        // therefore carries no path, which is why processMessage uses captureFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开系统图库, 尝试检测打开。 : 1. 启动系统相册 2 启动系统文件管理器
     *
     * @return true if Gallery instantiate is OK.
     */
    private boolean launchSysGallery(Activity act, File file) {
        boolean result = true;
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        try {
            act.startActivityForResult(intent, FROM_GALLERY);
        } catch (ActivityNotFoundException e) {
            // call file manager when action pick error.
            result = launchExplorer(act, FROM_GALLERY);
        }
        return result;
    }
    /**
     * 调用外部文件管理器 选择文件
     *
     * @return true on success, false on failure.
     **/
    private boolean launchExplorer(Activity act, int requestcode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        boolean result = true;
        try {
            // The chooser lists every app that can supply an image; with none installed the launch
            // throws ActivityNotFoundException and false is returned.
            act.startActivityForResult(Intent.createChooser(intent, null), requestcode);
        } catch (ActivityNotFoundException ex) {
            result = false;
        }
        return result;
    }

    public String getPhotoPathByLocalUri(Context context, Intent intent) {
        Uri selectedImage = intent.getData();
        String path = null;
        // A file URI already holds the path. Any other URI is resolved by querying the MediaStore
        // DATA column and reading the first row.
        if ("file".equalsIgnoreCase(selectedImage.getScheme())) {
            path = selectedImage.getPath();
        } else {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]); // 从系统表中查询指定Uri对应的照片
            path = cursor.getString(columnIndex);
            cursor.close();
        }
        return path;
    }
}
