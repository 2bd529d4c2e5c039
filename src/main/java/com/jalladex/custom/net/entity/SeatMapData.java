/*
 * Seat map for one show: text counts and price, plus a list of seats with ids, grid position and
 * status.
 */
package com.jalladex.custom.net.entity;

import java.util.List;

/**
 * 场次座位图信息。
 */
public class SeatMapData {

	/**
	 * 每单最多可买的座位数
	 */
	public String allow_buy_seat_num;
	public String price;
	public String hall_name;
	public String media;
	public String language;
	/**
	 * 座位图的排数和列数（列数含过道）
	 */
	public String row_count;
	public String column_count;
	public List<Seat> seat_data;

	/**
	 * 一个座位：seat_id 是下单用的座位号，x、y 是它在座位图上的列和排，status "1" 已售。
	 */
	public static class Seat {

		public String seat_id;
		public String row_id;
		public String column_id;
		public String x;
		public String y;
		public String status;

		/**
		 * 如 "5排6座"
		 */
		@Override
		public String toString() {
			// A null row or column prints as "null", for example "null排6座".
			return row_id + "排" + column_id + "座";
		}
	}
}
