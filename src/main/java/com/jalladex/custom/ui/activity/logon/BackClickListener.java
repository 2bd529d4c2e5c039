/*
 * Title-bar back listener that forwards clicks to LogonActivity.onBackPressed, which finishes the
 * screen.
 */
package com.jalladex.custom.ui.activity.logon;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	BackClickListener(LogonActivity activity) {
		this.activity = activity;
	}
	
	final LogonActivity activity;
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		
	}
}
