/*
 * When run, schedules the activity's refreshRunnable on its handler two seconds later instead of
 * running it directly.
 */
package com.jalladex.custom.ui.activity;

class PromotionListHideTask implements Runnable {
    final PromotionListActivity activity;

    PromotionListHideTask(PromotionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.handler.postDelayed(this.activity.refreshRunnable, 2000L);
    }
}
