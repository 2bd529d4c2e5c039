/*
 * Closes the advert header: auto-play is stopped first so no scroll task stays queued, then the
 * root view is hidden.
 */
package com.jalladex.custom.ui.activity.movies;

import android.view.View;

class CloseAdvertClickListener implements View.OnClickListener {

	final MoviesHeadAdvertView headView;

	CloseAdvertClickListener(MoviesHeadAdvertView headView) {
		this.headView = headView;
	}

	@Override
	public void onClick(View v) {
		headView.advertPager.stopAutoPlay();
		headView.rootView.setVisibility(View.GONE);
	}
}
