/*
 * Lists cities under pinned section headers with a letter bar, plus a located-city entry given to
 * the adapter, and hands the chosen city on according to the "STATUS" extra. initData builds that
 * entry from the saved located city name, checked with CinemaSellChecker. It then creates the
 * CityGridAdapter with it and the current city, and requests the city list with cityCallback.
 * onCityItemClick rejects placeholder entries and swaps in the matching City from cityList. It
 * then saves, returns or navigates by status and finishes.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import app.ui.CityGridAdapter;
import app.common.CinemaSellChecker;
import app.common.CommonUtils;
import app.common.Navigator;
import app.network.AccountApi;
import app.network.ApiRequest;
import util.Logger;
import util.ToastUtil;

import com.jalladex.common.viewsupport.PinnedHeaderListView;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.QuickLetterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;

/**
 * 选择城市界面
 * 
 */
public class SelectCityActivity extends BaseActivity {
	CityGridAdapter cityAdapter;
	private int status;
	ArrayList<City> cityBuffer;
	public SortedMap<String, ArrayList<City>> cityGroups;
	/**
	 * Searched by name in onCityItemClick to replace name-only entries with the listed City.
	 */
	public List<City> cityList;
	PinnedHeaderListView cityListView;

	QuickLetterView letterView;
	HashMap<String, Integer> letterIndex;
	/**
	 * Starts as the located-city entry built in initData. onCityItemClick may replace it with the
	 * City from cityList that has the same name.
	 */
	City selectedCity;
	private String locatingText = "定位中";

