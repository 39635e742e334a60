/*
 * Wraps the account and bulletin server calls. Each static method fills a BaseQueryParam with
 * request keys, serialises it with buildQueryParamJson and posts it as a form to one endpoint
 * through ApiHttpClient.postForm. No method returns a value or keeps state, and the server's reply
 * reaches the caller only through the supplied JsonHttpResponseHandler. The methods group into
 * login, registration (webCode, smsCode, register) and password reset (forget, verify, reset).
 * Nothing here passes data from one call to the next, so the caller must carry values such as
 * codes and sign between steps.
 */
package com.privatia.mall.me;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.api.ApiHttpClient;
import com.garnerex.api.BaseQueryParam;
import com.garnerex.api.Paging;
import com.garnerex.util.DigitalUtils;
import com.garnerex.util.TDevice;

public class MeApi {

    /**
     * QUICK LOGIN.
     *
     * @param mobile
     * @param code
     * @param handler
     */
    public static void codeLogin(String mobile, String code, JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();
        params.put("loginname", mobile);
        params.put("code", code);
        params.put("from", "0");
        // Sends a fixed iMEI string, unlike register, which sends the device value from TDevice.
        params.put("iMEI", "0000");
        ApiHttpClient.postForm("/login/Mlogin/codeLogin.jhtml", params.buildQueryParamJson(), handler);
    }

    /**
     * LOGIN.
     *
     * @param loginName
     * @param password
     * @param handler
     */
    public static void login(String loginName, String password, JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();
        params.put("loginname", loginName);
        // The password is sent only as its MD5 string with every 'e' replaced by 'g'. Register and
        // reset apply the same two steps, so changing the transform in one place alone would make
        // the value sent at login differ from the one set at register or reset.
        params.put("loginpwd", DigitalUtils.md5(password).replace('e', 'g'));
        params.put("iMEI", "0000");
        ApiHttpClient.postForm("/login/Mlogin/login.jhtml", params.buildQueryParamJson(), handler);
    }

    /**
     * REGISTER, OBTAIN WEB PAGE VERIFICATION CODE.
     *
     * @param handler
     */
    public static void webCode(JsonHttpResponseHandler handler) {
        // Sends an empty parameter set. WebCode maps a webPageVerificationCode key, the same name
        // that smsCode sends as a parameter.
        ApiHttpClient.postForm("/register/Mregister/getWebPageVerificationCode.jhtml", new BaseQueryParam().buildQueryParamJson(), handler);
    }

    /**
     * REGISTER, VERIFY WEB PAGE CODE FOR THE MOBILE NUMBER.
     *
     * @param mobile
     * @param webCode
     * @param handler
     */
    public static void smsCode(String mobile, String webCode, JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();
        params.put("mobileNumber", mobile);
        params.put("webPageVerificationCode", webCode);
        ApiHttpClient.postForm("/register/Mregister/verifyWebPageCode.jhtml", params.buildQueryParamJson(), handler);
    }

    /**
     * REGISTER.
     *
     * @param mobile
     * @param smsCode
     * @param password
     * @param handler
     */
    public static void register(String mobile, String smsCode, String password, JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();
        params.put("mobileNumber", mobile);
        params.put("mobileVerificationCode", smsCode);
        params.put("password", DigitalUtils.md5(password).replace('e', 'g'));
        // The device IMEI is read from TDevice at call time.
        params.put("iMEI", TDevice.getIMEI());
        ApiHttpClient.postForm("/register/Mregister/saveRegisterInfo.jhtml", params.buildQueryParamJson(), handler);
    }

    /**
     * FIND PASSWORD, OBTAIN VALIDATE SMS NUM.
     *
     * @param mobile
     * @param handler
     */
    public static void forget(String mobile, JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();
        params.put("loginname", mobile);
        ApiHttpClient.postForm("/pwd/Mpwd/getMobileVerificationCode.jhtml", params.buildQueryParamJson(), handler);
    }

    /**
     * VERIFY SMS NUM FOR RESETTING PASSWORD.
     *
     * @param mobile
     * @param smsCode
     * @param handler
     */
    public static void verify(String mobile, String smsCode, JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();
        params.put("loginname", mobile);
        params.put("mobileVerificationCode", smsCode);
        ApiHttpClient.postForm("/pwd/Mpwd/checkMobileVerificationCode.jhtml", params.buildQueryParamJson(), handler);
    }

    /**
     * RESET LOGIN PASSWORD.
     *
     * @param loginName
     * @param password
     * @param sign
     * @param handler
     */
    public static void reset(String loginName, String password, String sign, JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();
        params.put("loginname", loginName);
        params.put("loginpwd", DigitalUtils.md5(password).replace('e', 'g'));
        // sign is passed through unchanged. Verify maps a sign key from a response, matching this
        // parameter's name.
        params.put("sign", sign);
        ApiHttpClient.postForm("/pwd/Mpwd/updateLoginPwd.jhtml", params.buildQueryParamJson(), handler);
    }

    public static void news(Paging paging, String type, JsonHttpResponseHandler handler) {
        BaseQueryParam params = new BaseQueryParam();
        // Page size and page number come from the caller's Paging object, so it must be non-null
        // and set to the wanted page before the call.
        params.put("pagesize", paging.getPageSize());
        params.put("pageno", paging.getPageNo());
        params.put("type", type);
        ApiHttpClient.postForm("/index/mindex/bullentinList.jhtml", params.buildQueryParamJson(), handler);
    }
}
