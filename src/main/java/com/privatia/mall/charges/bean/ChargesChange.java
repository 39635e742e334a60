package com.privatia.mall.charges.bean;

import com.garnerex.bean.Base;

/**
 * A package as the change screen shows it: the current one (with the deliveries left) or one it
 * can be changed to (with its type).
 */
public class ChargesChange extends Base {

    // 套餐名称
    private String name;

    // 套餐说明
    private String detail;

    // 剩余配送次数
    private String remainder;

    // 套餐类型
    private String type;

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public String getRemainder() {
        return remainder;
    }

    public String getType() {
        return type;
    }
}
