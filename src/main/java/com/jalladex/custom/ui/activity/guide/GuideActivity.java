/*
 * Full-screen, title-less guide screen that can be swiped back. It shows the guide images in a
 * vertically scrolling pager whose pages come from GuidePagerAdapter.
 */
package com.jalladex.custom.ui.activity.guide;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.directionalviewpager.DirectionalViewPager;

public class GuideActivity extends BaseActivity {

	private DirectionalViewPager viewPager;

	@Override
	protected boolean hasTitleBar() {
		return false;
	}
	

@Override
	protected boolean isSwipeBackEnabled() {
		return true;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initViews() {

		viewPager = (DirectionalViewPager) findViewById(R.id.guide_view_pager);
		// The adapter supplies one GuideFragment per guide image, four in all, and only the last
		// page shows the enter button.
		viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
		viewPager.setOrientation(DirectionalViewPager.VERTICAL); // 将ViewPager的滚动方向设置为垂直方向.
	}

	@Override
	protected void initData() {

	}
	@Override
	protected void initToolbar() {
		titleBar.setup();
	}

}
