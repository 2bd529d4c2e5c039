package com.jalladex.custom.net.entity;

/**
 * 一个场次。
 */
public class ShowInfo {

	public String show_id;
	/**
	 * 放映日期 yyyy-MM-dd
	 */
	public String show_date;
	/**
	 * 开场时间 HH:mm
	 */
	public String start_time;
}
