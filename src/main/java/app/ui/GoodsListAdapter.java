/*
 * Shows an order's goods in a list that folds down to the first item or opens to every item. The
 * two lists are static, so every instance and MoreGoodsClickListener share them, and the listener
 * swaps them when the row's "more" area is clicked. getView builds each row fresh and picks the
 * arrow and visibility of the "more" controls from the sizes of the shown and full lists. Text and
 * image come from the item at that position.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ImageLoader;
import com.jalladex.custom.R;
import com.jalladex.custom.entity.MyMaipinInfo;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter{
	LayoutInflater inflater;
	/**
	 * Static and reassigned by MoreGoodsClickListener; it holds the rows now displayed, and
	 * getCount and getView read it.
	 */
	static List<MyMaipinInfo> goodsList;
	static List<MyMaipinInfo> allGoods;
	/**
	 * True means the next click on the "more" area opens the full list; the listener flips it
	 * after each switch.
	 */
	boolean expanded=true;
	private Context context;
	private GoodsItemHolder holder;
	public GoodsListAdapter(Context context,List<MyMaipinInfo> shownGoods,List<MyMaipinInfo> allgoods)
	{
		inflater=LayoutInflater.from(context);
		// Assigning static fields means a new adapter replaces the lists seen by any earlier
		// instance.
		goodsList=shownGoods;
		allGoods=allgoods;
		this.context=context;
	}
	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try
		{
			holder=new GoodsItemHolder();
			// Inflates a new row on every call and ignores the passed convertView, so a holder and
			// a click listener are made per row.
			convertView=inflater.inflate(R.layout.ordermaipinitem, null);
			holder.goodsImage=(ImageView)convertView.findViewById(R.id.ordermaipinbg);
			holder.goodsNameText=(TextView)convertView.findViewById(R.id.ordermaipinname);
			holder.goodsTypeText=(TextView)convertView.findViewById(R.id.ordermaipintype);
			holder.goodsNumText=(TextView)convertView.findViewById(R.id.ordermaipinnum);
			holder.moreImage=(ImageView)convertView.findViewById(R.id.moreimage);
			holder.moreLayout=(LinearLayout)convertView.findViewById(R.id.moreli);
			// An up arrow while several items are shown, a down arrow when only one is.
			if(goodsList.size()>1)
				holder.moreImage.setBackgroundResource(R.drawable.chupiao_icon_jiantoushang);
			else
				holder.moreImage.setBackgroundResource(R.drawable.chupiao_icon_jiantouxia);
			// With a single good in total there is nothing to open, so the arrow is hidden on that
			// one row.
			if(allGoods.size()==1)
			{
				holder.moreImage.setVisibility(View.GONE);
			}
			else 
			{
				// With several rows shown, only the last keeps the "more" area and arrow. For
				// example, with 3 shown, rows 0 and 1 hide them and row 2 keeps them, so the
				// control appears once, under the list.
				if(goodsList.size()>1&&position!=goodsList.size()-1)
				{
					holder.moreLayout.setVisibility(View.GONE);
					holder.moreImage.setVisibility(View.GONE);
				}
			}
			
			holder.goodsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.displayImage(goodsList.get(position).goods_pic_url,
					holder.goodsImage, R.drawable.querendingdan_maipin_1);
			holder.goodsNameText.setText(goodsList.get(position).goods_alias);
			holder.goodsTypeText.setText(goodsList.get(position).goods_content);
			holder.goodsNumText.setText("×"+goodsList.get(position).good_num);
			convertView.setTag(holder);
			// Every listener points back to this adapter, so a click on any row toggles the shared
			// static lists.
			holder.moreLayout.setOnClickListener(new MoreGoodsClickListener(this));
		}
		catch(Exception e)
		{
			// On failure the row is returned as far as it was built, or the passed convertView if
			// inflation itself threw.
			e.printStackTrace();
		}
		return convertView;
	}
	
	public final class GoodsItemHolder {
		ImageView goodsImage,moreImage;
		TextView goodsNameText, goodsTypeText,
		    goodsNumText;
		LinearLayout moreLayout;
	}
}
