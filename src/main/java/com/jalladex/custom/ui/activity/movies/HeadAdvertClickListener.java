/*
 * Click handler for the single head advert image. It reads the Advert stored under the
 * movie_item_tag key on the clicked view. If that advert has a link, it opens the link as a
 * promotion from the head view's context, which must be an Activity.
 */
package com.jalladex.custom.ui.activity.movies;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.PromotionData;

import app.common.Navigator;

class HeadAdvertClickListener implements View.OnClickListener {

	final MoviesHeadAdvertView headView;

	HeadAdvertClickListener(MoviesHeadAdvertView headView) {
		this.headView = headView;
	}

	@Override
	public void onClick(View v) {
		Advert advert = (Advert) v.getTag(R.id.movie_item_tag);
		if (!TextUtils.isEmpty(advert.advert_url)) {
			PromotionData promotion = new PromotionData();
			promotion.promotion_url = advert.advert_url;
			Navigator.openPromotion((Activity) headView.context, promotion);
		}
	}
}
