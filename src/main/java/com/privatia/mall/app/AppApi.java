/*
 * Holds the server endpoints for a shopping app. It builds two URL templates from one host, keeps
 * feature-grouped path constants, and has a few static helpers that pass requests to
 * ApiHttpClient. checkUpdate builds its URL by rewriting API_URL, and uploadLog posts a form to a
 * relative path. Every path constant begins with a slash, matching the "/phone%s" and "/small%s"
 * template shape. The class keeps no per-call state. The two template fields are not final, so
 * reassigning them changes the URL for every later caller.
 */
package com.privatia.mall.app;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garnerex.api.ApiHttpClient;

public class AppApi {

    public static final String TAG = AppApi.class.getSimpleName();
    public static final String HOST = "shop.example";
    /**
     * checkUpdate finds the literal "/phone%s" in this string to build its URL. If this field is
     * reassigned to text without that suffix, the replace matches nothing and the version request
     * goes to the string as it stands.
     */
    public static String API_URL = "https://" + HOST + "/phone%s";
    /**
     * Differs from API_URL only in the "/small" prefix before the slot, so both track HOST
     * together.
     */
    public static String API_SMALL_URL = "https://" + HOST + "/small%s";

    public static void checkUpdate(JsonHttpResponseHandler handler) {
        ApiHttpClient.getDirect(API_URL.replace("/phone%s", "/m/v3/version1"), handler);
    }

    // 数据统计
    public static final String HOME_VERSION = "version";
    public static final String HOME_USER_BEHAVIOR = "behavior";

    /**
     * Builds a three-field form: "app" is fixed at "1", "report" carries the type and "msg"
     * carries the content. The post path "report/log" has no host and no leading slash, unlike the
     * full URL given to getDirect in checkUpdate.
     */
    private static void uploadLog(String content, String type, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("app", "1");
        params.put("report", type);
        params.put("msg", content);
        ApiHttpClient.post("report/log", params, handler);
    }

    /**
     * Always sends report type "1". It does not use HOME_VERSION or HOME_USER_BEHAVIOR, so a
     * caller who needs another type cannot reach the private overload through this method.
     */
    public static void uploadLog(String msg, AsyncHttpResponseHandler handler) {
        uploadLog(msg, "1", handler);
    }

    // 常量
    public static final String HOME_INDEX = "/index/mHome/index.jhtml";
    public static final String HOME_GOODS_LIST = "/index/mHome/indexProList.jhtml";
    public static final String HOME_AD_LAUNCH = "/index/mindex/startUpAdvance.jhtml";

    public static final String CATEGORY_LIST = "/index/mindex/productCat.jhtml";
    public static final String GOODS_LIST = "/list/mlist/productList.jhtml";
    public static final String GOODS_DETAIL = "/product/Mproduct/productShow.jhtml";

    public static final String SEARCH_HOT = "/list/mlist/getHotWords.jhtml";
    public static final String SEARCH_SUGGEST = "/list/mlist/suggestion.jhtml";

    public static final String CART_CONFIRM = "/order/morder/getCartResult.jhtml";
    public static final String CART_DETAIL = "/cart/mcart/shopCart.jhtml";
    /**
     * Path letter case differs within the cart group ("mcart" here and "Mcart" in these lines), so
     * copy each path exactly as written.
     */
    public static final String CART_SYNC = "/cart/Mcart/syncProdList.jhtml";
    public static final String CART_UPDATE = "/cart/Mcart/updateShopCartSaved.jhtml";
    public static final String CART_USER = "/cart/Mcart/getShopCartSaved.jhtml";

    /**
     * Despite the CART prefix, this path lives under the user-centre address module, next to the
     * ADDRESS entries.
     */
    public static final String CART_DELIVETIME = "/usercenter/maddress/getReckonFinishDate.jhtml";

    public static final String ADDRESS_LIST = "/usercenter/maddress/addressList.jhtml";//地址列表
    public static final String ADDRESS_CHANGE = "/usercenter/maddress/delivery.jhtml";//使用某一地址
    public static final String ADDRESS_REGION = "/usercenter/maddress/readRegion.jhtml";//可购买地址列表
    public static final String ADDRESS_DEL = "/usercenter/maddress/deleteAddress.jhtml";//删除地址
    public static final String ADDRESS_MENTION = "/usercenter/maddress/sinceTheMentionAddress.jhtml";
    public static final String ADDRESS_MENTION_CHECK = "/usercenter/maddress/checkIsZT.jhtml";
    public static final String ADDRESS_SAVE = "/usercenter/maddress/addOrUpdateAddress.jhtml";

