/*
 * One page of goods: the total page count as text and that page's items.
 */
package com.jalladex.custom.entity;

import java.util.List;

/**
 * 影院卖品列表（一页）。
 */
public class MaipinInfos {

	/**
	 * 卖品的统称，如 "小吃"
	 */
	public String cinema_goods_name;
	public String total_page_num;
	public List<maipinInfo> goods_data;
}
