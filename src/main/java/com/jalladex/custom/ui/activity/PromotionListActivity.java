/*
 * Lists the promotions of the session's current cinema in a pull-to-refresh list. With no cinema,
 * initData shows an error message and image. Otherwise it shows loading, requests the promotions
 * with promotionCallback, creates an AdvertLoader and posts a task 500 ms later. A CHANGE_CINEMA
 * broadcast only sets a flag; onResume then reloads with the new cinema. onResume also posts
 * refreshRunnable with a 2 s delay, and onPause removes it. Tapping an item with a URL opens that
 * promotion, and pressing back twice within 2 s exits.
 */
package com.jalladex.custom.ui.activity;

import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import advert.AdvertLoader;
import app.common.AppExit;
import app.common.CommonUtils;
import app.common.Navigator;
import app.network.AccountApi;
import app.network.ApiRequest;
import app.ui.PromotionAdapter;
import app.ui.movie.ImageFragment;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.net.entity.PromotionData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;
import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshListView;
import util.ToastUtil;

import java.util.List;

public class PromotionListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Delay for refreshRunnable after each onResume.
	 */
	private static final int DELAY_MILLIS = 2000;
	PullToRefreshListView listView;
	int screenHeight;
	PromotionAdapter adapter;
	List<PromotionData> promotions;
	CinemaData cinema;
	TextView messageText;
	ImageView errorImage;
	AdvertLoader advertLoader;
	final Handler handler = new Handler();
	/**
	 * Set by onReceive and consumed by onResume, so the reload for a new cinema happens only when
	 * the screen is visible again.
	 */
	private boolean cinemaChanged = false;
	
	private long lastBackPressTime;

	final Handler delayHandler = new Handler();

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_promotion_list;
	}

	@Override
	protected void initViews() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenHeight = outMetrics.heightPixels;
		messageText = (TextView) findViewById(R.id.promotion_msg);
		errorImage = (ImageView) findViewById(R.id.huodong_errorimage);
		listView = (PullToRefreshListView) findViewById(R.id.promotion_list_view);
		// Only pull-down refresh is enabled.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PromotionListRefreshListener(this));
		adapter = new PromotionAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The cinema is read once here; later it is replaced only in onResume after a
		// CHANGE_CINEMA broadcast.
		cinema = AppContext.getInstance().session.cinema;
	}

	@Override
	protected void initData() {
		if (cinema == null) {
			messageText.setVisibility(View.VISIBLE);
			errorImage.setVisibility(View.VISIBLE);
		} else {
			try {
				// A cinema with a null id gets neither a request nor the error views.
				if (cinema.id != null) {
					showLoading();
					AccountApi.getPromotions(cinema.id,
							promotionCallback);

					advertLoader = new AdvertLoader(this);
					delayHandler.postDelayed(new PromotionListRefreshTask(this), 500);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initToolbar() {
		titleBar.setTitle(R.string.promotion_list_title);
		// From KITKAT on, the title bar gets top padding and extra height equal to the status bar,
		// so its color extends behind the status bar. Example: a 72 px status bar turns a 144 px
		// bar into 216 px with 72 px of top padding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
			// 标题栏加高同样的高度，加出的部分也是标题栏的颜色
			titleBar.getLayoutParams().height += getStatusBarHeight();
			ThemeColors.applyNavBackgroundColor(titleBar);
		}
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the system dimen "status_bar_height". An id of 0 means it was not found, and
		// the method returns 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;

	}

	/**
	 * Shared by initData, onResume and onRetry, so all promotion requests end in the same
	 * callback.
	 */
	ApiRequest.ResponseCallback promotionCallback = new PromotionListLoadCallback(
			this);

	/**
	 * Sleeps 300 ms off the main thread and ignores interruption. onPostExecute then ends the
	 * pull-to-refresh animation on the main thread.
	 */
	class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			finishRefresh(result);
		}

		protected void finishRefresh(Void result) {
			listView.onRefreshComplete();
		}
	}

	@Override
	protected int getAdvertViewId() {
		return R.id.layout_advert_promotionlist;
	}

	@Override
	protected void showAdvert() {
		// Adverts are shown only once a loader exists and has adverts to give.
		if (advertLoader != null && advertLoader.getAdverts() != null) {
			super.showAdverts(advertLoader.getAdverts(),
					false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Expects each row's tag to be a PromotionViewHolder. Rows whose promotion has no URL do
		// nothing.
		PromotionAdapter.PromotionViewHolder v = (PromotionAdapter.PromotionViewHolder) view.getTag();

		if (CommonUtils.isNotEmpty(v.promotion.promotion_url)) {
			Navigator.openPromotion(this, v.promotion);
		}

	}

	/**
	 * schedule next refresh
	 */
	private void scheduleRefresh() {
		handler.postDelayed(refreshRunnable, DELAY_MILLIS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted on every resume and removed in onPause, so it does not fire while the screen is
		// paused.
		handler.postDelayed(refreshRunnable,
				DELAY_MILLIS);
		if (cinemaChanged) {
			// The flag is cleared before reloading, so one broadcast causes only one reload.
			cinemaChanged = false;
			cinema = AppContext.getInstance().session.cinema;
			showLoading();
			AccountApi.getPromotions(cinema.id,
					promotionCallback);

			advertLoader = new AdvertLoader(this);
			// The delayed task here is PromotionListLoadTask, while initData posts
			// PromotionListRefreshTask.
			delayHandler.postDelayed(new PromotionListLoadTask(this), 500);
		}

	}
	@Override
	protected void registerReceiverActions(IntentFilter filter) {
		super.registerReceiverActions(filter);
		// Adds CHANGE_CINEMA to the base actions so that onReceive gets it.
		filter.addAction("CHANGE_CINEMA");
	}

	@Override
	public void onReceive(String action, int state, Bundle data) {
		if (action.equals("CHANGE_CINEMA")) {
			cinemaChanged = true;
			// A cinema now exists, so the error views that initData showed for a null cinema are
			// hidden.
			messageText.setVisibility(View.GONE);
			errorImage.setVisibility(View.GONE);
		} else {
			super.onReceive(action, state, data);
		}

	}

	@Override
	public void onBackPressed() {

		// Same double-press rule as the personal center: a second press within 2000 ms of the
		// toast exits.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			lastBackPressTime = System.currentTimeMillis();
			ToastUtil.show(this, getString(R.string.main_press_twice_finish));
		} else {
			AppExit.exit();
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(refreshRunnable);
	}

	Runnable refreshRunnable = new PromotionListHideTask(this);

	/**
	 * 增加滑动界面
	 */

	private void addPromotionFragments() {
		if (promotions != null && promotions.size() > 0) {
			for (PromotionData promo : promotions) {
				createFragment(promo);
			}
		}
	}

	static ImageFragment createFragment(PromotionData promo) {
		// The "imgUrl" argument carries the promotion's promotion_url.
		ImageFragment fragment = new ImageFragment();
		Bundle b = new Bundle();
		b.putString("imgUrl", promo.promotion_url);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onRetry(String message) {
		super.onRetry(message);
		showLoading();
		AccountApi.getPromotions(cinema.id, promotionCallback);
	}

	@Override
	protected View getContentView() {
		// The list is the content view that the base class works with.
		return listView;
	}

}
