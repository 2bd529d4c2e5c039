/*
 * Ticks the register screen's SMS-code countdown once a second, relabelling its button until the
 * count reaches zero.
 */
package app.ui.movie;

import com.jalladex.custom.R;

/**
 * 功能描述 ：验证码倒计时
 */

class CountdownTask implements Runnable {
    final RegisterFragment registerFragment;

    CountdownTask(RegisterFragment registerFragment) {
        this.registerFragment=registerFragment;
    }

    @Override
    public void run() {
        if (registerFragment.countdown == 0) {
            registerFragment.getCodeButton.setText(R.string.common_get_sms_code_again);
            registerFragment.getCodeButton.setEnabled(true);
        } else {
            registerFragment.getCodeButton.setText(String.valueOf(registerFragment.countdown) + "秒后重新获取");
            registerFragment.handler.postDelayed(registerFragment.countdownTask, 1000L);
        }
        // Starting from 60, the runs show 60 down to 1, then the run at zero re-enables the button
        // and does not repost, leaving the count at -1.
        registerFragment.countdown--;
    }
}
