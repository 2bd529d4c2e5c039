/*
 * Takes a title and a JSON list of stills from the intent, parses the list, and shows it in a grid
 * through an inline adapter. Each cell is an ImageView a quarter of the screen width tall, with
 * the image cropped to fill it. Taps go to MovieSmallImageItemClickListener. showImage opens the
 * large viewer at a given position and passes it the same raw JSON.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.BaseActivity;

import app.common.ImageLoader;
import app.common.JsonUtils;
import app.common.Navigator;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A movie's stills as small images; a tap shows them large from that one.
 */
public class MovieSmallImageActivity extends BaseActivity {

	/**
	 * The raw JSON is kept so that showImage can pass it on without serializing it again.
	 */
	private String title, postersJson;
	private List<PosterData> posters;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_moviesmallimage;
	}

	@Override
	protected void initViews() {
		title = getIntent().getStringExtra("TITLE");
		postersJson = getIntent().getStringExtra("POSTERS");
		// The TypeToken supplies the generic List<PosterData> type that Gson needs to build typed
		// elements.
		posters = JsonUtils.fromJson(postersJson, new TypeToken<List<PosterData>>() {}.getType());
		GridView grid = (GridView) findViewById(R.id.mgridview);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return posters.size();
			}

			@Override
			public Object getItem(int position) {
				return posters.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell already has its scale type and size, so only a new cell is set
				// up.
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(MovieSmallImageActivity.this);
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							getResources().getDisplayMetrics().widthPixels / 4));
				}
				// The image is loaded on every call, so a recycled cell never keeps the still it
				// showed before.
				ImageLoader.display(posters.get(position).original_poster_url, image, R.drawable.stage_default);
				return image;
			}
		});
		grid.setOnItemClickListener(new MovieSmallImageItemClickListener(this));
	}

	@Override
	protected void initToolbar() {
		titleBar.setHomeReturn(this);
		titleBar.setTitle(getString(R.string.movie_stills_title, title));
	}

	void showImage(int position) {
		// Passes the tapped position, the raw JSON and 1 to the viewer.
		Navigator.openImageViewer(this, title, position, postersJson, 1);
	}
}
