/*
 * Lays out a horizontal row of equal-width tabs, one per title resource, each wrapped in a
 * DateTabHolder around an inflated item view. setTabs rebuilds both the child views and the holder
 * list, and selectTab or setSelected then walk that list so that at most one tab is marked,
 * reusing the style last given to selectTab. All tab views share one click listener created with
 * this layout.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalladex.custom.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.DateTabHolder;

/**
 * 一排等宽的标签，选中的标签文字高亮并显示下方的小三角。点标签时通知 listener。
 */
public class SelectorTabLayout extends LinearLayout {

	/**
	 * 选中一个标签：index 和标签文字。
	 */
	public interface OnTabSelectedListener {
		void onTabSelected(int index, String title);
	}

	OnTabSelectedListener listener;

	private final List<DateTabHolder> tabs = new ArrayList<DateTabHolder>();
	/** selectTab 给的高亮样式，setSelected 沿用 */
	private int selectStyle;

	public SelectorTabLayout(Context context) {
		this(context, null);
	}

	public SelectorTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 按文字资源建标签；tabType 为 0 时标签是白底。
	 */
	public void setTabs(int[] titles, int tabType) {
		// Old views and old holders are dropped together, so each holder's position keeps matching
		// its child view's position.
		removeAllViews();
		tabs.clear();
		View.OnClickListener clickListener = new TabClickListener(this);
		for (int i = 0; i < titles.length; i++) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_main_date, this, false);
			DateTabHolder holder = new DateTabHolder(i, view, tabType);
			holder.setTextRes(titles[i]);
			view.setOnClickListener(clickListener);
			tabs.add(holder);
			// Width 0 with weight 1 splits the row evenly; for example, three tabs each get a
			// third.
			addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 高亮第 index 个标签，不通知 listener（listener 里也会调用它）；style 为 1 时用固定的橙色高亮。
	 */
	public void selectTab(int index, int style) {
		selectStyle = style;
		setSelected(index);
	}

	/**
	 * 只高亮第 index 个标签，不通知 listener。
	 */
	public void setSelected(int index) {
		// An index outside 0..size-1, such as -1, leaves every tab unselected; selectStyle is 0
		// until selectTab is first called.
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setSelectedForTab(i == index, selectStyle);
		}
	}
}
