package com.jalladex.custom.ui.activity.card;

import android.view.View;

class MyCardListRefreshListener implements View.OnClickListener {
    final MyCardListActivity activity;

    MyCardListRefreshListener(MyCardListActivity activity) {
        this.activity = activity;
    }

    /**
     * Any click calls openAddCard; nothing is refreshed here.
     */
    @Override
    public void onClick(View v) {
        activity.openAddCard();
    }
}
