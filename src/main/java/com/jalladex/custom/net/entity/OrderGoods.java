/*
 * Order goods line, either copied from a Goods item or left empty by the no-argument constructor.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 订单中的一项卖品：名称、单价、份数。
 */
public class OrderGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	public String goods_id;
	public String name;
	public String price;
	public String num;

	public OrderGoods() {
	}

	/**
	 * goods must not be null; its fields are read directly.
	 */
	public OrderGoods(Goods goods) {
		this.goods_id = goods.goods_id;
		this.name = goods.goods_name;
		this.price = goods.goods_price;
		// The int count becomes text; for example, 2 gives "2".
		this.num = String.valueOf(goods.num);
	}
}
