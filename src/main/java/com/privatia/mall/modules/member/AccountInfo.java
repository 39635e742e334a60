/*
 * Both lists start empty rather than null, and the getters return the live lists, so callers can
 * iterate or add without null checks.
 */
package com.privatia.mall.modules.member;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户：账户商品与账户记录。
 */
public class AccountInfo {
	private List<AccountItem> items = new ArrayList<AccountItem>();
	private List<AccountRecord> records = new ArrayList<AccountRecord>();

	public List<AccountItem> getItems() {
		return items;
	}

	public List<AccountRecord> getRecords() {
		return records;
	}
}
