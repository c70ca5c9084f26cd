/*
 * Lets the user pick an image from the camera or the system gallery through a bottom dialog,
 * optionally crops it to a square, and hands the resulting file path to an ImageCallback. Each
 * launch first sets a fresh cache path in captureFile, and onActivityResult reads that path back
 * later. The host Activity must forward its onActivityResult calls here, or no result ever
 * arrives. With isCrop set, a camera or gallery result starts a crop that writes to a new cache
 * path before the callback fires.
 */
package com.renvivo.primarybaby.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.renvivo.primarybaby.parents.R;

import java.io.File;

public class SelectImageUtils {

    /**
     * Request codes for startActivityForResult that onActivityResult matches on, so the three must
     * stay distinct from each other and from any other codes the host Activity uses.
     */
    public static final int FROM_CAPTURE = 0x183A;

    public static final int FROM_GALLERY = 0x1839;

    private static final int FROM_CROP = 0x183B;

    /**
     * Path that the next camera or crop result is written to; every initImageCache call replaces
     * it, and onActivityResult reads it for capture and crop results.
     */
    private File captureFile;

    private Activity activity;

    /**
     * When true, capture and gallery results go through a crop before the callback; when false,
     * the callback gets them directly.
     */
    private boolean isCrop;

    private ImageCallback callback;

    public SelectImageUtils(Activity activity,boolean isCrop,ImageCallback callback){
        this.activity = activity;
        this.isCrop = isCrop;
        this.callback = callback;
    }

    /**
     * Builds a new file path only; the file itself is left for the camera or crop activity to
     * create.
     */
    private void initImageCache(){
        // elapsedRealtime counts milliseconds since boot, so a reading of 123456 gives
        // 123456_pic.jpg.
        String capturePictureName = SystemClock.elapsedRealtime()+"_pic.jpg";// 根据时间戳生成的文件名
        String dir = FileUtils.getDiskCacheDir(activity,"pic").getAbsolutePath();
        // Creates the pic cache directory if it is absent, so the external app has somewhere to
        // write.
        FileUtils.checkOrCreateDirectory(dir,true);
        captureFile = new File(dir, capturePictureName);
    }

    public void showSelectImageDialog() {
        final Dialog dialog = new Dialog(activity, R.style.AlertDialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_add_image);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.DynamicBottomDialogAnim);

        Button btnFromCamera = (Button) window.findViewById(R.id.btnCamera);
        Button btnFromAlbum = (Button) window.findViewById(R.id.btnAlbum);
        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);

        // One listener serves all three buttons; the cancel id matches no case, so it only
        // dismisses.
        View.OnClickListener onItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btnCamera:
                        launchCamera();
                        break;

                    case R.id.btnAlbum:
                        launchSysGallery();
                        break;
                }
                dialog.dismiss();
            }
        };

        btnCancel.setOnClickListener(onItemClick);
        btnFromAlbum.setOnClickListener(onItemClick);
        btnFromCamera.setOnClickListener(onItemClick);

        // Gravity is applied before show, so the dialog opens at the bottom of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);

        dialog.show();
    }

    /**
     * Sets a fresh captureFile first, so a new photo does not overwrite an earlier one.
     */
    public void launchCamera(){
        initImageCache();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定图片输出地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        activity.startActivityForResult(intent, FROM_CAPTURE);
    }

    /**
     * Returns false only when neither the pick intent nor the GET_CONTENT chooser finds an
     * activity; either way the result arrives under FROM_GALLERY.
     */
    public boolean launchSysGallery(){
        initImageCache();
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        try {
            activity.startActivityForResult(photoPickerIntent, FROM_GALLERY);
        } catch (ActivityNotFoundException e) {
            if (!launchExplorer()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Starts a crop that reads oldFile and writes newFile; its result comes back as FROM_CROP and
     * is read through captureFile, so callers pass captureFile as newFile.
     */
    private void launchCrop(Activity activity, File oldFile, File newFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(oldFile), "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values give a square selection, which is scaled to a 500 by 500 output.
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 4);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        // With return-data false, the crop is written to EXTRA_OUTPUT instead of being returned
        // inside the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, FROM_CROP);
    }

    private boolean launchExplorer() {
        Intent intentGetImage = new Intent(Intent.ACTION_GET_CONTENT);
        intentGetImage.setType("image/*");
        intentGetImage = Intent.createChooser(intentGetImage, null);
        boolean bSuccess = false;
        try {
            activity.startActivityForResult(intentGetImage, FROM_GALLERY);
            bSuccess = true;
        } catch (android.content.ActivityNotFoundException e) {
            bSuccess = false;
        }

        return bSuccess;
    }

    /**
     * Ignores any result that is not OK, so a cancelled capture, pick or crop never reaches the
     * callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FROM_CAPTURE) {// 相机
                if(isCrop){
                    // The photo path is kept before initImageCache replaces captureFile, so the
                    // crop reads the photo and writes to a separate new file.
                    File oldFile = captureFile;
                    initImageCache();
                    launchCrop(activity,oldFile,captureFile);
                }else {
                    if (callback!=null)
                        callback.processImage(captureFile.getAbsolutePath());
                }
            } else if (requestCode == FROM_GALLERY) {// 相册
                String fileSrc = getPhotoPathByLocalUri(data);
                if(isCrop){
                    File oldFile = new File(fileSrc);
                    initImageCache();
                    launchCrop(activity,oldFile,captureFile);
                }else if (callback!=null) {
                    callback.processImage(fileSrc);
                }
            } else if (requestCode == FROM_CROP){
                if(callback!=null)
                    callback.processImage(captureFile.getAbsolutePath());
            }
        }
    }

    // 获取图片真实地址
    private String getPhotoPathByLocalUri(Intent data) {
        // Reads the DATA column from the first row the Uri's query returns, closes the cursor,
        // then falls back to Utils.getPath when no row or path was found.
        String photo_path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(data.getData(), proj, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            photo_path = cursor.getString(column_index);
        }
        if (cursor != null)
            cursor.close();
        if (photo_path == null)
            photo_path = Utils.getPath(activity.getApplicationContext(),data.getData());// 有的是通过共享获取的图片
        return photo_path;
    }

    /**
     * Receives the absolute path of the captured or cropped file, or the path resolved for a
     * gallery pick.
     */
    public interface ImageCallback{
        public void processImage(String path);
    }
}
