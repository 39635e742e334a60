/*
 * Holds one price option for display. Prices and counts are kept as strings: the adapter compares
 * them as text and parses them only to compute a discount. isDefault is also a string, and this
 * class does not interpret it. checked is view state that starts false and is set by callers. The
 * adapter reads it to highlight the row.
 */
package com.privatia.mall.charges.bean;

import com.garnerex.bean.Base;

public class ChargesPrice extends Base {

    /**
     * id
     */
    private String priceId;

    /**
     * 套餐标题
     */
    private String title;

    /**
     * 宣传语
     */
    private String ads;

    /**
     * 售价
     */
    private String salePrice;

    /**
     * 市场价格
     */
    private String mallPrice;

    /**
     * 平均配送次数
     */
    private String deliveryCount;

    /**
     * 是否默认选择
     */
    private String isDefault;

    /**
     * 是否被选中
     */
    private boolean checked;

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getMallPrice() {
        return mallPrice;
    }

    public void setMallPrice(String mallPrice) {
        this.mallPrice = mallPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getDeliveryCount() {
        return deliveryCount;
    }

    public void setDeliveryCount(String deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    /**
     * Nothing in this class derives checked from isDefault, so a default option shows as selected
     * only if some caller copies the default into checked.
     */
    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    /**
     * Named getChecked rather than isChecked; the adapter calls it by this name.
     */
    public boolean getChecked() {
        return this.checked;
    }

}
