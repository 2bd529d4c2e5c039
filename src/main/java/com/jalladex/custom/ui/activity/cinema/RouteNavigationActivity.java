/*
 * Shows one route's name and a list of its steps, all taken from the launching intent.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;

import app.ui.RouteStepAdapter;

/**
 * 一条路线的详情：路线名和每一步（extra ROUTE_MODE、ROUTE_LINE、ROUTE_NAME）。
 */
public class RouteNavigationActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cinema_map_route_navigation;
	}

	/**
	 * Views are looked up in initData, so nothing is set up here.
	 */
	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.tv_route_name)).setText(getIntent().getStringExtra("ROUTE_NAME"));
		// Read as a Parcelable and handed to RouteStepAdapter together with the ROUTE_MODE extra,
		// which falls back to 1 when absent.
		RouteLine route = getIntent().getParcelableExtra("ROUTE_LINE");
		((ListView) findViewById(R.id.lv_route)).setAdapter(
				new RouteStepAdapter(route, this, getIntent().getIntExtra("ROUTE_MODE", 1)));
	}

	@Override
	protected void initToolbar() {
		titleBar.setTitle(R.string.route_detail_title);
		titleBar.setHomeReturn(this);
	}
}
