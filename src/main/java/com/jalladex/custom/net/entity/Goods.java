/*
 * Goods item with text fields and an int count, copied by OrderGoods.
 */
package com.jalladex.custom.net.entity;

/**
 * 卖品（小吃）。
 */
public class Goods {

	public String goods_id;
	public String goods_name;
	public String goods_price;
	public String img_url;
	/**
	 * 选择的份数
	 */
	public int num;
}
