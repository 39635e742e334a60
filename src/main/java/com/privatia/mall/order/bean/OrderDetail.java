/*
 * Gson-mapped detail view of a single order. Scalar keys fill the String fields, the nested
 * orderDetailStoreResponse object becomes one OrderDetailStore, and the
 * orderDetailProductResponseList array becomes a list of OrderDetailProduct. The Java names for
 * those two nested values differ from their JSON keys: the fields are mStore and mGoodsList, and
 * the getters are getOrderDetailStore and getGoodsList. Only the annotations tie them to the
 * payload. Every amount is stored as the server's text, and no field is computed from another.
 * Missing keys leave fields null, including both nested values.
 */
package com.privatia.mall.order.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

import java.util.List;

/**
 * <p>描述：</p>订单详情实体
 */
public class OrderDetail extends Base {

    /**
     * id is a separate key from orderNo; both are kept as sent.
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("orderNo")
    private String mOrderNo;
    @SerializedName("orderDate")
    private String mOrderDate;
    /**
     * totalAmount, productAmount and carryAmount are independent strings. This class never checks
     * that one equals a sum of the others, so any arithmetic on them needs each one parsed first.
     */
    @SerializedName("totalAmount")
    private String mTotalAmount;
    @SerializedName("productAmount")
    private String mProductAmount;
    @SerializedName("carryAmount")
    private String mCarryAmount;
    @SerializedName("payMode")
    private String mPayMode;
    @SerializedName("payState")
    private String mPayState;
    @SerializedName("recName")
    private String mRecName;
    @SerializedName("mobilePhone")
    private String mMobilePhone;
    @SerializedName("address")
    private String mAddress;
    @SerializedName("state")
    private String mState;
    /**
     * These balance and deduction amounts arrive alongside netPay. Any relation among them comes
     * from the server and is not enforced here.
     */
    @SerializedName("totalCardCarryBalance")
    private String mTotalCardCarryBalance;
    @SerializedName("couponDeductAmt")
    private String mCouponDeductAmt;
    @SerializedName("invoiceId")
    private String mInvoiceId;
    /**
     * invoiceNeed is a String whose values are whatever the server sends. The other invoice fields
     * are filled from their own keys whether or not it is set.
     */
    @SerializedName("invoiceNeed")
    private String mInvoiceNeed;
    @SerializedName("invoiceName")
    private String mInvoiceName;
    @SerializedName("invoiceContent")
    private String mInvoiceContent;
    @SerializedName("luckyCode")
    private String mLuckyCode;
    @SerializedName("invoiceMaterialType")
    private String mInvoiceMaterialType;
    /**
     * The zy-prefixed keys are matched exactly as spelled in the annotations, so their case must
     * stay as written.
     */
    @SerializedName("zyCardDeductAmt")
    private String mZyCardDeductAmt;
    @SerializedName("netPay")
    private String mNetPay;
    @SerializedName("zyGiftRetAmt")
    private String mZyGiftRetAmt;
    @SerializedName("deliverModeCom")
    private String mDeliverModeCom;
    /**
     * Mapped to a single object, so Gson expects a JSON object under this key; a JSON array there
     * makes deserialization fail with a syntax exception.
     */
    @SerializedName("orderDetailStoreResponse")
    private OrderDetailStore mStore;
    /**
     * Mapped to a List, so Gson expects a JSON array under this key and builds each element as an
     * OrderDetailProduct.
     */
    @SerializedName("orderDetailProductResponseList")
    private List<OrderDetailProduct> mGoodsList;

    public String getInvoiceName() {
        return mInvoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        mInvoiceName = invoiceName;
    }

    public String getLuckyCode() {
        return mLuckyCode;
    }

    public void setLuckyCode(String luckyCode) {
        mLuckyCode = luckyCode;
    }

    public String getPayState() {
        return mPayState;
    }

    public void setPayState(String payState) {
        mPayState = payState;
    }

    public String getRecName() {
        return mRecName;
    }

    public void setRecName(String recName) {
        mRecName = recName;
    }

    public String getInvoiceMaterialType() {
        return mInvoiceMaterialType;
    }

    public void setInvoiceMaterialType(String invoiceMaterialType) {
        mInvoiceMaterialType = invoiceMaterialType;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getZyCardDeductAmt() {
        return mZyCardDeductAmt;
    }

    public void setZyCardDeductAmt(String zyCardDeductAmt) {
        mZyCardDeductAmt = zyCardDeductAmt;
    }

    public String getInvoiceContent() {
        return mInvoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        mInvoiceContent = invoiceContent;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }

    public String getCouponDeductAmt() {
        return mCouponDeductAmt;
    }

    public void setCouponDeductAmt(String couponDeductAmt) {
        mCouponDeductAmt = couponDeductAmt;
    }

    public String getCarryAmount() {
        return mCarryAmount;
    }

    public void setCarryAmount(String carryAmount) {
        mCarryAmount = carryAmount;
    }

    public String getPayMode() {
        return mPayMode;
    }

    public void setPayMode(String payMode) {
        mPayMode = payMode;
    }

    public String getTotalCardCarryBalance() {
        return mTotalCardCarryBalance;
    }

    public void setTotalCardCarryBalance(String totalCardCarryBalance) {
        mTotalCardCarryBalance = totalCardCarryBalance;
    }

    public String getNetPay() {
        return mNetPay;
    }

    public void setNetPay(String netPay) {
        mNetPay = netPay;
    }

    public String getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        mTotalAmount = totalAmount;
    }

