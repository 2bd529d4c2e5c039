/*
 * Shows one cinema image in a fragment, taking its URL from the "imgUrl" argument and showing a
 * placeholder drawable until the loader fills it. Tapping the image hands the fragment to
 * ImageClickListener, which asks findSelectedIndex for the image's position in the static poster
 * list on CinemaDetailActivity_hyc.
 */
package app.ui.movie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalladex.custom.R;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;
import com.jalladex.custom.ui.widget.navigation.NavBarLayout;
import app.common.ImageLoader;
import util.Logger;

public class ImageFragment extends BaseFragment {

	private ImageView imageView;

	private String imageUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			imageUrl = getArguments().getString("imgUrl");
		}
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_simple_image;
	}

	@Override
	protected void initViews(LayoutInflater inflater, ViewGroup container,
			View root) {
		imageView = (ImageView) root.findViewById(R.id.simple_image_view);
		imageView.setImageResource(R.drawable.home_ad_image);
		Logger.debug("", imageUrl);
		ImageLoader.display(imageUrl, imageView, R.drawable.home_ad_image);
		imageView.setOnClickListener(new ImageClickListener(this));
	}

	/**
	 * Scans every poster and keeps the last index whose original URL equals this image's URL; with
	 * no match, or an empty list, it returns 0, the first image.
	 */
	final int findSelectedIndex() {
		int index = 0;
		for (int i = 0; i < CinemaDetailActivity_hyc.posters.size(); i++) {
			if (imageUrl.equals(CinemaDetailActivity_hyc.posters.get(i).original_poster_url)) {
				index = i;
			}
		}
		return index;
	}

	@Override
	protected void setupNavBar(NavBarLayout nav) {

	}

	@Override
	protected void initStyles() {

	}

	@Override
	protected void initData(Bundle inState) {

	}

	@Override
	protected void onRefresh() {
	}

}
