/*
 * One account detail row; every value, including the signed amount, is kept as a string.
 */
package com.privatia.mall.modules.member;

/**
 * 账户明细条目：摘要、时间、发生金额（带正负号）与发生后的余额。
 */
public class AccountDetailItem {
	public String title;
	public String time;
	public String amount;
	public String balance;
}
