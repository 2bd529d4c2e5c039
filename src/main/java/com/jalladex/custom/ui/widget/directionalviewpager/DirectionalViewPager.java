/*
 * Reuses ViewPager's horizontal paging to page vertically. In VERTICAL mode a page transformer
 * moves each page from its horizontal slot to a vertical one. Touch coordinates are also swapped
 * and rescaled before ViewPager sees them, so vertical finger travel drives the horizontal paging
 * logic.
 */
package com.jalladex.custom.ui.widget.directionalviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可以横向或竖向翻页的 ViewPager：setOrientation(VERTICAL) 后上下滑动翻页，页面上下排列。
 */
public class DirectionalViewPager extends ViewPager {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int orientation = HORIZONTAL;

	public DirectionalViewPager(Context context) {
		super(context);
	}

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		if (orientation == VERTICAL) {
			setPageTransformer(false, new VerticalTransformer());
			setOverScrollMode(OVER_SCROLL_NEVER);
		} else {
			setPageTransformer(false, null);
		}
	}

	public int getOrientation() {
		return orientation;
	}

	/**
	 * 横向翻页的位移抵消掉，改成竖向的。
	 */
	private static class VerticalTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View page, float position) {
			// For the next page (position 1) this gives translationX -width and translationY
			// +height, which puts it right below the current page.
			page.setTranslationX(page.getWidth() * -position);
			page.setTranslationY(page.getHeight() * position);
		}
	}

	/**
	 * 竖向时把触摸的横竖坐标对换，交给 ViewPager 当横向滑动处理。
	 */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		// Y is scaled from height to width and X from width to height; on a 400x800 view a touch
		// at (100, 400) becomes (200, 200).
		ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (orientation != VERTICAL) {
			return super.onInterceptTouchEvent(ev);
		}
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Swapping a second time restores the original coordinates, so children still get the
		// unchanged touch if it is not intercepted.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (orientation != VERTICAL) {
			return super.onTouchEvent(ev);
		}
		return super.onTouchEvent(swapXY(ev));
	}
}
