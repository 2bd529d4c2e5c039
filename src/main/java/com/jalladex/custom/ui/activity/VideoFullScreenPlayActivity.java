package com.jalladex.custom.ui.activity;

import android.net.Uri;
import android.view.WindowManager;
import android.widget.VideoView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

/**
 * Plays a trailer (VIDEO_URL) full screen; the loading indicator shows until it is ready, and the
 * screen closes at its end or when the loading is cancelled.
 */
public class VideoFullScreenPlayActivity extends BaseActivity {

	VideoView videoView;

	@Override
	protected void onPreLoad() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_movie_video_full_screen_play;
	}

	@Override
	protected void initViews() {
		videoView = (VideoView) findViewById(R.id.movie_full_screen_videoView);
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
	}

	@Override
	protected void loadData() {
		showLoading();
		loadingDialog.setOnCancelListener(new VideoCancelListener(this));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("VIDEO_URL")));
		videoView.start();
	}
}