	private PinnedHeaderListView.OnItemClickListener itemClickListener = new SelectCityItemClickListener(this);
	private QuickLetterView.LetterSelectListener letterChangeListener = new CityLetterSelectListener(this);
	ArrayList<City> cities = new ArrayList<City>();
	ArrayList<String> cityNames = new ArrayList<String>();
	private ApiRequest.ResponseCallback cityCallback = new CityListResultHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_city;
	}

	@Override
	protected void initViews() {
		letterView = (QuickLetterView) findViewById(R.id.select_city_quick_letter);
		cityListView = (PinnedHeaderListView) findViewById(R.id.select_city_list_view);
		// 距上次定位超过5分钟则重新定位
		if (AppContext.getInstance().lastLocateTime == 0 || (System.currentTimeMillis() - AppContext.getInstance().lastLocateTime) > 300000L) {
			AppContext.getInstance().locationClient.start();
			AppContext.getInstance().lastLocateTime  = System.currentTimeMillis();
		}
	}

	@Override
	protected void applyTheme() {
		super.applyTheme();
	}

	public void showDialog(String msg) {
		DialogUtil.showAlertDialog(this, 0, getString(R.string.warm_tip), msg, getString(R.string.common_cancel),
				0, new CityPickerListener(this)).setCancelable(false);
	}

	@Override
	protected void initData() {

		letterIndex = new HashMap<String, Integer>();
		Intent intent = getIntent();

		// The default here is 0, which falls to the final branch of onCityItemClick: save the city
		// and go home.
		status = intent.getIntExtra("STATUS", 0);
		Logger.debug(logTag, " mType = " + status);
		City city = (City) intent.getSerializableExtra("CITY");
		if (city == null) {
			// With no "CITY" extra, the adapter gets the session's current city.
			city = AppContext.getInstance().session.city;
		}
		// 定位城市显示
		selectedCity = new City();
		// Every branch below replaces this initial name.
		selectedCity.name = "正在定位中，请稍候";
		String locatedCity = AppContext.getInstance().preferences.getCityNames();
		if (CommonUtils.isNotEmpty(locatedCity)) {
			// A located city that fails CinemaSellChecker.check gets the select_city_no_cinema
			// suffix, and onCityItemClick looks for that suffix to refuse the pick.
			if (new CinemaSellChecker().check(locatedCity)) {
				selectedCity.name = locatedCity;
			} else {
				selectedCity.name = locatedCity + getString(R.string.select_city_no_cinema);
			}
		} else {
			selectedCity.name = getString(R.string.select_city_location_failed);
		}
		cityAdapter = new CityGridAdapter(this, city, selectedCity);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(itemClickListener);

		ArrayList<String> letters = new ArrayList<String>();
		// The letter bar starts with an empty letter list.
		letterView.setLetters(this, letters);
		letterView.setOnTouchingLetterChangedListener(letterChangeListener);
		letterView.setVisibility(View.VISIBLE);
		reloadData();
		AccountApi.requestCityList(cityCallback);
	
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initToolbar() {
		// 操控顶部公共后退控件
		titleBar.setTitle(R.string.select_city_title);
		// In status 1, the title bar gets no home-return control.
		if (status != 1)
			titleBar.setHomeReturn(this);
	}

	@Override
	protected void registerReceiverActions(IntentFilter intentFilter) {
		super.registerReceiverActions(intentFilter);
		intentFilter.addAction("BAIDU_LOCATION");
	}

	@Override
	public void onReceive(String action, int type, Bundle b) {
		Logger.debug(logTag, " action = " + action);
		// Location broadcasts are taken here and ignored; every other action goes to the base
		// class.
		if (!action.equals("BAIDU_LOCATION")) {
			super.onReceive(action, type, b);
		}
	}

	public void onCityItemClick(int section, int position) {
		// This local shadows the field, so this.selectedCity below means the field.
		City selectedCity = (City) cityAdapter.getChild(section, position);
		// In section 0, a null child is ignored and a name containing 定位失败 is refused with a
		// toast. Section 1 also refuses names carrying the no-cinema suffix.
		if (section == 0) {
			if (selectedCity == null)
				return;
			if (selectedCity.name.contains("定位失败")) {
				ToastUtil.show(this, getString(R.string.select_city_location_failed));
				return;
			}
		}

		if (section == 1) {
			if (selectedCity.name.contains(getString(R.string.select_city_no_cinema))) {
				ToastUtil.show(this, getString(R.string.select_city_no_cinema));
				return;
			}
			if (selectedCity.name.contains("定位失败")) {
				ToastUtil.show(this, getString(R.string.select_city_location_failed));
				return;
			}
		}
		// If the loaded list has a city named like the field, the field becomes that City. When
		// the clicked name matches too, the click uses it, so it carries the list's object rather
		// than the placeholder.
		if (cityList != null && cityList.size() != 0) {
			for (City city : cityList) {
				if (this.selectedCity.name.equals(city.name))
					this.selectedCity = city;
			}
			if (this.selectedCity.name.equals(selectedCity.name)) {
				selectedCity = this.selectedCity;
			}
		}

		if (status == 7) {
			// Status 7 saves the city, clears the saved cinema, and returns the city to the
			// caller.
			AppContext.getInstance().preferences.setCity(selectedCity);
			AppContext.getInstance().session.city = selectedCity;
			AppContext.getInstance().preferences.setCinema((CinemaData) null);
			Intent intent = new Intent();
			intent.putExtra("CITY", selectedCity);
			setResult(RESULT_OK, intent);
		} else if (status == 4) {
			Intent intent = new Intent();
			intent.putExtra("CITY", selectedCity);
			setResult(RESULT_OK, intent);
		} else if (status == 3) {
			// Status 3 goes to cinema selection only for a name that passes the check and is not
			// 定位失败 or 定位中. A name that fails the check shows 该城市下无影院信息 (no cinemas in this city);
			// anything else asks to pick a city. Both refusals return without finishing.
			if (selectedCity != null && selectedCity.name != null && new CinemaSellChecker().check(selectedCity.name) && !selectedCity.name.equals("定位失败") && !selectedCity.name.equals("定位中")) {
				Navigator.navigateToSelectCinema(this, selectedCity, status, null);
				AppContext.getInstance().preferences.setCity(selectedCity);
				AppContext.getInstance().session.city = selectedCity;
			} else if(selectedCity != null && selectedCity.name != null && !selectedCity.name.equals("定位失败") && !new CinemaSellChecker().check(selectedCity.name)) {
				ToastUtil.show(SelectCityActivity.this, "该城市下无影院信息");
				return;
			} else {
				ToastUtil.show(SelectCityActivity.this, "请选择城市");
				return;
			}

		} else if (status == 2) {
			// Status 2, like 4, only returns the city. onActivityResult in the cinema screen reads
			// this result under request code 2.
			Intent intent = new Intent();
			intent.putExtra("CITY", selectedCity);
			setResult(RESULT_OK, intent);
		} else {
			AppContext.getInstance().preferences.setCity(selectedCity);
			AppContext.getInstance().session.city = selectedCity;
			Navigator.navigateHome(this);
		}
		finish();

	}

	@Override
	public void finish() {
		super.finish();
		if(status == 7 || status == 1) {
		}
		
	}

	@Override
	public void onRetry(String message) {
		super.onRetry(message);
		reloadData();
		// Repeats the city list request after the base retry handling.
		AccountApi.requestCityList(cityCallback);
	}

}
