/*
 * Holds one goods entry for the charges flow: an id, a name, three prices, an image, a minimum
 * order quantity, a unit name and a selection flag, each read and written through a plain getter
 * and setter with no checks or conversion.
 */
package com.privatia.mall.charges.bean;

import com.garnerex.bean.Base;

/**
 * Every price and the start quantity are kept as strings exactly as set, so any arithmetic or
 * comparison must parse them first; the selection flag starts false.
 */
public class ChargesGoods extends Base {

    // 商品ID
    private String proId;

    // 商品名称
    private String proName;

    // 单价
    private String price;

    // 折扣价
    private String discountPrice;

    // 商城价格
    private String mallPrice;

    // 商品图片
    private String proImage;

    // 起订数量
    private String startQuantity;

    // 计量单位
    private String unitName;

    // 是否选中
    private boolean checked = false;


    public String getStartQuantity() {
        return startQuantity;
    }

    public void setStartQuantity(String startQuantity) {
        this.startQuantity = startQuantity;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getProImage() {
        return proImage;
    }

    public void setProImage(String proImage) {
        this.proImage = proImage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getMallPrice() {
        return mallPrice;
    }

    public void setMallPrice(String mallPrice) {
        this.mallPrice = mallPrice;
    }

    /**
     * Callers set this to mark the entry as chosen; nothing in this class resets it afterwards.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return checked;
    }
}
