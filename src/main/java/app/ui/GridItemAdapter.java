/*
 * Fills the city grid inside one CityGridAdapter section. On every call it reads that section's
 * list from the enclosing adapter through the holder, so it always sees the current sections
 * array. The two fixed sections show left-aligned, padded names with no grid lines. Lettered
 * sections centre their names and draw separators as a four-column grid. Each cell is tagged
 * "section:position" and gets a CityItemClickListener that reports the tap back to the activity.
 */
package app.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.CommonUtils;
import com.jalladex.custom.R;

import util.Logger;

class GridItemAdapter extends BaseAdapter {

    final CityGridAdapter.GridHolder holder;
    final int section;
    GridItemAdapter(CityGridAdapter.GridHolder holder, int section) {
        super();
        this.holder = holder;
        this.section = section;
    }

    @Override
    public int getCount() {
        return this.holder.adapter.sections.get(section).size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the city.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on each call, so rules added to its layout params never pile up
        // from an earlier use.
        View v = LayoutInflater.from(this.holder.adapter.activity).inflate(
                R.layout.list_item_select_city_gv_item, parent, false);
        TextView textView = (TextView) v.findViewById(R.id.tv_name);
        View vHorizontalLine = v.findViewById(R.id.v_horizontal_line);
        View vVerticalLine = v.findViewById(R.id.v_vertical_line);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();

        if (section == 0 || section == 1) {
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            textView.setPadding(CommonUtils.dpToPx(this.holder.adapter.activity, 12.0F), 0, 0, 0);
            vHorizontalLine.setVisibility(View.GONE);
            vVerticalLine.setVisibility(View.GONE);
        } else {

            textView.setPadding(0, 0, 0, 0);
            textView.setGravity(Gravity.CENTER);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            int allCount = this.holder.adapter.sections.get(section).size();
            // The row count is allCount / 4 rounded up; for example, 9 cities give 9 / 4 = 2, plus
            // 1, which is 3 rows.
            int lineCount = allCount % 4 == 0 ? allCount / 4 : allCount / 4 + 1;
            Logger.log("getView", " lines = " + lineCount + " position = " + position + " line = "
                    + (4 * (lineCount - 1)));
            // Every cell outside the last row gets a horizontal line; with 3 rows, positions 0 to
            // 7 get it and position 8 does not.
            if (position < 4 * (lineCount - 1)) {
                vHorizontalLine.setVisibility(View.VISIBLE);
            } else {
                vHorizontalLine.setVisibility(View.GONE);
            }
            // The vertical line is dropped after the final cell and at the end of each row of
            // four, such as positions 3 and 7.
            if (position == allCount - 1 || (position + 1) % 4 == 0) {
                vVerticalLine.setVisibility(View.GONE);
            } else {
                vVerticalLine.setVisibility(View.VISIBLE);
            }
        }

        textView.setLayoutParams(layoutParams);
        // A null city, such as an unknown located city, shows as empty text.
        if (this.holder.adapter.sections.get(section).get(position) != null) {
            textView.setText(this.holder.adapter.sections.get(section)
                    .get(position).name);
        } else {
            textView.setText("");
        }
        // CityItemClickListener splits this tag on the colon to recover the section and position.
        textView.setTag(section + ":" + position);
        textView.setOnClickListener(new CityItemClickListener(this));
        return v;
    }

}
