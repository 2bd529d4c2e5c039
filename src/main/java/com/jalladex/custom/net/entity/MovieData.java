package com.jalladex.custom.net.entity;

/**
 * 影片（即将上映列表、影片详情）。
 */
public class MovieData {

	public String movie_name;
	public String movie_img_url;
	public String movie_desc;
	/**
	 * 上映日期 yyyy-MM-dd，未知时为 "0000-00-00"
	 */
	public String movie_show_date;
	public String movie_director;
	public String movie_cast;
	public String movie_format;
}
