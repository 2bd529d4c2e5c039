/*
 * Serializable pair of a show date and its discount flag, both text.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 一部影片的一个放映日期，及当天是否有优惠。
 */
public class DaysAndPreferential implements Serializable {

	private static final long serialVersionUID = 1L;

	public String show_date;
	public String preferetial;
}
