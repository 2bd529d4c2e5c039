/*
 * Confirming the update dialog starts an ACTION_VIEW intent for the update's url from the personal
 * center activity, so the download is left to whatever app handles that link; the other buttons do
 * nothing.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.DialogUtil;

class UpdateDialogListener implements DialogUtil.DialogListener {
    final UpdateCheckCallback callback;
    final ClientUpdateInfo info;

    UpdateDialogListener(UpdateCheckCallback callback, ClientUpdateInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void onNeutral(int which) {
    }

    @Override
    public void onNegative(int which) {
    }

    @Override
    public void onPositive(int which) {
        callback.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
    }
}
