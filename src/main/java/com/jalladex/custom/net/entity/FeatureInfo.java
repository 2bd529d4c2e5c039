/*
 * Serializable name and description pair, held in a cinema's feature list.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 影院特色，如 IMAX、停车。
 */
public class FeatureInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String desc;
}
