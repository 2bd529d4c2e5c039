/*
 * Plans routes from the user's stored location to a cinema with Baidu's RoutePlanSearch. initData
 * reads the CINEMA extra, creates the search with this activity as listener and starts a transit
 * search. Each tab click calls searchRoutes with mode 1, 2 or 3, which clears the list, marks the
 * matching underline and fires one asynchronous search. Results come back through the three
 * onGet...RouteResult callbacks, which all funnel into showRoutes to fill routeLines, the list
 * RouteAdapter reads. routeMode also picks the mode handed to the Baidu Map app.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jalladex.custom.R;
import com.jalladex.custom.application.AppCache;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

import app.common.CommonUtils;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 去影院的路线：从当前位置到影院（extra CINEMA），公交、驾车、步行三种方式，
 * 点一条路线看它的步骤；也可以交给百度地图导航。
 */
public class RoutePlanActivity extends BaseActivity implements View.OnClickListener, OnGetRoutePlanResultListener {

	/** 1 公交、2 驾车、3 步行 */
	int routeMode = 1;
	/**
	 * Shared with the adapter: searchRoutes empties it before each search and showRoutes appends
	 * the results.
	 */
	List<RouteLine> routeLines = new ArrayList<RouteLine>();
	private CinemaData cinema;
	private RoutePlanSearch search;
	private RouteAdapter routeAdapter = new RouteAdapter();
	/**
	 * Underlines in tab order bus, car, walk, so index mode - 1 is the selected tab.
	 */
	private View[] modeLines;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cinema_map_route_plan;
	}

	@Override
	protected void initViews() {
		modeLines = new View[] { findViewById(R.id.iv_bus_bottom), findViewById(R.id.iv_car_bottom),
				findViewById(R.id.iv_walk_bottom) };
		findViewById(R.id.rl_bus).setOnClickListener(this);
		findViewById(R.id.rl_car).setOnClickListener(this);
		findViewById(R.id.rl_walk).setOnClickListener(this);
		findViewById(R.id.tv_user_app_map).setOnClickListener(this);
		ListView routeList = (ListView) findViewById(R.id.lv_route);
		routeList.setAdapter(routeAdapter);
		routeList.setOnItemClickListener(new RouteItemClickListener(this));
	}

	@Override
	protected void initData() {
		cinema = (CinemaData) getIntent().getSerializableExtra("CINEMA");
		((TextView) findViewById(R.id.tv_cinema_address)).setText(cinema.name + "\n" + cinema.address);
		// Created here and released in onDestroy; results arrive through the listener callbacks
		// below.
		search = RoutePlanSearch.newInstance();
		search.setOnGetRoutePlanResultListener(this);
		// Starts with transit, matching routeMode's initial value of 1.
		searchRoutes(1);
	}

	@Override
	protected void initToolbar() {
		titleBar.setTitle(R.string.route_plan_title);
		titleBar.setHomeReturn(this);
	}

	@Override
	protected void onDestroy() {
		search.destroy();
		super.onDestroy();
	}

	/**
	 * 按 mode 查从当前位置到影院的路线；还没有定位时没有起点，查不到路线。
	 */
	private void searchRoutes(int mode) {
		routeMode = mode;
		for (int i = 0; i < modeLines.length; i++) {
			// For mode 2, index 1 (car) becomes visible and the bus and walk underlines become
			// invisible.
			modeLines[i].setVisibility(i == mode - 1 ? View.VISIBLE : View.INVISIBLE);
		}
		// Cleared before the new search so routes of the previous mode don't stay listed while
		// loading.
		routeLines.clear();
		routeAdapter.notifyDataSetChanged();
		AppCache preferences = AppContext.getInstance().preferences;
		// from is null when the stored latitude is empty.
		PlanNode from = CommonUtils.isEmpty(preferences.getMyLat()) ? null
				: PlanNode.withLocation(new LatLng(CommonUtils.toFloat(preferences.getMyLat()),
						CommonUtils.toFloat(preferences.getMyLon())));
		PlanNode to = PlanNode.withLocation(new LatLng(CommonUtils.toFloat(cinema.lat), CommonUtils.toFloat(cinema.lng)));
		// Stays visible until showRoutes runs from one of the result callbacks.
		showLoading();
		if (mode == 1) {
			// Only the transit search takes a city, taken from the stored city names.
			search.transitSearch(new TransitRoutePlanOption().from(from).to(to).city(preferences.getCityNames()));
		} else if (mode == 2) {
			search.drivingSearch(new DrivingRoutePlanOption().from(from).to(to));
		} else {
			search.walkingSearch(new WalkingRoutePlanOption().from(from).to(to));
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Any error code passes null, which showRoutes treats like an empty result.
		showRoutes(result.error == SearchResult.ERRORNO.NO_ERROR ? result.getRouteLines() : null);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		showRoutes(result.error == SearchResult.ERRORNO.NO_ERROR ? result.getRouteLines() : null);
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		showRoutes(result.error == SearchResult.ERRORNO.NO_ERROR ? result.getRouteLines() : null);
	}

	private void showRoutes(List<? extends RouteLine> lines) {
		hideLoading();
		// Null or empty shows the not-found toast and leaves the list empty, since searchRoutes
		// already cleared it.
		if (lines == null || lines.isEmpty()) {
			ToastUtil.show(this, getString(R.string.route_plan_not_found));
			return;
		}
		routeLines.addAll(lines);
		routeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_bus) {
			searchRoutes(1);
		} else if (id == R.id.rl_car) {
			searchRoutes(2);
		} else if (id == R.id.rl_walk) {
			searchRoutes(3);
		} else if (id == R.id.tv_user_app_map) {
			openBaiduMap();
		}
	}

	/**
	 * 用百度地图导航到影院；没装百度地图时提示去下载。
	 */
	private void openBaiduMap() {
		// Indexed by routeMode - 1, so the order must match the mode numbers: 1 transit, 2
		// driving, 3 walking.
		String[] modes = { "transit", "driving", "walking" };
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
				+ cinema.lat + "," + cinema.lng + "|name:" + cinema.name + "&mode=" + modes[routeMode - 1]));
		// resolveActivity returns null when no installed app handles the baidumap scheme, so the
		// dialog below is shown instead of starting an activity nothing can open.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
			return;
		}
		new AlertDialog.Builder(this).setTitle(R.string.warm_tip).setMessage(R.string.route_plan_no_baidu_map)
				.setPositiveButton(R.string.common_confirm, new OpenBaiduMapListener(this))
				.setNegativeButton(R.string.common_cancel, new DismissDialogListener(this)).show();
	}

	/**
	 * 路线列表：每行一个方案，名字放在 tv_route_name 的 tag 里。
	 */
	class RouteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return routeLines.size();
		}

		@Override
		public Object getItem(int position) {
			return routeLines.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, because routes carry no id of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(RoutePlanActivity.this).inflate(R.layout.activity_cinema_map_route_plan_item,
						parent, false);
			}
			TextView name = (TextView) view.findViewById(R.id.tv_route_name);
			// Rows are labelled by position alone: position 0 formats route_plan_item with 1, and
			// the route's contents are not shown in the row.
			name.setText(getString(R.string.route_plan_item, position + 1));
			// The tag holds the label text, read back from the TextView after formatting.
			name.setTag(name.getText().toString());
			return view;
		}
	}
}
