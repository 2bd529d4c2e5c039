/*
 * Finishes the seat screen's slide animation. When it ends, it clears the animation from the slide
 * layout and hides that layout, shows the seat map and the bottom bar, and switches the arrow icon
 * to its down drawable.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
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
        this.activity.slideLayout.setVisibility(View.GONE);
        this.activity.seatMapLayout.setVisibility(View.VISIBLE);
        this.activity.bottomLayout.setVisibility(View.VISIBLE);
        this.activity.arrowView.setBackgroundResource(R.drawable.xuanzuo_jiantou_xia);
    }
}
