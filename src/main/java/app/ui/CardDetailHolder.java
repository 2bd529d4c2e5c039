/*
 * Fills one member-card view from a MemberCard. create inflates the card layout and wraps it, and
 * the constructor caches the child views and sets starting text colors. bind then picks the
 * background, balance visibility, text colors, status row, validity text, grouped card number,
 * score, level and balance font size for that card. bind overwrites every color set at
 * construction. bind needs card_status and balance to be non-null, since it calls equals and
 * contains on them directly.
 */
package app.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.CommonUtils;
import util.Logger;
import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.MemberCard;

public class CardDetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	public View innerLayout;
	public TextView remainText;
	public LinearLayout balanceLayout;
	private TextView cinemaText;
	private TextView numberText;
	private TextView availableTimeText;
	private TextView levelText;
	private TextView scoreText;
	private TextView remainHeadText;
	private TextView remainUnitText;
	private LinearLayout statusLayout;
	private TextView statusText;
	private LinearLayout detailLayout;
	private final Activity activity;

	public static CardDetailHolder create(Activity activity) {
		// Inflates without a parent view, so the layout's root layout_ attributes are not resolved
		// against any container here.
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_card_detail, null, false);
		return new CardDetailHolder(activity, view);
	}

	public CardDetailHolder(Activity activity, View itemView) {
		super(itemView);
		this.activity = activity;
		// Views must be looked up before applyColors, which writes to numberText,
		// availableTimeText and remainText.
		bindViews();
		applyColors();
	}

	private void bindViews() {
		innerLayout = itemView.findViewById(R.id.card_detail_inner_layout);
		balanceLayout = (LinearLayout) itemView.findViewById(R.id.ll_card_balance);
		cinemaText = (TextView) itemView.findViewById(R.id.card_detail_cinema);
		numberText = (TextView) itemView.findViewById(R.id.card_detail_number);
		availableTimeText = (TextView) itemView.findViewById(R.id.card_detail_avaliable_time);
		levelText = (TextView) itemView.findViewById(R.id.card_detail_level);
		scoreText = (TextView) itemView.findViewById(R.id.card_detail_score);
		remainHeadText = (TextView) itemView.findViewById(R.id.card_detail_remain_head);
		remainText = (TextView) itemView.findViewById(R.id.card_detail_remain);
		remainUnitText = (TextView) itemView.findViewById(R.id.card_detail_remain_unit);
		statusLayout = (LinearLayout) itemView.findViewById(R.id.cardstatusli);
		statusText = (TextView) itemView.findViewById(R.id.cardstatus);
		detailLayout = (LinearLayout) itemView.findViewById(R.id.carddetailli);
	}

	private void applyColors() {
		int defaultTextColor = ThemeColors.getDefaultTextColor();
		numberText.setTextColor(defaultTextColor);
		availableTimeText.setTextColor(defaultTextColor);
		remainText.setTextColor(ThemeColors.getColor(12));
	}

	public void bind(MemberCard card) {
		// Stores the card on the item view so the bound card can be read back from the view with
		// getTag.
		itemView.setTag(card);
		Logger.e("card", card.card_status + "===" + card.card_status_desc);
		//根据是否可充值选用不同的卡片背景
		if (CommonUtils.isNotEmpty(card.cinema_card_recharge)) {
			if(card.isDingXinCanRecharge() == 1){
				innerLayout.setBackgroundResource(R.drawable.wodehuiyuanka_bg_2);
			}else if(card.isDingXinCanRecharge() == 0){
				innerLayout.setBackgroundResource(R.drawable.wodehuiyuanka_bg_3);
			}else{
				innerLayout.setBackgroundResource(R.drawable.wodehuiyuanka_bg_1);
			}
		}
		else {
			innerLayout.setBackgroundResource(R.drawable.wodehuiyuanka_bg_2);

		}
		//根据是否可充值显示不同的余额布局
		if (card.isCanRechargeCard()) {
			balanceLayout.setVisibility(View.VISIBLE);
		} else {
			balanceLayout.setVisibility(View.GONE);
		}
		//根据是否可充值选用不同的文字颜色
		int whiteTextColor = ThemeColors.getColor(13);
		int memberCardTextColor = ThemeColors.getColor(25);
		int defaultTextColor = ThemeColors.getDefaultTextColor();
		// A result of 0 from isDingXinCanRecharge switches every text on the card to theme color
		// 25, and any other result uses color 13, replacing the colors set in applyColors.
		if(card.isDingXinCanRecharge() == 0){
			remainUnitText.setTextColor(memberCardTextColor);
			scoreText.setTextColor(memberCardTextColor);
			cinemaText.setTextColor(memberCardTextColor);
			levelText.setTextColor(memberCardTextColor);
			numberText.setTextColor(memberCardTextColor);
			availableTimeText.setTextColor(memberCardTextColor);
			remainText.setTextColor(memberCardTextColor);
			remainHeadText.setTextColor(memberCardTextColor);
			scoreText.setTextColor(memberCardTextColor);
		}else{
			remainUnitText.setTextColor(whiteTextColor);
			scoreText.setTextColor(whiteTextColor);
			cinemaText.setTextColor(whiteTextColor);
			levelText.setTextColor(whiteTextColor);
			numberText.setTextColor(whiteTextColor);
			availableTimeText.setTextColor(whiteTextColor);
			remainText.setTextColor(whiteTextColor);
			remainHeadText.setTextColor(whiteTextColor);
			scoreText.setTextColor(whiteTextColor);
		}
		Logger.d("card.valid_time", card.valid_time);
		// Validity text is written only when valid_time is present, and it is set before the
		// status check so that statuses 3, 4 and 6 can blank it afterwards.
		if (card.valid_time != null) { // 卡有效期显示
				availableTimeText.setText(activity.getString(R.string.card_detail_avaliable_time, formatValidTime(card.valid_time)));

		}
		// Any status other than "1" shows the status row with card_status_desc and drops the
		// detail block's top margin to zero.
		if (!card.card_status.equals("1")) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailLayout.getLayoutParams();
			params.topMargin = 0;
			detailLayout.setLayoutParams(params);
			statusLayout.setVisibility(View.VISIBLE);
			statusText.setText(card.card_status_desc);
			Logger.e("card.card_status", card.card_status);
			if (card.card_status.equals("3") || card.card_status.equals("4") || card.card_status.equals("6")) {
				availableTimeText.setText("");
			}
		}
		remainUnitText.setText("¥");
		cinemaText.setText(card.cinema_name);
		// Inserts a space after every fourth character: "1234567890" becomes "1234 5678 90", and a
		// number whose length is a multiple of four ends with a trailing space.
		StringBuilder numberBuilder = new StringBuilder();
		if (CommonUtils.isNotEmpty(card.card_num)) {
			int length = card.card_num.length();
			for (int i = 0; i < length; i++) {
				numberBuilder.append(card.card_num.charAt(i));
				if ((i + 1) % 4 == 0) {
					numberBuilder.append(" ");
				}
			}
		}

		numberText.setText(numberBuilder);
		WindowManager wm = activity.getWindowManager();
		// An empty or null integral hides the score but keeps its space (INVISIBLE). Otherwise the
		// text is the score label, the integral and "分", and it is shown whatever canRecharge
		// returns.
		if (TextUtils.isEmpty(card.integral)) {
			scoreText.setVisibility(View.INVISIBLE);
		} else {
			String score = activity.getResources().getString(R.string.card_detail_score) + card.integral + "分";
			if (card.canRecharge()) {
				scoreText.setText(score);
				scoreText.setVisibility(View.VISIBLE);
			} else {
				scoreText.setText(score);
				scoreText.setVisibility(View.VISIBLE);
			}

		}

		// Without a level the label falls back to "充值卡", and visibility is only set in the other
		// branch.
		if (TextUtils.isEmpty(card.level)) {
			levelText.setText("充值卡");
		} else {
			levelText.setVisibility(View.VISIBLE);
			levelText.setText(card.level);
		}
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		Logger.e("mRemainMoney", " " + width);
		// Font size follows the balance length. With a decimal point only the integer part counts,
		// so "123456.78" gives 15 and "99.50" gives 28. Without one, up to 5 characters give 28, 6
		// or 7 give 20, and more give 15. Sizes are in TextView's default scaled-pixel unit.
		if (card.balance.contains(".")) {
			String integerPart = card.balance.split("\\.")[0];
			if (integerPart.length() >= 6) {
				remainText.setTextSize(15);
			} else
				remainText.setTextSize(28);
		} else {
			if (card.balance.length() <= 5)
				remainText.setTextSize(28);
			else if (card.balance.length() > 5 && card.balance.length() <= 7)
				remainText.setTextSize(20);
			else
				remainText.setTextSize(15);
		}
		// Screens from 480 to 540 pixels wide override the length-based size with 12.
		if (width>=480&&width<=540){
			remainText.setTextSize(12);
		}
		remainText.setText(card.balance);
	}
	@Override
	public void onClick(View v) {

	}

	/**
	 * Keeps only the text before the first space in time and passes it to DateListAdapter.format;
	 * a value with no space is passed whole.
	 */
	public String formatValidTime(String time) {
		String[] fields = time.split(" ");
		return DateListAdapter.format(activity, fields[0]);
	}

}
