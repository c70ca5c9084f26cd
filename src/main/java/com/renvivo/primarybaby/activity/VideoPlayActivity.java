/*
 * Plays one video whose path comes from the launch intent, and stops the player when the screen is
 * destroyed.
 */
package com.renvivo.primarybaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvivo.primarybaby.parents.R;
import com.renvivo.primarybaby.view.VideoPlaySystem;

/**
 * 播放视频消息，地址为网络地址或本地文件
 */
public class VideoPlayActivity extends BaseActivity {
	private VideoPlaySystem videoPlay;

	public static void launch(Activity activity, String videoPath) {
		Intent intent = new Intent(activity, VideoPlayActivity.class);
		intent.putExtra("path", videoPath);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		videoPlay = (VideoPlaySystem) findViewById(R.id.video_play);
		// The path is handed over as given, with no check for a null or empty value.
		videoPlay.initView(getIntent().getStringExtra("path"));
	}

	@Override
	protected void onDestroy() {
		// Stops playback before the base teardown runs, so the video does not keep playing after
		// the screen closes.
		videoPlay.stopPlayer();
		super.onDestroy();
	}

	@Override
	protected void initActivityAttribute(ActivityAttribute aa) {
		super.initActivityAttribute(aa);
		aa.titleContentText = "视频";
	}
}
