package com.jalladex.custom.ui.activity;

import android.view.animation.Animation;

import com.jalladex.custom.R;

class SeatAnimationListener implements Animation.AnimationListener {
    final SeatActivity activity;

    SeatAnimationListener(SeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.slideLayout.clearAnimation();
        this.activity.slideLayout.setVisibility(8);
        this.activity.seatMapLayout.setVisibility(0);
        this.activity.bottomLayout.setVisibility(0);
        this.activity.arrowView.setBackgroundResource(R.drawable.xuanzuo_jiantou_xia);
    }
}
