/*
 * Records a video while the record button is held down and offers it, or a saved video picked from
 * a history list, as this activity's result. A press sends RECORD_DOWN to UiHandler, which
 * advances a progress bar and timer every 100 ms, while VideoMananger unlocks the camera and runs
 * a MediaRecorder into a temp file from CameraUtil. On release the recorder is stopped first, then
 * RECORD_UP makes the handler check the file's length and recorded ticks, write a PNG thumbnail
 * and open ConfirmDialog. Submitting returns the path under "path" with RESULT_OK. The camera
 * opens and closes with the preview surface, so taking the SurfaceView out of the layout for the
 * history list releases it.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivo.primarybaby.adpater.VideoListAdapter;
import com.renvivo.primarybaby.controller.VideoController;
import com.renvivo.primarybaby.data.VideoFileModel;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.CameraUtil;
import com.renvivo.primarybaby.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Message codes posted from the touch listener to UiHandler: RECORD_DOWN starts the tick loop,
     * RECORD_UP stops it and handles the recorded file.
     */
    private static final int RECORD_UP = 0;
    private static final int RECORD_DOWN = 1;
    private static final int RECORD_END = 2;

    /**
     * Static, so a video size chosen once is kept for later instances of this activity until
     * switchCamera sets both back to 0; openCamera only picks a size while either value is 0.
     */
    private static int VIDEO_W, VIDEO_H;

    /**
     * 360000 ms, passed to MediaRecorder.setMaxDuration.
     */
    private final int RECORDER_MAX_TIME = 6 * 60 * 1000;
    /**
     * Target size 640x480 that both preview and video size selection try to match exactly before
     * falling back to near matches.
     */
    private int recordW = 640;
    private int recordH = 480;
    private String count_time = "6分钟";

    private SurfaceView mSurfaceView;
    private RelativeLayout mRecorderView, mHistoryView;
    private View mHistoryEdit;
    private TextView mHistoryEditAll, mHistoryEditDel;
    private ListView mListView;
    private ProgressBar mTimeProgress;
    private TextView mTimerCount;
    private ImageView mControllerBtn;
    private View mSwitchCamera;

    private UiHandler mUiHandler;
    private TextView mTopCenterTxt;
    private VideoController mVideoController;

    private VideoMananger mVideoMananger;
    private VideoListAdapter mVideoAdapter;

    private File mTempFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);

        // Created on the main thread in onCreate, so its messages and the runnable it posts run on
        // the UI thread next to the touch events.
        mUiHandler = new UiHandler();
        mVideoController = new VideoController(mDataInitConfig, mBasehandler);
        mTopCenterTxt = (TextView) findViewById(R.id.view_record_top_center_text);
        mTimerCount = (TextView) findViewById(R.id.record_count);
        mTimerCount.setText(count_time);

        findViewById(R.id.view_record_top_cancel).setOnClickListener(this);
        mSwitchCamera = findViewById(R.id.view_record_top_switch_camera);
        mSwitchCamera.setOnClickListener(this);

        mRecorderView = (RelativeLayout) findViewById(R.id.camera_layout);

        mSurfaceView = (SurfaceView) findViewById(R.id.record_preview);
        mSurfaceView.refreshDrawableState();
        mSurfaceView.invalidate();
        // The manager registers itself as the holder's callback, so the camera opens only once the
        // surface exists.
        mVideoMananger = new VideoMananger(mSurfaceView.getHolder());

        mTimeProgress = (ProgressBar) findViewById(R.id.record_time_progress);
        // One unit per 100 ms tick: 3600 ticks are 360 s, the same six minutes as
        // RECORDER_MAX_TIME.
        mTimeProgress.setMax(60 * 60);

        findViewById(R.id.record_show_history).setOnClickListener(this);
        mControllerBtn = (ImageView) findViewById(R.id.record_controller);
        // A touch listener rather than a click listener, so the press starts recording and the
        // release stops it.
        mControllerBtn.setOnTouchListener(new DownLongClickListener());
        // mHistoryView is still null here, so only the recorder parts are shown.
        showRecorderView();

    }

    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Runs on every showHistoryView call, so the list is read again from parserLoacdVideo and gets
     * a new adapter each time the history opens.
     */
    private void initHistoryView() {
        mHistoryView = (RelativeLayout) findViewById(R.id.camera_history);
        mHistoryEdit = findViewById(R.id.camera_history_edit);
        mHistoryEditAll = (TextView) findViewById(R.id.camera_history_edit_all);
        mHistoryEditDel = (TextView) findViewById(R.id.camera_history_edit_delete);

        EditListener mEditListener = new EditListener();
        mHistoryEditAll.setOnClickListener(mEditListener);
        mHistoryEditDel.setOnClickListener(mEditListener);

        mListView = (ListView) findViewById(R.id.camera_history_list);
        ArrayList<VideoFileModel> list = mVideoController.parserLoacdVideo();
        mListView.setAdapter(mVideoAdapter = new VideoListAdapter(VideoRecordActivity.this, list));
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
    }

    /**
     * Taking mSurfaceView out of the layout destroys its surface, which calls surfaceDestroyed and
     * closes the camera while the history is visible.
     */
    private void showHistoryView() {

        initHistoryView();

        mRecorderView.setVisibility(View.INVISIBLE);
        mSwitchCamera.setVisibility(View.INVISIBLE);
        mHistoryView.setVisibility(View.VISIBLE);
        mRecorderView.removeView(mSurfaceView);
        mTopCenterTxt.setText(R.string.fragment_record_history_video);
    }

    private void showRecorderView() {
        if (mHistoryView != null) {
            mHistoryView.setVisibility(View.GONE);
        }
        // The preview removed for the history comes back, which opens the camera again.
        if (mSurfaceView.getParent() == null) {
            mRecorderView.addView(mSurfaceView, 0);
        }
        mRecorderView.setVisibility(View.VISIBLE);
        mSwitchCamera.setVisibility(View.VISIBLE);
        mTopCenterTxt.setText(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_record_top_cancel:
                onBackPressed();
                break;
            case R.id.view_record_top_switch_camera:
                mVideoMananger.switchCamera();
                break;
            case R.id.record_show_history:
                showHistoryView();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//统计
    }

    /**
     * While the history list is visible, back returns to the recorder instead of leaving the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (mHistoryView != null && mHistoryView.getVisibility() == View.VISIBLE) {
            showRecorderView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * The select-all button's label doubles as its state: showing cancel means everything is
     * selected. Delete always resets it to select-all.
     */
    class EditListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.camera_history_edit_delete:
                    mVideoAdapter.delSelect();
                    mHistoryEditAll.setText(android.R.string.selectAll);
                    break;
                case R.id.camera_history_edit_all:
                    if (mVideoAdapter.getCount() > 0) {
                        // Compared with the localized cancel string, so the toggle follows the
                        // device language that set the label.
                        if (mHistoryEditAll.getText().equals(getResources().getString(android.R.string.cancel))) {
                            mHistoryEditAll.setText(android.R.string.selectAll);
                            mVideoAdapter.selectCancel();
                        } else {
                            mHistoryEditAll.setText(android.R.string.cancel);
                            mVideoAdapter.selectAll();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Handler and runnable in one object: progress counts 100 ms ticks since recording began and
     * is shown both on the bar and as text.
     */
    class UiHandler extends Handler implements Runnable {

        int progress = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECORD_UP:
                    stop();
                    break;
                case RECORD_DOWN:
                    mControllerBtn.setImageResource(R.drawable.record_recording_btn);
                    // Starts the loop; each exe call reposts this runnable 100 ms later until stop
                    // removes all callbacks.
                    post(this);
                    break;
                default:
                    break;
            }
        }

        /**
         * Writes a full-screen frame of the temp video as a PNG whose name is the video's name
         * with every "mp4" replaced by "png", for example "a.mp4" becomes "a.png". The bitmap is
         * recycled once written.
         */
        private void saveImg() {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mTempFile.getAbsolutePath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            if (bitmap != null) {
                String imageName = mTempFile.getName().replace("mp4", "png");
                File file = CameraUtil.initVideoImg(VideoRecordActivity.this, imageName);
                OutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
            }
        }

        private void delFile() {
            mTempFile.delete();
        }

        @Override
        public void run() {
            exe();
        }

        public void exe() {
            // The bar gets the value before the increment and the text gets the value after it, so
            // the first tick shows 0 on the bar and 0.1秒 as text.
            mTimeProgress.setProgress(progress++);
            setTimerCount(progress);
            postDelayed(this, 100);
        }

        /**
         * progress is in tenths of a second, and 600 tenths make a minute. For example 735 gives
         * 735/600 = 1 minute, leaving 135, so the text becomes "1分13.5秒".
         */
        private void setTimerCount(int progress) {
            StringBuffer sb = new StringBuffer();
            if (progress / 600 >= 1) {
                sb.append((progress / 600) + "分");
                progress = progress % 600;
            }
            sb.append((progress / 10f) + "秒");
            mTimerCount.setText(sb.toString());
        }

        /**
         * removeCallbacksAndMessages(null) ends the tick loop and any pending message. The bar
         * keeps its last value after progress is reset, and that value is what the length check
         * reads.
         */
        public void stop() {
            // 判断文件是否存在
            mControllerBtn.setImageResource(R.drawable.record_start_btn);
            removeCallbacksAndMessages(null);
            progress = 0;
            // A missing or empty temp file ends here silently; under 20 ticks (about 2 s) the clip
            // is deleted with a toast; otherwise a thumbnail is saved and the send dialog opens.
            if (mTempFile != null && mTempFile.length() != 0) {
                if (mTimeProgress.getProgress() < 20) {
                    Toast.makeText(VideoRecordActivity.this, "录制视频不能太短!!!", Toast.LENGTH_SHORT).show();
                    delFile();
                } else {
                    saveImg();
                    String path = mTempFile.getAbsolutePath();
                    complete(path);
                }
            }
        }
    }

    /**
     * Recording starts and stops with the finger. Returning true consumes ACTION_DOWN so the later
     * UP or CANCEL of the same gesture reaches this listener.
     */
    class DownLongClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The message is queued before the recorder starts and is handled after
                        // onTouch returns, so if startRecorderVideo throws, the exception is
                        // printed and the timer still runs.
                        mUiHandler.sendEmptyMessage(RECORD_DOWN);
                        mVideoMananger.startRecorderVideo();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The recorder is stopped and released before RECORD_UP is queued, so
                        // stop() reads the finished file's length and makes the thumbnail from it.
                        mVideoMananger.stopRecorderVideo();
                        mUiHandler.sendEmptyMessage(RECORD_UP);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    protected void initActivityAttribute(BaseActivity.ActivityAttribute mActivityAttribute) {
        super.initActivityAttribute(mActivityAttribute);
    }

    @Override
    protected void onRightTitleClick(View view) {
        super.onRightTitleClick(view);
    }

    /**
     * A history item goes through the same confirm dialog as a new recording, using its stored
     * video path.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        VideoListAdapter mAdapter = (VideoListAdapter) parent.getAdapter();
        final VideoFileModel model = mAdapter.getItem(position);
        complete(model.getVideoPath());
    }

    /**
     * Both dialog buttons go through onBackPressed. From the history, cancel returns to the
     * recorder; from the recorder, cancel leaves the activity with no result set. Submit sets the
     * path result before leaving.
     */
    private void complete(final String filePath) {
        ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
            @Override
            public void submit() {
                Intent intent = new Intent();
                intent.putExtra("path", filePath);
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
                finish();
            }

            @Override
            public void cancel() {
                onBackPressed();
            }
        };

        ConfirmDialog babyDialog = new ConfirmDialog(this);
        babyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        babyDialog.setText("确认要发送吗？");
        babyDialog.setCallback(callback);
        babyDialog.show();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Owns the camera and the MediaRecorder. The camera follows the surface lifecycle:
     * surfaceCreated opens it and surfaceDestroyed closes it. Each recording gets a fresh
     * recorder, which is released when it stops.
     */
    class VideoMananger implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, SurfaceHolder.Callback {

        private int PREVIEW_W = 0;
        private int PREVIEW_H = 0;

        private Camera camera;
        private SurfaceHolder holder;

        private MediaRecorder mediaRecorder;

        /**
         * Camera id passed to Camera.open; switchCamera toggles it between 0 and 1.
         */
        private int cameraId = 0;

        int infoCount = 0;

        public VideoMananger(SurfaceHolder holder) {
            this.holder = holder;
            this.holder.addCallback(this);
            this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        @Override
        public void onInfo(MediaRecorder recorder, int what, int extra) {
        }

        @Override
        public void onError(MediaRecorder arg0, int arg1, int arg2) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            openCamera();
        }

        /**
         * If Camera.open fails or returns null, a toast is shown and camera stays null, so a later
         * press fails in startRecorderVideo and the touch listener prints the exception.
         */
        private void openCamera() {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                // Refused or in use by another app.
                camera = null;
            }
            if (camera == null) {
                Toast.makeText(VideoRecordActivity.this, "请不要禁用调用相机权限！！！", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The preview display must be set before startPreview; an IOException here is only
                // printed, and the preview is still started below.
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int orientation = getPreviewDegree();
            camera.setDisplayOrientation(orientation);
            Camera.Parameters parameters = camera.getParameters();

            parameters.set("orientation", "portrait");
            parameters.setPictureFormat(ImageFormat.JPEG);
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // Preview and video sizes are chosen only when unset, so reopening the same camera
            // after returning from the history reuses the earlier choice.
            if (PREVIEW_W == 0 || PREVIEW_H == 0) {
                List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
                setPreviewSizesWH(sizes);
            }

            if (VIDEO_W == 0 || VIDEO_H == 0) {
                // getSupportedVideoSizes can return null on cameras without separate video sizes;
                // setVideoSizesWH handles that case.
                List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
                setVideoSizesWH(sizes);
            }

            parameters.set("jpeg-quality", 85);
            parameters.setPreviewSize(PREVIEW_W, PREVIEW_H);
            parameters.setJpegQuality(80);
            camera.setParameters(parameters);
            camera.startPreview();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            closeCamera();
        }

        /**
         * The calls follow MediaRecorder's required order: camera unlocked and attached, sources,
         * then output format, then size, rates and encoders, then output file, prepare and start.
         * mTempFile is cleared first, so a failure before the new file is assigned leaves stop()
         * nothing to process.
         */
        private void startRecorderVideo() {
            mTempFile = null;
            camera.unlock();

            createMediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setPreviewDisplay(holder.getSurface());
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            // Only its frame rate is used; size and bit rates are set explicitly below.
            CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);

            mediaRecorder.setVideoSize(VIDEO_W, VIDEO_H);
            // 44100 bits per second for the AAC track; video is 500 kbit/s.
            mediaRecorder.setAudioEncodingBitRate(44100);
            mediaRecorder.setVideoEncodingBitRate(500 * 1000);
            mediaRecorder.setMaxDuration(RECORDER_MAX_TIME);
            mediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

            // Front camera output is tagged with a fixed 270 degrees; any other id uses the same
            // angle as the preview.
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mediaRecorder.setOrientationHint(270);
            } else {
                mediaRecorder.setOrientationHint(getPreviewDegree());
            }

            mTempFile = CameraUtil.initVideoCache(VideoRecordActivity.this);
            mediaRecorder.setOutputFile(mTempFile.getAbsolutePath());

            // A failed prepare is only printed; start then throws, and the touch listener catches
            // that.
            try {
                mediaRecorder.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaRecorder.start();
        }

        /**
         * Listeners and the preview display are detached before stop. MediaRecorder.stop throws a
         * RuntimeException when no valid data was recorded, which a very short press can cause, so
         * that is swallowed and the recorder is released either way.
         */
        private void stopRecorderVideo() {
            if (mediaRecorder != null) {
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setPreviewDisplay(null);
                try {
                    mediaRecorder.stop();
                } catch (Exception e) {
                    // failures while stopping are ignored
                }
            }
            delMediaRecorder();
        }

        /**
         * Safe to call twice: camera is set to null after release, and the null check skips the
         * second call.
         */
        private void closeCamera() {
            if (camera != null) {
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }

        private void createMediaRecorder() {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setOnErrorListener(this);
            mediaRecorder.setOnInfoListener(this);
        }

        private void delMediaRecorder() {
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }

        private void switchCamera() {
            // Toggles between camera ids 0 and 1 and resets all sizes so openCamera picks them
            // again for the new camera. A device with one camera keeps it.
            if (Camera.getNumberOfCameras() < 2) {
                return;
            }
            cameraId = cameraId == 0 ? 1 : 0;
            PREVIEW_W = 0;
            PREVIEW_H = 0;
            VIDEO_H = 0;
            VIDEO_W = 0;
            // The current device is released before the other id is opened on the same holder,
            // with sizes reselected for it.
            closeCamera();
            openCamera();
        }

        /**
         * An exact 640x480 entry wins. Otherwise the list is walked from its end down to index 1,
         * taking the first size whose width plus height reaches 1120 while 1120 exceeds the sum of
         * the entry before it, or while that entry is index 0. Index 0 itself is never taken.
         * Example list 1920x1080, 1280x720, 800x600, 320x240: 320x240 sums 560, too small; 800x600
         * sums 1400 but the entry before it sums 2000; at 1280x720 the entry before is index 0, so
         * 1280x720 is chosen. With no match the sizes stay unchanged.
         */
        private void setPreviewSizesWH(List<Camera.Size> sizes) {

            for (Camera.Size size : sizes) {
                if (size.width == recordW && size.height == recordH) {
                    PREVIEW_W = size.width;
                    PREVIEW_H = size.height;
                    return;
                }
            }
            for (int i = sizes.size() - 1; i > 0; i--) {
                Camera.Size s = sizes.get(i);
                int w = recordW + recordH;
                int w1 = 0;
                if (i - 1 > 0) {
                    Camera.Size previous = sizes.get(i - 1);
                    w1 = previous.width + previous.height;
                }

                if (s.width + s.height >= w && w > w1) {
                    PREVIEW_W = s.width;
                    PREVIEW_H = s.height;
                    return;
                }
            }
        }

        /**
         * Combines the screen rotation with the sensor orientation into the angle for
         * setDisplayOrientation and the recording hint.
         */
        private int getPreviewDegree() {
            // 获得手机的方向
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int degree = 0;
            // 根据手机的方向计算相机预览画面应该选择的角度
            switch (rotation) {
                case Surface.ROTATION_0:
                    degree = 0;
                    break;
                case Surface.ROTATION_90:
                    degree = 90;
                    break;
                case Surface.ROTATION_180:
                    degree = 180;
                    break;
                case Surface.ROTATION_270:
                    degree = 270;
                    break;
            }

            Camera.CameraInfo info = new Camera.CameraInfo();
            // Sensor data always comes from camera id CAMERA_FACING_BACK (0), whatever cameraId
            // is, so the branch below follows how that camera faces.
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
            // Front example: sensor 270 at rotation 0 gives (270+0)%360 = 270, then (360-270)%360
            // = 90. Back example: sensor 90 at rotation 90 gives (90-90+360)%360 = 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {// 前置
                degree = (info.orientation + degree) % 360;
                degree = (360 - degree) % 360; // compensate the mirror
            } else { // back-facing
                degree = (info.orientation - degree + 360) % 360;
            }
            return degree;
        }

        /**
         * Tries in order: an exact 640x480 entry; then, from the end down to index 1, the chosen
         * preview size; then, again from the end down to index 1, a size whose width plus height
         * lies strictly between 1070 and 1170. For example 720x360 (sum 1080) is taken and 720x480
         * (sum 1200) is skipped. A non-empty list with no hit leaves both values unchanged.
         */
        private void setVideoSizesWH(List<Camera.Size> sizes) {
            // A camera without separate video sizes gives null and falls back below.
            for (Camera.Size size : sizes == null ? new ArrayList<Camera.Size>() : sizes) {
                // Logs every supported video size at error level, which shows what the device
                // offered when the choice looks odd.
                Log.e("RecorderWH VideoSizesWH", "w:" + size.width + " h:" + size.height);
                if (size.width == recordW && size.height == recordH) {
                    VIDEO_W = size.width;
                    VIDEO_H = size.height;
                    return;
                }
            }

            if (sizes != null && sizes.size() != 0) {
                for (int i = sizes.size() - 1; i > 0; i--) {
                    Camera.Size size = sizes.get(i);
                    int w = recordW + recordH;
                    if (size.width == recordW && size.height == recordH) {// 记录的分辨率与视频设置的分辨相同则直接选择此分辨率
                        VIDEO_W = size.width;
                        VIDEO_H = size.height;
                        return;
                    } else if (size.width == PREVIEW_W && size.height == PREVIEW_H) {// 记录的分辨率与预览大小相同则直接选择此分辨率
                        VIDEO_W = size.width;
                        VIDEO_H = size.height;
                        return;
                    }
                }

                if (VIDEO_H == 0 && VIDEO_W == 0) {
                    for (int i = sizes.size() - 1; i > 0; i--) {// 容差50
                        Camera.Size size = sizes.get(i);
                        int w = recordW + recordH;
                        if (size.width + size.height > w - 50 && size.width + size.height < w + 50) {
                            VIDEO_W = size.width;
                            VIDEO_H = size.height;
                            return;
                        }
                    }
                }
            } else {
                // A null or empty list falls back to recordW x recordH.
                VIDEO_W = recordW;
                VIDEO_H = recordH;
            }
        }
    }
}
