/*
 * Supplies the guide pager with one GuideFragment per image in GUIDE_IMAGES, and the count equals
 * that array's length.
 */
package com.jalladex.custom.ui.activity.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalladex.custom.R;

/**
 * 新手引导Adapter.
 * 
 */
class GuidePagerAdapter extends FragmentPagerAdapter {

	protected static final int[] GUIDE_IMAGES = new int[] { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3,
			R.drawable.guide_4 };

	public GuidePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The last-page flag is true only when position equals length − 1. For example, position 3
		// gives guide_4 with the flag true, while positions 0 to 2 get false.
		return GuideFragment.newInstance(GUIDE_IMAGES[position], position == GUIDE_IMAGES.length - 1);
	}

	@Override
	public int getCount() {
		return GUIDE_IMAGES.length;
	}

}
