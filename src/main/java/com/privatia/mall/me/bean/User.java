/*
 * Holds the account profile as Gson maps it from JSON, with every value kept as a String,
 * including counts, balances and flags. Besides plain accessors it has one derived check,
 * isKeyAccount, which reads the grade value and the fixed credit amount. Three fields carry no
 * SerializedName annotation and are read and written through their own accessors.
 */
package com.privatia.mall.me.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;
import com.garnerex.util.StringUtils;

/**
 * User entity.
 */
public class User extends Base {

    /**
     * All mapped fields are Strings, so callers must parse numeric values such as counts and
     * amounts before arithmetic. A key missing from the JSON leaves its field null.
     */
    @SerializedName("gradeid")
    private String mGradeid;
    @SerializedName("storeCount")
    private String mStoreCount;
    @SerializedName("cardcheckno")
    private String mCardcheckno;
    @SerializedName("freeOrderCount")
    private String mFreeOrderCount;
    /**
     * Balance and amount fields hold the server's text as received. Comparisons against them, as
     * in isKeyAccount, are textual.
     */
    @SerializedName("invitebalance")
    private String mInvitebalance;
    @SerializedName("gradeValue")
    private String mGradeValue;
    @SerializedName("locksvccardbalance")
    private String mLocksvccardbalance;
    @SerializedName("emailbinded")
    private String mEmailbinded;
    @SerializedName("svccardbalance")
    private String mSvccardbalance;
    @SerializedName("headfile")
    private String mHeadfile;
    /**
     * The id is a String, so equality checks on it must use equals rather than ==.
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("email")
    private String mEmail;
    /**
     * Order and coupon counts arrive as text, so an empty or null value must be handled before
     * parsing.
     */
    @SerializedName("nonPaymentOrderCount")
    private String mNonPaymentOrderCount;
    @SerializedName("creditFixedAmt")
    private String mCreditFixedAmt;
    @SerializedName("lockcardbalance")
    private String mLockcardbalance;
    @SerializedName("groupPurchaseCouponCount")
    private String mGroupPurchaseCouponCount;
    /**
     * loginname is the same key MeApi sends as its login parameter. This field only stores what
     * the response carries.
     */
    @SerializedName("loginname")
    private String mLoginname;
    @SerializedName("shippedOrderCount")
    private String mShippedOrderCount;
    @SerializedName("sex")
    private String mSex;
    @SerializedName("transauth")
    private String mTransauth;
    @SerializedName("cardno")
    private String mCardno;
    @SerializedName("cardbalance")
    private String mCardbalance;
    /**
     * This flag, like emailbinded and mobilebinded, holds the server's text, and this class does
     * not interpret its value.
     */
    @SerializedName("newCustomerFlag")
    private String mNewCustomerFlag;
    @SerializedName("totalSpecialCashBackAmount")
    private String mTotalSpecialCashBackAmount;
    @SerializedName("transtop")
    private String mTranstop;
    @SerializedName("transnow")
    private String mTransnow;
    @SerializedName("mobilebinded")
    private String mMobilebinded;
    @SerializedName("name")
    private String mName;
    @SerializedName("unShippedOrderCount")
    private String mUnShippedOrderCount;
    /**
     * Kept alongside creditFixedAmt. isKeyAccount reads only the fixed amount, not this remaining
     * one.
     */
    @SerializedName("creditRemainingAmt")
    private String mCreditRemainingAmt;
    @SerializedName("unUsedCouponCount")
    private String mUnUsedCouponCount;

    /**
     * These three fields have no SerializedName annotation, unlike all the fields above.
     */
    private String mLoginPwd;
    private String pKey;
    private String inviteCount;

