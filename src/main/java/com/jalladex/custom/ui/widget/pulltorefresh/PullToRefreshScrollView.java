/*
 * Makes a pull-to-refresh frame over a ScrollView that starts a pull only from the top. Pulling
 * down is allowed when the wrapped view is scrolled fully up, and pulling up is never allowed.
 */
package com.jalladex.custom.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 下拉刷新的 ScrollView 外壳：ScrollView 写在布局里它的下面，由 setRefreshableView 交给它。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		this(context, null);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return null;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// After scrolling even 1 pixel down, getScrollY is 1 and a pull-down is not taken.
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return false;
	}
}
