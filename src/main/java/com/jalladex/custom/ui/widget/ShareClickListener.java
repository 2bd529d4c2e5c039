/*
 * Click listener that forwards each click to ShareDialog.onItemClick; ShareDialog sets it on its
 * four share targets.
 */
package com.jalladex.custom.ui.widget;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final ShareDialog dialog;

	ShareClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.onItemClick(v);
	}
}
