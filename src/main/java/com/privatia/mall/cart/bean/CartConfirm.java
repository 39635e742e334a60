/*
 * Maps a nested JSON reply through the Gson keys given in @SerializedName. The top object holds
 * order-wide totals and a list of CartStore entries. Each CartStore holds its own amounts,
 * delivery and invoice texts plus a list of CartGoods, and each CartGoods wraps one GoodsInfo.
 * Every method is a plain getter or setter: nothing computes, validates or parses. Every amount
 * and count therefore stays the raw text the server sent, and callers walk the tree top-down and
 * do any arithmetic or null checks themselves.
 */
package com.privatia.mall.cart.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

import java.util.List;

/**
 * Several totals here use the same JSON key names as fields in CartStore (totalAmt, totalSaleAmt,
 * totalCouponAmt), but they are separate values read from different objects. Nothing in this class
 * checks that the per-store figures add up to these.
 */
public class CartConfirm extends Base{

    @SerializedName("invoiceSupport")
    private String mInvoiceSupport;
    @SerializedName("payType")
    private String mPayType;
    /**
     * Amounts are held as String, so Gson accepts either a JSON string or a JSON number here. A
     * number such as 12.5 arrives as the text "12.5". Callers must parse before any arithmetic. A
     * key missing from the reply leaves the field null, not "0".
     */
    @SerializedName("totalNoDiscountAmt")
    private String mTotalNoDiscountAmt;
    /**
     * A count is also text. For example, "3" needs Integer.parseInt before it can be compared or
     * added, and a null from a missing key has to be handled before parsing.
     */
    @SerializedName("totalProdCount")
    private String mTotalProdCount;
    @SerializedName("totalAmt")
    private String mTotalAmt;
    @SerializedName("totalSaleAmt")
    private String mTotalSaleAmt;
    @SerializedName("totalSpecialReturnAmt")
    private String mTotalSpecialReturnAmt;
    @SerializedName("totalCouponAmt")
    private String mTotalCouponAmt;
    /**
     * Gson expects a JSON array of objects under this key and throws if it meets another JSON type
     * there. An empty array gives an empty list. An absent or null key leaves the field null, so
     * code looping over getCartStoreList must test for null first.
     */
    @SerializedName("cartMerchStoreResponseList")
    private List<CartStore> mCartStoreList;

    public String getTotalNoDiscountAmt() {
        return mTotalNoDiscountAmt;
    }

    public void setTotalNoDiscountAmt(String totalNoDiscountAmt) {
        mTotalNoDiscountAmt = totalNoDiscountAmt;
    }

    public String getTotalProdCount() {
        return mTotalProdCount;
    }

