/*
 * Answers item and section clicks from the pinned-header city list with empty handlers, so tapping
 * a city or a section header has no effect here.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalladex.common.viewsupport.PinnedHeaderListView;

class SelectCityItemClickListener extends PinnedHeaderListView.OnItemClickListener
{
	final SelectCityActivity activity;
	
	SelectCityItemClickListener(SelectCityActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id)
	{
	}

	@Override
	public void onSectionClick(AdapterView<?> parent, View view, int section, long id)
	{
	}
}
