/*
 * Lists ColorItem rows for the color settings page, inflating each row view once and refilling it
 * on reuse.
 */
package com.jalladex.custom.color;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalladex.custom.R;

/**
 * 颜色设置的列表：每行是一项的名称；可编辑的颜色（type 0）还显示色值和色块。
 */
public class ColorAdapter extends BaseAdapter {

	private final Context context;
	private final ColorItem[] items;

	public ColorAdapter(Context context, ColorItem[] items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Same item as getItem without the cast; position must be within the array.
	 */
	public ColorItem getColorItem(int position) {
		return items[position];
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so both visibilities are set on every call; otherwise a theme row
		// could keep the value and swatch of an earlier color row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_setting_color, parent, false);
		}
		ColorItem item = items[position];
		((TextView) convertView.findViewById(R.id.setting_color_desc)).setText(item.getLabelRes());
		TextView value = (TextView) convertView.findViewById(R.id.setting_color_value);
		View preview = convertView.findViewById(R.id.setting_color_preview);
		if (item.getType() == 0) {
			// %08X prints all four ARGB bytes, so 0xFF000000 shows as #FF000000.
			value.setText(String.format("#%08X", item.getColor()));
			preview.setBackgroundColor(item.getColor());
			value.setVisibility(View.VISIBLE);
			preview.setVisibility(View.VISIBLE);
		} else {
			value.setVisibility(View.GONE);
			preview.setVisibility(View.GONE);
		}
		return convertView;
	}
}
