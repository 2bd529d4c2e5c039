/*
 * Supplies poster ImageViews for the cover flow. Each new view is sized once from the flow's
 * height, and every call loads the current movie's image into it, with a placeholder drawable.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PlayInfo;
import com.jalladex.custom.ui.widget.fancycoverflow.FancyCoverFlow;

import java.util.ArrayList;
import java.util.List;

import app.common.ImageLoader;

/**
 * 首页的影片海报，高度占满封面流（去掉上下内边距），宽高 2:3。
 */
public class PosterAdapter extends BaseAdapter {

	private final Context context;
	private final FancyCoverFlow coverFlow;
	/**
	 * Starts empty, so getCount is 0 before setData; setData then stores the caller's list by
	 * reference.
	 */
	private List<PlayInfo> playInfos = new ArrayList<PlayInfo>();

	public PosterAdapter(Context context, FancyCoverFlow coverFlow) {
		this.context = context;
		this.coverFlow = coverFlow;
	}

	public void setData(List<PlayInfo> playInfos) {
		this.playInfos = playInfos;
	}

	@Override
	public int getCount() {
		return playInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return playInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Needs an exact pixel height in the flow's layout params; MATCH_PARENT and
			// WRAP_CONTENT are negative constants and would give a negative size. Example: height
			// 600 with 30 of padding top and bottom gives 540, so the poster is 360 by 540.
			int height = coverFlow.getLayoutParams().height - coverFlow.getPaddingTop() - coverFlow.getPaddingBottom();
			// Integer division rounds down: a height of 541 gives a width of 541 * 2 / 3 = 360.
			imageView.setLayoutParams(new Gallery.LayoutParams(height * 2 / 3, height));
		}
		// The image is reloaded on every call, because a recycled view still shows the poster of
		// its old position; a recycled view keeps the size set when it was made.
		ImageLoader.display(playInfos.get(position).movie_img_url, imageView, R.drawable.home_poster_image);
		return imageView;
	}
}
