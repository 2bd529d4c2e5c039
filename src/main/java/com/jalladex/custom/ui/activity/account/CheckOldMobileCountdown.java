/*
 * Runs the same one-second countdown as the bind screen, and also switches the button's text
 * style: 12 once idle, 14 while counting.
 */
package com.jalladex.custom.ui.activity.account;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;

class CheckOldMobileCountdown implements Runnable {
	final CheckOldMobileActivity activity;

	CheckOldMobileCountdown(final CheckOldMobileActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.countdown == 0) {
			activity.getCodeButton.setText(R.string.common_get_sms_code_again);
			activity.getCodeButton.setEnabled(true);
			ThemeColors.applyTextStyle(activity.getCodeButton, 12);
		} else {
			activity.getCodeButton.setText(activity.getString(R.string.common_sms_code_count, String.valueOf(activity.countdown)));
			ThemeColors.applyTextStyle(activity.getCodeButton, 14);
			activity.handler.postDelayed(activity.countdownTask, 1000);
		}
		// With countdown set to 60, this runs 61 times over about 60 seconds and ends at -1.
		activity.countdown--;
	}
}
