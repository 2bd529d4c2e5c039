/*
 * Movie record made of text fields, a stills list and a trailer address. Dates and lengths stay as
 * text, so a reader parses them and has to allow for the "0000-00-00" placeholder.
 */
package com.jalladex.custom.net.entity;

import java.util.List;

/**
 * 影片（即将上映列表、影片详情）。
 */
public class MovieData {

	public String movie_id;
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
	public String movie_language;
	public String movie_type;
	/**
	 * 片长（分钟）
	 */
	public String movie_length;
	/**
	 * 剧照
	 */
	public List<PosterData> movie_stills;
	/**
	 * 预告片地址，没有时为空
	 */
	public String movie_video_url;
}
