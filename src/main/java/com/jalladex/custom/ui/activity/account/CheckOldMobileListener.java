/*
 * Handles replies for the check-old-mobile screen. A successful set-phone moves on to the
 * bind-new-mobile screen. A successful send-message starts the 60-second code countdown. Failures
 * go to showError.
 */
package com.jalladex.custom.ui.activity.account;

import app.network.ApiRequest;
import app.network.HttpResult;

import com.jalladex.custom.R;

import app.common.Navigator;

import util.ToastUtil;

class CheckOldMobileListener implements ApiRequest.ResponseCallback {
	final CheckOldMobileActivity activity;

	CheckOldMobileListener(final CheckOldMobileActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onResult(String url, HttpResult result) {
    	activity.hideLoading();
        if (result.isSuccess()) {
            if (url.equals("http://api.example/user/set-phone")) {
                // Unlike the bind screen, this one does not finish itself after a successful
                // check.
                Navigator.openBindNewMobile(activity, true);
            } else if(url.equals("http://api.example/user/send-message")){
        		activity.countdown = 60;
        		activity.getCodeButton.setEnabled(false);
        		activity.handler.post(activity.countdownTask);
                ToastUtil.show(activity.getBaseContext(), R.string.code_send);
            }
        } else {
            activity.showError(1, url, result);
        }
    }
}
