/*
 * One year's list of member-card transactions, grouped under its year text.
 */
package com.jalladex.custom.entity;

import java.util.List;

/**
 * 会员卡一年的交易明细（接口 transaction 的一项）。
 */
public class CardTransaction {

	public String year;
	public List<CardTransactionItem> tran;
}
