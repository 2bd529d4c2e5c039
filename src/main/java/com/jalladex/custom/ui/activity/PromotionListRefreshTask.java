/*
 * When run, makes the activity's current advertLoader load adverts for the session's current
 * cinema id.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.application.AppContext;

class PromotionListRefreshTask implements Runnable {
    final PromotionListActivity activity;

    PromotionListRefreshTask(PromotionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.advertLoader.load(AppContext.getInstance().session.cinema.id);
    }
}
