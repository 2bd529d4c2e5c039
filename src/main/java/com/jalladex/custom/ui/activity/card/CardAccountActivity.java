/*
 * Shows a card's transaction history: initData reads the card number and cinema id from the
 * CARD_NUM and CARD_CINAME_ID extras and requests the account. The reply goes to a same-package
 * listener built with this activity, which can reach the package-private list and adapter.
 */
package com.jalladex.custom.ui.activity.card;

import android.widget.ExpandableListView;

import com.jalladex.custom.R;
import com.jalladex.custom.entity.CardTransactionItem;
import com.jalladex.custom.ui.BaseActivity;

import app.network.AccountApi;
import app.network.ApiRequest;
import app.ui.CardAccountAdapter;

import java.util.ArrayList;

public class CardAccountActivity extends BaseActivity {

	private String cardNum;
	private String cinemaId;
	private ArrayList<CardTransactionItem> transactions;
	ExpandableListView accountList;
	CardAccountAdapter accountAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_card_account;
	}

	@Override
	protected void initViews() {
		accountList = (ExpandableListView) findViewById(R.id.card_account_list);
	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			try {
				cardNum = getIntent().getStringExtra("CARD_NUM");
				cinemaId = getIntent().getStringExtra("CARD_CINAME_ID");
				// A missing extra is passed on as null; any exception is only printed.
				AccountApi.requestCardAccount(cardNum,cinemaId, accountCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.card_account_title);
	}

	private ApiRequest.ResponseCallback accountCallback = new CardAccountTransactionListener(this);
}
