/*
 * Handles taps on strip actions: the clicked view's tag holds its ActionItem, the overflow item
 * opens the popup, and any other item goes to the menu listener if set.
 */
package com.jalladex.custom.ui.widget.navigation;

import android.view.View;

import com.jalladex.custom.R;

class ActionClickListener implements View.OnClickListener {
	final NavBarLayout layout;
	
	ActionClickListener(NavBarLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		ActionItem actionItem = (ActionItem) view.getTag();

		if (actionItem.getId() == R.id.action_bar_more_id) {
			layout.showPopupMenu();
		} else {
			if(layout.menuListener != null){
				layout.menuListener.onItemSelected(actionItem);
			}
		}
	}
}
