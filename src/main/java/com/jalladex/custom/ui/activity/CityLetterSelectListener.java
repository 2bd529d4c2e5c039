/*
 * Scrolls the city list to the row stored for a tapped index letter, using the letter-to-position
 * map that CityListResultHandler fills.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.ui.widget.QuickLetterView;

class CityLetterSelectListener implements QuickLetterView.LetterSelectListener
{
	final SelectCityActivity activity;
	
	CityLetterSelectListener(SelectCityActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLetterSelected(String word)
	{
		int index = activity.letterIndex.get(word);
		activity.cityListView.setSelection(index);
	}
}
