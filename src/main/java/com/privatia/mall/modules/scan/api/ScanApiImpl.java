/*
 * Answers ScanApi with one server lookup: scanned content, type and paging go as string
 * parameters, and the reply is read as a ScanResult.
 */
package com.privatia.mall.modules.scan.api;

import com.privatia.mall.modules.common.service.BeanRpcService;
import com.privatia.mall.modules.scan.ScanResult;

/**
 * ScanApi over the server's scan lookup.
 */
public class ScanApiImpl extends BeanRpcService implements ScanApi {

	static final String LOOKUP = "/kaka/scan/lookup";

	@Override
	public ScanResult scan(String scanContent, String scanType, int pageNo, int pageSize) {
		// Page numbers go as decimal text, so page 2 of size 20 is sent as "2" and "20".
		return record(LOOKUP, params("content", scanContent, "type", scanType, "pageNo", String.valueOf(pageNo),
				"pageSize", String.valueOf(pageSize)), ScanResult.class);
	}
}
