/*
 * Builds a vertical list of payment-method rows from the pay-type list in the app preferences and
 * lets the caller read the chosen method's pay_code. The constructor inflates one row per entry,
 * tags each row's checkbox with its position and stores it in checkBoxes. This layout listens to
 * every checkbox and PayTypeItemClickListener handles row taps; both write selectedIndex and
 * uncheck the other boxes. getPayType maps selectedIndex back into payTypes, so the list, the
 * checkBoxes array and the tags must stay aligned by index.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.PayTypeEntity;

import app.common.CommonUtils;

import java.util.List;

public class PayTypeLayout extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	public static final int TYPE_FIRST = 0;
	public static final int TYPE_SECOND = 1;
	public static final int TYPE_THIRD = 2;

	private final List<PayTypeEntity> payTypes;
	
	/**
	 * 当前选中的位置
	 */
	int selectedIndex;
	
	CheckBox[] checkBoxes;
	
	public PayTypeLayout(Context context, String payway) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		this.payTypes = AppContext.getInstance().preferences.getPayTypeList();
		
		// With no payway given, entries whose pay_code is weixinApp are removed from the list
		// before any rows are built.
		if(CommonUtils.isEmpty(payway)){
			for (int i = 0; i<payTypes.size(); i++) {
				if(payTypes.get(i).pay_code.equals("weixinApp")){
					payTypes.remove(i);
				}
			}
		}
		
		// Sized after the filtering so that each remaining entry has a slot at its own index.
		checkBoxes = new CheckBox[payTypes.size()];
		for (int i = 0; i < payTypes.size(); i++) {
			Log.e("mList====", "" + payTypes.get(i).pay_code);
			// Only the last row is flagged, so that only its divider is reset to full width and 1
			// pixel high.
			if(i == payTypes.size()-1){
				addPayTypeItem(i, payTypes.get(i),true);
			}else{
				addPayTypeItem(i, payTypes.get(i),false);
			}
		}
		
		// Checking the first row fires onCheckedChanged, which sets selectedIndex to 0; an empty
		// list leaves nothing checked.
		if(payTypes.size() != 0){
			checkBoxes[0].setChecked(true);
		}
		
	}

	/**
	 * Inflates one row, fills in its icon and name, wires the checkbox and row listeners, and
	 * stores the checkbox at index i. The index must fall within the array sized in the
	 * constructor.
	 */
	private void addPayTypeItem(int i, PayTypeEntity payTypeEntity,boolean isLast) {
		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pay_type, null, false);
		ThemeColors.applyDefaultBackground(itemView);
		ImageView iconView = (ImageView) itemView.findViewById(R.id.pay_type_icon);
		TextView nameView = (TextView) itemView.findViewById(R.id.pay_type_name);
		CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.pay_type_check);
		View divider = itemView.findViewById(R.id.pay_type_divider);
		if(isLast) divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		
		int payIcon = getPayIcon(payTypeEntity.pay_code);
		iconView.setImageResource(payIcon);
		
		nameView.setText(payTypeEntity.pay_name);
		nameView.setTextColor(ThemeColors.getDefaultTextColor());

		
		/**
		 * 添加统一的选中状态监听器
		 */
		checkBox.setOnCheckedChangeListener(this);
		/**
		 * 记录角标
		 */
		checkBox.setTag(i);
		
		/**
		 * 设置分隔线的颜色
		 */
		divider.setBackgroundColor(getResources().getColor(R.color.recharge_divider));
		
		/**
		 * 设置Checkbox选中时显示的资源图片
		 */
		checkBox.setBackgroundResource(R.drawable.selector_order_payment_online_pay);
		checkBoxes[i] = checkBox;
		
		/**
		 * 条目点击事件
		 */
		itemView.setOnClickListener(new PayTypeItemClickListener(this,itemView));

		addView(itemView);
	}

	/**
	 * Maps a pay_code to a drawable id. alipay and alipayApp share one icon, and any other code
	 * returns 0.
	 */
	private int getPayIcon(String payCode) {
		int payIcon = 0;
		if(payCode.equals("unionPay")){
			payIcon = R.drawable.zhifu_fangshi_icon_yinlian;
		}else if(payCode.equals("weixinApp")){
			payIcon = R.drawable.zhifu_fangshi_icon_weixinzhifu;
		}else if(payCode.equals("alipay")){
			payIcon = R.drawable.zhifu_fangshi_icon_zhifubao;
		}else if(payCode.equals("alipayApp")){
			payIcon = R.drawable.zhifu_fangshi_icon_zhifubao;
		}
		return payIcon;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a box turning on matters: it becomes the selection and every other box is
		// unchecked. Unchecking re-enters this method with isChecked false, so it does nothing
		// further.
		if (isChecked) {
			// 得到当前选中项
			selectedIndex = (Integer) buttonView.getTag();
			// 循环设置为false
			for (CheckBox checkbox : checkBoxes) {
				if (checkbox != buttonView) {
					checkbox.setChecked(false);
				}
			}
		}
	}

	/**
	 * Returns null when there are no pay types; otherwise it returns the pay_code at
	 * selectedIndex, for example the second entry's code after the second row is tapped.
	 */
	public String getPayType() {
		if(payTypes == null || payTypes.size()==0){
			return null;
		}
		return payTypes.get(selectedIndex).pay_code;
	}

}
