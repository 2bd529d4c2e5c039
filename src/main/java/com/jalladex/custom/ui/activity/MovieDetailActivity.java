/*
 * Reads MOVIE_ID, MOVIE_NAME and IS_COMING from the intent, then requests the movie's detail
 * through AccountApi, with MovieDetailCallback given the reply. bindMovieData fills the poster,
 * facts, story and still thumbnails from movieData. Until movieData is set, onClick ignores every
 * tap. After that, share opens ShareDialog, the still strip opens the stills page, the video area
 * plays the trailer, and the buy button stores the movie id in MainActivity.selectedMovieId and
 * goes home.
 */
package com.jalladex.custom.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.MovieData;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.widget.ShareDialog;

import app.common.ImageLoader;
import app.common.JsonUtils;
import app.common.Navigator;
import app.network.AccountApi;
import util.ToastUtil;

/**
 * A movie's detail: poster, facts, story, its trailer (full screen) and its stills; the share icon
 * shares the movie, and a now-showing movie's buy button goes home to its showtimes.
 */
public class MovieDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-visible. Every click depends on it being non-null.
	 */
	MovieData movieData;
	private String movieId, movieName;
	private boolean coming;
	private View contentView;
	private LinearLayout stageList;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_movie_detail;
	}

	@Override
	protected void initViews() {
		contentView = findViewById(R.id.sv_scroll);
		stageList = (LinearLayout) findViewById(R.id.movie_detail_stage_list);
		stageList.setOnClickListener(this);
		findViewById(R.id.movie_detail_video_layout).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		findViewById(R.id.movie_detail_buy_btn).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		movieId = getIntent().getStringExtra("MOVIE_ID");
		movieName = getIntent().getStringExtra("MOVIE_NAME");
		coming = getIntent().getBooleanExtra("IS_COMING", false);
		// A coming movie gets no buy button, so the buy branch in onClick can only run for a movie
		// that is already showing.
		findViewById(R.id.movie_detail_buy_btn).setVisibility(coming ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void applyTheme() {
		super.applyTheme();
		ThemeColors.applyPrimaryText((TextView) findViewById(R.id.movie_detail_buy_btn));
	}

	@Override
	protected void loadData() {
		showLoading();
		AccountApi.getMovieDetail(movieId, new MovieDetailCallback(this));
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeReturn(this);
		titleBar.setTitle(movieName);
	}

	@Override
	protected View getContentView() {
		return contentView;
	}

	@Override
	public void onRetry(String message) {
		super.onRetry(message);
		loadData();
	}

	void bindMovieData() {
		// Replaces the intent's name, shown until now, with the name from the server.
		titleBar.setTitle(movieData.movie_name);
		ImageLoader.display(movieData.movie_img_url, (ImageView) findViewById(R.id.iv_movie_pic), R.drawable.home_poster_image);
		// The trailer area reuses the poster URL as its picture, with a different placeholder
		// image.
		ImageLoader.display(movieData.movie_img_url, (ImageView) findViewById(R.id.movie_detail_video_image), R.drawable.home_ad_image);
		setText(R.id.movie_detail_name, movieData.movie_name);
		setText(R.id.format, getString(R.string.movie_detail_type, movieData.movie_type, movieData.movie_format, movieData.movie_language));
		setText(R.id.movie_detail_length, getString(R.string.movie_detail_length, movieData.movie_length));
		// A show date of "0000-00-00" is shown as a fixed "to be decided" text. Any other value is
		// shown as received.
		setText(R.id.starttime, getString(R.string.movie_coming_time,
				"0000-00-00".equals(movieData.movie_show_date) ? "待定" : movieData.movie_show_date));
		setText(R.id.movie_detail_director, getString(R.string.movie_detail_director, movieData.movie_director));
		setText(R.id.movie_detail_actor, getString(R.string.movie_detail_actor, movieData.movie_cast));
		setText(R.id.movie_detail_desc, movieData.movie_desc);
		// Clearing first stops a second bind, for example after a retry, from doubling the stills.
		stageList.removeAllViews();
		for (PosterData still : movieData.movie_stills) {
			View item = getLayoutInflater().inflate(R.layout.list_item_movie_detail_stage, stageList, false);
			ImageLoader.display(still.original_poster_url, (ImageView) item.findViewById(R.id.movie_detail_stage_img), R.drawable.stage_default);
			stageList.addView(item);
		}
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	@Override
	public void onClick(View v) {
		if (movieData == null) {
			return;
		}
		if (v.getId() == R.id.iv_share) {
			new ShareDialog(this, 1, movieData).show();
		} else if (v.getId() == R.id.movie_detail_buy_btn) {
			// The static field carries the movie id across to the home screen.
			MainActivity.selectedMovieId = movieId;
			Navigator.navigateHome(this);
		} else if (v.getId() == R.id.movie_detail_stage_list) {
			Navigator.openMovieStills(this, movieData.movie_name, JsonUtils.toJson(movieData.movie_stills));
		} else if (TextUtils.isEmpty(movieData.movie_video_url)) {
			ToastUtil.show(this, R.string.movies_no_trailer_url);
		} else {
			Navigator.openVideo(this, movieData.movie_video_url);
		}
	}
}
