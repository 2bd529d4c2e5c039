/*
 * A RecyclerView adapter that shows one row per string in the given array, inflating each row from
 * fragment_hotmovie_item and wrapping it in a MovieViewHolder. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which hand off to createItemView and bindItem. Binding
 * only decorates the row at position 1 and sets no text or image from the array.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalladex.custom.R;

public class HotMovieAdapter extends RecyclerView.Adapter<HotMovieAdapter.MovieViewHolder> {

	public String[] items = null;
	public Context context;
	/**
	 * The most recently inflated tip view of this adapter.
	 */
	public View tipView;

	/**
	 * 创建 ViewHolder
	 */
	@Override
	public MovieViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createItemView(viewGroup, viewType);
	}

	/**
	 * 更新 RecyclerView
	 */
	@Override
	public void onBindViewHolder(MovieViewHolder holder, int position) {
		bindItem(holder, position);
	}


	public HotMovieAdapter(String[] movieItems, Context ctx) {
		items = movieItems;
		context = ctx;

	}

	public MovieViewHolder createItemView(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false lets the row take its layout params from the
		// RecyclerView, while attaching the row is left to the RecyclerView.
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_hotmovie_item, parent,
				false);
		return new MovieViewHolder(view);
	}

	/**
	 * Only the row at position 1 gets the tip view and the "点映" tag; a reused row first loses the
	 * ones an earlier bind added.
	 */
	public void bindItem(MovieViewHolder viewHolder, int position) {
		viewHolder.tipLayout.removeAllViews();
		if (position == 1) {
			tipView = View.inflate(context, R.layout.recommend_tip, null);
			viewHolder.tipLayout.addView(tipView);
			TextView tiptv = new TextView(context);
			tiptv.setText("点映");
			// Ten scale-independent pixels, so the tag text follows the user's font size setting.
			tiptv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			Drawable blueBG = context.getResources().getDrawable(R.drawable.bcd);
			tiptv.setBackgroundDrawable(blueBG);
			viewHolder.tagLayout.addView(tiptv);
		}
	}

	@Override
	public int getItemCount() {
		// Requires the constructor to have been given a non-null array; the count is its length.
		return items.length;
	}

	/**
	 * 一条热门电影
	 *
	 *
	 */
	public static class MovieViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout contentLayout;
		public String movieId;
		public String movieName;
		public TextView titleView;
		public ImageView movieBg, playIcon;
		public String posterUrl, score, releaseDate;
		public LinearLayout tagLayout, tipLayout;

		public MovieViewHolder(View itemView) {
			super(itemView);
			// Both fields look up R.id.ll_tip, so they hold the same layout; that is why
			// removeAllViews in bindItem clears the earlier tag as well as the tip.
			tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_tip);
			tipLayout = (LinearLayout) itemView.findViewById(R.id.ll_tip);
			movieBg = (ImageView) itemView.findViewById(R.id.movie_bg);

			playIcon = (ImageView) itemView.findViewById(R.id.iv_movie_play);

		}

	}

}
