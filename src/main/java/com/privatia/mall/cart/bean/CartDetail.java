/*
 * Holds the cart response that Gson builds from JSON. Each @SerializedName string is the JSON key
 * a field is read from and written to, so renaming a Java field is harmless but editing the
 * annotation text breaks the mapping. Data nests downward: the cart keeps a list of CartStore
 * entries, each store keeps a list of CartGoods lines, and each line holds one GoodsInfo. Amounts
 * and most counts are Strings holding the text the server sent, so callers parse them before any
 * arithmetic. No method computes or syncs values: cart, store and line totals are separate fields
 * that change only when set or parsed again.
 */
package com.privatia.mall.cart.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

import java.util.List;

/**
 * 购物车bean
 *
 */
public class CartDetail extends Base {

    /**
     * Gson copies the JSON value as text, so a number such as 12.50 becomes the String "12.50" and
     * a missing key leaves null. Check for null before parsing it to a decimal.
     */
    @SerializedName("totalSaleAmt")
    private String                  mTotalSaleAmt;
    @SerializedName("totalAmt")
    private String                  mTotalAmt;
    @SerializedName("totalNoDiscountAmt")
    private String                  mTotalNoDiscountAmt;
    /**
     * A count kept as text compares lexically: with compareTo, "10" is less than "9". Convert it
     * to a number before comparing or summing.
     */
    @SerializedName("totalProdCount")
    private String                  mTotalProdCount;
    @SerializedName("payType")
    private String                  mPayType;
    @SerializedName("invoiceSupport")
    private String                  mInvoiceSupport;
    @SerializedName("totalCouponAmt")
    private String                  mTotalCouponAmt;
    @SerializedName("totalSpecialReturnAmt")
    private String                  mTotalSpecialReturnAmt;
    /**
     * Filled from the cartMerchStoreResponseList key. An absent key leaves null, while an empty
     * JSON array gives an empty list, so loops over stores need a null check.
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
     * Returns the held list itself, so adding or removing stores through it changes this cart
     * directly.
     */
    public List<CartStore> getCartStoreList() {
        return mCartStoreList;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list show through this cart.
     */
    public void setCartStoreList(List<CartStore> cartStoreList) {
        mCartStoreList = cartStoreList;
    }

    /**
     * Static so Gson can create a store without an enclosing CartDetail instance. Unlike the cart,
     * its lines and their product info, it does not extend Base, so members of Base are not
     * available on a store.
     */
    public static class CartStore {

        /**
         * 商家全选状态
         */
        @SerializedName("storeCheck")
        private boolean                  mStoreCheck;
        /**
         * Store-level totals sit beside cart-level fields that use the same JSON key names.
         * Nothing here sums stores into the cart, so the two sets agree only as far as the
         * response makes them agree.
         */
        @SerializedName("totalSaleAmt")
        private String                   mTotalSaleAmt;
        @SerializedName("totalAmt")
        private String                   mTotalAmt;
        /**
         * Carry cost, free-carry cost, its detail text and the freeCarry value are four
         * independent strings. No method here derives one from another.
         */
        @SerializedName("carryCost")
        private String                   mCarryCost;
        @SerializedName("storeName")
        private String                   mStoreName;
        @SerializedName("storeId")
        private String                   mStoreId;
        @SerializedName("freeCarryCost")
        private String                   mFreeCarryCost;
        @SerializedName("freeCarryCostDetail")
        private String                   mFreeCarryCostDetail;
        @SerializedName("freeCarry")
        private String                   mFreeCarry;
        /**
         * This store's lines come from cartItemResponseList and are typed as the nested CartGoods,
         * not the top-level class with the same simple name. The field is null when the key is
         * absent.
         */
        @SerializedName("cartItemResponseList")
        private List<CartGoods> mCartGoodsList;
        @SerializedName("storePhone")
        private String                   mStorePhone;
        @SerializedName("serviceQq")
        private String                   mServiceQq;
        /**
         * Both deductible flags are text rather than booleans. The same isSvcCardDeductible,
         * isZyDeductible and storeId keys appear in CartDuctible, so those flags can be matched to
         * a store by comparing storeId strings with equals.
         */
        @SerializedName("isSvcCardDeductible")
        private String                   mIsSvcCardDeductible;
        @SerializedName("isZyDeductible")
        private String                   mIsZyDeductible;
        @SerializedName("totalZyGiftCashbackAmt")
        private String                   mTotalZyGiftCashbackAmt;
        @SerializedName("storeAddress")
        private String                   mStoreAddress;
        @SerializedName("totalZyDeductibleCashbackAmt")
        private String                   mTotalZyDeductibleCashbackAmt;
        @SerializedName("totalSvcCardDeductAmt")
        private String                   mTotalSvcCardDeductAmt;
        @SerializedName("totalCouponAmt")
        private String                   mTotalCouponAmt;
        @SerializedName("storeType")
        private String                   mStoreType;
        @SerializedName("couponMemberId")
        private String                   mCouponMemberId;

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
         * Returns the live list, so removing a line through it changes this store's contents
         * without touching any store or cart total.
         */
        public List<CartGoods> getCartGoodsList() {
            return mCartGoodsList;
        }

        public void setCartGoodsList(List<CartGoods> cartGoodsList) {
            mCartGoodsList = cartGoodsList;
        }

        /**
         * False when storeCheck is absent from the JSON. Setting it changes only this field: the
         * goodsCheck flag of each line in the goods list stays as it was, so keeping them in step
         * means updating every line as well.
         */
        public boolean isStoreCheck() {
            return mStoreCheck;
        }

        public void setStoreCheck(boolean storeCheck) {
            mStoreCheck = storeCheck;
        }

        /**
         * This is a different type from the top-level com.privatia.mall.cart.bean.CartGoods, which
         * has other fields. Refer to it by qualified name where both are in scope. It is static
         * for the same reason as CartStore.
         */
        public static class CartGoods extends Base {

            /**
             * 商品选中状态
             */
            @SerializedName("goodsCheck")
            private boolean mGoodsCheck;

            /**
             * Each line carries its own totalSaleAmt and totalAmt next to salePrice. These are
             * parsed values, not price times count computed here.
             */
            @SerializedName("totalSaleAmt")
            private String              mTotalSaleAmt;
            @SerializedName("deliverByDeadLine")
            private String              mDeliverByDeadLine;
            /**
             * One product record read from the cartItemProdResponse object. It is null when the
             * line has none, so reading through getGoodsInfo needs a null check.
             */
            @SerializedName("cartItemProdResponse")
            private GoodsInfo mGoodsInfo;
            @SerializedName("modelId")
            private String              mModelId;
            /**
             * Two counts with different types are parsed from separate keys: prodCount keeps the
             * sent text, while shoppingCount is a double. Nothing here keeps them equal.
             */
            @SerializedName("prodCount")
            private String              mProdCount;
            @SerializedName("totalAmt")
            private String              mTotalAmt;
            @SerializedName("remark")
            private String              mRemark;
            /**
             * This line's salePrice is separate from GoodsInfo's salePrice. Both are kept exactly
             * as sent, and neither is copied into the other.
             */
            @SerializedName("salePrice")
            private String              mSalePrice;
            @SerializedName("promNo")
            private String              mPromNo;
            /**
             * Parsed as a double, so a JSON 3 reads back as 3.0 and String.valueOf gives "3.0". An
             * absent key leaves 0.0.
             */
            @SerializedName("shoppingCount")
            private double              mShoppingCount;

            public String getTotalAmt() {
                return mTotalAmt;
            }

            public void setTotalAmt(String totalAmt) {
                mTotalAmt = totalAmt;
            }

            public String getModelId() {
                return mModelId;
            }

            public void setModelId(String modelId) {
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
             * False when goodsCheck is absent. It is independent of the owning store's storeCheck,
             * so changing it leaves the store flag as it was.
             */
            public boolean isGoodsCheck() {
                return mGoodsCheck;
            }

            public void setGoodsCheck(boolean goodsCheck) {
                mGoodsCheck = goodsCheck;
            }

            public double getShoppingCount() {
                return mShoppingCount;
            }

            /**
             * Stores the value without checks. The startQuantity, stepQuantity and maxBuy values
             * in GoodsInfo are not consulted, so the caller applies any limit before calling this.
             */
            public void setShoppingCount(double shoppingCount) {
                mShoppingCount = shoppingCount;
            }

            /**
             * Static nested class, held once per cart line. Gson creates it without a CartGoods
             * instance, and like the line that holds it, it extends Base.
             */
            public static class GoodsInfo extends Base {

                /**
                 * Market price and sale price are separate text values. No discount or difference
                 * is derived from them here.
                 */
                @SerializedName("marketPrice")
                private String mMarketPrice;
                @SerializedName("unitName")
                private String mUnitName;
                @SerializedName("salePrice")
                private String mSalePrice;
                /**
                 * The quantity values actualCount, maxBuy, stepQuantity and startQuantity are all
                 * Strings from JSON. This class only stores them and enforces none of them.
                 */
                @SerializedName("actualCount")
                private String mActualCount;
                @SerializedName("accuracy")
                private String mAccuracy;
                @SerializedName("weight")
                private String mWeight;
                @SerializedName("maxBuy")
                private String mMaxBuy;
                @SerializedName("stepQuantity")
                private String mStepQuantity;
                @SerializedName("path")
                private String mPath;
                @SerializedName("startQuantity")
                private String mStartQuantity;
                @SerializedName("id")
                private String mId;
                @SerializedName("proName")
                private String mProName;
                /**
                 * Read from the remarks key of the product object, which is distinct from the
                 * remark key on the cart line. Each is kept in its own field.
                 */
                @SerializedName("remarks")
                private String mRemarks;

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
