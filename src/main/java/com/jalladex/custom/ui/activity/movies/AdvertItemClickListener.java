/*
 * Click handler for pager advert pages. It reads the Advert stored as the clicked view's tag. When
 * that advert has a link, it wraps the link in a PromotionData and opens the promotion screen from
 * the adapter's context, which must be an Activity for the cast to hold.
 */
package com.jalladex.custom.ui.activity.movies;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.PromotionData;

import app.common.Navigator;

class AdvertItemClickListener implements View.OnClickListener {

	final AdvertPagerAdapter adapter;

	AdvertItemClickListener(AdvertPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Advert advert = (Advert) v.getTag();
		if (!TextUtils.isEmpty(advert.advert_url)) {
			PromotionData promotion = new PromotionData();
			promotion.promotion_url = advert.advert_url;
			Navigator.openPromotion((Activity) adapter.context, promotion);
		}
	}
}
