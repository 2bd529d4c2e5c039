/*
 * Marks location as failed for the cinema screen. If a location was still awaited, it stops the
 * refresh button's animation and shows the failure label, then clears the flag, so a repeated run
 * changes nothing.
 */
package com.jalladex.custom.ui.activity;

class SelectCinemaLocateFailTask implements Runnable
{
	final SelectCinemaActivity activity;
	
	SelectCinemaLocateFailTask(SelectCinemaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (activity.needsLocation)
        {
            activity.refreshButton.clearAnimation();
            activity.addressView.setText("定位失败");
            activity.refreshButton.clearAnimation();
        }
        activity.needsLocation = false;
	}
}
