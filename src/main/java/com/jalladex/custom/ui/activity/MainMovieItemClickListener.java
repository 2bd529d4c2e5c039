/*
 * Opens the movie detail screen and records a movie-click analytics event, but only when the
 * tapped position is the already selected movie. A tap on any other position does nothing here.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import app.common.Navigator;
import com.jalladex.custom.net.entity.PlayInfo;
import analytics.Analytics;

class MainMovieItemClickListener implements AdapterView.OnItemClickListener
{
	final MainActivity activity;
	
	MainMovieItemClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (activity.selectedMovieIndex == position)
		{
			// The position indexes playInfos directly, so it must match the adapter's order.
			PlayInfo info = activity.playInfos.get(position);
			String mid = info.movie_id;
			String name = info.movie_name;
			Navigator.openMovieDetail(activity, mid, name, false);
			Analytics.onEvent(activity, Analytics.EVENT_MOVIE_CLICK);
		}
	}
}
