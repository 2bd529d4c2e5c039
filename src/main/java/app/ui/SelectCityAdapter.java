/*
 * Backs a sectioned city list in which each city is its own child row. Sections sit in a
 * SparseArray keyed from 0, with the current city at key 0, the GPS-located city at key 1, and the
 * lettered lists from addSections after them. Headers use fixed strings for the first two sections
 * and the first city's sortLetters for the rest. Child rows reuse a CityViewHolder kept in the
 * view's tag and hide the divider under each section's last city.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalladex.common.viewsupport.SectionAdapter;
import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.ui.activity.SelectCityActivity;

import util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public class SelectCityAdapter extends SectionAdapter {

    private SelectCityActivity activity;
    private LayoutInflater inflater;

    /**
     * Keys stay contiguous from 0, so a group position doubles as the key passed to get().
     */
    private SparseArray<ArrayList<City>> sections;

    public SelectCityAdapter(SelectCityActivity activity, City currentCity, City locatedCity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        initSections(currentCity, locatedCity);
    }

    private void initSections(City currentCity, City locatedCity) {
        // add current city
        sections = new SparseArray<ArrayList<City>>();
        // The fixed sections hold one entry each even when the city is null; bind then shows an
        // empty name.
        final ArrayList<City> citiesLocatedCurrent = new ArrayList<City>();
        citiesLocatedCurrent.add(currentCity);
        sections.put(0, citiesLocatedCurrent);

        // add gps located city
        new City();
        final ArrayList<City> citysLocatedGPS = new ArrayList<City>();
        citysLocatedGPS.add(locatedCity);
        sections.append(1, citysLocatedGPS);

    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        final View headerRoot = inflater.inflate(R.layout.list_item_header, parent, false);

        headerRoot.setBackgroundColor(ThemeColors.getColor(2));

        final TextView headerText = (TextView) headerRoot.findViewById(R.id.list_item_header_text);
        headerText.setTextColor(ThemeColors.getDefaultTextColor());

        if (groupPosition == 0) {
            headerText.setText(R.string.select_city_current_tag);
        } else if (groupPosition == 1) {
            headerText.setText(R.string.select_city_gps_tag);
        } else {
            // Lettered sections must be non-empty with a non-null first city, because their
            // heading is read from it.
            headerText.setText(sections.get(groupPosition).get(0).sortLetters);
        }

        return headerRoot;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return sections.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View view, ViewGroup parent) {
        View itemView = view;

        CityViewHolder holderForView;

        // Only a fresh row builds a holder; a recycled one returns its holder from the tag and is
        // rebound.
        if (view == null) {
            itemView = inflater.inflate(R.layout.list_item_select_city, parent, false);
            holderForView = new CityViewHolder(itemView);
            itemView.setTag(holderForView);
        } else {
            holderForView = (CityViewHolder) itemView.getTag();
        }

        holderForView.bind(groupPosition, childPosition);
        return itemView;
    }

    @Override
    public int getGroupCount() {
        return sections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every city in a section is a separate child, so the child count is the section list's
        // size.
        return sections.get(groupPosition).size();
    }

    private class CityViewHolder extends RecyclerView.ViewHolder {

        TextView cityName;
        TextView button;
        View divider;

        public CityViewHolder(View itemView) {
            super(itemView);

            ThemeColors.applyGradientBackground(itemView);

            cityName = (TextView) itemView.findViewById(R.id.list_item_select_city_text);
            cityName.setTextColor(ThemeColors.getDefaultTextColor());

            divider = itemView.findViewById(R.id.list_item_select_city_divider);
            button = (TextView) itemView.findViewById(R.id.list_item_select_city_btn);

            ThemeColors.applyPrimaryText(button);
            ThemeColors.applyMainDividerColor(divider);
        }

        public void bind(int groupPosition, int childPosition) {
            City city = sections.get(groupPosition).get(childPosition);
            // The divider is hidden only under a section's last city, so a section of 3 shows it
            // after positions 0 and 1.
            if (childPosition == sections.get(groupPosition).size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // A null city, such as an unknown located city, leaves the name empty.
            if (city != null) {
                cityName.setText(sections.get(groupPosition).get(childPosition).name);
            } else {
                cityName.setText("");
            }
            Logger.log("getItemView", "section = " + groupPosition + " position=" + childPosition
                    + sections.get(groupPosition));
            button.setVisibility(View.GONE);

        }
    }

    public void onQueryChanged(String query) {
    }

    /**
     * Lists are appended after the existing sections with keys starting at sections.size(), and
     * nothing is removed first; with the two fixed sections present, entries A and B land at keys
     * 2 and 3.
     */
    public void addSections(SortedMap<String, ArrayList<City>> sortedSections) {

        final Set<Map.Entry<String, ArrayList<City>>> set = sortedSections.entrySet();
        final Iterator<Map.Entry<String, ArrayList<City>>> iter = set.iterator();
        while (iter.hasNext()) {
            final Map.Entry<String, ArrayList<City>> one = iter.next();
            sections.append(sections.size(), one.getValue());
        }
    }

    public void setLocatedCity(City city) {
        final ArrayList<City> citysLocatedGPS = new ArrayList<City>();
        citysLocatedGPS.add(city);
        // keyAt(1) is key 1 while keys are contiguous; SparseArray keeps keys sorted, so the new
        // list returns to position 1 ahead of the lettered sections.
        sections.remove(sections.keyAt(1));
        sections.append(1, citysLocatedGPS);
    }
}
