package com.jalladex.custom.ui.activity;

import com.jalladex.custom.ui.DialogUtil;

/**
 * Every dialog callback is empty, so no button causes an action.
 */
class CityPickerListener implements DialogUtil.DialogListener
{
	final SelectCityActivity activity;
	
	CityPickerListener(SelectCityActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPositive(int dialogId)
	{
	}

	@Override
	public void onNegative(int dialogId)
	{
	}

	@Override
	public void onNeutral(int dialogId)
	{
	}
}
