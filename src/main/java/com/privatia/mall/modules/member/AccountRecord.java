/*
 * One account record row, with the time and amount kept as strings.
 */
package com.privatia.mall.modules.member;

/**
 * 账户记录：摘要、时间与金额。
 */
public class AccountRecord {
	public String title;
	public String time;
	public String amount;
}
