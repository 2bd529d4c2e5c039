/*
 * Payment method pair: a code and a display name, both text.
 */
package com.jalladex.custom.net.entity;

/**
 * 支付方式：unionPay、weixinApp、alipay、alipayApp。
 */
public class PayTypeEntity {

	public String pay_code;
	public String pay_name;
}
