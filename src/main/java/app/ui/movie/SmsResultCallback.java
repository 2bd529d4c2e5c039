/*
 * Handles replies to both the SMS-code request and the password-reset request from
 * ResetPasswordFragment, hiding the loading indicator first and then choosing the action by
 * request URL.
 */
package app.ui.movie;

import android.text.TextUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import util.ToastUtil;
import app.network.ApiRequest;
import app.network.HttpResult;
import util.Logger;

class SmsResultCallback implements ApiRequest.ResponseCallback {

    final ResetPasswordFragment fragment;

    SmsResultCallback(ResetPasswordFragment resetPasswordFragment) {
        fragment = resetPasswordFragment;
    }

    public void onResult(String url, HttpResult result) {
        fragment.loginActivity.hideLoading();
        if (result.isSuccess()) {
            Logger.error("forgetpwdfragment", " data = " + result.data);
            // Either reset URL counts as a finished reset: a success toast shows, the trimmed
            // number becomes the session mobile, and backToLogin stops the countdown.
            if (url.equals("http://api.example/user/change-pd") || url.equals("http://api.example/user/forget-pd")) {
                ToastUtil.showToast(R.string.update_success);
                AppContext.getInstance().session.setMobile(fragment.mobileNumber);
                fragment.backToLogin();
            } else if (url.equals("http://api.example/user/send-message")) {
                // A sent code disables the button and starts the countdown at 60;
                // CountdownRunnable enables the button again when the count reaches zero.
                fragment.countdownSeconds = 60;
                fragment.getCodeButton.setEnabled(false);
                fragment.handler.post(fragment.countdownRunnable);
                ToastUtil.showToast(R.string.code_send);
            }
        } else if (result != null && !TextUtils.isEmpty(result.message)) {
            ToastUtil.showToast(result.message);
        }

    }

}
