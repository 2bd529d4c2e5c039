/*
 * Order status result with text amounts, pickup serial numbers, a QR code and the ordered goods as
 * MyMaipinInfo items. It has no logic, and every field is public.
 */
package com.jalladex.custom.net.entity;

import com.jalladex.custom.entity.MyMaipinInfo;

import java.util.List;

/**
 * 订单（出票、充值）状态查询结果。
 */
public class OrderResult {

	public String order_status;
	public String msg;
	public String warning;
	/**
	 * 取票手机号
	 */
	public String mobile;
	public String total_price;
	public String total_fee;
	public String ticket_amount;
	public String goods_amount;
	public String show_serial_number;
	public String serial_number_1;
	public String serial_number_2;
	public String qrcode;
	public String total_goods_num;
	public String cinema_goods_name;
	public List<MyMaipinInfo> goods_data;
}
