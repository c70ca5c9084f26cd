/*
 * A FrameLayout that plays one video from either a local path or a remote URL inside an inflated
 * player layout. initView or initVideoImg must be called before anything else, since they inflate
 * the layout, find the child views and register this class as the VideoView's listener. A path
 * containing "http" is handed to VideoController for download, and when the download listener
 * reports the value 1, the file path goes through a Handler to the VideoView. initVideoImg shows a
 * poster image and a play button and holds back automatic playback until the button is tapped.
 */
package com.renvivo.primarybaby.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.renvivo.primarybaby.RenvivoAppction;
import com.renvivo.primarybaby.controller.VideoController;
import com.renvivo.primarybaby.http.RenvivoFileAsyncTask;
import com.renvivo.primarybaby.http.RenvivoHandler;
import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.LoadBitmap;

import java.io.File;

public class VideoPlaySystem extends FrameLayout implements MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener,View.OnClickListener,RenvivoFileAsyncTask.DownProgressListener{
	
	private VideoView videoView;
	private ImageView stopView,videoImg;
	private MediaController mediaController;
	private View mView;
	private Context context;
	private ProgressBar loadingProgress;
	
	private VideoController mVideoController;
	private DataInitConfig mDataInitConfig;
	private String videoPath;
	/**
	 * While false, onPrepared does not start playback; initVideoImg clears it and the play button
	 * sets it again.
	 */
	private boolean isPrepared=true;
	private boolean isSave=false;
	private File mVideoFile;
	/**
	 * Becomes true only once a local path is given or the download listener reports 1; until then
	 * getFilePath returns null.
	 */
	private boolean isPlayFile=false;
	/**
	 * Posting the downloaded path through this Handler makes setVideoPath run on the thread that
	 * created the view, whatever thread delivers backFileSize.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String fileName=(String) msg.obj;
			
			videoView.setVideoPath(fileName);
			
		};
	};
	private boolean looping=false;
	public VideoPlaySystem(Context context) {
		super(context);
		this.context=context;
	}
	public VideoPlaySystem(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context=context;
		
	}
	public VideoPlaySystem(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		this.context=context;
		
	}
	
	public String getFilePath(){
		if(isPlayFile){
			return mVideoFile.getAbsolutePath();
		}else{
			return null;
		}
	}
	
	/**
	 * Stores the flag first, then performs the same setup as the one-argument overload.
	 */
	public void initView(String videoPath,boolean isSave){
		this.isSave=isSave;
		initView(videoPath);
	}
	
	public void initView(String videoPath){
		context=getContext();
		
		mDataInitConfig=RenvivoAppction.getDataInitConfig();
		RenvivoHandler mHandler=new RenvivoHandler(context, null);
		mVideoController=new VideoController(mDataInitConfig, mHandler);
		mView=LinearLayout.inflate(context, R.layout.view_media_player, this);
		this.videoPath=videoPath;
		loadingProgress=(ProgressBar) findViewById(R.id.video_loading_progress);
		videoView=(VideoView) findViewById(R.id.video_media);
		videoImg=(ImageView) findViewById(R.id.video_img);
		
	
	
		stopView=(ImageView) findViewById(R.id.video_stop);
		stopView.setOnClickListener(this);
		 mediaController=new MediaController(context);
		// The VideoView gets no MediaController, so no playback controls appear over the video.
		videoView.setMediaController(null);
		mediaController.setAnchorView(videoView);
		
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		
		// Any path with "http" anywhere in it counts as remote; mVideoFile keeps the File that
		// downVideoFile returns, and playback only starts after backFileSize fires.
		if(videoPath.indexOf("http")>-1){
			mVideoFile=mVideoController.downVideoFile(videoPath, this);
		}else{
			isPlayFile=true;
			mVideoFile=new File(videoPath);
			videoView.setVideoPath(this.videoPath);
			
		}
	
	
		
		
	}
	public void setLoopPlay(){
		looping=true;
	}
	public void initVideoImg(String videoPath,String imgPath){
		// Clearing isPrepared here means that preparing the video from a local path below does not
		// start it; the poster and play button stay visible until the user taps.
		isPrepared=false;
		context=getContext();
		mDataInitConfig=RenvivoAppction.getDataInitConfig();
		RenvivoHandler mHandler=new RenvivoHandler(context, null);
		mVideoController=new VideoController(mDataInitConfig, mHandler);
		mView=LinearLayout.inflate(context, R.layout.view_media_player, this);
		this.videoPath=videoPath;
		loadingProgress=(ProgressBar) findViewById(R.id.video_loading_progress);
		loadingProgress.setVisibility(View.GONE);
		videoView=(VideoView) findViewById(R.id.video_media);
		videoImg=(ImageView) findViewById(R.id.video_img);
		videoImg.setVisibility(View.VISIBLE);
		LoadBitmap.setBitmapEx(videoImg, imgPath, 0);
		
	
	
		stopView=(ImageView) findViewById(R.id.video_stop);
		stopView.setVisibility(View.VISIBLE);
		stopView.setOnClickListener(this);
		 mediaController=new MediaController(context);
		videoView.setMediaController(null);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(null);
		
		
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
	
		
		if(videoPath.indexOf("http")>-1){
			mVideoFile=mVideoController.downVideoFile(videoPath, this);
		}else{
			isPlayFile=true;
			mVideoFile=new File(videoPath);
			videoView.setVideoPath(this.videoPath);
			
		}
	}
	public void stopPlayer(){
		videoView.stopPlayback();
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Looping is read at preparation time, so setLoopPlay must be called before the video is
		// prepared to have any effect.
		if(isPrepared){
			loadingProgress.setVisibility(View.GONE);
			videoView.setBackgroundColor(Color.TRANSPARENT);
			videoView.requestFocus();
			mp.start();
			mp.setLooping(looping);
	
			videoImg.setVisibility(View.GONE);
		}
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Showing the play button again lets the user replay the video through onClick.
		stopView.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.video_stop:
			// On the first tap after initVideoImg the spinner is shown and the path is set again;
			// start() is called at once, and VideoView begins once preparation finishes.
			if(!isPrepared){
				loadingProgress.setVisibility(View.VISIBLE);
				videoView.setVideoPath(this.videoPath);
			}
			videoView.start();
			stopView.setVisibility(View.GONE);
			
			
			isPrepared=true;
			break;

		default:
			break;
		}
		
	}
	@Override
	public void backFileSize(int nowSzie, File file) {
		// Only the value 1 from the download listener triggers playback; any other value is
		// ignored.
		if(nowSzie==1){
			isPlayFile=true;
			Message msg=new Message();
			msg.obj=file.getAbsolutePath();
			handler.sendMessage(msg);
		}
		
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The spinner goes, and the video view tells the user that the clip can't be played.
		loadingProgress.setVisibility(View.GONE);
		// Returning false rather than true leaves VideoView's default error handling in place.
		return false;
	}

}
