/*
 * Shows a list of orders, one row per order, with poster, movie, cinema, hall, start time, seats,
 * ticket count, total price, status and an optional goods summary. The order list is static, so
 * getOrder lets other code fetch an order by position without an adapter instance. Each getView
 * builds a new row from the order at that position.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ImageLoader;
import util.Logger;
import util.OrderStatusUtil;
import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.Order;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Static: constructing a new adapter replaces the list that getOrder and every instance read.
     */
    public static List<Order> orders;
    private Context context;
    private OrderItemHolder holder;

    public OrderListAdapter(Context context, List<Order> orderList) {
        inflater = LayoutInflater.from(context);
        orders = orderList;
        this.context = context;
    }
    public static Order getOrder(int pos){
    	// Works only after an adapter has been built, because the static list is set in the
    	// constructor.
    	return orders.get(pos);
    }
    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            holder = new OrderItemHolder();

            // A new row is inflated on every call, and the passed convertView is not reused.
            convertView = inflater.inflate(R.layout.orderfinishitem, null);
            holder.movieBgImage = (ImageView) convertView.findViewById(R.id.movie_bg);
            holder.movieNameText = (TextView) convertView.findViewById(R.id.movie_name);
            holder.cinemaNameText = (TextView) convertView.findViewById(R.id.cinema_name);
            holder.hallNameText = (TextView) convertView.findViewById(R.id.hall_name);
            holder.startTimeText = (TextView) convertView.findViewById(R.id.starttime);
            holder.seatText = (TextView) convertView.findViewById(R.id.mseat);
            holder.ticketCountText = (TextView) convertView.findViewById(R.id.mymovie);
            holder.totalPriceText = (TextView) convertView.findViewById(R.id.order_zongjia);
            holder.statusText = (TextView) convertView.findViewById(R.id.orderflag);
            holder.goodsText = (TextView) convertView.findViewById(R.id.mygoods);
            Logger.error("finish_total_goods_num", orders.get(position).total_goods_num);
            // The goods count is compared as the string "0". A zero count hides the goods line;
            // any other count shows the goods name followed by the count.
            if (orders.get(position).total_goods_num.equals("0")) {
                holder.goodsText.setVisibility(View.GONE);
            } else {
                holder.goodsText.setText("(" + orders.get(position).cinema_goods_name + orders.get(position).total_goods_num + "份)");
            }
            String seats[] = orders.get(position).seat_info.split(",");
            String seatList = "";
            Logger.error("ORDERMSG", "" + orders.get(position).qrcode + "----" + orders.get(position).serial_number_1 + "----" + orders.get(position).serial_number_2 + "" + orders.get(position).show_serial_number);
            // Seats are joined with three spaces each, and one line break follows the fourth seat
            // only. For example, five seats give "A1   A2   A3   A4   \nA5   ".
            for (int k = 0; k < seats.length; k++) {
                seatList = seatList + seats[k] + "   ";
                if(k==3)
                {
                	seatList+="\n";
                }
            }
            ImageLoader.displayImage(orders.get(position).movie_img_url, holder.movieBgImage,
                    R.drawable.home_poster_image);
            holder.movieNameText.setText(orders.get(position).movie_name);
            holder.cinemaNameText.setText(orders.get(position).cinema_name);
            holder.hallNameText.setText(orders.get(position).hall_name);
            holder.startTimeText.setText(orders.get(position).start_date + " " + orders.get(position).start_time);
            holder.seatText.setText(seatList);
            // The ticket count is the number of comma-separated seats.
            holder.ticketCountText.setText("" + seats.length + "张");
            holder.totalPriceText.setText("\u00A5" + OrderStatusUtil.formatPrice(orders.get(position).order_money));
            // The status label comes from the order_status string array, indexed by the parsed
            // order_status.
            holder.statusText.setText(context.getResources().getTextArray(R.array.order_status)[OrderStatusUtil.toInt(orders.get(position).order_status)]);
            convertView.setTag(holder);
        } catch (Exception e) {
            // On failure the row is returned as far as it was built.
            e.printStackTrace();
        }
        return convertView;
    }

    public final class OrderItemHolder {
        private ImageView movieBgImage;
        private TextView movieNameText, cinemaNameText,
                hallNameText, startTimeText, seatText, ticketCountText,
                totalPriceText, statusText, goodsText;
    }
}
