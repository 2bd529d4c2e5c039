/*
 * Dialog callback for deleting a card from the detail screen: confirming broadcasts the removal
 * and closes the screen, while the negative and neutral buttons do nothing.
 */
package com.jalladex.custom.ui.activity.card;

import android.os.Bundle;

import com.jalladex.custom.ui.DialogUtil;

class CardDetailDeleteCallback implements DialogUtil.DialogListener {
    final CardDetailActivity activity;

    CardDetailDeleteCallback(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(int tag) {
    	Bundle data = new Bundle();
    	data.putSerializable("CARD", activity.memberCard);
    	// Sent before finish(), so the broadcast goes out while the activity is still running.
    	activity.sendLocalBroadcast("MEMBER_CARD_DELETE", 0, data);
        activity.finish();
    }
    @Override
    public void onNegative(int tag) {

    }
    @Override
    public void onNeutral(int tag) {

    }
}
