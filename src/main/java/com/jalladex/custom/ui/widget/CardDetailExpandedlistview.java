/*
 * Measures with an effectively unbounded height so the list lays out every row.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 展开全部内容的 ExpandableListView：按所有行的高度测量，自己不滚动，放在 ScrollView 里随页面滚动。
 */
public class CardDetailExpandedlistview extends ExpandableListView {

	public CardDetailExpandedlistview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a measure spec holds, so AT_MOST lets the
		// height reach the sum of all rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
