/*
 * Extends the home schedule page with a row of four tabs. TABS and TAB_IDS are parallel arrays, so
 * the view at TAB_IDS[i] opens TABS[i]. A tap that is not on a tab goes to MainActivity's click
 * handling. The tab named by HOME_INDEX is opened as soon as the page is set up.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.activity.movies.MoviesListActivity;

/**
 * 首页：当前影院的排期（MainActivity），下面一排标签：影片、影院（本界面）、活动、我的。
 * 点其他标签打开那个界面；HOME_INDEX 是一进来就打开的标签序号。
 */
public class HomePageActivity extends MainActivity {

	/**
	 * The order must match TAB_IDS exactly, because both arrays are indexed by the same position.
	 */
	private static final Class<?>[] TABS = { MoviesListActivity.class, HomePageActivity.class,
			PromotionListActivity.class, PersonalCenterActivity.class };
	private static final int[] TAB_IDS = { R.id.li_movies, R.id.li_main, R.id.li_discound, R.id.li_mine };

	@Override
	protected int getLayoutId() {
		return R.layout.activity_homepage;
	}

	@Override
	protected void initViews() {
		super.initViews();
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The default of 1 maps to this class, so nothing is started. An index outside 0 to 3
		// would throw in showTab.
		showTab(getIntent().getIntExtra("HOME_INDEX", 1));
	}

	@Override
	protected void applyTheme() {
		super.applyTheme();
		((TextView) findViewById(R.id.text_main)).setTextColor(ThemeColors.getColor(0));
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				showTab(i);
				return;
			}
		}
		super.onClick(v);
	}

	private void showTab(int index) {
		// Picking this page's own tab starts nothing, so no second copy of the page is stacked.
		if (TABS[index] != HomePageActivity.class) {
			startActivity(new Intent(this, TABS[index]));
		}
	}
}
