/*
 * Shows a list of movies in a RecyclerView and reports a tap on a row as the MovieData bound to
 * it. The adapter is itself the click listener on every row: bindHolder stores the MovieData in
 * the row's tag, and onClick reads it back for OnMovieClickListener. onCreateViewHolder and
 * onBindViewHolder only delegate to the public createHolder and bindHolder. ComingMovieHolder
 * caches the row views and colors them once. On each bind it fills in the poster, name, show date,
 * director, cast and format.
 */
package app.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ImageLoader;
import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.MovieData;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ComingMovieHolder> implements View.OnClickListener {
	public interface OnMovieClickListener {
		void onMovieClick(MovieData data);
	}

	private Context context;
	private List<MovieData> movies;
	private OnMovieClickListener clickListener;
	private LayoutInflater inflater;

	public MovieAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		movies = new ArrayList<MovieData>();
	}

	public void setOnMovieClickListener(OnMovieClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			// The tag cast relies on bindHolder having run for this row; with no listener set,
			// taps are ignored.
			clickListener.onMovieClick((MovieData) v.getTag());
		}
	}

	@Override
	public ComingMovieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
	
	public ComingMovieHolder createHolder(ViewGroup parent, int viewType){
		// Inflates with a null parent, so the row's root layout_ attributes are not applied
		// against the RecyclerView.
		View view = inflater.inflate(R.layout.list_item_coming_movie, null, false);

		ComingMovieHolder holder = new ComingMovieHolder(view);
		holder.itemView.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(ComingMovieHolder holder, int position) {
		bindHolder(holder, position);
	}
	
	public void bindHolder(ComingMovieHolder holder, int position){
		MovieData data = movies.get(position);
		// Setting the tag here, not in createHolder, keeps it current when a recycled row is bound
		// to another movie.
		holder.itemView.setTag(data);
		holder.bind(data);
	}

	@Override
	public int getItemCount() {
		return movies.size();
	}

	/**
	 * Replaces the list reference without notifying the RecyclerView, so the caller must notify
	 * for rows to update.
	 */
	public void setMovies(List<MovieData> data) {
		movies = data;
	}

	public static class ComingMovieHolder extends RecyclerView.ViewHolder {

		private TextView leftTimeText;
		private ImageView leftIcon;
		private TextView nameText;
		private TextView timeHeadText;
		private TextView timeText;
		private TextView directorHeadText;
		private TextView directorText;
		private TextView castHeadText;
		private TextView castText;
		private TextView typeText;
		private View leftTopView;
		private View leftBottomView;
		private View dividerView;
		private ImageView stageIcon;

		public ComingMovieHolder(View itemView) {
			super(itemView);
			bindViews();
			applyColors();
		}

		private void bindViews() {
			leftTimeText = (TextView) itemView.findViewById(R.id.coming_movie_left_time);
			leftIcon = (ImageView) itemView.findViewById(R.id.coming_movie_left_icon);
			leftTopView = itemView.findViewById(R.id.coming_movie_left_top);
			leftBottomView = itemView.findViewById(R.id.coming_movie_left_bottom);
			stageIcon = (ImageView) itemView.findViewById(R.id.coming_movie_stage);
			nameText = (TextView) itemView.findViewById(R.id.coming_movie_name);
			timeHeadText = (TextView) itemView.findViewById(R.id.coming_movie_time_head);
			timeText = (TextView) itemView.findViewById(R.id.coming_movie_time);
			directorHeadText = (TextView) itemView.findViewById(R.id.coming_movie_director_head);
			directorText = (TextView) itemView.findViewById(R.id.coming_movie_director);
			castHeadText = (TextView) itemView.findViewById(R.id.coming_movie_cast_head);
			castText = (TextView) itemView.findViewById(R.id.coming_movie_cast);
			typeText = (TextView) itemView.findViewById(R.id.coming_movie_type);
			dividerView = itemView.findViewById(R.id.coming_movie_divider);
		}

		/**
		 * One theme color, 14, is shared by all time, director, cast and type texts, and both side
		 * strips use color 4.
		 */
		private void applyColors() {
			nameText.setTextColor(ThemeColors.getDefaultTextColor());
			int gray = ThemeColors.getColor(14);
			timeHeadText.setTextColor(gray);
			timeText.setTextColor(gray);
			directorHeadText.setTextColor(gray);
			directorText.setTextColor(gray);
			castHeadText.setTextColor(gray);
			castText.setTextColor(gray);
			typeText.setTextColor(gray);
			ThemeColors.applyMainDividerColor(dividerView);
			leftTopView.setBackgroundColor(ThemeColors.getColor(4));
			leftBottomView.setBackgroundColor(ThemeColors.getColor(4));
		}

		public void bind(MovieData data) {
			ImageLoader.display(data.movie_img_url, stageIcon, R.drawable.home_poster_image);
			nameText.setText(data.movie_name);
			// The value "0000-00-00" marks an unknown date and shows "待定"; any other value goes
			// through DateListAdapter.format. movie_show_date must not be null, since equals is
			// called on it.
			if (!data.movie_show_date.equals("0000-00-00")) {
				timeText.setText(DateListAdapter.format(itemView.getContext(), data.movie_show_date));
			} else {
				timeText.setText("待定");
			}
			directorText.setText(data.movie_director);
			castText.setText(data.movie_cast);
			typeText.setText(data.movie_format);

		}
	}
}
