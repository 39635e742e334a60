package com.privatia.mall.charges.bean;

import com.garnerex.bean.Base;

/**
 * One invitation a member's package share brought in (setMealDetail), with the gift it gives.
 */
public class ChargesShare extends Base {

    // 邀请ID
    private String inviteId;

    // 邀请时间
    private String time;

    // 被邀请人手机号
    private String phone;

    // 赠送次数
    private String giveCount;

    // 是否已领取（0未领取）
    private String used;

    public String getInviteId() {
        return inviteId;
    }

    public String getTime() {
        return time;
    }

    public String getPhone() {
        return phone;
    }

    public String getGiveCount() {
        return giveCount;
    }

    public String getUsed() {
        return used;
    }
}
