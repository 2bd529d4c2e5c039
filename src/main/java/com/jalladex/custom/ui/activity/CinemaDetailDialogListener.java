/*
 * Handles the phone-number choice dialog opened from the cinema detail list. Picking an entry
 * dials that number through the outer listener's activity, and showing the dialog does nothing.
 */
package com.jalladex.custom.ui.activity;

import app.common.Navigator;
import com.jalladex.custom.ui.DialogUtil;

class CinemaDetailDialogListener implements DialogUtil.ChoiceListener
{
	final CinemaDetailItemClickListener outer;
	
	CinemaDetailDialogListener(CinemaDetailItemClickListener outer)
	{
		this.outer = outer;
	}

	@Override
	public void onShow(int dialogId, CharSequence[] values)
	{
	}

	@Override
	public void onSelect(int dialogId, CharSequence[] values, int which)
	{
		Navigator.callPhone(outer.activity, values[which].toString());
	}
}
