/*
 * Order-creation result with text price fields and the member cards bound for payment. Prices are
 * split into total, ticket, goods, market and discount parts.
 */
package com.jalladex.custom.net.entity;

import java.util.List;

/**
 * 下单（或继续支付未完成订单）的结果。
 */
public class OrderCreate {

	public String order_num;
	public String total_fee;
	public String total_price;
	public String ticket_price;
	public String goods_price;
	public String market_total_price;
	public String market_ticket_price;
	public String market_goods_price;
	public String discount_ticket_price;
	public String server_time;
	public String order_create_time;
	public String is_app_cardPay_verify;
	public List<MemberCard> bind_cards;
}
