/*
 * Shows a city's cinemas in a list to pick from, and routes the pick by the integer passed in the
 * "STATUS" extra. initData reads the status and City from the intent, wires the adapter, and asks
 * AccountApi for the cinema list with cinemaCallback. For status 8 or 9 with a movie id it asks
 * for that movie's cinemas instead. Location results arrive as "BAIDU_LOCATION" broadcasts in
 * onReceive, which stores the coordinates in longitudeText/latitudeText and re-sorts cinemaList by
 * distance. A pick either saves the city and cinema to session and preferences and navigates on,
 * or returns them as an activity result.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.CinemaListAdapter;
import app.common.CommonUtils;
import app.common.Navigator;
import config.NavigationTargets;
import app.network.AccountApi;
import app.network.ApiRequest;
import util.DistanceUtil;
import util.Logger;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/***
 * 选择影院界面
 * 
 */
public class SelectCinemaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View navLayout;
	ImageButton refreshButton;
	RelativeLayout locationLayout;
	public TextView addressView;
	Animation loadingAnimation;

	/**
	 * Coordinates from the last location broadcast, as decimal strings, which
	 * sortByDistance(false) parses with Double.parseDouble.
	 */
	public String longitudeText;
	public String latitudeText;

	private View navLeftLayout;
	private View navRightLayout;
	private ImageView cityIcon;
	private TextView cityNameView;
	private TextView titleView;
	private View tagLayout;
	private ImageView tagIcon;
	private TextView tagText;
	private ListView cinemaListView;
	/**
	 * sortByDistance writes each entry's distanceMe and reorders this list in place.
	 */
	public List<CinemaData> cinemaList = new ArrayList<CinemaData>();
	CinemaListAdapter cinemaAdapter;
	/**
	 * Read from the "STATUS" extra, with 1 as the default. Besides 4 and 1, the code also branches
	 * on 2, 3, 6, 8 and 9 in onItemClick, onBackPressed and onClick.
	 */
	int status;					      // 4 绑卡，1 首次启动
	City city;
	private String movieId;

	private String cinemaId;
	/**
	 * Set true by onReceive when a location result arrives while no address is saved yet.
	 */
	public boolean needsLocation = false;
	public String locatedCity;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_cinema;
	}

	
	/**
	 * 设置关闭动画
	 */
	@Override
	public void finish() {	
		super.finish();
		// Called right after super.finish(), as the Android API expects, so this pair replaces the
		// default transition for this close.
		overridePendingTransition(R.anim.activity_close_from_top,0); 
	}

	@Override
	protected void initViews() {
		// 距上次定位超过5分钟则重新定位
		if (AppContext.getInstance().lastLocateTime == 0 || (System.currentTimeMillis() - AppContext.getInstance().lastLocateTime) > 300000L) {
			AppContext.getInstance().locationClient.start();
			// The time is stamped when the start is requested, not when a fix arrives, so any
			// screen opened within 300000 ms does not start the client again.
			AppContext.getInstance().lastLocateTime  = System.currentTimeMillis();
		}
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.location_loading_rotate);
		LinearInterpolator interpolator = new LinearInterpolator();
		// A linear interpolator keeps the rotation at constant speed instead of easing in and out
		// on each cycle.
		loadingAnimation.setInterpolator(interpolator);

		locationLayout = (RelativeLayout) findViewById(R.id.location);
		addressView = (TextView)findViewById(R.id.addressabc);
		refreshButton = (ImageButton) findViewById(R.id.imgBtn_location_refresh);
		tagLayout = findViewById(R.id.select_cinema_tag_layout);
		tagText = (TextView) findViewById(R.id.select_cinema_tag_text);
		tagIcon = (ImageView) findViewById(R.id.select_cinema_tag_icon);

		cinemaListView = (ListView) findViewById(R.id.select_cinema_listview);
		navLayout = findViewById(R.id.cinema_nav_layout);
		navRightLayout = findViewById(R.id.cinema_nav_right_layout);
		navLeftLayout = findViewById(R.id.cinema_nav_left_layout);
		cityIcon = (ImageView) findViewById(R.id.cinema_nav_city_icon);
		cityNameView = (TextView) findViewById(R.id.cinema_nav_city);

		titleView = (TextView) findViewById(R.id.main_nav_title);
		// 绑卡模式下不监听列表滚动
		if(getIntent().getIntExtra("STATUS", 1) != 4) {
			// Reads the intent here because initViews has to run before initData, which needs
			// these views and is where status is set.
			cinemaListView.setOnScrollListener(new CinemaListScrollListener(this));
		}
		
		navRightLayout.setOnClickListener(this);
		navLeftLayout.setOnClickListener(this);
		refreshButton.setOnClickListener(new LocateClickListener(this));
	}

	@Override
	protected void applyTheme() {
		super.applyTheme();
		locationLayout.setBackgroundColor(ThemeColors.getColor(2));
		// An alpha of 230 out of 255 leaves the location bar about 90% opaque.
		locationLayout.getBackground().setAlpha(230);
		cityNameView.setTextColor(ThemeColors.getColor(13));
		titleView.setTextColor(ThemeColors.getColor(13));
		cityIcon.setImageResource(R.drawable.home_icon_city);
		if (status == 4) {
			// In bind-card mode, the tag bar replaces the city switcher and the location bar.
			tagLayout.setVisibility(View.VISIBLE);
			navRightLayout.setVisibility(View.GONE);
			locationLayout.setVisibility(View.GONE);
			tagText.setTextColor(ThemeColors.getDefaultTextColor());
		} else {
			tagText.setTextColor(ThemeColors.getDefaultTextColor());
		}
		navLayout.setBackgroundColor(ThemeColors.getColor(0));
	}
	
	/**
	 * sortByDistance orders cinemaList with this comparator after it has set each distanceMe.
	 */
	Comparator<CinemaData> distanceComparator = new CinemaDistanceComparator(this);

	/**
	 * isNetwork picks the coordinates: true uses the ones saved in preferences, false the ones
	 * from the last broadcast. If either is empty, it logs and leaves the list as it is. Otherwise
	 * each distanceMe becomes DistanceUtil.getDistance truncated to int (1234.9 gives 1234). A
	 * non-numeric coordinate string makes Double.parseDouble throw.
	 */
	void sortByDistance(boolean isNetwork) {
		String latitude;
		String longitude;
		if (isNetwork) {
			latitude = AppContext.getInstance().preferences.getMyLat();
			longitude = AppContext.getInstance().preferences.getMyLon();
		}else {
			latitude = latitudeText;
			longitude = longitudeText;
		}
		if (CommonUtils.isEmpty(latitude) || CommonUtils.isEmpty(longitude)) {
			Logger.warn(logTag, "getCinemaListForDistance  coordinate = 0");
			return;
		}
		
		for (CinemaData data : cinemaList) {
			data.distanceMe = (int) DistanceUtil.getDistance(CommonUtils.toFloat(data.lat), CommonUtils.toFloat(data.lng),
					Double.parseDouble(latitude), Double.parseDouble(longitude));
		}
		Collections.sort(cinemaList, distanceComparator);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		status = intent.getIntExtra("STATUS", 1);
		city = (City) intent.getSerializableExtra("CITY");
		// 还没有城市（首次启动）：先选城市，选好城市再回来选影院
		if (city == null) {
			// finish() followed by return keeps the rest of initData from using the null city.
			Navigator.toCitySelect(this, status, city);
			finish();
			return;
		}

		Logger.debug("mCity", city.id);
		Logger.debug("tag ", " mtype = "+status+" BIND_CARD = "+ 4+" FIRST_START = "+1);
		// 设置城市显示
		if (city != null) {
			cityNameView.setText(CommonUtils.abbreviateDefault(city.name));
		}
		// 设置影院选择
		cinemaId = intent.getStringExtra("CINEMA_ID");
		cinemaAdapter = new CinemaListAdapter(this, status);
		// cinemaId is null when the intent has no "CINEMA_ID" extra.
		cinemaAdapter.setCinemaId(cinemaId);
		cinemaListView.setAdapter(cinemaAdapter);
		cinemaListView.setOnItemClickListener(this);
		reloadData();		
		// Status 8 and 9 list one movie's cinemas when MOVIE_ID is non-empty, and the city's full
		// list otherwise. Other statuses request the full list only when the city has an id.
		if(status == 8 || status == 9) {
			movieId = intent.getStringExtra("MOVIE_ID");
			if (CommonUtils.isNotEmpty(movieId)) {
				AccountApi.requestMovieCinemaList(movieId, city.id, cinemaCallback);
			} else {
				AccountApi.requestCinemaList(null,city.id, cinemaCallback);
			}			
		} else {
			if(city != null && city.id!=null)
				AccountApi.requestCinemaList(null,city.id, cinemaCallback);
		}
		tagText.setText(CommonUtils.abbreviateDefault(city.name));
		addressView.setText(AppContext.getInstance().preferences.getCityAddress());
		if (status == 1) {
			navRightLayout.setVisibility(View.GONE);
		}
		if (status == 4) {
			tagIcon.setVisibility(View.VISIBLE);
			tagLayout.setOnClickListener(new SelectCinemaClickListener(this));
		}
		// The saved address takes priority. An empty one shows 定位失败 (location failed).
		String address = AppContext.getInstance().preferences.getCityAddress();
		if (CommonUtils.isNotEmpty(address)) {
			addressView.setText(address);
		} else {
			addressView.setText("定位失败");
		}
		
		// Without both coordinates, the list keeps the order it has. With both, distances are
		// computed from them and the adapter gets the sorted list.
		if (CommonUtils.isEmpty(longitudeText)  || CommonUtils.isEmpty(latitudeText)) {
			cinemaAdapter.notifyDataSetChanged();
		} else {
			sortByDistance(false);
			cinemaAdapter.setData(cinemaList);
			cinemaAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initToolbar() {
		// 操控顶部公共后退控件
		titleBar.setup();
		if(status != 4) {
			titleView.setText(R.string.select_cinema_title);
		} else {
			titleView.setText(R.string.select_cinema_title_card);
		}
	}

	public void delayRefresh() {
		// new Handler() binds to the calling thread's Looper, so call this from a thread that has
		// one, such as the main thread. SelectCinemaLocateFailTask then runs 5000 ms later.
		new Handler().postDelayed(new SelectCinemaLocateFailTask(this), 5000);
	}
	
	private ApiRequest.ResponseCallback cinemaCallback = new SelectCinemaHttpCallback(this);

	@Override
	protected void registerReceiverActions(IntentFilter intentFilter) {
		super.registerReceiverActions(intentFilter);
		// Adds location results to the actions delivered to onReceive.
		intentFilter.addAction("BAIDU_LOCATION");
	}
	
	
	@Override
	public void onReceive(String action, int type, Bundle b) {
		// 没有城市时（已转去选城市）没有影院列表可排
		if (action.equals("BAIDU_LOCATION") && city != null) {
			String newAddress = b.getString("address");
			String oldAddress = AppContext.getInstance().preferences.getCityAddress();
			// A failed locate sends no coordinates (LocationResultListener): both are then null, so
			// the list keeps its order and distances.
			longitudeText = b.containsKey("Longitude") ? b.getDouble("Longitude") + "" : null;
			latitudeText = b.containsKey("Latitude") ? b.getDouble("Latitude") + "" : null;
			// With no saved address this only sets needsLocation. With one, it stops the refresh
			// spinner, shows the new address (定位失败 without one) and re-sorts by fresh coordinates.
			if (CommonUtils.isEmpty(oldAddress)) {
				needsLocation = true;
			} else {
				refreshButton.clearAnimation();
				if (CommonUtils.isNotEmpty(newAddress) && CommonUtils.isNotEmpty(oldAddress))
					addressView.setText(newAddress);
				else
					addressView.setText("定位失败");
				if (CommonUtils.isEmpty(longitudeText)  || CommonUtils.isEmpty(latitudeText)) {
					cinemaAdapter.notifyDataSetChanged();
				} else {
					sortByDistance(false);
					cinemaAdapter.setData(cinemaList);
					cinemaAdapter.notifyDataSetChanged();
				}
			}
		} else {
			super.onReceive(action, type, b);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CinemaData cinemaData = (CinemaData) cinemaAdapter.getItem(position);
		// Status 8 and 9 save the city and cinema, broadcast CHANGE_CINEMA, and go to the main
		// screen with mode 8. The return skips the finish() at the end of this method.
		if (status == 8 || status == 9) {
			AppContext.getInstance().session.city = city;
			AppContext.getInstance().session.cinema = cinemaData;
			AppContext.getInstance().preferences.setCity(city);
			AppContext.getInstance().preferences.setCinema(cinemaData);
			
			// 通知影院已更改
			sendLocalBroadcast("CHANGE_CINEMA", 0, null);
			Navigator.toMain(this, 8,cinemaData, movieId);
			return;
		} else if (status == 6) {
			// Status 6 saves and broadcasts like 8 and 9, but navigates to
			// NavigationTargets.afterCinemaChange and then reaches finish().
			AppContext.getInstance().session.city = city;
			AppContext.getInstance().session.cinema = cinemaData;
			AppContext.getInstance().preferences.setCity(city);
			AppContext.getInstance().preferences.setCinema(cinemaData);
			// 通知影院已更改
			sendLocalBroadcast("CHANGE_CINEMA", 0, null);
			Navigator.navigateTo(this, NavigationTargets.afterCinemaChange);
		} else if(status == 4) {
			// Status 4 saves nothing. The "CINEMA_ID" extra holds the whole CinemaData object, not
			// an id string, and "CITY" holds the current city.
			Intent intent = new Intent();
			intent.putExtra("CINEMA_ID",(CinemaData) cinemaAdapter.getItem(position));
			intent.putExtra("CITY",city);
			setResult(RESULT_OK, intent);
		} else {
			AppContext.getInstance().session.city = city;
			AppContext.getInstance().session.cinema = cinemaData;
			AppContext.getInstance().preferences.setCity(city);
			AppContext.getInstance().preferences.setCinema(cinemaData);
			// Status 1 goes home. Status 2 and 3 broadcast the change and return the cinema. Any
			// other status only saves before finish().
			if(status == 1){
				Navigator.navigateHome(this);
			}else if(status == 2 || status == 3){
				// 通知影院已更改并返回所选影院
				sendLocalBroadcast("CHANGE_CINEMA", 0, null);
				Intent intent = new Intent();
				intent.putExtra("CINEMA_ID",(CinemaData) cinemaAdapter.getItem(position));
				setResult(RESULT_OK, intent);
			}
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		Logger.debug("mType","============"+status);
		// Status 3, 4, 6, 8 and 9 just close. Any other status, including 1 and 2, opens city
		// selection without closing this screen, and the default back handling never runs.
		if (status == 6) {
			finish();
		} else if (status == 3) {
			finish();
		} else if (status == 8) {
			finish();
		} else if (status == 9) {
			finish();
		} else if (status == 4 || status == 3) {
			if (status == 4)
				finish();
		} else {
			Navigator.toCitySelect(this, status, city);
		}
	}

	@Override
	public void onRetry(String message) {
		super.onRetry(message);
		// After the base retry handling, this re-requests the city's full cinema list through
		// requestCinemaList.
		reloadData();
		AccountApi.requestCinemaList(null,city.id, cinemaCallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 切换城市
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// Keeps the old id so the reload is skipped when the same city comes back; tagText
				// is updated either way.
				String oldCityId = city.id;
				city = (City) data.getSerializableExtra("CITY");
				tagText.setText(CommonUtils.abbreviateDefault(city.name));
				if (!oldCityId.equals(city.id)) {
					cityNameView.setText(CommonUtils.abbreviateDefault(city.name));
					Logger.debug(logTag, " name = " + city.name);
					reloadData();
					// Clearing the adapter drops the old city's rows before the new city's request
					// is sent.
					cinemaAdapter.clear();
					cinemaAdapter.cityName = city.name;
					cinemaAdapter.notifyDataSetChanged();
					AccountApi.requestCinemaList(null,city.id, cinemaCallback);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cinema_nav_right_layout) {
			// Opens city selection with status 2, starting from the city saved in preferences.
			Navigator.toCitySelect(this, 2, AppContext.getInstance().preferences.getCity());
		} else if (id == R.id.cinema_nav_left_layout) {
			// finish() runs first, and the branches after it only choose what opens next. Status 1
			// reopens city selection, and 3, 4, 6, 8 and 9 only close. Any other status opens
			// HomePageActivity with a slide-in transition.
			finish();
			if (status == 1)
				Navigator.toCitySelect(this, 1, AppContext.getInstance().preferences.getCity());
			else if (status == 4 ||status == 6) {
				// 只关闭页面
			}else if(status == 3) {
				finish();
			} else if (status == 8) {
				finish();
			} else if (status == 9) {
				finish();
			}
			else {
				Intent startIntent = new Intent(this, HomePageActivity.class);
				startActivity(startIntent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.menu_fade_out);
			} 
		}
	}
	
}
