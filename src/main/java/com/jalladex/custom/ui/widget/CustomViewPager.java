/*
 * A ViewPager whose touch paging can be switched off through the scrollable flag.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关掉手指滑动翻页的 ViewPager，关掉后只能用 setCurrentItem 翻页。
 */
public class CustomViewPager extends ViewPager {

	private boolean scrollable = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 是否可以滑动翻页。
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When not scrollable, returning false lets touches go on to child views instead of being
		// taken as a swipe.
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When not scrollable, touches are reported unhandled and never reach ViewPager, so no
		// drag starts.
		return scrollable && super.onTouchEvent(ev);
	}
}
