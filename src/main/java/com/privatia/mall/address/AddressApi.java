/*
 * Static helpers that post address-book requests to the mall server through
 * ApiHttpClient.postForm. Each one builds a BaseQueryParam, serializes it with buildQueryParamJson
 * and passes it on with the caller's JsonHttpResponseHandler, so results arrive only through that
 * handler. list, mention, change and save also send the login name and a transformed password.
 * mentionCheck and mention send the cart goods as a proList array of id, formatted count and type,
 * and mention adds the current location.
 */
package com.privatia.mall.address;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.api.ApiHttpClient;
import com.garnerex.api.BaseQueryParam;
import com.garnerex.util.DigitalUtils;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.cart.bean.CartDetail;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressApi {

    /**
     * check the given goods for self-pickup
     * @Title: mentionCheck
     */
    public static void mentionCheck(List<CartDetail.CartStore.CartGoods> goodsList, JsonHttpResponseHandler res) {
        BaseQueryParam params = new BaseQueryParam();
        
        // A null list leaves out the proList key entirely, while an empty list sends an empty
        // array.
        if (goodsList != null) {
            JSONArray mCartIds = new JSONArray();
            for (CartDetail.CartStore.CartGoods goods : goodsList) {
                // The number of decimal places in the count follows the goods' accuracy: "0" gives
                // none, "1" gives one, and any other value gives two. So 1.236 is sent as "1.24"
                // by default, or as "1.2" with accuracy "1".
                String mFormat = "%.2f";
                if ("0".equals(goods.getGoodsInfo().getAccuracy())) {
                    mFormat = "%.0f";
                } else if ("1".equals(goods.getGoodsInfo().getAccuracy())) {
                    mFormat = "%.1f";
                }
                
                JSONObject proList = new JSONObject();
                try {
                    proList.put("proId", goods.getGoodsInfo().getId());
                    // Locale.US keeps the decimal point a '.' whatever the device locale is, and
                    // the count is sent as a string, not a number.
                    proList.put("pcount", String.format(Locale.US, mFormat, Double.valueOf(goods.getShoppingCount())));
                    proList.put("proType", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCartIds.put(proList);
            }
            params.put("proList", mCartIds);
        }
        // Only the goods list is sent here; there are no login fields.
        ApiHttpClient.postForm("/usercenter/maddress/checkIsZT.jhtml", params.buildQueryParamJson(), res);
    }

    /**
     * address list
     * @Title: list
     */
    public static void list(String loginName, String loginPwd,
            JsonHttpResponseHandler res) {
        BaseQueryParam params = new BaseQueryParam();
        params.put("loginName", loginName);
        // The password goes out as the md5 helper's output with each 'e' changed to 'g', the same
        // transform that mention, change and save apply.
        params.put("loginPwd", DigitalUtils.md5(loginPwd).replace('e', 'g')); 
        ApiHttpClient.postForm("/usercenter/maddress/addressList.jhtml", params.buildQueryParamJson(), res);
    }
    
    /**
     * self-pickup addresses for the given goods and the current location
     * @Title: mention
     */
    public static void mention(String loginName, String loginPwd, List<CartDetail.CartStore.CartGoods> goodsList,JsonHttpResponseHandler res) {
        BaseQueryParam params = new BaseQueryParam();
        params.put("loginName", loginName);
        params.put("loginPwd", DigitalUtils.md5(loginPwd).replace('e', 'g'));
        // Builds the same per-goods proList as mentionCheck, with the same accuracy-based
        // formatting of the count.
        if (goodsList != null) {
        	JSONArray mCartIds = new JSONArray();
            for (CartDetail.CartStore.CartGoods goods : goodsList) {
                String mFormat = "%.2f";
                if ("0".equals(goods.getGoodsInfo().getAccuracy())) {
                    mFormat = "%.0f";
                } else if ("1".equals(goods.getGoodsInfo().getAccuracy())) {
                    mFormat = "%.1f";
                }
                
                JSONObject proList = new JSONObject();
                try {
                	proList.put("proId", goods.getGoodsInfo().getId());
                	proList.put("pcount", String.format(Locale.US, mFormat, Double.valueOf(goods.getShoppingCount())));
                	proList.put("proType", "0");
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	
            	mCartIds.put(proList);
            }
            params.put("proList", mCartIds);
        }
        // Longitude and latitude are read from the AppContext singleton at call time and sent
        // together with the goods list.
        params.put("lng",AppContext.getInstance().getLongitude());
        params.put("lat",AppContext.getInstance().getLatitude());
        ApiHttpClient.postForm("/usercenter/maddress/sinceTheMentionAddress.jhtml", params.buildQueryParamJson(), res);
    }
    
    /**
     * toggle address
     * @Title: change
     */
    public static void change(String loginName, String loginPwd, String sendType, String addressId, 
            JsonHttpResponseHandler res) {
        BaseQueryParam params = new BaseQueryParam();
        params.put("loginName", loginName);
        params.put("loginPwd", DigitalUtils.md5(loginPwd).replace('e', 'g'));
        // The address id is sent under the key "address", not "addressId" as in save and delete.
        params.put("sendType", sendType);
        params.put("address", addressId);
        ApiHttpClient.postForm("/usercenter/maddress/delivery.jhtml", params.buildQueryParamJson(), res); 
    }
    
    /**
     * add or update a address
     * @Title: save
     */
    public static void save(String loginName, String loginPwd, String addressId,
            String name, String mobilePhone, String regionId, String address,
            JsonHttpResponseHandler res) {
        BaseQueryParam params = new BaseQueryParam();
        params.put("loginName", loginName);
        params.put("loginPwd", DigitalUtils.md5(loginPwd).replace('e', 'g'));
        params.put("addressId", addressId);
        params.put("name", name);
        params.put("mobilePhone", mobilePhone);
        params.put("regionId", regionId);
        params.put("address", address);
        // Every saved address is posted with the fixed addrType "10".
        params.put("addrType", "10");
        ApiHttpClient.postForm("/usercenter/maddress/addOrUpdateAddress.jhtml", params.buildQueryParamJson(), res);
    }
    
    /**
     * delete a address
     * @Title: delete
     */
    public static void delete(String addressId, JsonHttpResponseHandler res) {
        // Only the address id is sent; the delete carries no login fields.
        BaseQueryParam params = new BaseQueryParam();
        params.put("addressId", addressId);
        ApiHttpClient.postForm("/usercenter/maddress/deleteAddress.jhtml", params.buildQueryParamJson(), res);
    }
    
    /**
     * get regions
     * @Title: region
     */
    public static void region(String parentId, JsonHttpResponseHandler res) {
        BaseQueryParam params = new BaseQueryParam();
        // The key is sent in lowercase as "parentid".
        params.put("parentid", parentId);
        ApiHttpClient.postForm("/usercenter/maddress/readRegion.jhtml", params.buildQueryParamJson(), res);
    }
}
