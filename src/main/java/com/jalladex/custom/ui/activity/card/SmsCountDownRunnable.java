/*
 * Counts down on the code button once per second by reposting itself on tvGetCode, reading and
 * lowering the activity's mPendingCount.
 */
package com.jalladex.custom.ui.activity.card;

import com.jalladex.custom.R;

/**
 * 获取验证码的倒计时：每秒把剩余秒数写在按钮上，到 0 时恢复按钮。
 */
class SmsCountDownRunnable implements Runnable {
	final BindMemberCardActivity activity;

	SmsCountDownRunnable(BindMemberCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.mPendingCount > 0) {
			activity.tvGetCode.setText(activity.getString(R.string.common_sms_code_count, activity.mPendingCount));
			// Lowered after display, so a start of 60 shows 60 down to 1, and the next tick
			// re-enables the button.
			activity.mPendingCount--;
			activity.tvGetCode.postDelayed(this, 1000);
		} else {
			activity.tvGetCode.setText(R.string.common_get_sms_code_again);
			activity.tvGetCode.setEnabled(true);
		}
	}
}
