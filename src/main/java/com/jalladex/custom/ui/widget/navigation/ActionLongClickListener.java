/*
 * Shows a short toast with a nav bar item's title when its view is long-pressed, taking the
 * ActionItem from the view's tag.
 */
package com.jalladex.custom.ui.widget.navigation;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class ActionLongClickListener implements View.OnLongClickListener {
	final NavBarLayout layout;

	ActionLongClickListener(NavBarLayout layout) {
		this.layout = layout;
	}

	/**
	 * Shows the item's title under the bar, so an icon-only item can be identified.
	 */
	@Override
	public boolean onLongClick(View view) {
		// The view's tag must be the ActionItem; any other tag fails this cast.
		ActionItem actionItem = (ActionItem) view.getTag();
		CharSequence title = actionItem.getTitleRes() != 0 ? layout.getContext().getString(actionItem.getTitleRes())
				: actionItem.getTitleText();
		if (title == null || title.length() == 0) {
			// Returning false leaves the long press unconsumed when there is no title to show.
			return false;
		}
		Toast toast = Toast.makeText(layout.getContext(), title, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.RIGHT, 0, layout.getHeight());
		toast.show();
		return true;
	}
}
