/*
 * Scroller that stretches or shortens each five-argument startScroll animation by a settable
 * factor, which lets callers control the speed of page changes.
 */
package com.jalladex.custom.ui.widget.autoscrollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 用于控制AutoScrollViewPager动画播放的速度
 * 
 */
public class DurationScaleScroller extends Scroller {

	/**
	 * A value of 1 keeps durations unchanged, values above 1 slow the scroll and values below 1
	 * speed it up.
	 */
	private double durationScale = 1d;

	public DurationScaleScroller(Context context) {
		super(context);
	}

    public DurationScaleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

	public void setDurationScale(double scale) {
		this.durationScale = scale;
	}

	/**
	 * For example, a duration of 250 ms with scale 2.0 becomes 500 ms; the product is truncated to
	 * int.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Scale the received duration by the configured factor
		super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
	}

}
