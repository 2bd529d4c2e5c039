/*
 * Adapts the parent pull-to-refresh view to a listener that takes no arguments.
 * setOnRefreshListener wraps the given listener in the parent's generic one, and that wrapper's
 * onRefresh ignores the view it is passed and calls the plain onRefresh.
 */
package com.jalladex.custom.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新，刷新时通知不带参数的 OnRefreshListener。
 */
public abstract class PullToRefreshBase<T extends View>
		extends com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase<T> {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The parent always receives a non-null wrapper. A null listener fails only when a refresh
	 * calls it.
	 */
	public void setOnRefreshListener(final OnRefreshListener listener) {
		setOnRefreshListener(new com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase.OnRefreshListener<T>() {
			@Override
			public void onRefresh(com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase<T> refreshView) {
				listener.onRefresh();
			}
		});
	}
}
