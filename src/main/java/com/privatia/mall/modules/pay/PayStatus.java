/*
 * The answer to a balance payment; when paid is false, PayStatusCallback opens the cancel dialog.
 */
package com.privatia.mall.modules.pay;

/**
 * 一次支付的结果：是否已支付。
 */
public class PayStatus {
	public boolean paid;
}
