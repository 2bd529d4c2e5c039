/*
 * Makes a whole pay-type row clickable. On a click it finds that row's checkbox, stores the
 * checkbox's tag as the layout's selected index, and then checks only that checkbox among all of
 * the layout's checkboxes.
 */
package com.jalladex.custom.ui.widget;

import android.view.View;
import android.widget.CheckBox;

import com.jalladex.custom.R;

import util.Logger;

/**
 * 点击事件 点击某一个 checkbox 其他checkbox不选中
 */
class PayTypeItemClickListener implements View.OnClickListener {
	final PayTypeLayout layout;
	final View itemView;

	PayTypeItemClickListener(PayTypeLayout payTypeLayout, View itemView) {
		this.layout = payTypeLayout;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.pay_type_check);
		// The tag is the row's position set in PayTypeLayout.addPayTypeItem, so it indexes
		// straight into the layout's payTypes list.
		layout.selectedIndex = (Integer) checkBox.getTag();
		Logger.e("setOnClickListener", "mCheckedId:" + layout.selectedIndex);

		for (CheckBox tempCheckBox : layout.checkBoxes) {
			if (checkBox == tempCheckBox) {
				tempCheckBox.setChecked(true);
			} else {
				tempCheckBox.setChecked(false);
			}
		}
	}
}
