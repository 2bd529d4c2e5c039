/*
 * Serializable schedule for one movie: its list of days plus shows keyed by date text. A day's
 * sessions are looked up with that date's exact string.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 影院里一部影片的排期：放映日期，及按日期分组的场次。
 */
public class PlayInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String movie_id;
	public String movie_name;
	public String movie_desc;
	public String movie_img_url;
	public List<DaysAndPreferential> days;
	/**
	 * 放映日期 => 当天的场次
	 */
	public Map<String, List<ShowInfo>> shows;
}