    public void setTotalProdCount(String totalProdCount) {
        mTotalProdCount = totalProdCount;
    }

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        mPayType = payType;
    }

    public String getTotalAmt() {
        return mTotalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        mTotalAmt = totalAmt;
    }

    public String getTotalSaleAmt() {
        return mTotalSaleAmt;
    }

    public void setTotalSaleAmt(String totalSaleAmt) {
        mTotalSaleAmt = totalSaleAmt;
    }

    public String getTotalSpecialReturnAmt() {
        return mTotalSpecialReturnAmt;
    }

    public void setTotalSpecialReturnAmt(String totalSpecialReturnAmt) {
        mTotalSpecialReturnAmt = totalSpecialReturnAmt;
    }

    public String getInvoiceSupport() {
        return mInvoiceSupport;
    }

    public void setInvoiceSupport(String invoiceSupport) {
        mInvoiceSupport = invoiceSupport;
    }

    public String getTotalCouponAmt() {
        return mTotalCouponAmt;
    }

    public void setTotalCouponAmt(String totalCouponAmt) {
        mTotalCouponAmt = totalCouponAmt;
    }


    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean.
     */
    public List<CartStore> getCartStoreList() {
        return mCartStoreList;
    }

    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * show up here too.
     */
    public void setCartStoreList(List<CartStore> cartStoreList) {
        mCartStoreList = cartStoreList;
    }

    /**
     * Being a static nested class, a CartStore holds no reference to the CartConfirm that lists
     * it. Code that needs the order-wide totals while handling one store must keep the parent
     * object at hand.
     */
    public static class CartStore extends Base{
        @SerializedName("storeId")
        private String mStoreId;
        @SerializedName("storeName")
        private String mStoreName;
        /**
         * These three store-level amounts share key names with the top level and with CartGoods,
         * but each level reads its own JSON object. None of them is derived from the goods list in
         * this class.
         */
        @SerializedName("totalAmt")
        private String mTotalAmt;
        @SerializedName("totalSaleAmt")
        private String mTotalSaleAmt;
        @SerializedName("totalCouponAmt")
        private String mTotalCouponAmt;
        @SerializedName("surcharge")
        private String mSurcharge;
        @SerializedName("unpaidAmt")
        private String mUnpaidAmt;
        /**
         * This flag is a String, not a boolean. Gson turns a JSON true into the text "true", so
         * tests must compare strings with equals rather than cast. The field is null when the key
         * is absent, and the same holds for mIsSvcCardDeductible below.
         */
        @SerializedName("isZyDeductible")
        private String mIsZyDeductible;
        @SerializedName("totalZyDeductibleCashbackAmt")
        private String mTotalZyDeductibleCashbackAmt;
        @SerializedName("isSvcCardDeductible")
        private String mIsSvcCardDeductible;
        @SerializedName("totalSvcCardDeductAmt")
        private String mTotalSvcCardDeductAmt;
        @SerializedName("totalZyGiftCashbackAmt")
        private String mTotalZyGiftCashbackAmt;
        /**
         * These four delivery-cost texts are independent fields. Setting one through its setter
         * leaves the other three unchanged, because nothing here derives one from another.
         */
        @SerializedName("freeCarry")
        private String mFreeCarry;
        @SerializedName("freeCarryCost")
        private String mFreeCarryCost;
        @SerializedName("carryCost")
        private String mCarryCost;
        @SerializedName("freeCarryCostDetail")
        private String mFreeCarryCostDetail;
        /**
         * The store-level invoice texts sit beside the top-level mInvoiceSupport, but no code
         * links them. Each setter changes only its own field.
         */
        @SerializedName("invoiceName")
        private String mInvoiceName;
        @SerializedName("serviceQq")
        private String mServiceQq;
        @SerializedName("storePhone")
        private String mStorePhone;
        @SerializedName("storeAddress")
        private String mStoreAddress;
        @SerializedName("invoiceNeed")
        private String mInvoiceNeed;
        @SerializedName("invoiceType")
        private String mInvoiceType;
        @SerializedName("invoiceTax")
        private String mInvoiceTax;

        @SerializedName("couponMemberId")
        private String mCouponMemberId;

        @SerializedName("storeType")
        private String mStoreType;

        /**
         * Each element is read as text. A JSON number in the array becomes its string form, a
         * non-array value under this key makes Gson throw, and a missing key leaves the list null.
         */
        @SerializedName("defaultShTime")
        private List<String> mDefaultShTime;

        /**
         * The goods list follows the same rules as the store list: an empty array gives an empty
         * list, while an absent key gives null.
         */
        @SerializedName("cartItemResponseList")
        private List<CartGoods> mCartGoodsList;

        public String getTotalSvcCardDeductAmt() {
            return mTotalSvcCardDeductAmt;
        }

        public void setTotalSvcCardDeductAmt(String totalSvcCardDeductAmt) {
            mTotalSvcCardDeductAmt = totalSvcCardDeductAmt;
        }

        public String getStoreType() {
            return mStoreType;
        }

        public void setStoreType(String storeType) {
            mStoreType = storeType;
        }

        public String getCouponMemberId() {
            return mCouponMemberId;
        }

        public void setCouponMemberId(String couponMemberId) {
            mCouponMemberId = couponMemberId;
        }

        public String getTotalZyGiftCashbackAmt() {
            return mTotalZyGiftCashbackAmt;
        }

        public void setTotalZyGiftCashbackAmt(String totalZyGiftCashbackAmt) {
            mTotalZyGiftCashbackAmt = totalZyGiftCashbackAmt;
        }

        public String getCarryCost() {
            return mCarryCost;
        }

        public void setCarryCost(String carryCost) {
            mCarryCost = carryCost;
        }

        public String getIsZyDeductible() {
            return mIsZyDeductible;
        }

        public void setIsZyDeductible(String isZyDeductible) {
            mIsZyDeductible = isZyDeductible;
        }

        public String getFreeCarryCost() {
            return mFreeCarryCost;
        }

        public void setFreeCarryCost(String freeCarryCost) {
            mFreeCarryCost = freeCarryCost;
        }

        public String getStoreId() {
            return mStoreId;
        }

        public void setStoreId(String storeId) {
            mStoreId = storeId;
        }

        public String getIsSvcCardDeductible() {
            return mIsSvcCardDeductible;
        }

        public void setIsSvcCardDeductible(String isSvcCardDeductible) {
            mIsSvcCardDeductible = isSvcCardDeductible;
        }

        public String getTotalZyDeductibleCashbackAmt() {
            return mTotalZyDeductibleCashbackAmt;
        }

        public void setTotalZyDeductibleCashbackAmt(String totalZyDeductibleCashbackAmt) {
            mTotalZyDeductibleCashbackAmt = totalZyDeductibleCashbackAmt;
        }

        public String getTotalAmt() {
            return mTotalAmt;
        }

        public void setTotalAmt(String totalAmt) {
            mTotalAmt = totalAmt;
        }

        public String getStoreAddress() {
            return mStoreAddress;
        }

        public void setStoreAddress(String storeAddress) {
            mStoreAddress = storeAddress;
        }

        public String getTotalSaleAmt() {
            return mTotalSaleAmt;
        }

        public void setTotalSaleAmt(String totalSaleAmt) {
            mTotalSaleAmt = totalSaleAmt;
        }

        public String getFreeCarryCostDetail() {
            return mFreeCarryCostDetail;
        }

        public void setFreeCarryCostDetail(String freeCarryCostDetail) {
            mFreeCarryCostDetail = freeCarryCostDetail;
        }

        public String getStorePhone() {
            return mStorePhone;
        }

        public void setStorePhone(String storePhone) {
            mStorePhone = storePhone;
        }

        public String getFreeCarry() {
            return mFreeCarry;
        }

        public void setFreeCarry(String freeCarry) {
            mFreeCarry = freeCarry;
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

        public String getTotalCouponAmt() {
            return mTotalCouponAmt;
        }

        public void setTotalCouponAmt(String totalCouponAmt) {
            mTotalCouponAmt = totalCouponAmt;
        }

        /**
         * Returns the live list, so changes made through it alter this store's goods.
         */
        public List<CartGoods> getCartGoodsList() {
            return mCartGoodsList;
        }

        public void setCartGoodsList(List<CartGoods> cartGoodsList) {
            mCartGoodsList = cartGoodsList;
        }

        /**
         * Returns the stored list without copying it.
         */
        public List<String> getDefaultShTime() {
            return mDefaultShTime;
        }

        public void setDefaultShTime(List<String> defaultShTime) {
            mDefaultShTime = defaultShTime;
        }

        public String getSurcharge() {
            return mSurcharge;
        }

        public void setSurcharge(String surcharge) {
            mSurcharge = surcharge;
        }

        public String getUnpaidAmt() {
            return mUnpaidAmt;
        }

        public void setUnpaidAmt(String unpaidAmt) {
            mUnpaidAmt = unpaidAmt;
        }

        public String getInvoiceNeed() {
            return mInvoiceNeed;
        }

        public void setInvoiceNeed(String invoiceNeed) {
            mInvoiceNeed = invoiceNeed;
        }

        public String getInvoiceType() {
            return mInvoiceType;
        }

        public void setInvoiceType(String invoiceType) {
            mInvoiceType = invoiceType;
        }

        public String getInvoiceName() {
            return mInvoiceName;
        }

        public void setInvoiceName(String invoiceName) {
            mInvoiceName = invoiceName;
        }

        public String getInvoiceTax() {
            return mInvoiceTax;
        }

        public void setInvoiceTax(String invoiceTax) {
            mInvoiceTax = invoiceTax;
        }

        /**
         * Each CartGoods is one entry of a store's goods list. Being static, it has no link back
         * to its CartStore, so store data must be passed alongside it when needed.
         */
        public static class CartGoods extends Base{

            /**
             * Declared as Object, so Gson picks the Java type from the JSON value. With default
             * settings a number becomes a Double (7 comes back as 7.0), a string stays a String,
             * and an object becomes a map. Callers must test with instanceof before use.
             */
            @SerializedName("modelId")
            private Object mModelId;
            @SerializedName("promNo")
            private String mPromNo;
            /**
             * The salePrice key appears both here and in GoodsInfo, read from two different JSON
             * objects. Neither copy is computed from the other, and mTotalSaleAmt is not computed
             * from mSalePrice times mProdCount in this class.
             */
            @SerializedName("salePrice")
            private String mSalePrice;
            @SerializedName("totalSaleAmt")
            private String mTotalSaleAmt;
            @SerializedName("prodCount")
            private String mProdCount;
            @SerializedName("remark")
            private String mRemark;
            @SerializedName("totalAmt")
            private String mTotalAmt;
            @SerializedName("deliverByDeadLine")
            private String mDeliverByDeadLine;
            /**
             * This key holds a single JSON object, not an array. When it is absent, getGoodsInfo
             * returns null, so callers must check before reading product fields.
             */
            @SerializedName("cartItemProdResponse")
            private GoodsInfo mGoodsInfo;

            public String getTotalAmt() {
                return mTotalAmt;
            }

            public void setTotalAmt(String totalAmt) {
                mTotalAmt = totalAmt;
            }

            /**
             * Returns whatever type Gson produced for the value, unchanged.
             */
            public Object getModelId() {
                return mModelId;
            }

            public void setModelId(Object modelId) {
                mModelId = modelId;
            }

            public String getSalePrice() {
                return mSalePrice;
            }

            public void setSalePrice(String salePrice) {
                mSalePrice = salePrice;
            }

            public String getTotalSaleAmt() {
                return mTotalSaleAmt;
            }

            public void setTotalSaleAmt(String totalSaleAmt) {
                mTotalSaleAmt = totalSaleAmt;
            }

            public GoodsInfo getGoodsInfo() {
                return mGoodsInfo;
            }

            public void setGoodsInfo(GoodsInfo goodsInfo) {
                mGoodsInfo = goodsInfo;
            }

            public String getPromNo() {
                return mPromNo;
            }

            public void setPromNo(String promNo) {
                mPromNo = promNo;
            }

            public String getRemark() {
                return mRemark;
            }

            public void setRemark(String remark) {
                mRemark = remark;
            }

            public String getProdCount() {
                return mProdCount;
            }

            public void setProdCount(String prodCount) {
                mProdCount = prodCount;
            }

            public String getDeliverByDeadLine() {
                return mDeliverByDeadLine;
            }

            public void setDeliverByDeadLine(String deliverByDeadLine) {
                mDeliverByDeadLine = deliverByDeadLine;
            }

            /**
             * GoodsInfo is the leaf of the tree: it holds only text fields and no lists.
             */
            public static class GoodsInfo extends Base{

                @SerializedName("marketPrice")
                private String mMarketPrice;
                @SerializedName("unitName")
                private String mUnitName;
                @SerializedName("salePrice")
                private String mSalePrice;
                @SerializedName("actualCount")
                private String mActualCount;
                /**
                 * The id is kept as text, so a JSON number 1001 arrives as "1001". Comparing ids
                 * needs equals on strings, not numeric comparison.
                 */
                @SerializedName("id")
                private String mId;
                @SerializedName("proName")
                private String mProName;
                @SerializedName("remarks")
                private String mRemarks;
                /**
                 * These quantity and limit values are plain text. No setter or getter here
                 * enforces a minimum, step or maximum, so any such rule must be applied by callers
                 * after parsing.
                 */
                @SerializedName("accuracy")
                private String mAccuracy;
                @SerializedName("weight")
                private String mWeight;
                @SerializedName("maxBuy")
                private String mMaxBuy;
                @SerializedName("stepQuantity")
                private String mStepQuantity;
                @SerializedName("startQuantity")
                private String mStartQuantity;
                /**
                 * Stored exactly as received, with no check on its form.
                 */
                @SerializedName("path")
                private String mPath;

                public String getMarketPrice() {
                    return mMarketPrice;
                }

                public void setMarketPrice(String marketPrice) {
                    mMarketPrice = marketPrice;
                }

                public String getUnitName() {
                    return mUnitName;
                }

                public void setUnitName(String unitName) {
                    mUnitName = unitName;
                }

                public String getSalePrice() {
                    return mSalePrice;
                }

                public void setSalePrice(String salePrice) {
                    mSalePrice = salePrice;
                }

                public String getActualCount() {
                    return mActualCount;
                }

                public void setActualCount(String actualCount) {
                    mActualCount = actualCount;
                }

                public String getAccuracy() {
                    return mAccuracy;
                }

                public void setAccuracy(String accuracy) {
                    mAccuracy = accuracy;
                }

                public String getWeight() {
                    return mWeight;
                }

                public void setWeight(String weight) {
                    mWeight = weight;
                }

                public String getMaxBuy() {
                    return mMaxBuy;
                }

                public void setMaxBuy(String maxBuy) {
                    mMaxBuy = maxBuy;
                }

                public String getStepQuantity() {
                    return mStepQuantity;
                }

                public void setStepQuantity(String stepQuantity) {
                    mStepQuantity = stepQuantity;
                }

                public String getPath() {
                    return mPath;
                }

                public void setPath(String path) {
                    mPath = path;
                }

                public String getStartQuantity() {
                    return mStartQuantity;
                }

                public void setStartQuantity(String startQuantity) {
                    mStartQuantity = startQuantity;
                }

                public String getId() {
                    return mId;
                }

                public void setId(String id) {
                    mId = id;
                }

                public String getProName() {
                    return mProName;
                }

                public void setProName(String proName) {
                    mProName = proName;
                }

                /**
                 * Like every field in this class, this returns null when its key was absent from
                 * the JSON.
                 */
                public String getRemarks() {
                    return mRemarks;
                }

                public void setRemarks(String remarks) {
                    mRemarks = remarks;
                }
            }
        }
    }


}
