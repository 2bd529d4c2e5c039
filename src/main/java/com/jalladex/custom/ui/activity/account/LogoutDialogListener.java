/*
 * Wires the logout confirmation dialog. Confirming shows loading and sends the logout request,
 * whose reply reaches UserAccountRequestListener. The other two buttons do nothing.
 */
package com.jalladex.custom.ui.activity.account;

import app.network.AccountApi;

import com.jalladex.custom.ui.DialogUtil;

class LogoutDialogListener implements DialogUtil.DialogListener {
	final UserAccountActivity activity;

	LogoutDialogListener(final UserAccountActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onPositive(int id) {
    	activity.showLoading();
        AccountApi.logout(null, activity.requestListener);
    }

    @Override
    public void onNegative(int id) {
        
    }

    @Override
    public void onNeutral(int id) {
        
    }
}
