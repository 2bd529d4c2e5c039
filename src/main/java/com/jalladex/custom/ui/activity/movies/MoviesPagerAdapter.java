package com.jalladex.custom.ui.activity.movies;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ag_2;

class MoviesPagerAdapter extends ag_2 {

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
