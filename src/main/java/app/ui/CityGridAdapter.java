/*
 * Backs a sectioned city picker in which each section is a single child row holding a grid of
 * cities. Sections live in a SparseArray keyed from 0. Key 0 holds the current city, key 1 the
 * GPS-located city, and keys 2 and up the lettered lists from addSections. Each row's GridHolder
 * gives its grid a GridItemAdapter for that section, which reads this same array through the
 * holder and reports clicks to the SelectCityActivity. The two fixed sections are laid out in one
 * column and the lettered ones in four.
 */
package app.ui;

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
import com.jalladex.custom.ui.widget.MyGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public class CityGridAdapter extends SectionAdapter {
    /**
     * Package-visible so GridItemAdapter and CityItemClickListener can reach the activity through
     * the holder.
     */
    SelectCityActivity activity;
    private LayoutInflater inflater;

    /**
     * Keys run from 0 to size()-1 with no gaps, which lets a group position be passed straight to
     * get() as a key.
     */
    SparseArray<ArrayList<City>> sections;

    public CityGridAdapter(SelectCityActivity activity, City currentCity, City locatedCity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        initSections(currentCity, locatedCity);
    }

    private void initSections(City currentCity, City locatedCity) {
        // add current city
        sections = new SparseArray<ArrayList<City>>();
        // Each fixed section is a one-element list even when the city passed in is null;
        // GridItemAdapter shows empty text for a null entry.
        final ArrayList<City> citiesLocatedCurrent = new ArrayList<City>();
        citiesLocatedCurrent.add(currentCity);
        sections.put(0, citiesLocatedCurrent);

        // add gps located city
        new City();
        final ArrayList<City> citysLocatedGPS = new ArrayList<City>();
        citysLocatedGPS.add(locatedCity);
        // Key 1 follows key 0, so positions 0 and 1 remain the two fixed sections.
        sections.append(1, citysLocatedGPS);

    }

    @Override
    public int getGroupCount() {
        return sections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each section is drawn as exactly one child, whatever its size, because the grid inside
        // that child lists the section's cities.
        return 1;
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

        GridHolder holderForView;

        if (view == null) {
            itemView = inflater.inflate(R.layout.list_item_select_city_gv, parent, false);
            holderForView = new GridHolder(itemView);
            itemView.setTag(holderForView);
        } else {
            holderForView = (GridHolder) itemView.getTag();
        }
        // The column count is set on every bind because a recycled row may come from a section
        // that uses the other layout.
        if(groupPosition == 0||groupPosition == 1){
            holderForView.gridView.setNumColumns(1);
        }else{
            holderForView.gridView.setNumColumns(4);
        }
        holderForView.bind(groupPosition, childPosition);

        return itemView;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        // A fresh header is inflated for each call instead of reusing convertView.
        final View headerRoot = inflater.inflate(R.layout.list_item_header, parent, false);

        headerRoot.setBackgroundColor(ThemeColors.getColor(2));

        final TextView headerText = (TextView) headerRoot.findViewById(R.id.list_item_header_text);
        headerText.setTextColor(ThemeColors.getDefaultTextColor());

        if (groupPosition == 0) {
            headerText.setText(R.string.select_city_current_tag);
        } else if (groupPosition == 1) {
            headerText.setText(R.string.select_city_gps_tag);
        } else {
            // Lettered sections take their heading from the first city's sortLetters, so each
            // added list must be non-empty and its first entry non-null.
            headerText.setText(sections.get(groupPosition).get(0).sortLetters);
        }

        return headerRoot;
    }

    /**
     * Replaces the lettered lists with these, in sorted key order under key sections.size().
     */
    public void addSections(SortedMap<String, ArrayList<City>> datas) {
        // Removing index 2 until only two remain drops every lettered section and keeps the
        // current and GPS entries at keys 0 and 1.
        while (sections.size() > 2) {
            sections.removeAt(2);
        }
     // add city list
        final Set<Map.Entry<String, ArrayList<City>>> set = datas.entrySet();
        final Iterator<Map.Entry<String, ArrayList<City>>> iter = set.iterator();
        while (iter.hasNext()) {
            final Map.Entry<String, ArrayList<City>> one = iter.next();
            // Each entry gets the next free key in the map's sorted order; with the two fixed
            // sections present, entries A, B and C land at keys 2, 3 and 4.
            sections.append(sections.size(), one.getValue());
        }

    }

    public void onQueryChanged(String query) {

    }

    public void setLocatedCity(City locatedCity) {
        final ArrayList<City> citysLocatedGPS = new ArrayList<City>();
        citysLocatedGPS.add(locatedCity);
        // keyAt(1) is the second key in ascending order, which is 1 while keys stay contiguous;
        // SparseArray keeps keys sorted, so the new list goes back between key 0 and the lettered
        // keys.
        sections.remove(sections.keyAt(1));
        sections.append(1, citysLocatedGPS);
    }

    /**
     * An inner class so it can read sections; it is built once per inflated row and rebound for
     * each group that row shows.
     */
    class GridHolder {

        // enclosing adapter, read by the grid's item adapter
        final CityGridAdapter adapter = CityGridAdapter.this;

        TextView cityName;
        MyGridView gridView;
        TextView button;
        View divider;

        public GridHolder(View itemView) {
            ThemeColors.applyGradientBackground(itemView);

            cityName = (TextView) itemView.findViewById(R.id.list_item_select_city_text);
            gridView = (MyGridView) itemView.findViewById(R.id.gv_city);

            cityName.setTextColor(ThemeColors.getDefaultTextColor());

            divider = itemView.findViewById(R.id.list_item_select_city_divider);
            button = (TextView) itemView.findViewById(R.id.list_item_select_city_btn);

            ThemeColors.applyPrimaryText(button);
            ThemeColors.applyMainDividerColor(divider);
        }

        public void bind(int groupPosition, int childPosition) {
            City city = sections.get(groupPosition).get(childPosition);
            // Each bind builds a new GridItemAdapter for the group, so a recycled row shows the
            // new section's cities.
            gridView.setAdapter(new GridItemAdapter(this, groupPosition));
            // The row's button is hidden on every bind.
            button.setVisibility(View.GONE);

        }
    }
}
