/*
 * Builds and updates the advert header above the movie list. No adverts hides the header, exactly
 * one shows a static image, and two or more fill an auto-scrolling pager backed by
 * AdvertPagerAdapter. The adverts list is owned here and shared with that adapter, so
 * updateAdverts refills it in place and then passes the new count to the adapter.
 */
package com.jalladex.custom.ui.activity.movies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.ui.widget.AutoScrollViewPager;

import app.common.ImageLoader;
import app.ui.movie.MovieListFragment;

import java.util.ArrayList;

public class MoviesHeadAdvertView {
	public boolean useDefaultAdvert = false;
	/** head adverts of movies main page */
	public AutoScrollViewPager advertPager;
	public ImageView closeButton, singleAdvertImage;
	public View rootView;
	Context context;
	public MovieListFragment moviesFragment;
	public ArrayList<Advert> adverts;
	public AdvertPagerAdapter advertAdapter;

	public MoviesHeadAdvertView(Context context, MovieListFragment moviesFragment, ArrayList<Advert> adverts) {
		this.context = context;
		this.moviesFragment = moviesFragment;
		this.adverts = adverts != null ? adverts : new ArrayList<Advert>();

		rootView = LayoutInflater.from(context).inflate(R.layout.movies_main_vp_head, null);
		advertPager = (AutoScrollViewPager) rootView.findViewById(R.id.vp_head_movies);
		closeButton = (ImageView) rootView.findViewById(R.id.advert_view_close);
		singleAdvertImage = (ImageView) rootView.findViewById(R.id.iv_advert_one);

		if (useDefaultAdvert) {
			advertPager.setAdapter(new AdvertPagerAdapter(DefaultAdvertFactory.create(1), context, 7));
		} else if (adverts == null || adverts.size() == 0) {
			rootView.setVisibility(View.GONE);
		} else {
			if (adverts.size() == 1) {
				showSingleAdvert(adverts);
				closeButton.setOnClickListener(new CloseAdvertClickListener(this));
				// With one advert the constructor returns early, so the pager is never positioned
				// or started.
				return;
			} else {
				advertPager.setVisibility(View.VISIBLE);
				singleAdvertImage.setVisibility(View.GONE);
				if (advertAdapter == null) {
					advertAdapter = new AdvertPagerAdapter(adverts, context, 7);
				}
				advertPager.setAdapter(advertAdapter);
			}
		}

		// Starting at page 300 of the looping adapter leaves pages to scroll back through; with 3
		// adverts, page 300 shows the first advert. The empty path also reaches this point, with
		// the header hidden.
		advertPager.setCurrentItem(300);
		advertPager.startAutoPlay();
		closeButton.setOnClickListener(new CloseAdvertClickListener(this));
	}

	public void updateAdverts(ArrayList<Advert> adverts_data) {
		// The header is visible only when the new data holds at least one advert. Null or empty
		// data takes the pager branch with an empty list, which gives the adapter zero pages.
		rootView.setVisibility(adverts_data == null || adverts_data.size() == 0 ? View.GONE : View.VISIBLE);
		if (adverts_data == null || adverts_data.size() != 1) {
			advertPager.setVisibility(View.VISIBLE);
			singleAdvertImage.setVisibility(View.GONE);
			// The adapter is created here when the constructor took the single-advert or empty
			// path. It wraps the shared adverts field, so clearing and refilling that list below
			// is what it shows.
			if (advertAdapter == null) {
				advertAdapter = new AdvertPagerAdapter(adverts, context, 7);
				advertPager.setAdapter(advertAdapter);
				advertPager.setCurrentItem(300);
				advertPager.startAutoPlay();
			}
			adverts.clear();
			if (adverts_data != null)
				adverts.addAll(adverts_data);
			advertAdapter.setAdvertCount(adverts.size());
		} else {
			// For a single advert, the pager is hidden and its auto-play stopped, but the shared
			// list and the adapter keep their previous contents.
			showSingleAdvert(adverts_data);
			if (advertPager != null) {
				advertPager.stopAutoPlay();
			}

		}
	}

	private void showSingleAdvert(ArrayList<Advert> adverts_data) {
		advertPager.setVisibility(View.GONE);
		singleAdvertImage.setVisibility(View.VISIBLE);
		ImageLoader.load(adverts_data.get(0).advert_img_url, singleAdvertImage, R.drawable.home_ad_image);
		singleAdvertImage.setTag(R.id.movie_item_tag, adverts_data.get(0));
		singleAdvertImage.setOnClickListener(new HeadAdvertClickListener(MoviesHeadAdvertView.this));
	}
}
