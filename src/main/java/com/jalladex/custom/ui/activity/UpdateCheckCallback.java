/*
 * Handles the version-check response on the personal center screen, acting only when the URL is
 * the update endpoint and only after loading is hidden. A newer version opens a confirm dialog
 * whose update button is wired to UpdateDialogListener. Otherwise a latest-version toast appears,
 * and a failure shows the server message if there is one.
 */
package com.jalladex.custom.ui.activity;

import android.text.TextUtils;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.DialogUtil;

import app.common.CommonUtils;
import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import util.ToastUtil;

class UpdateCheckCallback implements ApiRequest.ResponseCallback {
    final PersonalCenterActivity activity;

    UpdateCheckCallback(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url, HttpResult httpResult) {
        this.activity.hideLoading();
        // Responses for any other URL are ignored, though loading is still hidden above.
        if (url.equals("http://api.example/app/update")) {
            ClientUpdateInfo info;
            if (httpResult.isSuccess()) {
                info = JsonUtils.parseObject(httpResult.data, ClientUpdateInfo.class);
                if (info.isUpdate()) {
                    String content = info.desc;
                    // An empty description falls back to a warning text filled with the new
                    // version number.
                    if (CommonUtils.isEmpty(content)) {
                        content = this.activity.getString(R.string.check_version_download_warning, new Object[]{info.version});
                    }
                    DialogUtil.showConfirmDialog(this.activity, this.activity.getString(R.string.check_version_has_new), content, this.activity.getString(R.string.common_update), this.activity.getString(R.string.common_cancel), new UpdateDialogListener(this, info), true);
                    return;
                }
                ToastUtil.showShort(this.activity, this.activity.getString(R.string.check_version_latest));
            } else if (!TextUtils.isEmpty(httpResult.message)) {
                ToastUtil.showShort(this.activity, httpResult.message);
            }
        }
    }
}
