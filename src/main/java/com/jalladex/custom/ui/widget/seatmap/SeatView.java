/*
 * Draws and hit-tests square cells whose size is the width divided by column_count. onMeasure
 * keeps the rows-to-columns ratio, onDraw paints each seat from the shared selection list, and
 * onTouchEvent maps a lifted finger back to a column and row. Nothing draws until setSeats
 * supplies data, and callers call refresh after the selection changes.
 */
package com.jalladex.custom.ui.widget.seatmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.SeatMapData;

import java.util.List;

import app.common.CommonUtils;

/**
 * 座位图：每个座位按它的 x（列）、y（排）画成一格，格宽是控件宽除以列数；可选的白色、已售的
 * 灰色、已选的用主题色。点到座位时交给 OnSeatClickListener。
 */
public class SeatView extends View {

	public interface OnSeatClickListener {
		void onSeatClick(SeatMapData.Seat seat);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SeatMapData data;
	private List<SeatMapData.Seat> selected;
	private OnSeatClickListener listener;

	public SeatView(Context context) {
		super(context);
	}

	void setSeats(SeatMapData data, List<SeatMapData.Seat> selected, OnSeatClickListener listener) {
		this.data = data;
		this.selected = selected;
		this.listener = listener;
		// The height depends on the row count, so a new layout is requested as well as a redraw.
		requestLayout();
		invalidate();
	}

	public void refresh() {
		invalidate();
	}

	private float cellSize() {
		return (float) getWidth() / CommonUtils.toInt(data.column_count);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The multiply comes before the divide. Width 1080 with 10 rows and 20 columns gives 10800
		// / 20 = 540. Before data arrives the height is 0.
		int height = data == null ? 0 : width * CommonUtils.toInt(data.row_count) / CommonUtils.toInt(data.column_count);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null) {
			return;
		}
		float cell = cellSize();
		// A gap on every side leaves a square of three quarters of the cell; with a 54 px cell the
		// gap is 6.75 and the square is 40.5.
		float gap = cell / 8;
		for (SeatMapData.Seat seat : data.seat_data) {
			// x and y count from 1, so column 1 starts at 0.
			float left = (CommonUtils.toInt(seat.x) - 1) * cell;
			float top = (CommonUtils.toInt(seat.y) - 1) * cell;
			paint.setStyle(Paint.Style.FILL);
			// A selected seat takes the theme colour even if it is sold.
			paint.setColor(selected.contains(seat) ? ThemeColors.getColor(0) : "1".equals(seat.status) ? Color.LTGRAY : Color.WHITE);
			canvas.drawRect(left + gap, top + gap, left + cell - gap, top + cell - gap, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			// The grey outline goes over the fill, on the same rectangle.
			canvas.drawRect(left + gap, top + gap, left + cell - gap, top + cell - gap, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (data == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// This reverses the drawing. A touch at x 100 with a 54 px cell gives 100 / 54 = 1.85,
			// truncated to 1 and plus 1, so column "2". The match is on strings, so a seat stored
			// as "02" would not match.
			String x = String.valueOf((int) (event.getX() / cellSize()) + 1);
			String y = String.valueOf((int) (event.getY() / cellSize()) + 1);
			for (SeatMapData.Seat seat : data.seat_data) {
				if (seat.x.equals(x) && seat.y.equals(y)) {
					listener.onSeatClick(seat);
				}
			}
		}
		// Returning true for every action claims the ACTION_DOWN, so the ACTION_UP that follows is
		// delivered here.
		return true;
	}
}
