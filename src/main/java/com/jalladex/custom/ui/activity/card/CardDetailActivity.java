/*
 * Shows one member card passed in the CARD extra: a header holder drawn over a background chosen
 * by canRecharge, delete and recharge buttons, and an expandable list of account details loaded
 * from the server. initData binds the header and requests the card's account through
 * detailCallback, a same-package listener. A CARD_BANLANCE broadcast replaces memberCard and
 * rebinds the header, so later recharge or account navigation uses the updated card. handleResult
 * shows a server message and, for code 205 with a live session id, a non-cancelable alert.
 */
package com.jalladex.custom.ui.activity.card;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.CardDetailExpandedlistview;

import app.common.Navigator;
import app.network.AccountApi;
import app.network.ApiRequest;
import app.network.HttpResult;
import app.ui.CardAccountAdapter;
import app.ui.CardDetailHolder;
import util.ToastUtil;

public class CardDetailActivity extends BaseActivity implements
		View.OnClickListener, ExpandableListView.OnGroupClickListener{

	private LinearLayout allLayout;
	private FrameLayout cardLayout;
	private TextView cardTitle;
	private CardDetailHolder cardHeader;
	private View divider;
	private TextView deleteButton;
	private TextView rechargeButton;
	CardDetailExpandedlistview accountList;
	CardAccountAdapter accountAdapter;
	private TextView weightDivider;
	MemberCard memberCard;

	private String cardNum;

	private String cinemaId;

	private View.OnClickListener cardClickListener = new CardDetailClickListener(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_card_detail;
	}

	@Override
	protected void initViews() {
		cardLayout = (FrameLayout) findViewById(R.id.card_detail_layout);
		allLayout= (LinearLayout) findViewById(R.id.card_detail_all);
		weightDivider= (TextView)findViewById(R.id.card_detail_weight_divider);
		deleteButton = (TextView) findViewById(R.id.delete_card);
		rechargeButton = (TextView) findViewById(R.id.recharge_card);
		cardHeader = CardDetailHolder.create(this);
		// A rechargeable card gets wodehuiyuanka_bg_2 and any other card wodehuiyuanka_bg_3. With
		// no card the layout keeps its default background, but the header view is still added.
		memberCard = (MemberCard) getIntent().getSerializableExtra("CARD");
		if(memberCard != null){
			if(memberCard.canRecharge()){
				cardLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.wodehuiyuanka_bg_2));
			}
			if(!memberCard.canRecharge()){
				cardLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.wodehuiyuanka_bg_3));
			}
		}
		cardLayout.addView(cardHeader.itemView);
		divider = findViewById(R.id.card_detail_divider);
		deleteButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		accountList = (CardDetailExpandedlistview) findViewById(R.id.card_detail_account_list_);
		accountList.setOnGroupClickListener(this);
	}

	@Override
	protected void applyTheme() {
		super.applyTheme();
		divider.setBackgroundColor(getResources().getColor(R.color.recharge_divider));
		allLayout.setBackgroundColor(ThemeColors.getColor(2));
		deleteButton.setTextColor(ThemeColors.getColor(20));
		 ThemeColors.applyButtonStyle(rechargeButton);

	}

	/**
	 * Adding the action here is what lets onReceive see CARD_BANLANCE broadcasts.
	 */
	@Override
	protected void registerReceiverActions(IntentFilter filter) {
		super.registerReceiverActions(filter);
		filter.addAction("CARD_BANLANCE");
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		if ("CARD_BANLANCE".equals(action)) {
			// The bundle must carry MCARD_BANLANCE; the new card replaces the one used by the
			// buttons and by onGroupClick.
			memberCard = (MemberCard) bundle
					.getSerializable("MCARD_BANLANCE");
			cardHeader.bind(memberCard);
		}
	}

	@Override
	protected void initData() {
		memberCard = (MemberCard) getIntent().getSerializableExtra("CARD");
		// The recharge button and its weight divider are hidden only for a non-null card that
		// cannot be recharged; a null card keeps both.
		if (memberCard == null || memberCard.canRecharge()){

		}else{
			rechargeButton.setVisibility(View.GONE);
			weightDivider.setVisibility(View.GONE);
		}
			
		cardHeader.bind(memberCard);
		if (getIntent() != null) {
			try {
				// A null card throws here and the catch prints it, so neither the loading
				// indicator nor the request starts.
				cardNum = memberCard.card_num;
				cinemaId = memberCard.cinema_id;
				showLoading();
				AccountApi.requestCardAccount(cardNum, cinemaId, detailCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle((getString(R.string.card_detail_title)));
	}

	private ApiRequest.ResponseCallback detailCallback = new CardDetailTransactionListener(
			this);

	/**
	 * Case 2 passes the server message to showMessage with the activity's gravity, or null when
	 * the result or its message is empty.
	 */
	public void handleResult(HttpResult result) {

		// 固定采用第2种错误提示方式
		switch (2) {

		case 1:
			if (result != null && !TextUtils.isEmpty(result.message)) {
				ToastUtil.showText(this, result.message);
			}
			break;
		case 2:
			String msg = result != null
					&& !TextUtils.isEmpty(result.message) ? result.message
					: null;
			showMessage(msg, getMessageGravity());
			break;
		default:
			break;
		}
		// Code 205 shows the login_expire_tip alert only while the session has a non-empty id;
		// setCancelable(false) means the user cannot dismiss it by cancelling.
		if(result != null && result.code==205)
		{
			 if(!TextUtils.isEmpty(AppContext.getInstance().session.getSessionId()))
			 {
				 DialogUtil.showAlertDialog(this, 0, getString(R.string.warm_tip),
					      getString(R.string.login_expire_tip), getString(R.string.common_ok), 0, new CardDetailLogoutCallback(this)).setCancelable(false);
			 }
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.delete_card:
			// Nothing is deleted here; the confirm dialog carries a CardDetailDeleteCallback built
			// with this activity.
			DialogUtil.showConfirmDialog(this, 0, getString(R.string.warm_tip),
				      getString(R.string.if_card_delete), 0, new CardDetailDeleteCallback(this));	
			break;
		case R.id.recharge_card:
			// Passes the current memberCard, which a balance broadcast may have replaced, together
			// with the CARDDETAIL source tag.
			Navigator.navigateToRecharge(this, memberCard, "CARDDETAIL");
			break;
		}
		
	}

	/**
	 * 明细的标题行“账户明细”（第 0 组）打开这张卡的账户明细页，其余年份照常展开、收起。
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (groupPosition == 0) {
			Navigator.openCardAccount(this, memberCard);
			return true;
		}
		return false;
	}
}
