/*
 * Click listener for date tabs that reads the DateTabHolder stored as the clicked view's tag and
 * reports its tab index and label text to the SelectorTabLayout's listener.
 */
package com.jalladex.custom.ui.widget;

import android.view.View;

import app.ui.DateTabHolder;

class TabClickListener implements View.OnClickListener {
	final SelectorTabLayout tabLayout;

	TabClickListener(SelectorTabLayout tabLayout) {
		this.tabLayout = tabLayout;
	}

	@Override
	public void onClick(View v) {
		DateTabHolder holder = (DateTabHolder) v.getTag();
		// Does nothing when no listener is set.
		if(tabLayout.listener!=null)
			tabLayout.listener.onTabSelected(holder.tabIndex, holder.dateLabel.getText().toString());
	}
}
