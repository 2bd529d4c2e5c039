/*
 * Posted by the refresh listener. When run, it loads adverts for the session's cinema through
 * whatever advertLoader the activity holds at that moment.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.application.AppContext;

class PromotionRefreshTask implements Runnable {
    final PromotionListRefreshListener parent;

    PromotionRefreshTask(PromotionListRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.activity.advertLoader.load(AppContext.getInstance().session.cinema.id);
    }
}
