/*
 * Handles the feedback submission response. Success shows a confirmation toast and closes the
 * screen, while failure keeps it open and shows the error with flag 1.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.R;

import app.network.ApiRequest;
import app.network.HttpResult;
import util.ToastUtil;

class FeedbackResultHandler implements ApiRequest.ResponseCallback
{
	final FeedbackActivity activity;
	
	FeedbackResultHandler(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(String url, HttpResult result)
	{
		activity.hideLoading();
		if (result.isSuccess())
		{
			ToastUtil.showToast(activity, R.string.feedback_success);
			activity.finish();
		}
		else
		{
			activity.showError(1, url, result);
		}
	}
}
