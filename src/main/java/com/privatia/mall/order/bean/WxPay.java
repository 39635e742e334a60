/*
 * Gson-mapped holder for seven values named after the parameters of a WeChat app payment request,
 * read from the server's JSON into String fields by their SerializedName keys. The getters and
 * setters only read and write those fields.
 */
package com.privatia.mall.order.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

/**
 * <p>描述：</p>微信支付实体
 */
public class WxPay extends Base {


    @SerializedName("appid")
    private String mAppid;
    @SerializedName("noncestr")
    private String mNoncestr;
    @SerializedName("sign")
    private String mSign;
    @SerializedName("partnerid")
    private String mPartnerid;
    @SerializedName("prepayid")
    private String mPrepayid;
    /**
     * The JSON key is "package", a Java reserved word. The field and its accessors carry the
     * PackageX name, and only the annotation ties them to that key.
     */
    @SerializedName("package")
    private String mPackageX;
    /**
     * timestamp is kept as a String, so its text passes through unchanged with no numeric
     * conversion.
     */
    @SerializedName("timestamp")
    private String mTimestamp;



    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        mSign = sign;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(String timestamp) {
        mTimestamp = timestamp;
    }

    public String getNoncestr() {
        return mNoncestr;
    }

    public void setNoncestr(String noncestr) {
        mNoncestr = noncestr;
    }

    public String getPartnerid() {
        return mPartnerid;
    }

    public void setPartnerid(String partnerid) {
        mPartnerid = partnerid;
    }

    public String getPrepayid() {
        return mPrepayid;
    }

    public void setPrepayid(String prepayid) {
        mPrepayid = prepayid;
    }

    public String getPackageX() {
        return mPackageX;
    }

    public void setPackageX(String packageX) {
        mPackageX = packageX;
    }

    public String getAppid() {
        return mAppid;
    }

    public void setAppid(String appid) {
        mAppid = appid;
    }
}
