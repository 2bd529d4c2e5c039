/*
 * Passes each scroll change on to an optional listener.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 会报告滚动位置的 ScrollView。
 */
public class ObservableScrollView extends ScrollView {

	/**
	 * 滚动回调，scrollY 为当前纵向滚动距离。
	 */
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener onScrollListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The ScrollView's own handling runs first, before the listener hears of it.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// Only the new vertical offset t is passed on; the horizontal values and old offsets
			// are dropped. Without a listener it behaves like a plain ScrollView.
			onScrollListener.onScroll(t);
		}
	}
}
