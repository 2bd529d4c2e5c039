/*
 * Pages itself through a main-thread Handler. startAutoPlay sets autoPlay and posts scrollTask
 * after interval; scrollTask advances one page and reposts itself until stopAutoPlay or detach
 * removes it. A finger down pauses the schedule, and release restarts the full interval. autoPlay
 * survives detach, so a reattached pager resumes by itself.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.jalladex.custom.ui.widget.autoscrollviewpager.DurationScaleScroller;

import java.lang.reflect.Field;

/**
 * 自动翻页的 ViewPager（广告条、影院图片）：startAutoPlay 后每隔 interval 翻到下一页，
 * 最后一页之后回到第一页；手指按住时暂停。翻页动画用 DurationScaleScroller 放慢。
 */
public class AutoScrollViewPager extends ViewPager {

	/** 默认翻页间隔，毫秒 */
	public static final int DEFAULT_INTERVAL = 4000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			// Reposts even when scrollOnce did nothing, so the task keeps running with 0 or 1
			// pages.
			handler.postDelayed(this, interval);
		}
	};
	private int interval = DEFAULT_INTERVAL;
	private boolean autoPlay;

	public AutoScrollViewPager(Context context) {
		this(context, null);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScroller();
	}

	/**
	 * 换成 DurationScaleScroller，自动翻页的动画放慢到 3 倍。
	 */
	private void setScroller() {
		try {
			// Reaches ViewPager's private mScroller by name; if that fails, the default scroller
			// stays and only the stack trace is printed.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			DurationScaleScroller scroller = new DurationScaleScroller(getContext(), new DecelerateInterpolator());
			scroller.setDurationScale(3);
			field.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies from the next post; a task already queued keeps its old delay.
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void startAutoPlay() {
		autoPlay = true;
		// Removing first leaves a single pending task when startAutoPlay is called again, for
		// example from onAttachedToWindow.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoPlay() {
		autoPlay = false;
		handler.removeCallbacks(scrollTask);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// With 3 pages, from page 2 next is 3, so it jumps back to 0 without animation; other
		// moves are animated.
		if (next >= adapter.getCount()) {
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (autoPlay) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(scrollTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Each release restarts the full interval, and removing first keeps only one task
				// queued.
				handler.removeCallbacks(scrollTask);
				handler.postDelayed(scrollTask, interval);
			}
		}
		// Events still reach ViewPager, so manual swiping works while the task is paused.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoPlay) {
			startAutoPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the queued task is dropped; autoPlay stays as it was, so onAttachedToWindow can
		// restart it.
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