    public static final String COMMENT_GOODS_LIST = "/product/mComments/productList.jhtml";
    public static final String COMMENT_GOODS = "/product/mComments/comment.jhtml";
    public static final String GOODS_COMMENT = "/product/mComments/moreComments.jhtml";

    public static final String ME_NEWS_URI = "/index/mindex/bullentinList.jhtml";

    public static final String ME_REGISTER_URI = "/register/Mregister/saveRegisterInfo.jhtml";
    public static final String ME_WEBCODE_URI = "/register/Mregister/getWebPageVerificationCode.jhtml";
    public static final String ME_SMSCODE_URI = "/register/Mregister/verifyWebPageCode.jhtml";

    public static final String ME_LOGIN_URI = "/login/Mlogin/login.jhtml";
    public static final String ME_CODE_LOGIN_URI = "/login/Mlogin/codeLogin.jhtml";

    public static final String ORDER_LIST_URI = "/usercenter/morder/orderList.jhtml";
    public static final String ORDER_DETAIL_URI = "/usercenter/morder/userMyOrderDetail.jhtml";
    public static final String ORDER_OFTEN_URI = "/usercenter/morder/purchasedProList.jhtml";
    public static final String ORDER_CANCEL_URI = "/order/Morder/cancelOrder.jhtml";
    public static final String ORDER_SUBMIT_URI = "/order/morder/submitOrder.jhtml";
    public static final String ORDER_SUCCESS_URI = "/order/Morder/success.jhtml";
    /**
     * Fetches payment parameters from the WeChat Pay module; the order paths sit under a separate
     * "order" or "usercenter" root.
     */
    public static final String ORDER_WEPAY_URI = "/pay/WeChatPay/getPayParam.jhtml";
    public static final String ME_FORGET_URI = "/pwd/Mpwd/getMobileVerificationCode.jhtml";
    public static final String ME_VERIFY_URI = "/pwd/Mpwd/checkMobileVerificationCode.jhtml";
    public static final String ME_RESET_URI = "/pwd/Mpwd/updateLoginPwd.jhtml";

    /**
     * This path is identical to CHARGES_SEND_INFO_URI below, so both constants reach the same
     * server action.
     */
    public static final String CHARGES_DATE_LIST_URI = "/product/setMeal/getSendTime.jhtml";
    public static final String CHARGES_ADDRESS_URI = "/product/setMeal/shopAddress.jhtml";
    public static final String CHARGES_FREEBUY_INFO_URI = "/product/setMeal/freeBuyInfo.jhtml";
    public static final String CHARGES_GOODS_LIST_URI = "/product/setMeal/memberProduct.jhtml";
    public static final String CHARGES_GOODS_CHANGE_URI = "/product/setMeal/subProduct.jhtml";
    public static final String CHARGES_DATE_CHANGE_URI = "/product/setMeal/modifyDateList.jhtml";
    public static final String CHARGES_SHARE_CODE_URI = "/product/setMeal/setMealCode.jhtml";
    public static final String CHARGES_SHARE_LIST_URI = "/product/setMeal/setMealDetail.jhtml";
    public static final String CHARGES_SEND_INFO_URI = "/product/setMeal/getSendTime.jhtml";
    public static final String CHARGES_SEND_CHANGE_URI = "/product/setMeal/modifySetMeal.jhtml";
    public static final String CHARGES_SHARE_LED_URI = "/product/setMeal/getInvite.jhtml";
    /**
     * The only set-meal entry under "/cabinet". Its sibling CHARGES_SUBMIT_URI uses "/wechat".
     */
    public static final String CHARGES_MENTION_LIST_URI = "/cabinet/sAddress/list.jhtml";
    public static final String CHARGES_SUBMIT_URI = "/wechat/sPay/setMealPay.jhtml";//提交套餐页面
    public static final String CHARGES_SVC_URI = "/product/setMeal/svcCard.jhtml";

}
