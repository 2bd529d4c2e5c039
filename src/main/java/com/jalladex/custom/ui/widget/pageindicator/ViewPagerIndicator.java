package com.jalladex.custom.ui.widget.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The page indicator of a ViewPager. MoviesListActivity declares one but its layout has none.
 */
public class ViewPagerIndicator extends LinearLayout {

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
