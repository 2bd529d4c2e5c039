/*
 * Builds a fresh vertical list of the menu's popup items each time show runs and shows it in a
 * focusable PopupWindow below or over the anchor. A tap reports the item to the Callback and then
 * dismisses. Every dismissal, by tap or otherwise, ends in onDismiss, which reports onMenuClosed
 * with whether a tap caused it. show does nothing until both a menu and an anchor are set.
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

/**
 * The popup under the bar's "more" item, listing the menu items not shown in the bar.
 */
class ActionPopup implements NavMenuPresenter, PopupWindow.OnDismissListener {

	private final Context context;
	private View anchor;
	private Callback callback;
	private MenuData menu;
	private boolean overlay;
	private PopupWindow popupWindow;
	private boolean itemSelected;

	ActionPopup(Context context, View anchor) {
		this.context = context;
		this.anchor = anchor;
	}

	@Override
	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setAnchor(View anchor) {
		this.anchor = anchor;
	}

	@Override
	public void setMenu(MenuData menu) {
		this.menu = menu;
	}

	/**
	 * When true the popup covers the "more" item, otherwise it opens below it.
	 */
	public void setOverlay(boolean overlay) {
		this.overlay = overlay;
	}

	@Override
	public void show() {
		if (menu == null || anchor == null) {
			return;
		}
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundResource(R.drawable.nav_bar_title_popupwindow_bg);
		// Row height comes from navbar_size; for example, 48 px gives 16 px side padding and an 8
		// px icon gap.
		int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.navbar_size);
		for (final ActionItem item : menu.getPopupItems()) {
			TextView textView = new TextView(context);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(itemHeight / 3, 0, itemHeight / 3, 0);
			textView.setTextColor(context.getResources().getColor(R.color.nav_bar_popup_item));
			if (item.getTitleRes() != 0) {
				textView.setText(item.getTitleRes());
			} else {
				textView.setText(item.getTitleText());
			}
			if (item.getIconRes() != 0) {
				textView.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
				textView.setCompoundDrawablePadding(itemHeight / 6);
			}
			textView.setEnabled(item.isEnabled());
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// itemSelected is set before dismiss so that onDismiss reports the close as
					// caused by a selection.
					itemSelected = true;
					if (callback != null) {
						callback.onMenuItemSelected(menu, item);
					}
					dismiss();
				}
			});
			list.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		}
		// Reset for each showing, so a later outside-touch close reports false.
		itemSelected = false;
		popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(this);
		// With overlay, a y offset of minus the anchor height lifts the popup so its top lines up
		// with the anchor's top.
		popupWindow.showAsDropDown(anchor, 0, overlay ? -anchor.getHeight() : 0);
	}

	@Override
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	@Override
	public void onDismiss() {
		if (callback != null) {
			callback.onMenuClosed(menu, itemSelected);
		}
	}
}
