package com.privatia.mall.modules.scan.api;

import com.privatia.mall.modules.scan.ScanResult;

/**
 * 扫描内容（条码或二维码文字）对应的商品，分页。
 */
public interface ScanApi {

	/** 第 pageNo 页（从 1 起），每页 pageSize 件。 */
	ScanResult scan(String scanContent, String scanType, int pageNo, int pageSize);
}
