/*
 * Fragment pager adapter that serves pages straight from the activity's fragments list. Page index
 * i shows fragments.get(i), and the page count follows that list's size.
 */
package com.jalladex.custom.ui.activity.movies;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MoviesPagerAdapter extends FragmentPagerAdapter {

	final MoviesListActivity activity;

	MoviesPagerAdapter(MoviesListActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int index) {
		return activity.fragments.get(index);
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}
}
