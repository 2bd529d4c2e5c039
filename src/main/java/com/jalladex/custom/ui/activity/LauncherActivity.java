/*
 * Shows the last saved splash image at once and marks the process as launched, then asks the
 * server for a splash image. showSplash puts up the new bitmap and posts goOn to run after
 * SPLASH_DELAY. goToMain opens the guide on the first launch and home on later ones, then closes
 * this page. onDestroy removes goOn so it cannot fire after the page is gone.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppCache;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.activity.guide.GuideActivity;

import app.common.CommonUtils;
import app.common.Navigator;
import app.network.AccountApi;

/**
 * 启动页：向服务器取启动图并显示，停留片刻后进入引导页（首次启动）或首页。
 */
public class LauncherActivity extends BaseActivity {

	/** 启动图停留的时间。 */
	private static final long SPLASH_DELAY = 2000L;

	/** 本进程是否已经走过启动页：0 未启动，1 已启动。 */
	public static int launchState;

	static ImageView splashImageView;

	String splashUrl;

	/**
	 * Kept as a field so that onDestroy can remove exactly this posted instance.
	 */
	private final Runnable goOn = new Runnable() {
		@Override
		public void run() {
			goToMain();
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_launcher;
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void initViews() {
		launchState = 1;
		splashImageView = (ImageView) findViewById(R.id.splash_image);
		// 上次保存的启动图先显示出来，请求返回后再换成新的。
		String lastUrl = AppContext.getInstance().preferences.getSplashImage();
		if (CommonUtils.isNotEmpty(lastUrl)) {
			app.common.ImageLoader.displayImage(lastUrl, splashImageView, R.drawable.transparent);
		}
	}

	@Override
	protected void initData() {
		AccountApi.requestSplash(new LauncherResultHandler(this));
	}

	/**
	 * 显示启动图，然后继续。
	 */
	void showSplash(Bitmap bitmap) {
		if (bitmap != null) {
			// A null bitmap leaves the cached image in place, but the delay still starts, so the
			// app always moves on.
			splashImageView.setImageBitmap(bitmap);
		}
		// With SPLASH_DELAY at 2000, the next page opens about two seconds after this call.
		mainHandler.postDelayed(goOn, SPLASH_DELAY);
	}

	/**
	 * 首次启动先进引导页（引导页的按钮再进首页），否则直接进首页。
	 */
	void goToMain() {
		// Stops goOn from opening a second page when this one is already closing.
		if (isFinishing()) {
			return;
		}
		AppCache cache = AppContext.getInstance().preferences;
		if (CommonUtils.isEmpty(cache.getGuide())) {
			// The guide flag is saved before the guide opens, so every later launch goes straight
			// home.
			cache.setGuide();
			startActivity(new Intent(this, GuideActivity.class));
		} else {
			Navigator.navigateHome(this);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		mainHandler.removeCallbacks(goOn);
		super.onDestroy();
	}
}
