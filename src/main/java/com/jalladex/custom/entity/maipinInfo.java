/*
 * Goods item that keeps text fields behind getters and setters whose names differ from the fields.
 * It also has an int count that can be set but has no getter here.
 */
package com.jalladex.custom.entity;

/**
 * 一件卖品，及用户选择的份数。
 */
public class maipinInfo {

	private String goods_id;
	private String goods_name;
	private String goods_type;
	private String goods_price;
	/**
	 * 原价
	 */
	private String goods_original_price;
	private String img_url;
	/**
	 * The inventory is kept as text, like the prices.
	 */
	private String goods_inventory;
	/**
	 * 选择的份数
	 */
	private int maipinShu;

	public String getMaipinId() {
		return goods_id;
	}

	public void setMaipinId(String id) {
		this.goods_id = id;
	}

	public String getMaipinNameStr() {
		return goods_name;
	}

	public void setMaipinNameStr(String name) {
		this.goods_name = name;
	}

	public String getMaipinTypeStr() {
		return goods_type;
	}

	public void setMaipinTypeStr(String type) {
		this.goods_type = type;
	}

	public String getMaipinPriceStr() {
		return goods_price;
	}

	public void setMaipinPriceStr(String price) {
		this.goods_price = price;
	}

	/**
	 * Reads the original price, not the selling price.
	 */
	public String getMaipinYuanJiaStr() {
		return goods_original_price;
	}

	public void setMaipinYuanJiaStr(String price) {
		this.goods_original_price = price;
	}

	public String getPicUrl() {
		return img_url;
	}

	public void setPicUrl(String url) {
		this.img_url = url;
	}

	public String getGoods_inventory() {
		return goods_inventory;
	}

	public void setGoods_inventory(String inventory) {
		this.goods_inventory = inventory;
	}

	/**
	 * There is only a setter for the count; until it is called the count is 0.
	 */
	public void setMaipinShu(int count) {
		this.maipinShu = count;
	}

	/**
	 * 列表上显示的名称和价格
	 */
	@Override
	public String toString() {
		// A null name or price prints as "null" through string concatenation. For example, a name
		// "Popcorn" with a null price gives "Popcorn  ¥null".
		return goods_name + "  ¥" + goods_price;
	}
}
