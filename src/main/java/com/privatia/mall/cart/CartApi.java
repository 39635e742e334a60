/*
 * Builds the cart and order requests: each static method fills a BaseQueryParam, serialises it
 * with buildQueryParamJson and posts it as a form to one endpoint. The caller's
 * JsonHttpResponseHandler receives the response. The methods hold no state and may be called in
 * any order. Product lists are sent as JSON arrays of proId, pcount and a fixed proType of "0".
 * The quantity comes from a different source in each method: raw values in detail and
 * deliveryTime, and values rounded to each product's accuracy in sync and confirm.
 */
package com.privatia.mall.cart;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.api.ApiHttpClient;
import com.garnerex.api.BaseQueryParam;
import com.garnerex.util.DigitalUtils;
import com.garnerex.util.StringUtils;
import com.privatia.mall.cart.bean.CartCoupon;
import com.privatia.mall.cart.bean.CartDetail;
import com.privatia.mall.cart.bean.CartDuctible;
import com.privatia.mall.cart.bean.CartGoods;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartApi {

    /**
     * Sends the count as given, with the caller's tag as "flag" and fixed proType and type of "0".
     */
    public static void update(String userId, String proId, String count, String tag, JsonHttpResponseHandler handler) {
        BaseQueryParam data = new BaseQueryParam();
        data.put("userid", userId);
        data.put("proId", proId);
        data.put("prodCount", count);
        data.put("proType", "0");
        data.put("flag", tag);
        data.put("type", "0");

        ApiHttpClient.postForm("/cart/Mcart/updateShopCartSaved.jhtml", data.buildQueryParamJson(), handler);
    }

    public static void user(String userId, JsonHttpResponseHandler handler) {
        BaseQueryParam data = new BaseQueryParam();
        data.put("userid", userId);

        ApiHttpClient.postForm("/cart/Mcart/getShopCartSaved.jhtml", data.buildQueryParamJson(), handler);
    }

    /**
     * Fields are added only when non-empty, so a guest cart can be priced with just memberType and
     * proList.
     */
    public static void detail(String userid, String mobile, String password, List<CartGoods> goods, JsonHttpResponseHandler handler) {
        BaseQueryParam data = new BaseQueryParam();
        if (!StringUtils.isEmpty(userid)) {
            data.put("userid", userid);
        }
        if (!StringUtils.isEmpty(mobile)) {
            data.put("loginName", mobile);
        }
        if (!StringUtils.isEmpty(password)) {
            // The password goes through DigitalUtils.md5, and every 'e' in the result is replaced
            // with 'g' before sending.
            data.put("loginPwd", DigitalUtils.md5(password).replace('e', 'g'));
        }
        data.put("memberType", "1");
        // A null list omits proList, while an empty list sends an empty array.
        if (goods != null) {
            JSONArray array = new JSONArray();
            for (CartGoods bean : goods) {
                JSONObject object = new JSONObject();
                try {
                    object.put("proId", bean.getProId());
                    object.put("pcount", bean.getPcount());
                    object.put("proType", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            data.put("proList", array);
        }

        ApiHttpClient.postForm("/cart/mcart/shopCart.jhtml", data.buildQueryParamJson(), handler);
    }

    public static void sync(String userid, List<CartDetail.CartStore.CartGoods> goods, JsonHttpResponseHandler handler) {
        BaseQueryParam data = new BaseQueryParam();
        data.put("userid", userid);
        if (goods != null) {
            JSONArray array = new JSONArray();
            for (CartDetail.CartStore.CartGoods bean : goods) {

                // Decimal places follow the product's accuracy code: "0" gives none, "1" gives
                // one, and anything else, including null, gives two. For example, 1.5 becomes "2",
                // "1.5" or "1.50".
                String accuracy = "%.2f";
                if ("0".equals(bean.getGoodsInfo().getAccuracy())) {
                    accuracy = "%.0f";
                } else if ("1".equals(bean.getGoodsInfo().getAccuracy())) {
                    accuracy = "%.1f";
                }

                JSONObject object = new JSONObject();
                try {
                    object.put("proId", bean.getGoodsInfo().getId());
                    // Locale.US keeps the decimal separator a point whatever the device locale is.
                    object.put("pcount", String.format(Locale.US, accuracy, bean.getShoppingCount()));
                    object.put("proType", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            data.put("proList", array);
        }

        ApiHttpClient.postForm("/cart/Mcart/syncProdList.jhtml", data.buildQueryParamJson(), handler);
    }

    /**
     * Unlike detail, the user id, login name and hashed password are always sent, even when empty.
     */
    public static void confirm(String userid, String mobile, String password,
                               List<CartDetail.CartStore.CartGoods> goods, List<CartDuctible> ductibles, List<CartCoupon> coupons,
                               String surcharge, boolean isInit, JsonHttpResponseHandler handler) {

        BaseQueryParam data = new BaseQueryParam();
        data.put("userid", userid);
        data.put("loginName", mobile);
        data.put("loginPwd", DigitalUtils.md5(password).replace('e', 'g'));
        data.put("memberType", "1");
        if (goods != null) {
            JSONArray array = new JSONArray();
            for (CartDetail.CartStore.CartGoods bean : goods) {

                String accuracy = "%.2f";
                if ("0".equals(bean.getGoodsInfo().getAccuracy())) {
                    accuracy = "%.0f";
                } else if ("1".equals(bean.getGoodsInfo().getAccuracy())) {
                    accuracy = "%.1f";
                }

                JSONObject object = new JSONObject();
                try {
                    object.put("proId", bean.getGoodsInfo().getId());
                    object.put("pcount", String.format(Locale.US, accuracy, bean.getShoppingCount()));
                    object.put("proType", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            data.put("proList", array);
        }
        if (ductibles != null) {
            JSONArray array = new JSONArray();
            for (CartDuctible bean : ductibles) {
                JSONObject object = new JSONObject();
                try {
                    object.put("storeId", bean.getStoreId());
                    // isZyDeductible is always sent as the string "true". Only the service-card
                    // flag comes from the bean.
                    object.put("isZyDeductible", "true");
                    object.put("isSvcCardDeductible", bean.getIsSvcCardDeductible());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            data.put("ductibleList", array);
        }
        if (coupons != null) {
            JSONArray array = new JSONArray();
            for (CartCoupon bean : coupons) {
                JSONObject object = new JSONObject();
                try {
                    object.put("storeId", bean.getStoreId());
                    object.put("coupon", bean.getCoupon());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            data.put("couponList", array);
        }
        // The surcharge is omitted when empty, and isInit is sent as "true" or "false".
        if (!StringUtils.isEmpty(surcharge)) {
            data.put("surcharge", surcharge);
        }
        data.put("isInit", String.valueOf(isInit));

        ApiHttpClient.postForm("/order/morder/getCartResult.jhtml", data.buildQueryParamJson(), handler);
    }

    /**
     * Sends getProdCount unformatted, unlike sync and confirm, which round getShoppingCount.
     */
    public static void deliveryTime(String mobile, String password, List<CartDetail.CartStore.CartGoods> goods, JsonHttpResponseHandler handler) {
        BaseQueryParam data = new BaseQueryParam();
        data.put("loginName", mobile);
        data.put("loginPwd", DigitalUtils.md5(password).replace('e', 'g'));
        if (goods != null) {
            JSONArray array = new JSONArray();
            for (CartDetail.CartStore.CartGoods bean : goods) {
                JSONObject object = new JSONObject();
                try {
                    object.put("proId", bean.getGoodsInfo().getId());
                    object.put("pcount", bean.getProdCount());
                    object.put("proType", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            data.put("proList", array);
        }

        ApiHttpClient.postForm("/usercenter/maddress/getReckonFinishDate.jhtml", data.buildQueryParamJson(), handler);
    }
}
