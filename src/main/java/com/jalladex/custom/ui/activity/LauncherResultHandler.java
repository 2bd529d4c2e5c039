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
	public void onResult(String url, HttpResult result)
	{
		activity.hideLoading();
		if (result.isSuccess())
		{
			try
			{
				Logger.e("===================", result.data);

				JSONObject json = new JSONObject(result.data);			
				activity.splashUrl = json.optString("splash_img_url");
				// optString returns an empty string for an absent key, so with no splash URL,
				// display and saving are skipped and the launcher goes straight on.
				if(!activity.splashUrl.equals(""))
				{
					ImageLoader.displayImage(activity.splashUrl, LauncherActivity.splashImageView, R.drawable.transparent);

					AppContext.getInstance().preferences.setSplashImage(activity.splashUrl);
					Logger.e("ImageLoader.getLastBitmap()", ""+ImageLoader.getLastBitmap());
					activity.showSplash(ImageLoader.getLastBitmap());

					Logger.e("2222222222222", "2222222222222");
				}
				else
				{
					activity.goToMain();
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
				 // On failure the last splash stays two seconds before the main screen.
				 activity.showSplash(null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
