/*
 * When run, asks the activity's advertLoader to load adverts for the cinema currently held in the
 * app session.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.application.AppContext;

class PromotionListLoadTask implements Runnable {
    final PromotionListActivity activity;

    PromotionListLoadTask(PromotionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.advertLoader.load(AppContext.getInstance().session.cinema.id);
    }
}
