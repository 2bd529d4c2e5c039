/*
 * Handles password and send-code results for ForgetPasswordActivity and hides its loading
 * indicator first. A password success returns the new password as NEW_PWD with RESULT_OK, stores
 * the mobile in the session and finishes. A send-code success starts the countdown by posting the
 * activity's countdownTask, and failures go to showError.
 */
package com.jalladex.custom.ui.activity.logon;

import android.app.Activity;
import android.content.Intent;

import app.network.ApiRequest;
import app.network.HttpResult;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;

import util.ToastUtil;

class ForgetPasswordCallback implements ApiRequest.ResponseCallback {
	ForgetPasswordCallback(ForgetPasswordActivity activity) {
		this.activity = activity;
	}
	
	final ForgetPasswordActivity activity;

	@Override
	public void onResult(String action, HttpResult httpResult) {
		activity.hideLoading();
		if(httpResult.isSuccess()){
			if(action.equals("http://api.example/user/change-pd")
					|| action.equals("http://api.example/user/forget-pd")){
				ToastUtil.show(activity, R.string.update_success);
				Intent intent = new Intent();
				intent.putExtra("NEW_PWD", activity.confirmPwd);
				activity.setResult(Activity.RESULT_OK, intent);
				AppContext.getInstance().session.setMobile(activity.mobile);
				activity.finish();
			}else if(action.equals("http://api.example/user/send-message")){
				// Setting 60 before posting makes the first tick show 60, and the button comes
				// back after the counter reaches 0.
				activity.countdown = 60;
				activity.getCodeButton.setEnabled(false);
				activity.handler.post(activity.countdownTask);
				ToastUtil.show(activity.getBaseContext(), R.string.code_send);
			}
		}else{
			activity.showError(1, action, httpResult);
		}
	}
	
}
