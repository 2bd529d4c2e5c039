/*
 * Runnable that drives the SMS code button. While the activity's countdown is nonzero, it shows
 * the remaining seconds and reposts itself every 1000 ms. At zero it restores the retry label and
 * re-enables the button, and in both cases it then calls updateCountdownState.
 */
package com.jalladex.custom.ui.activity.logon;

import com.jalladex.custom.R;

class SmsCountdownTask implements Runnable {

	final RegisterActivity activity;

	SmsCountdownTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.countdown == 0) {
			activity.getCodeButton.setText(R.string.common_get_sms_code_again);
			activity.getCodeButton.setEnabled(true);
		} else {
			activity.getCodeButton.setText(activity.getString(R.string.common_sms_code_count, String.valueOf(activity.countdown)));
			activity.handler.postDelayed(activity.countdownTask, 1000);
		}
		RegisterActivity.updateCountdownState(activity);
	}
}
