package com.jalladex.custom.net.entity;

/**
 * 一部影片的一个放映日期，及当天是否有优惠。
 */
public class DaysAndPreferential {

	public String show_date;
	public String preferetial;
}
