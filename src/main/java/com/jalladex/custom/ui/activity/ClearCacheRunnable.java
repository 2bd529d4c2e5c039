/*
 * Clears the app's cache manager and deletes the activity's internal cache directory and the image
 * loader's cache directory. It then ends the loading state, refreshes the displayed cache size and
 * shows a success toast. It runs when ClearCacheDialogListener posts it after its delay.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;

import com.nostra13.universalimageloader.utils.StorageUtils;
import util.Logger;
import util.ToastUtil;

class ClearCacheRunnable implements Runnable {
    final PersonalCenterActivity activity;

    ClearCacheRunnable(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.e("mClearRunnable", "clearCache -->>");
        AppContext.getInstance().cacheManager.clear();
        this.activity.deletePath(this.activity.getCacheDir().getAbsolutePath());
        this.activity.deletePath(StorageUtils.getCacheDirectory(this.activity).getAbsolutePath());
        Logger.e("mClearRunnable", "clearCache -->>" + StorageUtils.getCacheDirectory(this.activity).toString());
        this.activity.hideLoading();
        // Refreshed only after both deletions, so the shown size is read once the directories are
        // emptied.
        this.activity.refreshCacheSize();
        ToastUtil.showShort(this.activity, this.activity.getString(R.string.clear_cache_success));
    }
}
