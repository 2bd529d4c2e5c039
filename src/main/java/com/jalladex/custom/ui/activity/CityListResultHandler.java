/*
 * Handles the city-list response for SelectCityActivity. It parses the all_city field and groups
 * the cities by sort letter in a TreeMap, so the groups come out in key order. It then stores the
 * names and the raw JSON in preferences, labels the current city, feeds the sections to the
 * adapter and sizes the letter sidebar. The positions it records in letterIndex are the ones
 * CityLetterSelectListener scrolls to, and a failed response shows the error page instead.
 */
package com.jalladex.custom.ui.activity;

import android.util.Log;
import android.widget.RelativeLayout;

import app.common.CinemaSellChecker;
import app.common.CommonUtils;
import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import util.Logger;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

class CityListResultHandler implements ApiRequest.ResponseCallback
{
	final SelectCityActivity activity;
	
	CityListResultHandler(SelectCityActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(String url, HttpResult result)
	{
		activity.hideLoading();
		Log.e("result===============", result+"");
		if (result.isSuccess())
		{
			activity.hideErrorPage(null);
			
			String json = JsonUtils.extractField(result.data, "all_city");
			Logger.e(activity.logTag, "json = " + json);
			// getType() on the token supplies List<City> for parsing, and every later step
			// iterates this list.
			activity.cityList = JsonUtils.fromJson(json, new CityListTypeToken(this).getType());
			activity.cityGroups = new TreeMap<String, ArrayList<City>>();

			for (final City city : activity.cityList)
			{
				String letter = city.getSortLetters();
				// cityBuffer is an activity field reused as the current group. A missing group is
				// created and registered, so later cities with the same letter are appended to it.
				activity.cityBuffer = activity.cityGroups.get(letter);
				Logger.e(activity.logTag, "city : id = " + city.id + " name = " + city.name);
				if (activity.cityBuffer == null) 
				{
					activity.cityBuffer = new ArrayList<City>();
					activity.cityGroups.put(letter, activity.cityBuffer);
				}

				activity.cityBuffer.add(city);
				// cities and cityNames are only appended to here, and cityNames receives city names,
				// which are saved as the name list.
				activity.cities.add(city);
				activity.cityNames.add(city.name);
			}
			AppContext.getInstance().preferences.setCityNameList(activity.cityNames);
			AppContext.getInstance().preferences.setCityEntitys(json);
			// The stored current-city name picks the header label. An empty name gives the fixed
			// failure text, a city where selling is not possible gets a suffix appended, and
			// otherwise the plain name is used.
			String currentCity = AppContext.getInstance().preferences.getCityNames();
			if (CommonUtils.isEmpty(currentCity))
			{
				activity.selectedCity.name = "定位失败";
			}
			else if (!new CinemaSellChecker().canSell(currentCity) 
					&& CommonUtils.isNotEmpty(currentCity))
			{
				activity.selectedCity.name = currentCity + "(该城市下无影院信息)";
			}
			else
			{
				activity.selectedCity.name = currentCity;
			}
			activity.cityAdapter.addSections(activity.cityGroups);
			activity.cityAdapter.notifyDataSetChanged();

			// each letter's position skips the two fixed groups (header and grid row each); every
			// lettered group is also one header and one grid row
			ArrayList<String> allLetters = new ArrayList<String>();
			int index = 4;
			for (Map.Entry<String, ArrayList<City>> group : activity.cityGroups.entrySet()) 
			{
				allLetters.add(group.getKey());
				activity.letterIndex.put(group.getKey(), index);
				// Example: groups A and B give A at 4 and B at 6.
				index += 2;
			}
			
			activity.letterView.setLetters(activity, allLetters);
			
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.letterView
					.getLayoutParams();
			// The sidebar height grows by 100 px per letter plus 50, so 20 letters give 2050.
			lp.height = 100 * allLetters.size() + 50;
			activity.letterView.setLayoutParams(lp);
			activity.letterView.invalidate();
		}
		else
		{
			activity.showError(2, url, result);
		}
	}
}
