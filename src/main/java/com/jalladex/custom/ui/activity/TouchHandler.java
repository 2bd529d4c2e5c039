/*
 * On each touch, compares the date strip's screen y with the scroll view's top plus topBarHeight,
 * and moves dateList between dateLayout and the pinned dateLayoutInTag when that comparison flips.
 */
package com.jalladex.custom.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚动首页时，日期条一碰到顶部影片名标签的下沿，就移到标签下面吸顶并显示标签；滚回去时放回原处。
 */
class TouchHandler implements View.OnTouchListener {

	final MainActivity activity;

	TouchHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.dateLayout.getLocationOnScreen(activity.dateLocation);
		activity.scrollView.getLocationOnScreen(activity.tagLocation);
		// E.g. scroll view top 200, top bar 100, date strip at 290: 290 ≤ 300, so it is pinned.
		boolean pinned = activity.dateLocation[1] <= activity.tagLocation[1] + activity.topBarHeight;
		ViewGroup target = pinned ? activity.dateLayoutInTag : activity.dateLayout;
		// Moves the list only when its parent must change, not on every event.
		if (activity.dateList.getParent() != target) {
			// 占住原来的高度，内容不跳
			activity.dateLayout.setMinimumHeight(activity.dateList.getHeight());
			((ViewGroup) activity.dateList.getParent()).removeView(activity.dateList);
			target.addView(activity.dateList);
			activity.topTagLayout.setVisibility(pinned ? View.VISIBLE : View.GONE);
		}
		// false lets the scroll view still handle the touch.
		return false;
	}
}
