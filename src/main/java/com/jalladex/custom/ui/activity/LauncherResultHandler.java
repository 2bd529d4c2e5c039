package com.jalladex.custom.ui.activity;

import com.jalladex.custom.R;

import app.common.ImageLoader;
import app.network.ApiRequest;
import app.network.HttpResult;
import com.jalladex.custom.application.AppContext;
import util.Logger;

import org.json.JSONObject;

class LauncherResultHandler implements ApiRequest.ResponseCallback
{
	final LauncherActivity activity;
	
	LauncherResultHandler(LauncherActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onHttpResult(String url, HttpResult result)
	{
		activity.dismissLoading();
		if (result.isSuccess())
		{
			try
			{
				Logger.e("===================", result.body);

				JSONObject json = new JSONObject(result.body);			
				activity.splashUrl = json.optString("splash_img_url");
				// optString returns an empty string for an absent key, so with no splash URL,
				// display, saving and showSplash are all skipped.
				if(!activity.splashUrl.equals(""))
				{
					ImageLoader.displayImage(activity.splashUrl, LauncherActivity.splashImageView, R.drawable.transparent);

					AppContext.getInstance().store.saveSplashUrl(activity.splashUrl);
					Logger.e("ImageLoader.getMyBitmap()", ""+com.android.volley.toolbox.m_2.a());
					activity.showSplash(com.android.volley.toolbox.m_2.a());

					Logger.e("2222222222222", "2222222222222");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Logger.e("444444444444444", "4444444444444");
			try
			{
				 // On failure this call blocks for two seconds before going to the main screen.
				 Thread.sleep(2000L);
				 activity.goToMain();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
