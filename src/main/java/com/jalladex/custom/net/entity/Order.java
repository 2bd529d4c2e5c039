/*
 * Serializable, cloneable order record. It holds the server fields as text, a goods list and the
 * bound member card. clone gives a shallow copy, and toString renders the order as JSON through
 * JsonUtils.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;
import java.util.List;

import app.common.JsonUtils;

/**
 * 订单。金额均为文本（元）。
 */
public class Order implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String order_num;
	/**
	 * 订单状态，"3" 为待支付
	 */
	public String order_status;
	public String status_result_msg;
	public String show_id;
	public String movie_name;
	public String movie_img_url;
	public String cinema_name;
	public String hall_name;
	public String start_date;
	public String start_time;
	public String media;
	public String movie_format;
	public String language;
	public String movie_language;
	/**
	 * 座位，如 "A1,A2"
	 */
	public String seat_info;
	public String server_time;
	public String order_create_time;
	public String is_member_only;
	public String allow_member;
	public String is_app_cardPay_verify;
	public String nonmember_promo_warning;
	public String promo_id;
	public String promo_pay_type;
	public String total_money;
	public String total_fee;
	public String total_price;
	public String order_money;
	public String order_fee;
	public String ticket_price;
	public String total_ticket_price;
	public String discount_ticket_price;
	public String goods_price;
	public String market_total_price;
	public String market_ticket_price;
	public String market_goods_price;
	public String total_goods_num;
	public String cinema_goods_name;
	public List<OrderGoods> goods_info;
	public String qrcode;
	public String show_serial_number;
	public String serial_number_1;
	public String serial_number_2;
	/**
	 * 订单绑定的会员卡
	 */
	public MemberCard bind_cards;

	/**
	 * super.clone copies field references only. The copy therefore shares goods_info and
	 * bind_cards with the original, so changing that list or card shows in both orders.
	 */
	@Override
	public Order clone() {
		try {
			return (Order) super.clone();
		} catch (CloneNotSupportedException e) {
			// This cannot happen, because the class implements Cloneable.
			throw new AssertionError(e);
		}
	}

	/**
	 * The whole object is converted, so printing an order writes every field, including the bound
	 * member card.
	 */
	@Override
	public String toString() {
		return JsonUtils.toJson(this);
	}
}
