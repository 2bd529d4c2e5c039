package com.jalladex.custom.ui.activity;

import com.jalladex.custom.ui.DialogUtil;

/**
 * Every dialog callback is empty, so show, hide and dismiss cause no action.
 */
class CityPickerListener implements DialogUtil.DialogListener
{
	final SelectCityActivity activity;
	
	CityPickerListener(SelectCityActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onShow(int dialogId)
	{
	}

	@Override
	public void onHide(int dialogId)
	{
	}

	@Override
	public void onDismiss(int dialogId)
	{
	}
}
