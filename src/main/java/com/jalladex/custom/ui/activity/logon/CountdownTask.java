/*
 * One tick of the forgot-password SMS countdown: it shows the remaining seconds and reposts itself
 * every second until zero, then re-enables the get-code button. Each run decrements the shared
 * counter.
 */
package com.jalladex.custom.ui.activity.logon;

import com.jalladex.custom.R;

class CountdownTask implements Runnable {
	final ForgetPasswordActivity activity;
	
	CountdownTask(ForgetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(activity.countdown == 0){
			activity.getCodeButton.setText(R.string.common_get_sms_code_again);
			activity.getCodeButton.setEnabled(true);
		}else{
			activity.getCodeButton.setText(activity.getString(R.string.common_sms_code_count, String.valueOf(activity.countdown)));
			activity.handler.postDelayed(activity.countdownTask, 1000);
		}
		--activity.countdown;
	}
}
