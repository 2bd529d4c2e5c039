/*
 * Starts a location request when the locate button is tapped and spins the refresh button while it
 * runs. Every path ends by asking the activity for a delayed refresh.
 */
package com.jalladex.custom.ui.activity;

import android.util.Log;
import android.view.View;

import com.jalladex.custom.application.AppContext;

import util.ToastUtil;

class LocateClickListener implements View.OnClickListener {
    final SelectCinemaActivity activity;

    LocateClickListener(SelectCinemaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.refreshButton.startAnimation(this.activity.loadingAnimation);
        int result = AppContext.getInstance().locationClient.requestLocation();
        Log.e(this.activity.logTag, "id = " + result);
        // Result 0 shows the locating text, and result 6 only shows a toast saying the two
        // requests came too close together. Any other code shows the locating text, restarts the
        // location client and requests again, printing any exception.
        if (result == 0) {
            this.activity.addressView.setText("正在定位中,请稍后...");
        } else if (result == 6) {
            ToastUtil.showShort(this.activity, "两次请求时间太短");
        } else {
            try {
                this.activity.addressView.setText("正在定位中,请稍后...");
                AppContext.getInstance().locationClient.start();
                AppContext.getInstance().locationClient.requestLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.activity.delayRefresh();
    }
}
