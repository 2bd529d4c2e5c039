/*
 * Handles a tap on a city grid cell by splitting the cell's "section:position" tag and passing
 * both numbers to the activity's onCityItemClick. The activity is reached through the grid
 * adapter, its holder and the enclosing city adapter.
 */
package app.ui;

import android.view.View;

import app.common.CommonUtils;

class CityItemClickListener implements View.OnClickListener {

    final GridItemAdapter adapter;

    CityItemClickListener(GridItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (CommonUtils.isNotEmpty(tag)) {
            try {
                String[] values = tag.split(":");
                int section = Integer.valueOf(values[0]);
                int position = Integer.valueOf(values[1]);
                this.adapter.holder.adapter.activity.onCityItemClick(section, position);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
