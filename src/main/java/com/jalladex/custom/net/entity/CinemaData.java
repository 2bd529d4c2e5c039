/*
 * Serializable cinema record. It holds mostly text fields from the server, plus a locally computed
 * int distance, a feature list, a photo array and a nested serializable discount notice.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 影院。
 */
public class CinemaData implements Serializable {

	/**
	 * This fixed serial version must stay as it is, or stored cinema objects written with it will
	 * no longer deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String address;
	/**
	 * 联系电话，多个时以逗号分隔
	 */
	public String phone;
	/**
	 * 纬度、经度
	 */
	public String lat;
	public String lng;
	/**
	 * 与当前位置的距离（米），本地计算
	 */
	public int distanceMe;
	public String notice;
	/**
	 * 开场前多少分钟停止在线售票
	 */
	public String can_sell_minutes;
	/**
	 * The nested type and FeatureInfo both implement Serializable, because serializing this object
	 * writes these fields too.
	 */
	public DiscountsNotice discounts_notice;
	public String is_app_aes_encrypt;
	public String is_mobile_verification_needed;
	/**
	 * 是否有卖品，"0" 没有
	 */
	public String have_goods;
	public String bus_line;
	public String subway;
	public String car;
	public List<FeatureInfo> feature;
	public String feature_info;
	/**
	 * 影院图片地址
	 */
	public String[] photo;

	public String getPhone() {
		return phone;
	}

	/**
	 * 优惠公告：标题和页面地址
	 */
	public static class DiscountsNotice implements Serializable {

		private static final long serialVersionUID = 1L;

		public String discounts_notice_url;
		public String discounts_notice_title;
	}
}
