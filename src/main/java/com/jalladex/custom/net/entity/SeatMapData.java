package com.jalladex.custom.net.entity;

/**
 * 场次座位图信息。
 */
public class SeatMapData {

	/**
	 * 每单最多可买的座位数
	 */
	public String allow_buy_seat_num;
	public String price;
}
