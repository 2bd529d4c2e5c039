/*
 * Handles three account requests in one callback, told apart by URL: logout, update-user-info and
 * user-info. Logout always ends the local session and closes the screen. A successful update
 * triggers a user-info fetch through this same callback. That fetch replaces the cached user data
 * and announces the change.
 */
package com.jalladex.custom.ui.activity.account;

import app.common.ImageLoader;
import app.common.JsonUtils;
import app.network.AccountApi;
import app.network.ApiRequest;
import app.network.HttpResult;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.UserData;

import util.Logger;
import util.ToastUtil;

import java.net.URLDecoder;

class UserAccountRequestListener implements ApiRequest.ResponseCallback {
    final UserAccountActivity activity;

    UserAccountRequestListener(final UserAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String targetUrl, HttpResult reply) {
        // Hidden first for every reply, including URLs that match no branch.
        activity.hideLoading();

        if (targetUrl.equals("http://api.example/user/logout")) {
            if (reply.isSuccess()) {
                // USER_LOG_OUT is posted whether or not the server call succeeded; a failure only
                // adds the error message.
                AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
            } else {
                AppContext.getInstance().getEventBus().post("USER_LOG_OUT", 0, null);
                activity.showError(1, targetUrl, reply);
            }
            AppContext.getInstance().logout();
            activity.finish();
        } else if (targetUrl.equals("http://api.example/user/update-user-info")) {
            if (reply.isSuccess()) {
            	ToastUtil.show(activity, R.string.update_success);
            	// Refetches with the current session id; the reply returns here in the user-info
            	// branch.
            	AccountApi.getUserInfo(AppContext.getInstance().session.getSessionId(),activity.requestListener );
            } else {
                Logger.debug("UPDATE_USER_INFO", "mAvatarView:" + AppContext.getInstance().session.userData.head_img);
                // Reverts the avatar to the stored head_img, replacing the cropped preview the
                // activity showed before uploading.
                ImageLoader.load(AppContext.getInstance().session.userData.head_img, activity.avatarView, R.drawable.home_swip_icon_image);
                activity.showError(1, targetUrl, reply);
                activity.avatarView.postInvalidate();
            }
        }else if (targetUrl.equals("http://api.example/user/user-info")) {
            // A failed user-info reply changes nothing, leaving the old data in place.
            if (reply.isSuccess()) {
            	UserData userData = JsonUtils.parseObject(JsonUtils.getString(reply.data, "user_data"), UserData.class);
            	// 服务器返回的昵称先URLDecode
            	userData.nickname = URLDecoder.decode(userData.nickname);
                AppContext.getInstance().preferences.setUserData(userData);
                AppContext.getInstance().session.userData = userData;
                // The parsed object replaces the session copy, then the event bus tells listeners
                // to reread it.
                AppContext.getInstance().getEventBus().post("USER_DATA_CHANGE", 0, null);
            }
        }
    }
}
