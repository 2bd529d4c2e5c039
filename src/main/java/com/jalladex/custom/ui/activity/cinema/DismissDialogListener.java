/*
 * Closes the dialog whose button was pressed and does nothing else; the held activity reference is
 * never read in onClick.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.content.DialogInterface;

/**
 * 关闭对话框监听器.
 *
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

	final RoutePlanActivity activity;

	DismissDialogListener(RoutePlanActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
	
}
