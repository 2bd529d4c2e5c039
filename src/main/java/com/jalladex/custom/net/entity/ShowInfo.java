package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 一个场次。
 */
public class ShowInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String show_id;
	/**
	 * 放映日期 yyyy-MM-dd
	 */
	public String show_date;
	/**
	 * 开场时间 HH:mm
	 */
	public String start_time;
	/**
	 * 散场时间 HH:mm
	 */
	public String end_time;
	public String hall_name;
	public String language;
	/**
	 * 放映制式，如 IMAX 3D
	 */
	public String media;
	public String price;
}
