/*
 * Response callback for the card fragment that tells two endpoints apart by URL and ignores any
 * other. The card list response replaces owner.cards, saves the first card's platform cinema
 * number and shows the cards, or refreshes the empty state. The set-default-card response records
 * the selected card as BaseFragment.defaultCard, or reports the error and collapses the cards.
 */
package app.ui.movie;

import android.util.Log;
import android.view.View;

import com.jalladex.custom.R;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;

import app.common.JsonUtils;
import app.network.ApiRequest;
import app.network.HttpResult;
import util.Logger;

import java.util.List;

class MemberCardListCallback implements ApiRequest.ResponseCallback {

	final CardFragment owner;

	MemberCardListCallback(CardFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onResult(String url, HttpResult result) {
		Logger.e("onHttpResult", "data:" + result.data);
		if (url.equals("http://api.example/card/get-user-cinema-card")) {
			owner.hideLoading();
			if (result.isSuccess()) {

				owner.cardListLayout.setVisibility(View.VISIBLE);

				String carddata = JsonUtils.getString(result.data, "card_data");
				// Clearing first means each response replaces the list rather than adding to it.
				owner.cards.clear();
				Object cardList = JsonUtils.parse(carddata,
						new MemberCardListType(this).getType());
				owner.cards.addAll((List<MemberCard>) cardList);
				Logger.e("mHttpListener", "mList=================" + owner.cards.size()
						+ " isNeedRefresh = " + owner.needRefresh);

				owner.showContent();
				if (!owner.cards.isEmpty()) {
					AppContext.getInstance().preferences.setCardPlatformCinemaNum(
							owner.cards.get(0).card_platform_cinema_num);

					owner.noCardView.setVisibility(View.GONE);
					owner.cardContentView.setVisibility(View.VISIBLE);
					owner.cardListLayout.setVisibility(View.VISIBLE);
					// When needRefresh is set, the cards are collapsed and the old card views
					// removed before showCards runs, and the flag is cleared so this happens once.
					if (owner.needRefresh) {

						owner.collapseCards();
						owner.cardContainer.removeAllViews();
						Logger.e("mHttpListener", "removeAllViews=================");
						owner.needRefresh = false;
					}
					owner.showCards();
				} else {
					owner.refreshCardViews();
				}
			} else {
				// A failed list request only logs; the loading indicator was already hidden above.
				Logger.e("", "data:" + result.data);
			}

		} else if (url.equals("http://api.example/user/set-default-card")) {
			if (result.isSuccess()) {

				owner.onDefaultCardSet();
				if (owner.selectedCard != null) {
					BaseFragment.defaultCard = owner.selectedCard;
				}
			} else {
				owner.hideLoading();
				// A message of exactly 登录失效 shows a non-cancellable dialog whose buttons go to
				// LoginExpiredListener; any other message is shown as a toast.
				if ((result.message != null)
						&& (result.message.equals("登录失效"))) {
					DialogUtil.showAlertDialog(owner.payActivity, 0,
							owner.getString(R.string.warm_tip),
							owner.getString(R.string.login_expire_tip),
							owner.getString(R.string.common_ok), 0,
							new LoginExpiredListener(this)).setCancelable(false);
				} else {

					owner.showToast(result.message);
				}
				Log.e("result.msg", "" + result.message);
				owner.collapseCards();
			}
		}
	}
}
