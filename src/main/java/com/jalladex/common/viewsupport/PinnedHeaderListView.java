/*
 * Draws a copy of the current group's header over the top of the list, taken from the
 * SectionAdapter. The list is its own scroll listener: onScroll finds the group of the first
 * visible row, builds a new header view when that group changes and works out how far to push it
 * up. dispatchDraw then paints it after the rows, so it sits above them.
 */
package com.jalladex.common.viewsupport;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 分组列表（适配器为 SectionAdapter）：最上面一组的组头钉在列表顶部，下一组的组头上来时把它推上去。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Detached header view; null when there is no adapter or no visible row, and then nothing is
	 * drawn.
	 */
	private View pinnedHeader;
	/**
	 * Group whose header is held in pinnedHeader; -1 before the first scroll.
	 */
	private int pinnedGroup = -1;
	/**
	 * Vertical shift applied when drawing the header, either zero or negative.
	 */
	private int headerOffset;

	public PinnedHeaderListView(Context context) {
		this(context, null);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list registers itself, so setting another OnScrollListener would replace it and stop
		// the header from updating.
		setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		SectionAdapter adapter = (SectionAdapter) getAdapter();
		if (adapter == null || visibleItemCount == 0) {
			pinnedHeader = null;
			return;
		}
		int group = adapter.getGroupOf(firstVisibleItem);
		if (pinnedHeader == null || group != pinnedGroup) {
			pinnedGroup = group;
			pinnedHeader = adapter.getGroupView(group, null, this);
			// Width is forced to the list's and height left unspecified so the header takes its
			// natural height; the layout at 0,0 is the frame dispatchDraw draws from.
			pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
		}
		headerOffset = 0;
		// When the second visible row is a group header and its top is inside the pinned header's
		// height, the pinned header moves up by the overlap: height 40 and next top 25 give -15,
		// so the new header seems to push the old one off.
		View next = getChildAt(1);
		if (next != null && adapter.getChildOf(firstVisibleItem + 1) < 0
				&& next.getTop() < pinnedHeader.getMeasuredHeight()) {
			headerOffset = next.getTop() - pinnedHeader.getMeasuredHeight();
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedHeader != null) {
			canvas.save();
			canvas.translate(0, headerOffset);
			pinnedHeader.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * 分组列表的点击：组里的一行交给 onItemClick（组号、组内行号），组头交给 onSectionClick。
	 */
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SectionAdapter adapter = (SectionAdapter) parent.getAdapter();
			int section = adapter.getGroupOf(position);
			// A header row gives -1 here, which routes the click to onSectionClick.
			int child = adapter.getChildOf(position);
			if (child < 0) {
				onSectionClick(parent, view, section, id);
			} else {
				onItemClick(parent, view, section, child, id);
			}
		}

		public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
	}
}
