/*
 * Loads the user's cards into cards and a fresh MemberCardAdapter, showing the empty layout when
 * there are none. Listing, unbinding and setting a default all reply to the one cardCallback, so
 * each of them ends in that listener. A long press asks through a confirm dialog whose id is the
 * card's position, and onPositive uses that id to pick the card. The plus image and the empty
 * layout share one add listener.
 */
package com.jalladex.custom.ui.activity.card;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;

import app.common.Navigator;
import app.network.AccountApi;
import app.network.ApiRequest;
import app.ui.MemberCardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的会员卡：已绑定的卡和余额。点一张卡看详情和账户明细，长按设为默认卡；加号或没有卡时的提示去绑卡。
 * 卡详情里删除的卡（MEMBER_CARD_DELETE）在这里向服务器解绑。
 */
public class MyCardListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, DialogUtil.DialogListener {

	private ListView cardList;
	private View emptyLayout;
	final List<MemberCard> cards = new ArrayList<MemberCard>();
	/**
	 * Shared by getUserCards, unbindCard and setDefaultCard.
	 */
	private final ApiRequest.ResponseCallback cardCallback = new MyCardListResponseListener(this);

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_card_list;
	}

	@Override
	protected void initViews() {
		cardList = (ListView) findViewById(R.id.member_card_list);
		emptyLayout = findViewById(R.id.card_list_empty_layout);
		cardList.setOnItemClickListener(this);
		cardList.setOnItemLongClickListener(this);
		View.OnClickListener addListener = new MyCardListAddListener(this);
		emptyLayout.setOnClickListener(addListener);
		findViewById(R.id.addimage).setOnClickListener(addListener);
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeAsUp(this);
		titleBar.setTitle(R.string.my_card_title);
	}

	@Override
	protected void registerReceiverActions(IntentFilter filter) {
		super.registerReceiverActions(filter);
		// These three actions reach onReceive; only MEMBER_CARD_DELETE is handled in this class.
		filter.addAction("MEMBER_CARD_DELETE");
		filter.addAction("MEMBER_CARD_DEFAULT");
		filter.addAction("CARD_BANLANCE");
	}

	/**
	 * 删除的卡向服务器解绑；其它事件让列表回到界面时重新加载。
	 */
	@Override
	public void onReceive(String action, int code, Bundle bundle) {
		if ("MEMBER_CARD_DELETE".equals(action)) {
			showLoading();
			// The broadcast bundle must hold the deleted card under CARD; only its card_num is
			// sent.
			AccountApi.unbindCard(((MemberCard) bundle.getSerializable("CARD")).card_num, cardCallback);
		} else {
			super.onReceive(action, code, bundle);
		}
	}

	@Override
	protected void loadData() {
		showLoading();
		AccountApi.getUserCards(null, cardCallback);
	}

	void showCards(List<MemberCard> list) {
		// Copies into the field list so later position lookups match the adapter's rows.
		cards.clear();
		cards.addAll(list);
		cardList.setAdapter(new MemberCardAdapter(this, cards));
		emptyLayout.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
	}

	void openAddCard() {
		Navigator.openBindCard(this, false, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes cards, the same list the adapter shows.
		Navigator.openCardDetail(this, cards.get(position));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		DialogUtil.showConfirmDialog(this, position, getString(R.string.warm_tip),
				getString(R.string.card_list_default), 0, this);
		// Returning true uses up the long press, so no item click follows.
		return true;
	}

	/**
	 * 长按确认：id 是那张卡的位置。
	 */
	@Override
	public void onPositive(int id) {
		showLoading();
		// id is the position given to showConfirmDialog, so it picks the long-pressed card.
		AccountApi.setDefaultCard(cards.get(id).card_num, cardCallback);
	}

	@Override
	public void onNegative(int id) {
	}

	@Override
	public void onNeutral(int id) {
	}
}
