/*
 * Reads TITLE, a JSON POSTERS list and INDEX from the intent, and shows the posters in a ViewPager
 * whose adapter is also its page listener. Each page is a new ImageView loaded from
 * original_poster_url and removed again when the pager drops it. The title bar reads "title
 * position/total" and is rewritten on every page change.
 */
package com.jalladex.custom.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.BaseActivity;

import app.common.JsonUtils;

import java.util.List;

/**
 * Large pictures (a movie's stills, a cinema's photos) paged, starting at INDEX; the title counts
 * them.
 */
public class StagePreviewActivity extends BaseActivity {

	private String title;
	private List<PosterData> posters;
	private ViewPager pager;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_stage_preview;
	}

	@Override
	protected void initViews() {
		pager = (ViewPager) findViewById(R.id.stage_preview_pager);
	}

	@Override
	protected void initData() {
		title = getIntent().getStringExtra("TITLE");
		// Parsed with PosterListTypeToken's type; posters backs both getCount and the title, so it
		// must parse to a list.
		posters = JsonUtils.fromJson(getIntent().getStringExtra("POSTERS"), new PosterListTypeToken(this).getType());
		PreviewListener listener = new PreviewListener();
		// The adapter is set first, then the start page from INDEX, which is 0 when absent.
		pager.setAdapter(listener);
		pager.addOnPageChangeListener(listener);
		pager.setCurrentItem(getIntent().getIntExtra("INDEX", 0));
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeReturn(this);
		// Reads the page chosen in initData, e.g. INDEX 2 of 5 posters gives "title 3/5".
		showTitle(pager.getCurrentItem());
	}

	private void showTitle(int position) {
		titleBar.setTitle(title + " " + (position + 1) + "/" + posters.size());
	}

	/** The pages, one picture each, and the title following the page shown. */
	class PreviewListener extends PagerAdapter implements ViewPager.OnPageChangeListener {

		@Override
		public int getCount() {
			return posters.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so a page matches only
			// its own view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(StagePreviewActivity.this);
			container.addView(image);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					posters.get(position).original_poster_url, image, new ImageLoadingListenerAdapter(this));
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key is the ImageView, so removing it undoes instantiateItem.
			container.removeView((View) object);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Only selection updates the title; the scroll callbacks are left empty.
			showTitle(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
