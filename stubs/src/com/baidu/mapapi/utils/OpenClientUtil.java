package com.baidu.mapapi.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.utils.OpenClientUtil: getLatestBaiduMapApp
 * opens the Baidu Map download page in the browser, as the SDK does.
 */
public class OpenClientUtil {

	private static final String DOWNLOAD_URL = "http://map.baidu.com/zt/client/index/";

	public static void getLatestBaiduMapApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
