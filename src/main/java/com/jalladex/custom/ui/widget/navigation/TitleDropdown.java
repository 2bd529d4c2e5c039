/*
 * Shows a PopupWindow of the given width under an anchor, with one row per ActionItem and the row
 * at selectedIndex marked as selected. A tap goes through select, which records the new index for
 * the next show and sets the bar title from titleRes or else titleText. select then closes the
 * popup and only after that calls the TitleItemListener. The items list is kept as passed, so the
 * rows reflect its contents each time show runs.
 */
package com.jalladex.custom.ui.widget.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalladex.custom.R;

import java.util.List;

/**
 * The dropdown under the title: the item picked becomes the title and goes to the
 * TitleItemListener.
 */
class TitleDropdown {

	private final NavBarLayout navBar;
	private final View anchor;
	private final int width;
	private final TitleItemListener listener;
	private final List<ActionItem> items;
	private int selectedIndex;
	private PopupWindow popupWindow;

	TitleDropdown(NavBarLayout navBar, View anchor, int width, TitleItemListener listener, List<ActionItem> items,
			int selectedIndex) {
		this.navBar = navBar;
		this.anchor = anchor;
		this.width = width;
		this.listener = listener;
		this.items = items;
		this.selectedIndex = selectedIndex;
	}

	void show() {
		Context context = navBar.getContext();
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundResource(R.drawable.nav_bar_title_popupwindow_bg);
		int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.navbar_popup_item_size);
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			final ActionItem item = items.get(i);
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(context.getResources().getColor(R.color.nav_bar_popup_item));
			if (item.getTitleRes() != 0) {
				textView.setText(item.getTitleRes());
			} else {
				textView.setText(item.getTitleText());
			}
			// Marks the current choice through the view's selected state, which drawable and color
			// state lists can display.
			textView.setSelected(i == selectedIndex);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// index and item are copied into finals on each pass of the loop, so each row
					// reports its own position.
					select(index, item);
				}
			});
			list.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		}
		// Width comes from the constructor, while height wraps the rows, each
		// navbar_popup_item_size tall.
		popupWindow = new PopupWindow(list, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor);
	}

	private void select(int index, ActionItem item) {
		selectedIndex = index;
		if (item.getTitleRes() != 0) {
			navBar.setTitle(item.getTitleRes());
		} else {
			navBar.setTitle(item.getTitleText());
		}
		// The popup is gone before the listener runs, so the listener sees the dropdown already
		// closed.
		dismiss();
		listener.onTitleItemSelected(index, item);
	}

	void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
