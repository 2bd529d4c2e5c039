/*
 * Four text fields that describe one goods entry inside an order.
 */
package com.jalladex.custom.entity;

/**
 * 订单中的一项卖品。
 */
public class MyMaipinInfo {

	public String goods_pic_url;
	public String goods_alias;
	public String goods_content;
	public String good_num;
}
