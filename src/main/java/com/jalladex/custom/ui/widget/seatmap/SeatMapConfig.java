/*
 * Wires up one seat map. The single selectSeatArray list is handed both to SeatManager, which
 * changes it, and to SeatView, which reads it when drawing, so both work on the same selection.
 * maxSeatCount is static and shared by every map.
 */
package com.jalladex.custom.ui.widget.seatmap;

import com.jalladex.custom.net.entity.SeatMapData;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个场次的座位图：画座位的 seatView、管选座的 seatManager，和已选的座位 selectSeatArray。
 */
public class SeatMapConfig {

	/**
	 * 每单最多可选的座位数（服务器的 allow_buy_seat_num）
	 */
	public static int maxSeatCount;

	public final List<SeatMapData.Seat> selectSeatArray = new ArrayList<SeatMapData.Seat>();
	public final SeatManager seatManager;
	public final SeatView seatView;

	public SeatMapConfig(SeatView seatView, SeatMapData data, SeatView.OnSeatClickListener listener) {
		this.seatView = seatView;
		seatManager = new SeatManager(data, selectSeatArray);
		seatView.setSeats(data, selectSeatArray, listener);
	}
}
