/*
 * Opens seat selection with the activity's cinema, the clicked showing and the movie at
 * selectedMovieIndex in playInfos.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.ShowInfo;

import app.common.Navigator;
import app.ui.ShowtimeView;

/**
 * 点场次的购票按钮：带上影院、场次和影片去选座。
 */
class ShowClickHandler implements ShowtimeView.ShowClickListener {

	final MainActivity activity;

	ShowClickHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowClick(ShowInfo show) {
		// selectedMovieIndex must be a valid index into playInfos.
		Navigator.openSeat(activity, activity.cinema, show, activity.playInfos.get(activity.selectedMovieIndex));
	}
}
