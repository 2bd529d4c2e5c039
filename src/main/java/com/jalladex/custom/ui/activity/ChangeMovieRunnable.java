/*
 * Rebuilds the date strip for the movie at selectedMovieIndex and then shows one day's schedule.
 * It reads playInfos and selectedMovieIndex from the shared MainActivity, resetting the index to 0
 * when it is out of range. It copies each day's show_date and preferetial into two parallel lists
 * for dateAdapter. It then calls refreshDayShow with the adapter's previously selected day if this
 * movie still has that day, otherwise with day 0.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.PlayInfo;

import java.util.ArrayList;
import java.util.List;

import util.Logger;

class ChangeMovieRunnable implements Runnable {
    
    final MainActivity activity;
    
    ChangeMovieRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }


	@Override
	public void run() {
		// With no movies (the list was refreshed empty meanwhile) there is nothing to show.
		if (activity.playInfos == null || activity.playInfos.size() == 0)
			return;
		// A list that shrank under a stale index restarts at the first movie, e.g. 3 movies with
		// index 5 gives index 0.
		if (activity.playInfos.size() <= activity.selectedMovieIndex)
            activity.selectedMovieIndex = 0;
        Logger.e("mChangeMovieRunnable", (new StringBuilder("mSelectedMovieIndex:")).append(activity.selectedMovieIndex).toString());
        PlayInfo playInfo = activity.playInfos.get(activity.selectedMovieIndex);
        // Clear the adapter first so dates of the previously shown movie do not linger next to the
        // new ones.
        activity.dateAdapter.clear();
        List<String> dates = new ArrayList<String>();
        List<String> preferentials = new ArrayList<String>();
        Logger.e("mChangeMovieRunnable", (new StringBuilder("mPlayInfos:")).append(activity.playInfos.size()).toString());
        // The bound reads the same PlayInfo object held in playInfo, so the loop walks every day
        // of the chosen movie.
        for (int i = 0; i < activity.playInfos.get(activity.selectedMovieIndex).days.size(); i++)
        {
            // Both lists are filled in the same step, so index i in dates and in preferentials
            // always describes the same day.
            dates.add(playInfo.days.get(i).show_date);
            Logger.e("mChangeMovieRunnable", (new StringBuilder("mPlayInfos i = ")).append(i).toString());
            preferentials.add(playInfo.days.get(i).preferetial);
        }
        Logger.e("mChangeMovieRunnable", (new StringBuilder("days  size  = ")).append(dates.size()).toString());
        activity.dateAdapter.setData(dates, preferentials);
        activity.dateAdapter.notifyChanged();
        if (playInfo.days != null && playInfo.days.size() > 0)
        {
            Logger.e("mChangeMovieRunnable", (new StringBuilder("refreshDayShow(0) :::")).append(activity.dateAdapter.selectedDayIndex).toString());
            if (activity.dateAdapter.selectedTab != null) {
				Logger.e("mChangeMovieRunnable", (new StringBuilder("refreshDayShow(0) :::")).append(activity.dateAdapter.selectedDayIndex).append(" index = ").append(activity.dateAdapter.selectedTab.tabIndex).toString());
			} else {
				Logger.e("mChangeMovieRunnable", "refreshDayShow(0)====");
			}
            // Keep the user's day when the new movie has it; e.g. selectedDayIndex 2 with only 2
            // days fails the size check and falls back to day 0.
            if (activity.dateAdapter.selectedDayIndex != 0)
            {
                if (playInfo.days.size() > activity.dateAdapter.selectedDayIndex)
                	activity.refreshDayShow(activity.dateAdapter.selectedDayIndex);
                else
                	activity.refreshDayShow(0);
            } else
            {
            	activity.refreshDayShow(0);
            }
        }
	}
}
