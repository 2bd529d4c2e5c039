/*
 * Handles a tap on a date tab: it deselects the adapter's previously selected tab, selects the
 * tapped one, records its tabIndex, and reports the index and label text to the adapter's
 * listener.
 */
package app.ui;

import android.view.View;

import util.Logger;

class DateTabClickListener implements View.OnClickListener {
	final DateListAdapter owner;

	DateTabClickListener(DateListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.selectedTab != null) {
			owner.selectedTab.setSelected(false);
		}
		// The tapped view's tag must be a DateTabHolder, or the cast fails.
		owner.selectedTab = (DateTabHolder) view.getTag();
		owner.selectedTab.setSelected(true);
		owner.selectedDayIndex = owner.selectedTab.tabIndex;

		Logger.e("MainDateAdapter", "onClick   size = " + owner.getItemCount() + " ");

		if (owner.listener != null) {
			owner.listener.onDateSelected(owner.selectedTab.tabIndex, owner.selectedTab.dateLabel.getText().toString());
		}

	}
}
