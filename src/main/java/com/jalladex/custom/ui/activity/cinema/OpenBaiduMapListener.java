/*
 * Dialog button handler that closes the dialog and then asks the Baidu Map client utility to get
 * the latest Baidu Map app, using the held activity as context.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.content.DialogInterface;

import com.baidu.mapapi.utils.OpenClientUtil;

/**
 * 打开百度地图.
 *
 */
class OpenBaiduMapListener implements DialogInterface.OnClickListener {

	final RoutePlanActivity activity;

	OpenBaiduMapListener(RoutePlanActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
		OpenClientUtil.getLatestBaiduMapApp(activity);
	}

}
