/*
 * Wraps each meal-plan server call in a static helper. Each helper fills a new BaseQueryParam with
 * the request fields, turns it into JSON with buildQueryParamJson, and passes that to
 * ApiHttpClient.postSmallForm with the caller's JsonHttpResponseHandler, which receives the
 * result. The class holds no state, so the calls share nothing and can be made in any order.
 * Optional fields are added only when StringUtils.isEmpty reports content. Fields such as from,
 * memberType, and the discount in goodsList are fixed constants in the methods that set them.
 */
package com.privatia.mall.charges;

import com.baidu.mapapi.model.LatLngBounds;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.api.ApiHttpClient;
import com.garnerex.api.BaseQueryParam;
import com.garnerex.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class ChargesApi {

	/**
	 * 从服务器取套餐免费申购时间
	 * 
	 * @param userId
	 * @param responseHandler
	 */
	public static void freeBuyInfo(String userId,
			JsonHttpResponseHandler responseHandler) {
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		ApiHttpClient.postSmallForm("/product/setMeal/freeBuyInfo.jhtml",
				postParam.buildQueryParamJson(), responseHandler);
	}

	/**
	 * 从服务器取套餐商品列表
	 * 
	 * @param userId
	 * @param responseHandler
	 */
	public static void goodsList(String userId, String type,
			JsonHttpResponseHandler responseHandler) {
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		postParam.put("type", type);
		// discount is always sent as "1" here, whereas svcInfo and submit take it from the caller.
		postParam.put("discount", "1");
		ApiHttpClient.postSmallForm("/product/setMeal/memberProduct.jhtml",
				postParam.buildQueryParamJson(), responseHandler);
	}

	/**
	 * 从服务器修改套餐商品列表
	 * 
	 * @param userId
	 * @param type
	 * @param responseHandler
	 */
	public static void goodsChange(String userId, String type,
			ArrayList<String> goodsList, JsonHttpResponseHandler responseHandler) {
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		postParam.put("type", type);
		// A null goodsList still produces an empty JSON array, so the blacklist key is always in
		// the request; items keep their list order.
		JSONArray json = new JSONArray();
		if (goodsList != null) {
			for (String goods : goodsList) {
				json.put(goods);
			}
		}
		postParam.put("blacklist", json);
		ApiHttpClient.postSmallForm("/product/setMeal/subProduct.jhtml",
				postParam.buildQueryParamJson(), responseHandler);
	}
	
	/**
	 * 从服务器取套餐配送时间列表
	 * 
	 * @param userId
	 * @param responseHandler
	 */
	public static void dateList(String userId, String type,
			JsonHttpResponseHandler responseHandler) {
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		postParam.put("type", type);
		ApiHttpClient.postSmallForm("/product/setMeal/getSendTime.jhtml",
				postParam.buildQueryParamJson(), responseHandler);
	}

	/**
	 * 从服务器修改套餐配送时间列表
	 * 
	 * @param userId
	 * @param type
	 * @param responseHandler
	 */
	public static void dateChange(String userId, String type,
			ArrayList<String> timeList, JsonHttpResponseHandler responseHandler) {
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		postParam.put("type", type);
		// As in goodsChange, a null timeList sends an empty dateList array rather than omitting
		// the key.
		JSONArray json = new JSONArray();
		if (timeList != null) {
			for (String data : timeList) {
				json.put(data);
			}
		}
		postParam.put("dateList", json);
		ApiHttpClient.postSmallForm("/product/setMeal/modifyDateList.jhtml",
				postParam.buildQueryParamJson(), responseHandler);
	}
	
	/**
	 * 从服务器取套餐配送信息
	 * 
	 * @param userId
	 * @param responseHandler
	 */
	public static void sendInfo(String userId, JsonHttpResponseHandler responseHandler){
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		
		// Posts to the same endpoint as dateList but sends only userId, with no type field.
		ApiHttpClient.postSmallForm("/product/setMeal/getSendTime.jhtml", postParam.buildQueryParamJson(), responseHandler);
	}
	
	/**
	 * 从服务器修改套餐配送信息
	 * 
	 * @param userId
	 * @param addressId
	 * @param responseHandler
	 */
	public static void sendChange(String userId, String addressId, String mobile, JsonHttpResponseHandler responseHandler){
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		// An empty addressId or mobile is left out of the request, so either can be changed on its
		// own; memberType below is always "1".
		if (!StringUtils.isEmpty(addressId)) {
			postParam.put("addressId", addressId);
		}
		if (!StringUtils.isEmpty(mobile)) {
			postParam.put("mobile", mobile);
		}
		postParam.put("memberType", "1");
		ApiHttpClient.postSmallForm("/product/setMeal/modifySetMeal.jhtml", postParam.buildQueryParamJson(), responseHandler);
	}
	
	/**
	 * 从服务器取套餐可分享列表
	 * 
	 * @param userId
	 * @param responseHandler
	 */
	public static void shareList(String userId, JsonHttpResponseHandler responseHandler){
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		
		ApiHttpClient.postSmallForm("/product/setMeal/setMealDetail.jhtml", postParam.buildQueryParamJson(), responseHandler);
	}
	
	/**
	 * 从服务器取送货地址信息
	 * 
	 * @param userId
	 * @param responseHandler
	 */
	public static void addressInfo(String userId, JsonHttpResponseHandler responseHandler){
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		
		ApiHttpClient.postSmallForm("/product/setMeal/shopAddress.jhtml", postParam.buildQueryParamJson(), responseHandler);
	}
	
	/**
	 * 从服务器取服务卡信息
	 * 
	 * @param userId
	 * @param responseHandler
	 */
	public static void svcInfo(String userId, String type, String discount, String orderAmt, String count, JsonHttpResponseHandler responseHandler){
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		postParam.put("type", type);
		postParam.put("discount", discount);
		// orderAmt and count travel as a pair, and if either is empty neither is sent. For
		// example, orderAmt "30" with count "" sends only userId, type and discount.
		if (!StringUtils.isEmpty(orderAmt) && !StringUtils.isEmpty(count)) {
			postParam.put("orderAmt", orderAmt);
			postParam.put("count", count);
		}
		ApiHttpClient.postSmallForm("/product/setMeal/svcCard.jhtml", postParam.buildQueryParamJson(), responseHandler);
	}
	
	/**
	 * 从服务器提交订单
	 * 
	 * @param userId
	 * @param responseHandler
	 */
	public static void submit(String userId, String type, String discount, String mobile, String cabinetId, boolean isUseSvc, String orderAmt, String count, String promotion, JsonHttpResponseHandler responseHandler){
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		postParam.put("type", type);
		postParam.put("discount", discount);
		// mobile and cabinetId are sent without an empty check, the latter under the key cabinet,
		// and from is fixed at "1".
		postParam.put("mobile", mobile);
		postParam.put("cabinet", cabinetId);
		postParam.put("from", "1");
		// The boolean becomes the string "1" or "0" under isSvcCardDeductible, so the key is
		// present on every submit.
		if (isUseSvc) {
			postParam.put("isSvcCardDeductible", "1");
		} else {
			postParam.put("isSvcCardDeductible", "0");
		}
		// Same pairing rule as in svcInfo; promotion below is optional on its own.
		if (!StringUtils.isEmpty(orderAmt) && !StringUtils.isEmpty(count)) {
			postParam.put("orderAmt", orderAmt);
			postParam.put("count", count);
		}
		if (!StringUtils.isEmpty(promotion)) {
			postParam.put("promotion", promotion);
		}
		
		// Unlike every other call here, the order goes to a /wechat/sPay path rather than a
		// /product/setMeal or /cabinet one.
		ApiHttpClient.postSmallForm("/wechat/sPay/setMealPay.jhtml", postParam.buildQueryParamJson(), responseHandler);
	}
	
	/**
	 * 从服务器取订单分享信息
	 * 
	 * @param userId
	 * @param responseHandler
	 */
	public static void shareCode(String userId, JsonHttpResponseHandler responseHandler){
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		
		ApiHttpClient.postSmallForm("/product/setMeal/setMealCode.jhtml", postParam.buildQueryParamJson(), responseHandler);
	}
	
	/**
	 * 从服务器取附近提货点
	 * 
	 * @param curBounds
	 * @param keyword
	 * @param responseHandler
	 */
	public static void mentionList(LatLngBounds curBounds, String keyword, JsonHttpResponseHandler responseHandler){
		BaseQueryParam postParam = new BaseQueryParam();
		// With no keyword the search covers the map area: the center of curBounds plus its
		// southwest and northeast corners. With a keyword only the keyword is sent and curBounds
		// is never read.
		if (StringUtils.isEmpty(keyword)) {
			postParam.put("lng", curBounds.getCenter().longitude);
			postParam.put("lat", curBounds.getCenter().latitude);
			postParam.put("swLng", curBounds.southwest.longitude);
			postParam.put("swLat", curBounds.southwest.latitude);
			postParam.put("neLng", curBounds.northeast.longitude);
			postParam.put("neLat", curBounds.northeast.latitude);
		} else {
			postParam.put("keyword", keyword);
		}
		// Results are always requested as page 1 of up to 50 entries, and no paging argument
		// exists, so later pages can't be fetched through this method.
		postParam.put("type", "2");
		postParam.put("from", "1");
		postParam.put("pageNo", 1);
		postParam.put("pageSize", 50);
		ApiHttpClient.postSmallForm("/cabinet/sAddress/list.jhtml", postParam.buildQueryParamJson(), responseHandler);
	}
	
	/**
	 * 从服务器取订单分享提货点信息
	 * 
	 * @param userId
	 * @param inviteId
	 * @param responseHandler
	 */
	public static void shareLed(String userId, String inviteId, JsonHttpResponseHandler responseHandler){
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		// inviteId is sent as given, with no empty check, unlike the optional fields in sendChange
		// and submit.
		postParam.put("inviteId", inviteId);
		
		ApiHttpClient.postSmallForm("/product/setMeal/getInvite.jhtml", postParam.buildQueryParamJson(), responseHandler);
	}

	/**
	 * 从服务器取可更换的套餐列表
	 * 
	 * @param userId
	 * @param type
	 * @param responseHandler
	 */
	public static void changeList(String userId, String type, JsonHttpResponseHandler responseHandler){
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		postParam.put("type", type);
		
		ApiHttpClient.postSmallForm("/product/setMeal/changeList.jhtml", postParam.buildQueryParamJson(), responseHandler);
	}
	
	/**
	 * 从服务器更换套餐
	 * 
	 * @param userId
	 * @param type
	 * @param changeType
	 * @param responseHandler
	 */
	public static void changeCharge(String userId, String type, String changeType, JsonHttpResponseHandler responseHandler){
		BaseQueryParam postParam = new BaseQueryParam();
		postParam.put("userId", userId);
		postParam.put("type", type);
		// Sends the current type together with the requested changeType in one call.
		postParam.put("changeType", changeType);
		
		ApiHttpClient.postSmallForm("/product/setMeal/changeSetMeal.jhtml", postParam.buildQueryParamJson(), responseHandler);
	}
}
