/*
 * Click listener on the card list screen that forwards every tap to the activity's openAddCard().
 */
package com.jalladex.custom.ui.activity.card;

import android.view.View;

class MyCardListAddListener implements View.OnClickListener {
    final MyCardListActivity activity;

    MyCardListAddListener(MyCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAddCard();
    }
}
