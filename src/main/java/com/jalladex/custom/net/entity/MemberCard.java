/*
 * Serializable member card whose recharge flag is read two ways. isDingXinCanRecharge gives a
 * three-way code, and canRecharge gives a boolean, which isCanRechargeCard simply repeats.
 */
package com.jalladex.custom.net.entity;

import java.io.Serializable;

/**
 * 会员卡。
 */
public class MemberCard implements Serializable {

	private static final long serialVersionUID = 1L;

	public String card_num;
	public String cinema_id;
	public String cinema_name;
	public String card_platform_cinema_num;
	/**
	 * 卡状态，"1" 正常；其它状态显示 card_status_desc
	 */
	public String card_status;
	public String card_status_desc;
	/**
	 * 影院是否支持充值："1" 可以，"0" 不可以
	 */
	public String cinema_card_recharge;
	public String valid_time;
	public String integral;
	public String level;
	public String balance;
	/**
	 * 最低充值金额
	 */
	public String lowest_recharge;
	/**
	 * 充值订单号
	 */
	public String rechargeOrderId;
	/**
	 * 卡列表中所选卡片的 View id
	 */
	public int index;

	/**
	 * cinema_card_recharge 为 "1" 时 1，为 "0" 时 0，其它 -1。
	 */
	public int isDingXinCanRecharge() {
		if ("1".equals(cinema_card_recharge)) {
			return 1;
		}
		if ("0".equals(cinema_card_recharge)) {
			return 0;
		}
		// Any other value, including null or empty, gives -1.
		return -1;
	}

	/**
	 * 是否可充值：影院没有给出 cinema_card_recharge，或给出 "1"。
	 */
	public boolean canRecharge() {
		// Unlike the three-way code, null or empty counts as rechargeable here. "0" or any other
		// non-empty value gives false. For example, "2" gives false here but -1 from
		// isDingXinCanRecharge.
		return cinema_card_recharge == null || cinema_card_recharge.length() == 0
				|| "1".equals(cinema_card_recharge);
	}

	/**
	 * 是否储值（可充值）卡，显示余额。
	 */
	public boolean isCanRechargeCard() {
		return canRecharge();
	}
}
