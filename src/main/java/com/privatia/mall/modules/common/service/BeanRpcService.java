package com.privatia.mall.modules.common.service;

import com.google.gson.Gson;
import com.privatia.mall.app.AppRpcService;
import com.privatia.mall.app.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lib.kaka.android.lang.SystemException;
import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.lang.entity.Paging;
import lib.kaka.android.rpc.JsonResponseHandler;

/**
 * Base of the older version's services: reads are GETs without cache, changes
 * are POSTs; the record, or each row of the recordset, of the lib.kaka answer is mapped onto the
 * bean by field name. A refusal of the server arrives as RpcException.
 */
public abstract class BeanRpcService extends AppRpcService {

	private static final Gson GSON = new Gson();

	/** The pairs given (name, value, name, value ...) as parameters, in their order. */
	protected static Map<String, String> params(String... pairs) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2)
			params.put(pairs[i], pairs[i + 1]);
		return params;
	}

	/** The member's id and token, as the server checks them. */
	protected static Map<String, String> auth(String userId, String token) {
		return params("userId", userId, "token", token);
	}

	/** The logged-in member's (UserSession) id and token. */
	protected static Map<String, String> sessionAuth() {
		UserSession session = UserSession.getInstance();
		return auth(session.getUserId(), session.getToken());
	}

	/** Adds the page asked for: page (from 1) and page_size. */
	protected static Map<String, String> page(Map<String, String> params, Paging page) {
		params.put("page", String.valueOf(page.getCurrentPage()));
		params.put("page_size", String.valueOf(page.getPageSize()));
		return params;
	}

	protected <T> T record(String path, Map<String, String> params, Class<T> type) {
		BeanHandler<T> handler = new BeanHandler<T>(type);
		if (!sendGetRequestWithoutCache(path, params, handler))
			throw new SystemException("request failed: " + path);
		return handler.item;
	}

	protected <T> DataSet<T> list(String path, Map<String, String> params, Class<T> type) {
		BeanHandler<T> handler = new BeanHandler<T>(type);
		if (!sendGetRequestWithoutCache(path, params, handler))
			throw new SystemException("request failed: " + path);
		return new DataSet<T>(handler.items, handler.getPaging());
	}

	/** A POST whose answer carries a record (type given) or only its status (type null). */
	protected <T> T post(String path, Map<String, String> params, Class<T> type) {
		BeanHandler<T> handler = new BeanHandler<T>(type);
		if (!sendPostRequest(path, params, handler))
			throw new SystemException("request failed: " + path);
		return handler.item;
	}

	static class BeanHandler<T> extends JsonResponseHandler {
		private final Class<T> type;
		T item;
		List<T> items = new ArrayList<T>();

		BeanHandler(Class<T> type) {
			this.type = type;
		}

		@Override
		protected void parseRecord(JSONObject record) throws JSONException {
			if (type != null)
				item = GSON.fromJson(record.toString(), type);
		}

		@Override
		protected void parseRecordset(JSONArray recordset) throws JSONException {
			for (int i = 0; i < recordset.length(); i++)
				items.add(GSON.fromJson(recordset.getJSONObject(i).toString(), type));
		}
	}
}
