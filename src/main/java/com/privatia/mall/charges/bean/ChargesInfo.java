package com.privatia.mall.charges.bean;

import com.garnerex.bean.Base;

/**
 * One package a member holds (an entry of setMealList): its type and the deliveries left.
 */
public class ChargesInfo extends Base {

    // 套餐类型
    private String type;

    // 剩余配送次数
    private String count;

    public String getType() {
        return type;
    }

    public String getCount() {
        return count;
    }
}
