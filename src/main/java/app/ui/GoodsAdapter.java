/*
 * Lists goods in a ListView and keeps a per-goods quantity map keyed by goods_id plus a running
 * float total price. GoodsClickListener on every row's plus and minus buttons reads and writes the
 * adapter's package-visible counts, total, context and totalListener. It then reports the total
 * and redraws the list. toOrderJson turns the counts above zero into an order JSON string.
 * restoreCounts seeds counts and total from a list of goods that already carry quantities.
 */
package app.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.CommonUtils;
import app.common.ImageLoader;
import app.common.JsonUtils;
import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.Goods;
import com.jalladex.custom.net.entity.OrderGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

	public interface OnTotalChangeListener {
		void onTotalChanged(float total);
	}

	/**
	 * Sum of price times count over the counted goods, updated step by step by GoodsClickListener
	 * and restoreCounts rather than recomputed from counts.
	 */
	float total = 0;

	OnTotalChangeListener totalListener;
	/**
	 * Quantity per goods_id; a missing key means zero and is shown as "0".
	 */
	HashMap<String, Integer> counts;
	Context context;
	private View.OnClickListener clickListener = new GoodsClickListener(this);
	private List<Goods> goods;
	private LayoutInflater inflater;

	public GoodsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		goods = new ArrayList<Goods>();
		counts = new HashMap<String, Integer>();
	}

	public void setTotalListener(OnTotalChangeListener listener) {
		totalListener = listener;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Serves only as a cache of row views kept in the row's tag. It extends
	 * RecyclerView.ViewHolder for its itemView field even though this adapter is a BaseAdapter.
	 */
	private class GoodsHolder extends RecyclerView.ViewHolder {

		ImageView imageView;
		TextView nameText;
		TextView contentText;
		ImageView minusButton;
		ImageView plusButton;

		TextView countText;

		TextView priceText;
		TextView unitText;
		View dividerView;
		
		
		public GoodsHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.list_item_goods_img);
			nameText = (TextView) view.findViewById(R.id.list_item_goods_name);
			contentText = (TextView) view.findViewById(R.id.list_item_goods_content);
			minusButton = (ImageView) view.findViewById(R.id.list_item_goods_minus);
			plusButton = (ImageView) view.findViewById(R.id.list_item_goods_plus);
			countText = (TextView) view.findViewById(R.id.list_item_goods_count);
			priceText = (TextView) view.findViewById(R.id.list_item_goods_price);
			unitText = (TextView) view.findViewById(R.id.list_item_goods_unit);
			dividerView = view.findViewById(R.id.list_item_goods_divider);
			
			bindColors();
		}

		private void bindColors() {
			itemView.setBackgroundColor(ThemeColors.getColor(1));
			nameText.setTextColor(ThemeColors.getDefaultTextColor());
			contentText.setTextColor(ThemeColors.getDefaultTextColor());
			countText.setTextColor(ThemeColors.getDefaultTextColor());
			priceText.setTextColor(ThemeColors.getColor(11));
			unitText.setTextColor(ThemeColors.getColor(11));
			ThemeColors.applyCommonBackground(countText);
			ThemeColors.applyMainDividerColor(dividerView);
			countText.setBackgroundDrawable(ThemeColors.getTheme().getCountBackground());
			minusButton.setBackgroundDrawable(ThemeColors.getTheme().getMinusBackground());
			plusButton.setBackgroundDrawable(ThemeColors.getTheme().getPlusBackground());
		}

		public void bind(Goods goods) {
			nameText.setText(goods.goods_name);
			priceText.setText(CommonUtils.trimTrailingZeros(goods.goods_price));
			ImageLoader.display(goods.img_url, imageView, R.drawable.home_poster_image);
			plusButton.setOnClickListener(clickListener);
			minusButton.setOnClickListener(clickListener);
			// Tags both buttons with the goods so the single shared click listener knows which
			// item was tapped.
			plusButton.setTag(goods);
			minusButton.setTag(goods);
			Integer count = counts.get(goods.goods_id);
			countText.setText(count == null ? "0" : String.valueOf(count));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		GoodsHolder holder;
		// A null convertView means there is no recycled row, so one is inflated and a new holder
		// is attached to its tag. Otherwise the holder stored there is reused.
		if (convertView == null) {
			view = inflater.inflate(R.layout.list_item_goods, parent, false);
			holder = new GoodsHolder(view);
			view.setTag(holder);
		} else {
			holder = (GoodsHolder) convertView.getTag();
		}
		holder.bind(goods.get(position));
		return view;
	}

	/**
	 * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged
	 * to refresh rows. Counts keyed by goods_id survive the swap.
	 */
	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}

	/**
	 * Writes each count into good.num and includes only goods with a count above zero: counts {a:
	 * 2, b: 0} yield a single OrderGoods for a with num 2.
	 */
	public String toOrderJson() {
		List<OrderGoods> orders = new ArrayList<OrderGoods>();
		for (Goods good : goods) {
			Integer count = counts.get(good.goods_id);
			if (count != null && count > 0) {
				good.num = count;
				orders.add(new OrderGoods(good));
			}
		}
		return JsonUtils.toJson(orders);
	}

	/**
	 * Adds to the current total instead of replacing it: two goods priced "12.5" with num 2 add
	 * 25.0. goods_price must parse as a float.
	 */
	public void restoreCounts(List<Goods> list) {
		for (Goods good : list) {
			if (good.num > 0) {
				counts.put(good.goods_id, good.num);
				total += Float.valueOf(good.goods_price) * good.num;
			}
		}
		if (totalListener != null) {
			totalListener.onTotalChanged(total);
		}
	}

}
