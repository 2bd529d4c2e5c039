/*
 * Pager adapter that loops a list of adverts endlessly. It reports Integer.MAX_VALUE pages
 * whenever advertCount is at least one and maps each position onto the list with position %
 * advertCount. Each page is inflated, added to the container, loaded with the advert image and
 * tagged with its Advert, so AdvertItemClickListener can open the link. advertCount is kept apart
 * from the list, so the owner can refill the list in place and then call setAdvertCount to
 * refresh.
 */
package com.jalladex.custom.ui.activity.movies;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.ui.widget.AutoScrollViewPager;

import app.common.ImageLoader;

import util.Logger;

import java.util.ArrayList;

public class AdvertPagerAdapter extends PagerAdapter {
	Context context;
	private ArrayList<Advert> adverts;
	private int advertType;
    public int advertCount = 0;

	public AdvertPagerAdapter(ArrayList<Advert> adverts, Context context, int advertType) {
		this.adverts = adverts;
		this.context = context;
		this.advertType = advertType;
        advertCount = adverts.size();
	}

	@Override
	public int getCount() {
		// No adverts, no pages: each page takes its advert by position % advertCount.
		return advertCount == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public View createAdvertView(ViewGroup container, final int position) {
		View advertView = LayoutInflater.from(context).inflate(R.layout.movies_main_vp_head_item, null);
		((AutoScrollViewPager) container).addView(advertView);
		ImageView ivAdvert = (ImageView) advertView.findViewById(R.id.iv_vp_adverts);
		// Example: with 3 adverts, position 300 maps to index 0 and position 301 to index 1.
		ImageLoader.load(adverts.get(position % advertCount).advert_img_url, ivAdvert, R.drawable.home_ad_image);
		Logger.e("HotMovieFragment", " AinstantiateItem  position = " + position);
		advertView.setTag(adverts.get(position % advertCount));
		advertView.setOnClickListener(new AdvertItemClickListener(this));
		return advertView;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a changed
		// list or count shows at once.
		return POSITION_NONE;
	}

    public void setAdvertCount(int count) {
        advertCount = count;
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((AutoScrollViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createAdvertView(container, position);
    }
}
