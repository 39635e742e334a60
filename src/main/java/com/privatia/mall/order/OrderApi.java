/*
 * Sends order requests to the mall server: purchased-product history, order list, order detail,
 * cancellation, order submission, order status and WeChat pay parameters. Each static method fills
 * a fresh BaseQueryParam, turns it into JSON with buildQueryParamJson and passes it to
 * ApiHttpClient.postForm with the caller's JsonHttpResponseHandler, so each reply arrives on that
 * handler. The class keeps no state, and the methods can be called in any order. The three methods
 * that take a login password send the DigitalUtils.md5 result of it with every 'e' replaced by
 * 'g'.
 */
package com.privatia.mall.order;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.api.ApiHttpClient;
import com.garnerex.api.BaseQueryParam;
import com.garnerex.api.Paging;
import com.garnerex.util.DigitalUtils;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.privatia.mall.cart.bean.CartCoupon;
import com.privatia.mall.cart.bean.CartDetail;
import com.privatia.mall.cart.bean.CartDuctible;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi {

    /**
     * Requests one page of products the user has bought before. paging must be non-null because
     * its page number and size are read directly.
     */
    public static void often(String loginName, String loginPwd, Paging paging, JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();

        params.put("loginName", loginName);
        // The password goes through DigitalUtils.md5, and then every lowercase 'e' in the result
        // becomes 'g'. list and submit do the same, so a change here must be made in all three
        // methods.
        params.put("loginPwd", DigitalUtils.md5(loginPwd).replace('e', 'g'));
        params.put("pageNo", paging.getPageNo());
        params.put("pageSize", paging.getPageSize());

        ApiHttpClient.postForm("/usercenter/morder/purchasedProList.jhtml", params.buildQueryParamJson(), handler);
    }

    /**
     * Requests one page of the user's orders. The type value is passed to the server unchanged as
     * the filter.
     */
    public static void list(String loginName, String loginPwd, String type, Paging paging, JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();

        params.put("loginName", loginName);
        params.put("loginPwd", DigitalUtils.md5(loginPwd).replace('e', 'g'));
        params.put("type", type);
        params.put("pageNo", paging.getPageNo());
        params.put("pageSize", paging.getPageSize());

        ApiHttpClient.postForm("/usercenter/morder/orderList.jhtml", params.buildQueryParamJson(), handler);
    }

    /**
     * Detail is looked up by orderId, while cancel and status take orderNo, so callers must pass
     * the matching identifier.
     */
    public static void detail(String userId, String orderId, JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();

        params.put("userId", userId);
        params.put("orderId", orderId);

        ApiHttpClient.postForm("/usercenter/morder/userMyOrderDetail.jhtml", params.buildQueryParamJson(), handler);
    }

    /**
     * Asks the server to cancel the order with this orderNo for this userId; the outcome is
     * reported only through the handler.
     */
    public static void cancel(String userId, String orderNo, JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();

        params.put("userId", userId);
        params.put("orderNo", orderNo);

        ApiHttpClient.postForm("/order/Morder/cancelOrder.jhtml", params.buildQueryParamJson(), handler);
    }

    /**
     * Submits an order built from the cart. proList, ductibleList and couponList are each sent as
     * a JSON array only when non-null. An empty list still sends an empty array, while null leaves
     * the key out.
     */
    public static void submit(String userId, String loginName, String password,
                              List<CartDetail.CartStore.CartGoods> proList, List<CartDuctible> ductibleList,
                              String surcharge, List<CartCoupon> couponList,
                              String recName, String recMobile,
                              String deliverDate, String deliverSendTime, String deliverMode, String payMode,
                              String addressId, String invoiceNeed, String invoiceType, String invoiceName,
                              JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();

        params.put("userid", userId);
        params.put("loginName", loginName);
        params.put("loginPwd", DigitalUtils.md5(password).replace('e', 'g'));
        params.put("memberType", "1");

        // 购物车参数
        JSONObject goodsJSON;
        if (proList != null) {
            JSONArray goodsArray = new JSONArray();
            for (CartDetail.CartStore.CartGoods goods : proList) {
                // Quantity precision follows the product's accuracy: "0" gives no decimals, "1"
                // gives one, and any other value gives two. Locale.US keeps the decimal separator
                // a dot. For example, a count of 2.5 becomes "3" with accuracy "0" because
                // Formatter rounds half-up, and "2.5" with accuracy "1".
                String buyFormat = "%.2f";
                if ("0".equals(goods.getGoodsInfo().getAccuracy())) {//0整数，1一位，2两位
                    buyFormat = "%.0f";
                } else if ("1".equals(goods.getGoodsInfo().getAccuracy())) {
                    buyFormat = "%.1f";
                }

                goodsJSON = new JSONObject();
                // A JSONException is only printed. The object is still appended to the array even
                // if some of its fields are missing.
                try {
                    goodsJSON.put("proId", goods.getGoodsInfo().getId());
                    goodsJSON.put("pcount", String.format(Locale.US, buyFormat, goods.getShoppingCount()));
                    goodsJSON.put("proType", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                goodsArray.put(goodsJSON);
            }

            params.put("proList", goodsArray);
        }

        // A new JSONObject is created on every iteration of both loops, so array entries never
        // share an instance.
        JSONObject obj;
        if (ductibleList != null) {
            JSONArray ductibleArray = new JSONArray();
            for (CartDuctible ductible : ductibleList) {
                obj = new JSONObject();
                try {
                    obj.put("storeId", ductible.getStoreId());
                    // isZyDeductible is always the literal "true". Only the store id and the
                    // service-card flag come from the ductible entry.
                    obj.put("isZyDeductible", "true");
                    obj.put("isSvcCardDeductible", ductible.getIsSvcCardDeductible());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ductibleArray.put(obj);
            }
            params.put("ductibleList", ductibleArray);
        }

        if (couponList != null) {
            JSONArray couponArray = new JSONArray();
            for (CartCoupon coupon : couponList) {
                obj = new JSONObject();
                try {
                    obj.put("storeId", coupon.getStoreId());
                    obj.put("coupon", coupon.getCoupon());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                couponArray.put(obj);
            }
            params.put("couponList", couponArray);
        }

        // surcharge is left out entirely when it is empty.
        if (!StringUtils.isEmpty(surcharge))
            params.put("surcharge", surcharge);

        params.put("recName", recName);
        params.put("mobilePhone", recMobile);
        // The receiver's mobile number is sent under both mobilePhone and mentionMobilePhone.
        params.put("mentionMobilePhone", recMobile);
        params.put("assingDeliverDate", deliverDate);
        params.put("deliverSendTime", deliverSendTime);
        params.put("invoiceNeed", invoiceNeed);
        // invoiceType and invoiceName are sent only when invoiceNeed is exactly "1". With any
        // other value they are dropped, even if the caller supplied them.
        if ("1".equals(invoiceNeed)) {
            params.put("invoiceType", invoiceType);
            params.put("invoiceName", invoiceName);
        }
        params.put("deliverMode", deliverMode);
        params.put("payMode", payMode);
        params.put("addressId", addressId);

        // Client identification: the version comes from TDevice.getVersionName, and iMEI is always
        // the fixed string "000".
        params.put("clientType", "android");
        params.put("clientVersion", TDevice.getVersionName());
        params.put("iMEI", "000");

        ApiHttpClient.postForm("/order/morder/submitOrder.jhtml", params.buildQueryParamJson(), handler);
    }

    /**
     * Queries the result of a submitted order by orderNo.
     */
    public static void status(String userId, String orderNo, JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();

        params.put("userId", userId);
        params.put("orderNo", orderNo);

        ApiHttpClient.postForm("/order/Morder/success.jhtml", params.buildQueryParamJson(), handler);
    }

    /**
     * Fetches WeChat payment parameters for an order. Only the orderNo is sent, with no user
     * credentials.
     */
    public static void wxPay(String orderNo, JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();

        params.put("orderNo", orderNo);

        ApiHttpClient.postForm("/pay/WeChatPay/getPayParam.jhtml", params.buildQueryParamJson(), handler);
    }
}
