package com.privatia.mall.modules.scan.api;

import com.privatia.mall.modules.common.service.BeanRpcService;
import com.privatia.mall.modules.scan.ScanResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ScanApi over the server's scan lookup.
 */
public class ScanApiImpl extends BeanRpcService implements ScanApi {

	static final String LOOKUP = "/kaka/scan/lookup";

	@Override
	public ScanResult scan(String scanContent, String scanType, int pageNo, int pageSize) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("content", scanContent);
		params.put("type", scanType);
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));
		return record(LOOKUP, params, ScanResult.class);
	}
}