    /**
     * This accessor pair is named OrderDetailStore while the field is mStore; a setter call
     * replaces the whole nested object.
     */
    public OrderDetailStore getOrderDetailStore() {
        return mStore;
    }

    public void setOrderDetailStore(OrderDetailStore orderDetailStore) {
        this.mStore = orderDetailStore;
    }

    public String getProductAmount() {
        return mProductAmount;
    }

    public void setProductAmount(String productAmount) {
        mProductAmount = productAmount;
    }

    public String getDeliverModeCom() {
        return mDeliverModeCom;
    }

    public void setDeliverModeCom(String deliverModeCom) {
        mDeliverModeCom = deliverModeCom;
    }

    public String getMobilePhone() {
        return mMobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        mMobilePhone = mobilePhone;
    }

    public String getInvoiceNeed() {
        return mInvoiceNeed;
    }

    public void setInvoiceNeed(String invoiceNeed) {
        mInvoiceNeed = invoiceNeed;
    }

    public String getZyGiftRetAmt() {
        return mZyGiftRetAmt;
    }

    public void setZyGiftRetAmt(String zyGiftRetAmt) {
        mZyGiftRetAmt = zyGiftRetAmt;
    }

    public String getInvoiceId() {
        return mInvoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        mInvoiceId = invoiceId;
    }

    public String getOrderDate() {
        return mOrderDate;
    }

    public void setOrderDate(String orderDate) {
        mOrderDate = orderDate;
    }

    /**
     * Returns the live list reference, so edits through it change this OrderDetail.
     */
    public List<OrderDetailProduct> getGoodsList() {
        return mGoodsList;
    }

    public void setGoodsList(List<OrderDetailProduct> goodsList) {
        mGoodsList = goodsList;
    }

    /**
     * Declared static so Gson can instantiate it without an OrderDetail instance. It holds the
     * store id, the store name and three contact strings, each under its own key.
     */
    public static class OrderDetailStore extends Base {

        @SerializedName("id")
        private String mId;
        @SerializedName("storeName")
        private String mStoreName;
        /**
         * servicePhone and mobile are separate keys, and neither falls back to the other here.
         */
        @SerializedName("servicePhone")
        private String mServicePhone;
        @SerializedName("mobile")
        private String mMobile;
        @SerializedName("serviceQq")
        private String mServiceQq;

        public String getServicePhone() {
            return mServicePhone;
        }

        public void setServicePhone(String servicePhone) {
            mServicePhone = servicePhone;
        }

        public String getMobile() {
            return mMobile;
        }

        public void setMobile(String mobile) {
            mMobile = mobile;
        }

        public String getServiceQq() {
            return mServiceQq;
        }

        public void setServiceQq(String serviceQq) {
            mServiceQq = serviceQq;
        }

        public String getStoreName() {
            return mStoreName;
        }

        public void setStoreName(String storeName) {
            mStoreName = storeName;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }
    }

    /**
     * Static nested element type for the goods list; each entry of the JSON array becomes one
     * instance.
     */
    public static class OrderDetailProduct extends Base {

        @SerializedName("id")
        private String mId;
        @SerializedName("proName")
        private String mProName;
        @SerializedName("count")
        private String mCount;
        /**
         * mallPrice, unitPrice and totalPrice are three independent keys, and totalPrice is not
         * derived from count times any price in this class. For example, a count of "2" with a
         * unitPrice of "5.00" still needs the server's totalPrice, because nothing here multiplies
         * them.
         */
        @SerializedName("mallPrice")
        private String mMallPrice;
        /**
         * type is stored as raw text, and this class gives it no meaning.
         */
        @SerializedName("type")
        private String mType;
        @SerializedName("totalPrice")
        private String mTotalPrice;
        @SerializedName("unitName")
        private String mUnitName;
        @SerializedName("path")
        private String mPath;
        @SerializedName("unitPrice")
        private String mUnitPrice;

        public String getUnitPrice() {
            return mUnitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            mUnitPrice = unitPrice;
        }

        public String getPath() {
            return mPath;
        }

        public void setPath(String path) {
            mPath = path;
        }

        public String getUnitName() {
            return mUnitName;
        }

        public void setUnitName(String unitName) {
            mUnitName = unitName;
        }

        public String getTotalPrice() {
            return mTotalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            mTotalPrice = totalPrice;
        }

        public String getCount() {
            return mCount;
        }

        public void setCount(String count) {
            mCount = count;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public String getMallPrice() {
            return mMallPrice;
        }

        public void setMallPrice(String mallPrice) {
            mMallPrice = mallPrice;
        }

        public String getProName() {
            return mProName;
        }

        public void setProName(String proName) {
            mProName = proName;
        }

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }
    }
}
