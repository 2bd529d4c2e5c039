/*
 * Renders one order as a card. The constructor inflates the layout, finds the views, colours them
 * from the theme, and fixes a mode that decides which views exist and how bindOrder fills them.
 * Unpaid mode shows the seat-and-price breakdown. Paid and finished modes add order number, ticket
 * number, QR code and status, and a goods row list is rebuilt on each bind. Clicks on the
 * goods-selection row go through SelectGoodsClickListener to the optional listener.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ImageLoader;
import util.Logger;
import util.OrderStatusUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jalladex.custom.R;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.Order;
import com.jalladex.custom.net.entity.OrderGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailView extends RecyclerView.ViewHolder{
	
	public static final int MODE_UNPAID = 0;
	public static final int MODE_PAID = 1;
	public static final int MODE_FINISHED = 2;
	
	/**
	 * Package-private so SelectGoodsClickListener can read it; while null, clicks on the
	 * goods-selection row do nothing.
	 */
	OnSelectGoodsListener listener;
	private TextView ticketNumberText;

       public List<OrderGoods> getGoodsList()
    {
        // Returns the list last passed to showGoods; it stays null until the first bind.
        return goodsList;
    }

	public static interface OnSelectGoodsListener{
		void onSelectGoodsClick(View v);
	}
	
	public void setListener(OnSelectGoodsListener listener){
		this.listener = listener;
	}
	
	private int mode;
	private Context context;
	private ImageView qrCodeImage;
	private TextView orderNumberText;
	public OrderDetailView(Context context){
		this(context,MODE_UNPAID);
	}
	public OrderDetailView(Context context, int mode) {
		// The root view has to exist before the superclass call, which is why createRootView is
		// static.
		super(createRootView(context));
		// The mode is set before initViews and applyColors because both branch on it.
		this.mode = mode;
		this.context = context;
		initViews();
		applyColors();
	}
	private static View createRootView(Context c){
		// Inflated with no parent, so the root's layout parameters are not applied by the
		// inflater.
		return LayoutInflater.from(c).inflate(R.layout.layout_order_detail, null, false);
	}
	
	private TextView timeText, movieNameText,
	cinemaText, mediaText, seatInfoText, seatPriceText, seatUnitText,
	seatCountText, statusText, totalPriceHeaderText,
	totalPriceText, totalPriceUnitText, totalPriceHintText,selectGoodsText;
	private View selectGoodsLayout;
	private ImageView selectGoodsImage,selectGoodsArrow;
	private LinearLayout goodsLayout,seatRightTotalLayout;
	private List<OrderGoods> goodsList;
	
	private View dividerTop, dividerMiddle, dividerBottom;
	private ImageView topImage, bottomImage;
	private void initViews(){
		backgroundView = itemView.findViewById(R.id.order_detail_background);
		topImage = (ImageView)itemView.findViewById(R.id.order_detail_top);
		bottomImage = (ImageView)itemView.findViewById(R.id.order_detail_bottom);
		
		stageImage = (ImageView) itemView.findViewById(R.id.order_detail_stage);
		movieNameText = (TextView) itemView.findViewById(R.id.order_detail_movie_name);
		statusText = (TextView) itemView.findViewById(R.id.order_detail_status);
		timeText = (TextView) itemView.findViewById(R.id.order_detail_time);
		cinemaText = (TextView) itemView.findViewById(R.id.order_detail_cinema);
		mediaText = (TextView) itemView.findViewById(R.id.order_detail_media);
		
		seatInfoText = (TextView) itemView.findViewById(R.id.order_detail_seat_info);
		seatPriceText = (TextView) itemView.findViewById(R.id.order_detail_seat_price);
		seatUnitText = (TextView) itemView.findViewById(R.id.order_detail_seat_unit);
		seatCountText = (TextView) itemView.findViewById(R.id.order_detail_seat_count);
		
		totalPriceHeaderText = (TextView) itemView.findViewById(R.id.order_detail_total_price_header);
		totalPriceText = (TextView) itemView.findViewById(R.id.order_detail_total_price);
		totalPriceUnitText = (TextView) itemView.findViewById(R.id.order_detail_total_price_unit);
		totalPriceHintText = (TextView) itemView.findViewById(R.id.order_detail_total_price_hint);
		
		selectGoodsLayout = itemView.findViewById(R.id.order_detail_select_goods_layout);
		
		selectGoodsImage = (ImageView)itemView.findViewById(R.id.order_detail_select_goods_img);
		selectGoodsArrow = (ImageView)itemView.findViewById(R.id.order_detail_select_goods_arrow);
		
		selectGoodsText = (TextView)itemView.findViewById(R.id.order_detail_select_goods);
		goodsLayout = (LinearLayout) itemView.findViewById(R.id.order_detail_goods_layout);
		
		dividerTop = itemView.findViewById(R.id.order_detail_divider_0);
		dividerMiddle = itemView.findViewById(R.id.order_detail_divider_1);
		dividerBottom = itemView.findViewById(R.id.order_detail_divider_2);
		
		selectGoodsLayout.setOnClickListener(new SelectGoodsClickListener(this));
		
		// Only paid and finished cards look up the order-number, ticket-number and QR views, so
		// these stay null in unpaid mode. statusText is re-pointed to the order-status view, and
		// later colouring and status text go there.
		if(mode==MODE_FINISHED||mode==MODE_PAID){
			itemView.findViewById(R.id.order_detail_top_layout).setVisibility(View.VISIBLE);
			itemView.findViewById(R.id.order_detail_divider_0).setVisibility(View.VISIBLE);
			orderNumberText = (TextView) itemView.findViewById(R.id.order_detail_order_number);
			ticketNumberText = (TextView) itemView.findViewById(R.id.order_detail_ticket_number);
			statusText = (TextView) itemView.findViewById(R.id.order_detail_order_status);
			qrCodeImage = (ImageView) itemView.findViewById(R.id.order_detail_qrcode);
			seatRightTotalLayout = (LinearLayout) itemView.findViewById(R.id.order_detail_seat_info_right_total_price);
			seatRightTotalLayout.setVisibility(View.GONE);
		}
	}
	
	private View backgroundView;
	private void applyColors(){
		
		// Theme colour indices; 14 and 12 are reused for the goods rows in addGoodsView.
		int gray = ThemeColors.getColor(14);
		int orange = ThemeColors.getColor(12);
		int title = ThemeColors.getDefaultTextColor();
		
		ThemeColors.applyAssistBackgroundColor(backgroundView);
		movieNameText.setTextColor(title);
		cinemaText.setTextColor(gray);
		timeText.setTextColor(gray);
		mediaText.setTextColor(gray);
		// These two fields are looked up only outside unpaid mode, hence the guard.
		if(mode!=MODE_UNPAID){
			orderNumberText.setTextColor(gray);
			ticketNumberText.setTextColor(gray);
		}
		seatInfoText.setTextColor(gray);
		seatPriceText.setTextColor(orange);
		seatUnitText.setTextColor(orange);
		seatCountText.setTextColor(gray);
		
		totalPriceHeaderText.setTextColor(title);
		totalPriceText.setTextColor(orange);
		totalPriceUnitText.setTextColor(orange);
		totalPriceHintText.setTextColor(gray);
		
		selectGoodsText.setTextColor(ThemeColors.getColor(11));
		ThemeColors.applyHorizontalDivider(dividerTop);
		ThemeColors.applyHorizontalDivider(dividerMiddle);
		ThemeColors.applyHorizontalDivider(dividerBottom);
		
		selectGoodsImage.setImageResource(R.drawable.order_icon_sale);
		topImage.setImageResource(R.drawable.order_bg1);
		bottomImage.setImageResource(R.drawable.order_bg3);
		statusText.setTextColor(title);
	}
	public void bindOrder(Order order){

		ImageLoader.displayImage(order.movie_img_url, stageImage, R.drawable.home_poster_image);
		movieNameText.setText(order.movie_name);
		cinemaText.setText(order.cinema_name + " " + order.hall_name);
		timeText.setText(order.start_date + " " + order.start_time);
		// Media prefers order.media and falls back to movie_format; language prefers
		// order.language and then movie_language. Each becomes empty if both are null. For
		// example, media null, movie_format "3D", language null and movie_language "EN" give "3D
		// EN".
		String media = "";
		String language = "";
		if(order.media != null){
			media = order.media;
		}else if(order.movie_format != null){
			media = order.movie_format;
		}
		if(order.language != null){
			language = order.language;
		}else if(order.movie_language != null){
			language = order.movie_language;
		}
		mediaText.setText(media + " " + language);
		
		if(mode==MODE_UNPAID){
			// Seats are split on commas, and a line break goes before the third seat. For example,
			// "A1,A2,A3" becomes "A1 A2 \nA3 ".
			String[] seats = order.seat_info.split(",");
			String seatList = "";
			for(int i=0;i<seats.length;i++){
				if(i==2){
					seatList+="\n";
				}
				seatList += seats[i] + " ";
			}
			seatInfoText.setText(seatList);
			// The ticket count is the number of comma-separated seats, followed by the ticket unit
			// string.
			seatCountText.setText("("+order.seat_info.split(",").length + itemView.getContext().getString(R.string.common_ticket_unit)+")");
			seatPriceText.setText(OrderStatusUtil.formatPrice(order.total_ticket_price));
			//设置价钱
			totalPriceText.setText(OrderStatusUtil.formatPrice(order.order_money));
			//不含手续费
			totalPriceHintText.setText(context.getString(R.string.common_no_fee));
		}else{
			// Outside unpaid mode all seats stay on one line, separated by single spaces.
			String seats[]=order.seat_info.split(",");
			String seatList="";
			for(int i=0;i<seats.length;i++)
			{
				seatList+=seats[i]+" ";
			}
			seatInfoText.setText(seatList);
			totalPriceText.setText(OrderStatusUtil.formatPrice(order.order_money));
			totalPriceHintText.setText(context.getString(R.string.common_fee,OrderStatusUtil.formatPrice(order.order_fee)));
			orderNumberText.setText(context.getString(R.string.order_detail_order_number)+order.order_num);
			// The ticket number and QR appear only when show_serial_number is exactly "1" and both
			// serial numbers are non-null and non-empty. Otherwise both are hidden.
			boolean isShowTicketNumber = true;
			if(OrderStatusUtil.isNotEmpty(order.show_serial_number)&&order.show_serial_number.equals("1")){
				isShowTicketNumber = true;
			}else{
				isShowTicketNumber = false;
			}
			if(isShowTicketNumber&&order.serial_number_1!=null&&order.serial_number_2!=null&&order.serial_number_1.length()!=0&&order.serial_number_2.length()!=0){
				ticketNumberText.setVisibility(View.VISIBLE);
				qrCodeImage.setVisibility(View.VISIBLE);
				ticketNumberText.setText(context.getString(R.string.order_detail_ticket_number)+order.serial_number_1+"-"+order.serial_number_2);
				// The previous order's bitmap is cleared first, so an empty qrcode or an encoding
				// failure (printed) leaves the image empty.
				qrCodeImage.setImageDrawable(null);
				try {
					if(OrderStatusUtil.isNotEmpty(order.qrcode)){
						qrCodeImage.setImageBitmap(createQrCode(order.qrcode));
					}
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}else{
				ticketNumberText.setVisibility(View.GONE);
				qrCodeImage.setVisibility(View.GONE);
			}
			Logger.debug("bindData", "mMode:"+mode+" result_msg:"+order.status_result_msg+" show_serial_number:"+order.show_serial_number);
			if(mode==MODE_FINISHED){
				// Finished mode picks the label from the order_status string array, indexed by the
				// parsed order_status. Paid mode shows a prefix plus status_result_msg.
				statusText.setText(context.getResources().getTextArray(R.array.order_status)[OrderStatusUtil.toInt(order.order_status)]);
			}else{
				statusText.setText(context.getString(R.string.order_status_name)+order.status_result_msg);
			}
		}
		//goods: an order without goods clears the rows a previous order left
		if(order.goods_info!=null&&!order.goods_info.isEmpty()){
			showGoods(order.goods_info);
		}else{
			showGoods(new ArrayList<OrderGoods>());
		}
	}

	public ImageView stageImage;
	
	public void hideSelectGoods(){
		// The bottom divider is hidden with the row it separates.
		dividerBottom.setVisibility(View.GONE);
		selectGoodsLayout.setVisibility(View.GONE);
	}

	public void showGoods(List<OrderGoods> goods){
		// Clearing first keeps a reused holder from piling up rows from earlier orders.
		goodsLayout.removeAllViews();
		goodsList = goods;
		for(OrderGoods og:goods){
			addGoodsView(og);
		}
	}
	
	public void addGoodsView(OrderGoods og){
		// Each goods line is a separately inflated row, coloured with the same theme indices as
		// the card.
		View v = LayoutInflater.from(context).inflate(R.layout.layout_order_detail_goods, null, false);
		
		TextView goodsInfoText = (TextView) v.findViewById(R.id.order_detail_goods_info);
		TextView goodsPriceText = (TextView) v.findViewById(R.id.order_detail_goods_price);
		TextView goodsUnitText = (TextView) v.findViewById(R.id.order_detail_goods_unit);
		TextView goodsCountText = (TextView) v.findViewById(R.id.order_detail_goods_count);
		
		int gray = ThemeColors.getColor(14);
		int orange = ThemeColors.getColor(12);
		
		goodsInfoText.setTextColor(gray);
		goodsCountText.setTextColor(gray);
		
		goodsPriceText.setTextColor(orange);
		goodsUnitText.setTextColor(orange);
		
		goodsInfoText.setText(og.name);
		// Shows the line total, unit price times quantity. For example, price "12.5" and num "2"
		// give 25.0, passed to formatAmount.
		goodsPriceText.setText(OrderStatusUtil.formatAmount(OrderStatusUtil.toFloat(og.price) * OrderStatusUtil.toInt(og.num)));
		goodsCountText.setText("("+og.num+context.getString(R.string.common_count_unit)+")");
		goodsLayout.addView(v);
	}
	
	
	/**
	 * Encodes the text as a QR code with low error correction and no quiet-zone margin, at a
	 * requested 100 by 100. The bitmap takes the returned matrix's own width and height.
	 */
	public Bitmap createQrCode(String content) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>(1);
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
		hints.put(EncodeHintType.MARGIN, 0);
		int imgSize=100;
		MultiFormatWriter writer=new MultiFormatWriter();
		BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, imgSize, imgSize, hints);
		int width=matrix.getWidth();
		int height=matrix.getHeight();
		// The pixels start at 0, which is fully transparent in ARGB, so only set modules become
		// black and the background stays transparent.
		int []pixels=new int[width*height];
		for(int y=0;y<height;y++)
		{
			for(int x=0;x<width;x++)
			{
				if (matrix.get(x, y)) {
					pixels[y * width + x] = Color.BLACK;
				}
			}
		}
		// ARGB_4444 keeps an alpha channel, which the transparent background needs.
		Bitmap bitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	
	
}
