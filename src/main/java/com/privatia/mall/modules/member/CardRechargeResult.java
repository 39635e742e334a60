package com.privatia.mall.modules.member;

/**
 * 卡充值结果：num 1 充值成功（message），2 需要输入卡密码（presentbalance 卡内余额）或密码错误，3 充值失败。
 */
public class CardRechargeResult {
	public int num;
	public String message;
	public String presentbalance;
	public String password;
}
