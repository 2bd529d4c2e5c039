/*
 * Flat set of text fields that carry the Alipay order parameters returned by the server, including
 * the signature and its type. It has no logic.
 */
package com.jalladex.custom.net.entity;

/**
 * 服务器返回的支付宝支付参数（alipay），原样转成 JSON 交给支付。
 */
public class AlipayOrder {

	public String service;
	public String partner;
	public String seller_id;
	public String out_trade_no;
	public String subject;
	public String body;
	public String total_fee;
	public String notify_url;
	public String return_url;
	public String payment_type;
	public String _input_charset;
	public String it_b_pay;
	public String sign;
	public String sign_type;
}
