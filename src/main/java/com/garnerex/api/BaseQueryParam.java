/*
 * Collects request parameters into a JSONObject and serializes it. When paging is needed, it adds
 * the page fields taken from a Paging that starts at page 1 with 20 rows per page.
 */
package com.garnerex.api;

import com.garnerex.bean.StringEntity;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseQueryParam extends StringEntity {
    public final static int DEFAULT_PAGE_SIZE = 20;

    private final static String PAGE_NO = "pageNo";
    private final static String PAGE_SIZE = "pageSize";

    private boolean needPaging = false;
    private Paging paging = new Paging();
    private JSONObject params;

    public BaseQueryParam() {
        paging.setPageNo(1);
        paging.setPageSize(DEFAULT_PAGE_SIZE);
        params = new JSONObject();
    }

    public BaseQueryParam(boolean needPaging) {
        this();
        this.needPaging = needPaging;
    }

    public boolean isNeedPaging() {
        return needPaging;
    }

    public void setNeedPaging(boolean needPaging) {
        this.needPaging = needPaging;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    /**
     * A JSONException from params.put, such as one for a null key or a NaN number, is swallowed,
     * so the entry is simply not added.
     */
    public void put(String key, Object value) {

        try {
            params.put(key, value);
        } catch (JSONException e) {
        }
    }

    public void put(String key, JSONArray value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
        }
    }

    public void clear(){
        params = new JSONObject();
    }

    /**
     * Paging values are written into params itself as strings, so a second call overwrites the
     * same two keys, and clear() removes them until the next build. Example: with needPaging true
     * and put("kw","a"), the result holds kw "a", pageNo "1" and pageSize "20".
     */
    public String buildQueryParamJson() {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();

        if (needPaging) {
        	put(PAGE_NO, String.valueOf(paging.getPageNo()));
        	put(PAGE_SIZE, String.valueOf(paging.getPageSize()));
        }
        return params.toString();
    }
}
