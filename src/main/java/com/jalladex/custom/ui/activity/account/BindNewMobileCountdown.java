/*
 * Updates the get-code button label once a second until countdown reaches zero, then restores the
 * label and re-enables the button.
 */
package com.jalladex.custom.ui.activity.account;

import com.jalladex.custom.R;

class BindNewMobileCountdown implements Runnable {
	final BindNewMobileActivity activity;

	BindNewMobileCountdown(final BindNewMobileActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.countdown == 0) {
			activity.getCodeButton.setText(R.string.common_get_sms_code_again);
			activity.getCodeButton.setEnabled(true);
		} else {
			activity.getCodeButton.setText(activity.getString(R.string.common_sms_code_count, String.valueOf(activity.countdown)));
			activity.handler.postDelayed(activity.countdownTask, 1000);
		}
		// Decrements after either branch, so a start of 60 shows 60 down to 1, then stops at -1.
		activity.countdown--;
	}
}
