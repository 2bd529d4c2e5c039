/*
 * Routes HTTP results for the logon screen by request URL. A successful password or third-party
 * login parses a session id and passes it, with the activity's mobile and callback, to the app
 * context. A successful user-info fetch stores the user data, broadcasts a log-in event, may open
 * card binding and closes the screen. On failure the loading indicator is hidden: a failed
 * password login shows or hides the captcha row and reports the error, and a failed user-info
 * fetch just closes the screen. All the state it reads and writes belongs to the owning
 * LogonActivity.
 */
package com.jalladex.custom.ui.activity.logon;

import android.text.TextUtils;
import android.view.View;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.application.ConfigLoader;
import com.jalladex.custom.net.entity.UserData;

import app.common.CommonUtils;
import app.common.ImageLoader;
import app.common.JsonUtils;
import app.common.Navigator;
import app.network.ApiRequest;
import app.network.HttpResult;
import app.network.SessionParser;

import util.Logger;

import java.net.URLDecoder;

class LogonResponseHandler implements ApiRequest.ResponseCallback {

	final LogonActivity activity;

	LogonResponseHandler(LogonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, HttpResult result) {
		if (result.isSuccess()) {
			if (url.equals("http://api.example/user/login")) {
				activity.hideLoading();
				String session_id = SessionParser.parseSessionId(result.data);
				AppContext.getInstance().login(activity.mobile, session_id, activity.logonCallback);
			} else if (url.equals("http://api.example/user/t3d-login")) {
				activity.hideLoading();
				String session_id = SessionParser.parseSessionId(result.data);
				AppContext.getInstance().login(activity.mobile, session_id, activity.logonCallback);
				// After a third-party login, stored preferences pick the next screen: a mobile
				// without a user id opens new-mobile binding, and both present goes home. With no
				// stored mobile, neither branch runs and the screen stays.
				if (AppContext.getInstance().preferences.getUserId() == null && AppContext.getInstance().preferences.getMobile() != null) {
					Navigator.openBindNewMobile(activity, false);
				} else if (AppContext.getInstance().preferences.getUserId() != null && AppContext.getInstance().preferences.getMobile() != null) {
					Navigator.navigateHome(activity);
				}
			} else if (url.equals("http://api.example/user/user-info")) {
				activity.hideLoading();
				String data = JsonUtils.getField(result.data, "user_data");
				UserData userData = JsonUtils.fromJson(data, UserData.class);
				// 服务器返回的昵称先URLDecode
				userData.nickname = URLDecoder.decode(userData.nickname);
				AppContext.getInstance().preferences.setUserData(userData);
				AppContext.getInstance().session.userData = userData;

				// 发送登录广播
				activity.sendLocalBroadcast("USER_LOG_IN", 0, null);
				// 检测是否需要绑卡
				if (!(CommonUtils.isNotEmpty(userData.card_num) && CommonUtils.toInt(userData.card_num) > 0)) {
					if (!ConfigLoader.nonsupportCard) {
						// The static loginEnabled flag is cleared before navigating, so the
						// bind-card screen opens at most once until something sets the flag again.
						if (LogonActivity.loginEnabled) {
							LogonActivity.loginEnabled = false;
							Navigator.openBindCard(activity, true, false);
						}
					}
				}
				activity.finish();
			}
		} else {
			Logger.e("mCodeLayout", "mCodeLayout");
			activity.hideLoading();
			if (url.equals("http://api.example/user/login")) {
				Logger.e("codeurl", "" + result.captchaUrl);
				if (!TextUtils.isEmpty(result.captchaUrl)) {
					activity.codeLayout.setVisibility(View.VISIBLE);
					ImageLoader.load(result.captchaUrl, activity.codeImage, 0);
					activity.codeInput.setText("");
				} else {
					activity.codeLayout.setVisibility(View.GONE);
				}
				// codeRefreshRequested marks a login failure that came from asking only for a new
				// captcha, so the error display is skipped for it. The flag is reset afterwards so
				// the next real failure is reported.
				if (!activity.codeRefreshRequested) {
					activity.showError(1, url, result);
				}
				activity.codeRefreshRequested = false;
			} else if (url.equals("http://api.example/user/user-info")) {
				activity.finish();
			}
		}
	}
}
