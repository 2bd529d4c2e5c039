/*
 * Lists promotions by name. getView inflates a row once and stores a PromotionViewHolder as its
 * tag. On every call it points the holder at the promotion for that position and reapplies the
 * theme colors, so a click handler can read the row's promotion from the tag.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.PromotionData;

import java.util.List;

/**
 * 优惠活动列表：每行显示活动名称；行的 tag 是 PromotionViewHolder，点击时从中取出活动。
 */
public class PromotionAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Null until setData; getCount treats that as an empty list.
	 */
	private List<PromotionData> promotions;

	public PromotionAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<PromotionData> promotions) {
		this.promotions = promotions;
	}

	@Override
	public int getCount() {
		return promotions == null ? 0 : promotions.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no null check, so it must not be called before setData.
		return promotions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PromotionViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_promotion, parent, false);
			holder = new PromotionViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.promotion_list_title);
			convertView.setTag(holder);
		} else {
			holder = (PromotionViewHolder) convertView.getTag();
		}
		// Updated on each bind, so a recycled row's tag names the promotion it now shows.
		holder.promotion = promotions.get(position);
		holder.title.setText(holder.promotion.promotion_name);
		// Colors are set on every bind rather than at inflate, so rows take whatever the theme
		// returns at that moment.
		holder.title.setTextColor(ThemeColors.getDefaultTextColor());
		ThemeColors.applyBackgroundColorById(holder.title, 22);
		return convertView;
	}

	public static class PromotionViewHolder {
		public PromotionData promotion;
		/**
		 * Package-private and set only by this adapter; outside code reads promotion.
		 */
		TextView title;
	}
}
