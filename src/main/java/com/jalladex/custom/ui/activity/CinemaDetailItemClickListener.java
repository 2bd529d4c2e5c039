/*
 * Reacts to taps on the cinema detail list by mapping the tapped row to an entry of the activity's
 * item list. For the item whose key is the fixed phone label, it either dials at once or offers a
 * choice dialog when several numbers are stored.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import app.common.Navigator;
import com.jalladex.custom.entity.InfoItem;
import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;
import com.jalladex.custom.ui.DialogUtil;
import util.Logger;

class CinemaDetailItemClickListener implements AdapterView.OnItemClickListener
{
	final CinemaDetailActivity_hyc activity;
	
	CinemaDetailItemClickListener(CinemaDetailActivity_hyc activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// List positions are two ahead of items, so position 2 maps to item 0, and positions 0 and
		// 1 are dropped by the range check below.
		int index = position - 2;
		if (index < 0 || index >= activity.items.size())
		{
			return;
		}
		InfoItem item = activity.items.get(index);
		Logger.e("onItemClick", "index:" + index + " getKey:" + item.getKey());
		if (item.getKey().equals("联系电话"))
		{
			String phone = activity.cinemaData.phone;
			// The stored phone string is comma-separated. A single entry, including a string with
			// no comma, is dialled directly, while more entries open the choice dialog, whose
			// selection dials through CinemaDetailDialogListener.
			final String[] phoneArray = phone.split(",");
			if (phoneArray.length > 1)
			{
				DialogUtil.showChoiceDialog(
						activity, false, 0, 
						"影院联系电话", phoneArray, 0, 
						new CinemaDetailDialogListener(this));
			}
			else
			{
				Navigator.callPhone(activity, phoneArray[0]);
			}
		}
	}
}
