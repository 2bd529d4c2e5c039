/*
 * Main movie screen: hot and coming movie tabs hosted in a ViewPager, plus a header for choosing
 * the city. Overridden BaseActivity hooks build the views, attach MoviesPagerAdapter over the
 * fragments list, check for an app update and apply the theme. Tab taps and page swipes both go
 * through selectTab, so the highlighted label and each fragment's isSelected flag agree. On resume
 * it restarts location at most every five minutes. It offers a city switch when a location
 * broadcast names another known city, reloads both fragments when the city changes, and needs two
 * back presses within two seconds to exit.
 */
package com.jalladex.custom.ui.activity.movies;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.pageindicator.ViewPagerIndicator;

import app.common.AppExit;
import app.common.CommonUtils;
import app.common.JsonUtils;
import app.common.Navigator;
import app.ui.movie.ComingMovieFragment;
import app.ui.movie.MovieListFragment;

import util.Logger;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MoviesListActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private TextView hotTextView, comingTextView, cityNameTextView;
	private LinearLayout cityLayout, hotComingLayout;
	private RelativeLayout pageIndicatorLayout;
	public ViewPagerIndicator pageIndicator;
	private FragmentPagerAdapter pagerAdapter;
	private MovieListFragment hotMoviesFragment;
	private ComingMovieFragment comingMoviesFragment;
	public City city, targetCity;
	private int tabIndex = 2;
	/**
	 * cityDialogShowing and cityDialog let promptCityChange dismiss an earlier city prompt before
	 * showing a new one.
	 */
	public boolean cityDialogShowing = false;
	public Dialog cityDialog = null;
	List<Fragment> fragments;
	private List<String> titles;
	/**
	 * Time of the last back press that showed the exit hint. It starts at zero, so the first press
	 * always shows the hint.
	 */
	private long lastBackPressTime;

	private int delayCount;

	@Override
	protected int getLayoutId() {
		return R.layout.movies_main;
	}

	@Override
	protected void initViews() {
		hotComingLayout = (LinearLayout) findViewById(R.id.ll_hot_coming);
		cityLayout = (LinearLayout) findViewById(R.id.ll_city);
		hotTextView = (TextView) findViewById(R.id.tv_hot);
		cityNameTextView = (TextView) findViewById(R.id.tv_city_name);
		comingTextView = (TextView) findViewById(R.id.tv_coming);

		// Display width in pixels; screens from 480 to 540 wide get a smaller city label, 12sp.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		if (width >= 480 && width <= 540) {
			cityNameTextView.setTextSize(12);
		}

		pageIndicatorLayout = (RelativeLayout) findViewById(R.id.ll_page_indicator);
		viewPager = (ViewPager) findViewById(R.id.vp_main);

		fragments = new ArrayList<Fragment>();
		hotMoviesFragment = new MovieListFragment();
		fragments.add(hotMoviesFragment);
		comingMoviesFragment = new ComingMovieFragment();
		fragments.add(comingMoviesFragment);

		titles = new ArrayList<String>();
		titles.add("");
		titles.add("");

		comingTextView.setOnClickListener(this);
		hotTextView.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		// Swiping pages calls switchTab through MoviesPageChangeListener, keeping the tab
		// highlight in step with the pager.
		viewPager.setOnPageChangeListener(new MoviesPageChangeListener(this));
	}

	@Override
	protected void initData() {
		refreshCityName();
		// The adapter reads the fragments list built in initViews, so that list must exist before
		// this runs.
		pagerAdapter = new MoviesPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		checkVersionUpdate();
	}

	/**
	 * Resolves city lazily: first the field, then the city saved in preferences, otherwise a
	 * fallback City with id "499" and an empty name. The label then shows the abbreviated name.
	 */
	public void refreshCityName() {
		if (city == null) {
			city = AppContext.getInstance().preferences.getCity();
			if (city == null) {
				city = new City();
				city.id = "499";
				city.name = "";
			}
			cityNameTextView.setText(CommonUtils.abbreviateDefault(city.name));
		} else {
			cityNameTextView.setText(CommonUtils.abbreviateDefault(city.name));
		}
	}

	@Override
	protected void loadData() {
		reloadData();
	}

	@Override
	protected void applyTheme() {
		ThemeColors.applyNavBackgroundColor(pageIndicatorLayout);
		// The theme is applied with the hot tab highlighted, matching page 0, which the pager
		// shows first.
		selectTab(true);
	}

	/** Lets the page change listener switch the highlighted tab. */
	static void switchTab(MoviesListActivity activity, boolean isHot) {
		activity.selectTab(isHot);
	}

	/**
	 * Marks the chosen fragment selected and the other unselected, then swaps the label styling.
	 * The active label gets text colour id 0 with background 13, and the other label the reverse.
	 */
	private void selectTab(boolean isHot) {
		if (isHot) {
			if (hotMoviesFragment != null) {
				hotMoviesFragment.isSelected = true;
			}
			if (comingMoviesFragment != null) {
				comingMoviesFragment.isSelected = false;
			}
			ThemeColors.applyTextColorById(hotTextView, 0);
			ThemeColors.applyBackgroundDrawableRadii(hotTextView, 13, false, null);
			ThemeColors.applyTextColorById(comingTextView, 13);
			ThemeColors.applyBackgroundDrawableRadii(comingTextView, 0, false, null);
		} else {
			if (hotMoviesFragment != null) {
				hotMoviesFragment.isSelected = false;
			}
			if (comingMoviesFragment != null) {
				comingMoviesFragment.isSelected = true;
			}
			ThemeColors.applyTextColorById(hotTextView, 13);
			ThemeColors.applyBackgroundDrawableRadii(hotTextView, 0, false, null);
			ThemeColors.applyTextColorById(comingTextView, 0);
			ThemeColors.applyBackgroundDrawableRadii(comingTextView, 13, false, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_coming:
			selectTab(false);
			// A tap highlights the tab at once and scrolls the pager smoothly. The page change
			// listener then calls selectTab again with the same value.
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.tv_hot:
			selectTab(true);
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.ll_city:
			Navigator.toCitySelect(this, 7, city);
			break;
		case R.id.iv_search:
			Navigator.openComingMovies(this);
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Auto-play resumes only when the hot fragment's header exists and holds adverts; onStop
		// stops it after checking only for the header.
		if (hotMoviesFragment != null && hotMoviesFragment.headAdvertView != null && hotMoviesFragment.headAdvertView.adverts != null
				&& hotMoviesFragment.headAdvertView.adverts.size() > 0) {
			hotMoviesFragment.headAdvertView.advertPager.startAutoPlay();
		}
		// Location restarts when it was never started or the last start is more than 300000 ms
		// (five minutes) old. The time is recorded when location starts, not when a fix arrives.
		if (AppContext.getInstance().lastLocateTime == 0 || System.currentTimeMillis() - AppContext.getInstance().lastLocateTime > 300000L) {
			AppContext.getInstance().locationClient.start();
			AppContext.getInstance().lastLocateTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (hotMoviesFragment != null && hotMoviesFragment.headAdvertView != null) {
			// Stops the header pager from scrolling while the screen is hidden; onResume starts it
			// again.
			hotMoviesFragment.headAdvertView.advertPager.stopAutoPlay();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void registerReceiverActions(IntentFilter filter) {
		super.registerReceiverActions(filter);
		// Adds these two actions to those BaseActivity registers; onReceive handles them.
		filter.addAction("CHANGE_CINEMA");
		filter.addAction("BAIDU_LOCATION");
	}

	@Override
	public void onReceive(String action, int code, Bundle data) {
		Logger.e(logTag, "onReceive->action:" + action);
		if (action.equals("BAIDU_LOCATION")) {
			// The location broadcast carries the located city name under "city", which
			// promptCityChange compares with the stored city.
			promptCityChange(data.getString("city"));
		} else if (action.equals("CHANGE_CINEMA")) {
			try {
				// If preferences hold no city, reading its name throws. The exception is caught
				// and printed, the label is left unchanged, and both fragments still reload below.
				city = AppContext.getInstance().preferences.getCity();
				Logger.e("MoviesListActivity", "activity.mCity " + city.name);
				refreshCityName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (hotMoviesFragment != null && comingMoviesFragment != null) {
				hotMoviesFragment.reload();
				comingMoviesFragment.reload();
			}
		}
	}

	/** Offers to switch to the located city when it differs from the current one. */
	private void promptCityChange(String city) {

		City localCity = AppContext.getInstance().preferences.getCity();
		// A prompt needs a nonempty located name, a stored city with a name, and a mismatch
		// between the two.
		if (CommonUtils.isNotEmpty(city) && localCity != null && CommonUtils.isNotEmpty(localCity.name) && !city.equals(localCity.name) && !city.equals("")) {
			String json = AppContext.getInstance().preferences.getCityEntitys();
			// Candidates come from the JSON city list cached in preferences. With no list or an
			// empty one, nothing is offered.
			List<City> cities = JsonUtils.fromJsonByType(json, new CityListTypeToken(MoviesListActivity.this).getType());

			if (null == cities || cities.size() == 0) {
				return;
			}

			targetCity = null;
			// The loop keeps the last city whose name matches, so with duplicate names the later
			// entry wins. With no match targetCity stays null and no dialog appears.
			for (City c : cities) {
				if (c.name.equals(city)) {
					targetCity = c;
				}
			}
			if (null != targetCity) {
				// An open prompt is dismissed first so only one shows. cityDialogShowing then
				// records whether the new dialog actually opened.
				if (this.cityDialogShowing) {
					this.cityDialog.dismiss();
				}
				String message = "您当前的城市是" + city + "，是否切换城市？";
				cityDialog = DialogUtil.showConfirmDialog(this, getString(R.string.is_change_city), message, getString(R.string.common_yes), getString(R.string.common_no), new CityChangeDialogListener(this), true);
				this.cityDialogShowing = cityDialog.isShowing();
			}
		}
	}

	private void checkVersionUpdate() {
		ClientUpdateInfo info = AppContext.getInstance().updateInfo;
		// A dialog appears only when update info exists, a warning is still pending and an update
		// is reported. The available path clears isNeedWarning, so its optional prompt shows once
		// per stored info. The other path uses the mandatory warning text, leaves the flag set and
		// shows a dialog that cannot be cancelled, whose second button reads exit.
		if (info != null && info.isNeedWarning && info.isUpdate()) {
			String message = info.desc;
			if (info.isAvailable()) {
				info.isNeedWarning = false;
				if (CommonUtils.isEmpty(message)) {
					message = getString(R.string.check_version_download_warning, info.version);
				}
				DialogUtil.DialogListener updateListener = new AppUpdateDialogListener(this, info);
				DialogUtil.showConfirmDialog(this, getString(R.string.check_version_has_new), message, getString(R.string.common_update), getString(R.string.common_cancel), updateListener, true);
			} else {
				if (CommonUtils.isEmpty(message)) {
					message = getString(R.string.check_version_mandatory_download_warning, info.version);
				}
				DialogUtil.DialogListener updateListener = new ForceUpdateDialogListener(this, info);
				Dialog dialog = DialogUtil.showConfirmDialog(this, getString(R.string.check_version_has_new), message, getString(R.string.common_update), getString(R.string.common_exit), updateListener, false);
				dialog.setCancelable(false);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// A press more than 2000 ms after the last hint shows the hint again and restarts the
		// window. For example, a second press 1500 ms later calls AppExit.exit and finish, while
		// one 2500 ms later only shows the hint.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			lastBackPressTime = System.currentTimeMillis();
			ToastUtil.showText(this, getString(R.string.main_press_twice_finish));
		} else {
			AppExit.exit();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with RESULT_OK is handled. The city and both fragments update only
		// when the selected id differs from the current one, and a null current id skips the
		// update.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			String oldId = city.id;
			City resultCity = (City) data.getSerializableExtra("CITY");
			Logger.e(logTag, " oldId = " + oldId + " selected id = " + resultCity);
			if (oldId != null && !oldId.equals(resultCity.id)) {
				city = resultCity;
				refreshCityName();
				if (hotMoviesFragment != null) {
					hotMoviesFragment.onActivityResult(requestCode, resultCode, data);
				}
				if (comingMoviesFragment != null) {
					comingMoviesFragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

}
