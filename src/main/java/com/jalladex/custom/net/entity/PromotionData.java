/*
 * Serializable page link with a name, an address and an int type code.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 活动或资讯页面。type 1 活动，2 资讯。
 */
public class PromotionData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String promotion_name;
	public String promotion_url;
	public int type;
}