    /**
     * Returns true only when the grade value is exactly "8" or "9" and the fixed credit amount is
     * non-empty and not exactly "0.00". All other cases give false, including a null grade, since
     * "8".equals(null) is false.
     */
    public boolean isKeyAccount() {
        boolean flag = false;
        if (!StringUtils.isEmpty(mGradeValue)) {
            // The checks compare strings, not numbers. A grade of "08" fails, and a credit amount
            // of "0" or "0.0" counts as non-zero.
            if ("8".equals(mGradeValue) || "9".equals(mGradeValue)) {
                // For example, grade "9" with credit "500.00" yields true. Grade "9" with credit
                // "0.00", or grade "7" with any credit, yields false.
                if (!StringUtils.isEmpty(mCreditFixedAmt) && !"0.00".equals(mCreditFixedAmt)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Holds a login password on the object itself, not mapped from a named JSON key.
     */
    public String getLoginPwd() {
        return mLoginPwd;
    }

    /**
     * Nothing in this class hashes or clears the stored password, so it stays on the object as
     * given.
     */
    public void setLoginPwd(String loginPwd) {
        this.mLoginPwd = loginPwd;
    }

    public String getGradeid() {
        return mGradeid;
    }

    public void setGradeid(String gradeid) {
        this.mGradeid = gradeid;
    }

    public String getStoreCount() {
        return mStoreCount;
    }

    public void setStoreCount(String storeCount) {
        this.mStoreCount = storeCount;
    }

    public String getCardcheckno() {
        return mCardcheckno;
    }

    public void setCardcheckno(String cardcheckno) {
        this.mCardcheckno = cardcheckno;
    }

    public String getFreeOrderCount() {
        return mFreeOrderCount;
    }

    public void setFreeOrderCount(String freeOrderCount) {
        this.mFreeOrderCount = freeOrderCount;
    }

    public String getInvitebalance() {
        return mInvitebalance;
    }

    public void setInvitebalance(String invitebalance) {
        this.mInvitebalance = invitebalance;
    }

    /**
     * This is the grade value that isKeyAccount reads, so setting it changes that method's result
     * on the next call.
     */
    public String getGradeValue() {
        return mGradeValue;
    }

    public void setGradeValue(String gradeValue) {
        this.mGradeValue = gradeValue;
    }

    public String getLocksvccardbalance() {
        return mLocksvccardbalance;
    }

    public void setLocksvccardbalance(String locksvccardbalance) {
        this.mLocksvccardbalance = locksvccardbalance;
    }

    public String getEmailbinded() {
        return mEmailbinded;
    }

    public void setEmailbinded(String emailbinded) {
        this.mEmailbinded = emailbinded;
    }

    public String getSvccardbalance() {
        return mSvccardbalance;
    }

    public void setSvccardbalance(String svccardbalance) {
        this.mSvccardbalance = svccardbalance;
    }

    public String getHeadfile() {
        return mHeadfile;
    }

    public void setHeadfile(String headfile) {
        this.mHeadfile = headfile;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getNonPaymentOrderCount() {
        return mNonPaymentOrderCount;
    }

    public void setNonPaymentOrderCount(String nonPaymentOrderCount) {
        this.mNonPaymentOrderCount = nonPaymentOrderCount;
    }

    /**
     * Read by isKeyAccount, which treats only the exact text "0.00" as zero.
     */
    public String getCreditFixedAmt() {
        return mCreditFixedAmt;
    }

    public void setCreditFixedAmt(String creditFixedAmt) {
        this.mCreditFixedAmt = creditFixedAmt;
    }

    public String getLockcardbalance() {
        return mLockcardbalance;
    }

    public void setLockcardbalance(String lockcardbalance) {
        this.mLockcardbalance = lockcardbalance;
    }

    public String getGroupPurchaseCouponCount() {
        return mGroupPurchaseCouponCount;
    }

    public void setGroupPurchaseCouponCount(String groupPurchaseCouponCount) {
        this.mGroupPurchaseCouponCount = groupPurchaseCouponCount;
    }

    public String getLoginname() {
        return mLoginname;
    }

    public void setLoginname(String loginname) {
        this.mLoginname = loginname;
    }

    public String getShippedOrderCount() {
        return mShippedOrderCount;
    }

    public void setShippedOrderCount(String shippedOrderCount) {
        this.mShippedOrderCount = shippedOrderCount;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String sex) {
        this.mSex = sex;
    }

    public String getTransauth() {
        return mTransauth;
    }

    public void setTransauth(String transauth) {
        this.mTransauth = transauth;
    }

    public String getCardno() {
        return mCardno;
    }

    public void setCardno(String cardno) {
        this.mCardno = cardno;
    }

    public String getCardbalance() {
        return mCardbalance;
    }

    public void setCardbalance(String cardbalance) {
        this.mCardbalance = cardbalance;
    }

    public String getNewCustomerFlag() {
        return mNewCustomerFlag;
    }

    public void setNewCustomerFlag(String newCustomerFlag) {
        this.mNewCustomerFlag = newCustomerFlag;
    }

    public String getTotalSpecialCashBackAmount() {
        return mTotalSpecialCashBackAmount;
    }

    public void setTotalSpecialCashBackAmount(String totalSpecialCashBackAmount) {
        this.mTotalSpecialCashBackAmount = totalSpecialCashBackAmount;
    }

    public String getTranstop() {
        return mTranstop;
    }

    public void setTranstop(String transtop) {
        this.mTranstop = transtop;
    }

    public String getTransnow() {
        return mTransnow;
    }

    public void setTransnow(String transnow) {
        this.mTransnow = transnow;
    }

    public String getMobilebinded() {
        return mMobilebinded;
    }

    public void setMobilebinded(String mobilebinded) {
        this.mMobilebinded = mobilebinded;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getUnShippedOrderCount() {
        return mUnShippedOrderCount;
    }

    public void setUnShippedOrderCount(String unShippedOrderCount) {
        this.mUnShippedOrderCount = unShippedOrderCount;
    }

    public String getCreditRemainingAmt() {
        return mCreditRemainingAmt;
    }

    public void setCreditRemainingAmt(String creditRemainingAmt) {
        this.mCreditRemainingAmt = creditRemainingAmt;
    }

    public String getUnUsedCouponCount() {
        return mUnUsedCouponCount;
    }

    public void setUnUsedCouponCount(String unUsedCouponCount) {
        this.mUnUsedCouponCount = unUsedCouponCount;
    }


    /**
     * pKey and inviteCount follow the same plain get and set pattern as the mapped fields. No
     * other method in this class reads them.
     */
    public String getPKey() {
        return pKey;
    }

    public void setPKey(String pKey) {
        this.pKey = pKey;
    }

    public String getInviteCount() {
        return inviteCount;
    }

    /**
     * inviteCount is a String like the mapped counts, so callers must parse it before use.
     */
    public void setInviteCount(String inviteCount) {
        this.inviteCount = inviteCount;
    }
}
