/*
 * Supplies a Gallery with one single-line, centred TextView per name in the list, all drawn in the
 * colour fixed at construction; setData swaps the list that getCount, getItem and getView read.
 */
package app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.List;

import app.common.CommonUtils;

/**
 * 首页顶部（日期条吸顶时）的影片名标签，文字颜色 textColor。
 */
public class TagAdapter extends BaseAdapter {

	private final Context context;
	private List<String> names;
	private final int textColor;

	public TagAdapter(Context context, List<String> names, int textColor) {
		this.context = context;
		this.names = names;
		this.textColor = textColor;
	}

	/**
	 * Only the reference changes, so the Gallery shows the new names once the adapter is notified.
	 */
	public void setData(List<String> names) {
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id does not follow a name when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		// A recycled view keeps its layout, padding and colour; only the text is set again below.
		if (textView == null) {
			textView = new TextView(context);
			textView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			textView.setGravity(Gravity.CENTER);
			int padding = CommonUtils.dpToPx(context, 20);
			textView.setPadding(padding, 0, padding, 0);
			textView.setSingleLine(true);
			textView.setTextColor(textColor);
		}
		textView.setText(names.get(position));
		return textView;
	}
}
