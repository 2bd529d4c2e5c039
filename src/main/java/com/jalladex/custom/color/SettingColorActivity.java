/*
 * Lets the user edit the app's shared color theme. A list shows the theme's color items; tapping
 * an item of type 1 applies that whole theme, sends the "APP_COLOR_CHANGED" local broadcast and
 * closes the screen. Tapping any other item loads its color into the picker and tags the picker
 * with that item's list position. When the picker reports a new color, onColorChanged uses the tag
 * to find the item, stores the color and redraws the list. Pressing back calls finishEditing on
 * the theme.
 */
package com.jalladex.custom.color;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.colorpicker.ColorPickerLinearLayout;
import com.jalladex.custom.ui.widget.colorpicker.ColorPickerLinearLayout.OnColorChangedListener;

public class SettingColorActivity extends BaseActivity implements OnItemClickListener, OnColorChangedListener {


	private ListView listView;

	private ColorAdapter adapter;

	private ColorPickerLinearLayout colorPicker;

	/**
	 * Set to true only when a picked color differs from the item's stored color, and nothing here
	 * resets it.
	 */
	boolean colorChanged = false;

	/**
	 * This is the single instance held by AppContext, not a copy made here.
	 */
	ColorTheme theme;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_color;
	}

	@Override
	protected void initViews() {


		listView = (ListView) findViewById(R.id.setting_color_listview);

		colorPicker = (ColorPickerLinearLayout) findViewById(R.id.setting_theme_colordialog);
		colorPicker.setOnColorChangedListener(this);
		colorPicker.setHexValueEnabled(true);
		colorPicker.setAlphaSliderEnabled(true);
	}

	@Override
	protected void initData() {
		theme = AppContext.getInstance().colorTheme;

		adapter = new ColorAdapter(this, theme.getColorItems());

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		ColorItem item = adapter.getColorItem(position);
		// type 1 items apply a whole theme at once
		if (item.getType() == 1) {
			theme.applyTheme(item.getValue());
			sendLocalBroadcast("APP_COLOR_CHANGED", 0, null);
			finish();
		} else {

			// The position stored as the tag is what onColorChanged reads back to find the item,
			// so the picker must be tagged before its changes mean anything.
			colorPicker.setColors(item.getColor(), item.getColor());
			colorPicker.setTagData(null, Integer.valueOf(position));
		}
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.setting_color_title);
		titleBar.setHomeBackListener(new HomeBackClickListener(this));
		titleBar.setNavBarMenuListener(new NavBarMenuListener(this));

	}

	@Override
	public void onColorChanged(int mColor, Object tag) {

		// A null tag means no list item is bound to the picker, so the change is ignored.
		if (tag != null) {


			// the tag holds the list position of the edited item
			int index = (Integer) tag;
			ColorItem item = adapter.getColorItem(index);

			// This check runs before setColor because afterwards the item would always match. For
			// example, picking the color the item already has leaves the flag false.
			if (mColor != item.getColor()) {
				colorChanged = true;
			}

			item.setColor(mColor);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs after the default back handling, so the theme is told editing is done even
		// though the activity is already finishing.
		theme.finishEditing();
	}



}
