/*
 * Handles pull-to-refresh on the promotion list. It empties the current list, requests promotions
 * again for the activity's cinema with the shared callback, and replaces the advert loader with a
 * new one. The new loader's load is scheduled 500 ms later.
 */
package com.jalladex.custom.ui.activity;

import android.widget.ListView;

import com.jalladex.custom.ui.widget.maipinrefreshlistview.PullToRefreshBase;

import advert.AdvertLoader;
import app.network.AccountApi;

class PromotionListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final PromotionListActivity activity;

    PromotionListRefreshListener(PromotionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if (this.activity.promotions != null && this.activity.promotions.size() > 0) {
            this.activity.promotions.clear();
        }
        AccountApi.getPromotions(this.activity.cinema.id, this.activity.promotionCallback);
        this.activity.advertLoader = new AdvertLoader(this.activity);
        // The delayed PromotionRefreshTask reads advertLoader when it runs, so it uses the loader
        // created just above.
        this.activity.delayHandler.postDelayed(new PromotionRefreshTask(this), 500L);
    }
}
