/*
 * Holds one card transaction. Every field is plain text.
 */
package com.jalladex.custom.entity;

/**
 * 一笔会员卡交易。
 */
public class CardTransactionItem {

	/**
	 * 交易类型，如 "消费"、"充值"
	 */
	public String type;
	public String time;
	public String status;
	/**
	 * 金额
	 */
	public String sum;
}
