/*
 * Drives the resend countdown on the reset fragment's code button, reposting itself once a second
 * through the fragment's handler until the shared seconds counter reaches zero.
 */
package app.ui.movie;

import com.jalladex.custom.R;

class CountdownRunnable implements Runnable {
    final ResetPasswordFragment fragment;

    CountdownRunnable(ResetPasswordFragment resetPasswordFragment) {
        fragment = resetPasswordFragment;
    }

    public void run() {
        if (fragment.countdownSeconds == 0) {
            fragment.getCodeButton.setText(R.string.common_get_sms_code_again);
            fragment.getCodeButton.setEnabled(true);
        } else {
            fragment.getCodeButton.setText(String.valueOf(fragment.countdownSeconds) + "秒后重新获取");
            fragment.handler.postDelayed(fragment.countdownRunnable, 1000);
        }
        // The decrement follows the check, so a count started at 60 shows 60 down to 1, then
        // re-enables the button on the run that sees 0 and stops reposting.
        fragment.countdownSeconds--;
    }
}
