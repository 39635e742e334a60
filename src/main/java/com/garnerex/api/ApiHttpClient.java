/*
 * Sends every request through one AsyncHttpClient kept in a static field, which setHttpClient must
 * install first, since each call uses it without a null check. Relative paths become full URLs
 * through getAbsoluteApiUrl or getSmallApiUrl, and the Direct variants use the URL as given. Each
 * call then logs its method and target through TLog. setCookie writes a header onto the shared
 * client, while getCookie and cleanCookie manage a separate cached string.
 */
package com.garnerex.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garnerex.util.TLog;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;

import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Locale;

public class ApiHttpClient {

    public static final String DELETE = "DELETE";
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";

    private static AsyncHttpClient sHttpClient;
    private static String appCookie;

    public static AsyncHttpClient getHttpClient() {
        return sHttpClient;
    }

    public static void cancelAll(Context context){
        sHttpClient.cancelRequests(context, true);
    }

    public static void clearUserCookies(Context context){
    }

    public static void delete(String relativeUrl, AsyncHttpResponseHandler handler) {
        sHttpClient.delete(getAbsoluteApiUrl(relativeUrl), handler);
        TLog.d("DELETE " + relativeUrl);
    }

    public static void get(String relativeUrl, AsyncHttpResponseHandler handler) {
        sHttpClient.get(getAbsoluteApiUrl(relativeUrl), handler);
        TLog.d("GET " + relativeUrl);
    }

    public static void get(String relativeUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        sHttpClient.get(getAbsoluteApiUrl(relativeUrl), params, handler);
        TLog.d("GET " + relativeUrl + "&" + params);
    }

    public static String getAbsoluteApiUrl(String relativeUrl) {

        if (relativeUrl.startsWith("http:")
                || relativeUrl.startsWith("https:"))
            return relativeUrl;

        return String.format(AppApi.API_URL, relativeUrl);
    }

    public static String getSmallApiUrl(String relativeUrl) {

        if (relativeUrl.startsWith("http:") || relativeUrl.startsWith("https:"))
            return relativeUrl;

        return String.format(AppApi.API_SMALL_URL, relativeUrl);
    }

    public static String getApiUrl() {
        return AppApi.API_URL;
    }


    public static void getDirect(String absoluteUrl, AsyncHttpResponseHandler handler) {
        sHttpClient.get(absoluteUrl, handler);
        TLog.d("GET " + absoluteUrl);
    }

    public static void post(String relativeUrl, AsyncHttpResponseHandler handler) {
        sHttpClient.post(getAbsoluteApiUrl(relativeUrl), handler);
        TLog.d("POST " + relativeUrl);
    }

    public static void post(String relativeUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        sHttpClient.post(getAbsoluteApiUrl(relativeUrl), params, handler);
        TLog.d("POST " + relativeUrl + "&" + params);
    }

    /**
     * Sends the whole params string as one form field named requestData rather than as a JSON
     * body.
     */
    public static void postForm(String relativeUrl, String params, AsyncHttpResponseHandler handler) {
        RequestParams rparams = new RequestParams();
        rparams.put("requestData", params);
        sHttpClient.post(getAbsoluteApiUrl(relativeUrl), rparams, handler);
        TLog.d("POST " + getAbsoluteApiUrl(relativeUrl));
        TLog.json(params);
    }

    public static void postSmallForm(String relativeUrl, String params, AsyncHttpResponseHandler handler) {
        RequestParams rparams = new RequestParams();
        rparams.put("requestData", params);
        sHttpClient.post(getSmallApiUrl(relativeUrl), rparams, handler);
        TLog.d("POST " + getSmallApiUrl(relativeUrl));
        TLog.json(params);
    }

    /**
     * Unlike the other post overloads, this sends params as a raw JSON body with content type
     * application/json, and the request is tied to the application context.
     */
    public static void post(String relativeUrl, String params, AsyncHttpResponseHandler handler) {
        StringEntity entity = new StringEntity(params,ContentType.APPLICATION_JSON);
        sHttpClient.post(AppContext.context(), getAbsoluteApiUrl(relativeUrl),entity, "application/json", handler);
        TLog.d("POST " + getAbsoluteApiUrl(relativeUrl));
        TLog.json(params);
    }

    public static void postDirect(String absoluteUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        sHttpClient.post(absoluteUrl, params, handler);
        TLog.d("POST " + absoluteUrl + "&" + params);
    }

    public static void put(String relativeUrl, AsyncHttpResponseHandler handler) {
        sHttpClient.put(getAbsoluteApiUrl(relativeUrl), handler);
        TLog.d("PUT " + relativeUrl);
    }

    public static void put(String relativeUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        sHttpClient.put(getAbsoluteApiUrl(relativeUrl), params, handler);
        TLog.d("PUT " + relativeUrl + "&" + params);
    }

    public static void setApiUrl(String url) {
        AppApi.API_URL = url;
    }

    /**
     * Installs the client and sets its default headers, user agent and timeout on it; it must run
     * before any request or cancelAll.
     */
    public static void setHttpClient(AsyncHttpClient client) {
        sHttpClient = client;
        sHttpClient.addHeader("Accept-Language", Locale.getDefault().toString());
        sHttpClient.addHeader("Host","www.shop.example");
        sHttpClient.addHeader("Connection","Keep-Alive");
        // Lets the underlying HttpClient follow a redirect chain that revisits a URL it has
        // already visited.
        sHttpClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
        sHttpClient.setUserAgent(ApiClientHelper.getUserAgent(AppContext.getInstance()));
        // 10 * 60 * 1000 = 600000 ms, a ten-minute timeout.
        sHttpClient.setTimeout(10 * 60 * 1000);
    }

    public static void setUserAgent(String userAgent) {
        sHttpClient.setUserAgent(userAgent);
    }

    /**
     * Adds the cookie as a header on the shared client, so it goes out with later requests. It
     * does not touch the appCookie cache that getCookie reads.
     */
    public static void setCookie(String cookie) {
        sHttpClient.addHeader("Cookie", cookie);
    }

    public static void cleanCookie() {
        appCookie = "";
    }

    /**
     * Lazily loads the cookie from the AppContext "cookie" property when the cache is null or
     * empty, then keeps returning the cached value. cleanCookie sets the cache to "", which also
     * triggers a reload on the next call.
     */
    public static String getCookie(AppContext appContext) {
        if (appCookie == null || appCookie.isEmpty()) {
            appCookie = appContext.getProperty("cookie");
        }
        return appCookie;
    }
}
