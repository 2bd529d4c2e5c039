/*
 * Handles two cinema-list responses for SelectCinemaActivity. The general list is read from its
 * cinema_data field, while the list of cinemas playing a movie is parsed from the whole response
 * body. Both branches then apply the same rule: cinemas are sorted by distance only when a located
 * city is stored, the address view does not show the failure label, and selling is possible in
 * that city. In every case the list goes to the adapter, and failures show the error page with
 * flag 2.
 */
package com.jalladex.custom.ui.activity;

import app.common.CinemaSellChecker;
import app.common.CommonUtils;
import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import com.jalladex.custom.application.AppContext;
import util.Logger;

class SelectCinemaHttpCallback implements ApiRequest.ResponseCallback
{
	final SelectCinemaActivity activity;
	
	SelectCinemaHttpCallback(SelectCinemaActivity activity)
	{
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResult(String url, HttpResult result)
	{
		activity.hideLoading();
		// The URL picks the branch, and a response from any other URL changes nothing beyond
		// hiding the loading indicator.
		if (url.equals("http://group.cinemaapp.example/cinema/list"))
		{
			int flag = 2;
			if (result.isSuccess())
			{
				activity.hideErrorPage(null);
				String json = JsonUtils.extractField(result.data, "cinema_data");
				activity.cinemaList = JsonUtils.fromJson(json, new CinemaListTypeToken(this).getType());
				
				// locatedCity is re-read from preferences on each response, so a city saved after
				// the request was sent is still used.
				activity.locatedCity = AppContext.getInstance().preferences.getCityNames();
				if (CommonUtils.isNotEmpty(activity.locatedCity))
				{
					if (!activity.addressView.getText().toString().equals("定位失败")
							&& new CinemaSellChecker().canSell(activity.locatedCity))
					{
						activity.sortByDistance(true);
						activity.cinemaAdapter.setData(activity.cinemaList);
					}
					else
					{
						activity.cinemaAdapter.setData(activity.cinemaList);
					}
				}
				else
				{
					activity.cinemaAdapter.setData(activity.cinemaList);
				}
				
				activity.cinemaAdapter.notifyDataSetChanged();
			}
			else
			{
				activity.showError(flag, url, result);
			}
		}
		else if (url.equals("http://group.cinemaapp.example/movie/playing-cinema"))
		{
			int flag = 2;
			if (result.isSuccess())
			{
				activity.hideErrorPage(null);
				
				activity.cinemaList = JsonUtils.fromJson(result.data, new PlayingCinemaListTypeToken(this).getType());
				Logger.e("onHttpResult", " size = " + activity.cinemaList.size() + " json = " + result.data);
				activity.locatedCity = AppContext.getInstance().preferences.getCityNames();
				if (CommonUtils.isNotEmpty(activity.locatedCity))
				{
					if (!activity.addressView.getText().toString().equals("定位失败")
							&& new CinemaSellChecker().canSell(activity.locatedCity))
					{
						activity.sortByDistance(true);
						activity.cinemaAdapter.setData(activity.cinemaList);
					}
					else
					{
						activity.cinemaAdapter.setData(activity.cinemaList);
					}
				}
				else
				{
					activity.cinemaAdapter.setData(activity.cinemaList);
				}
				
				activity.cinemaAdapter.notifyDataSetChanged();
			}
			else
			{
				activity.showError(flag, url, result);
			}
		}
	}
}
