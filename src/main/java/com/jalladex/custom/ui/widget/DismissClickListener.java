/*
 * Click listener that dismisses the ShareDialog it was given; ShareDialog attaches it to its
 * cancel button.
 */
package com.jalladex.custom.ui.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ShareDialog dialog;

	DismissClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
