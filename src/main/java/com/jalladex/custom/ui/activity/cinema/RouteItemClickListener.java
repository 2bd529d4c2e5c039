/*
 * Handles a tap on a route list row by reading the route name from the row's name view tag and
 * opening the route detail screen. It passes the activity's current route mode and the route line
 * at the tapped position.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.view.View;
import android.widget.AdapterView;

import com.jalladex.custom.R;

import app.common.Navigator;
import util.Logger;

/**
 * RoutePlanActivity路线点击事件.
 *
 */
class RouteItemClickListener implements AdapterView.OnItemClickListener {

	final RoutePlanActivity activity;

	RouteItemClickListener(RoutePlanActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View clickedView, 
			int position, long id) 
	{
		View tvRouteName = clickedView
				.findViewById(R.id.tv_route_name);

		// The route name is read from the view's tag, not its text, so whatever fills the list
		// must tag each tv_route_name view with a String or this cast fails.
		String routeName = (String) tvRouteName.getTag();

		Logger.error(activity.logTag, " routeName = " + routeName);

		if (activity.routeMode == 3) 
		{
			// position indexes activity.routeLines directly, so that list must hold the same items
			// in the same order as the adapter rows.
			Navigator.openRouteDetail(activity,
					activity.routeMode, activity.routeLines.get(position),
					routeName);
		} 
		else 
		{
			Navigator.openRouteDetail(activity,
					activity.routeMode, activity.routeLines.get(position),
					routeName);
		}
	}
	
}
