/*
 * Asks the goods service for the discount's share content, then opens the share menu with it and
 * the activity's logo path.
 */
package com.privatia.mall.modules.discount.activity;

import com.privatia.mall.modules.common.ShareInfo;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 取回打折信息的分享内容并打开分享菜单。
 */
class ShareTask extends AsyncWorker<ShareInfo> {
    /** 分享内容的类别：打折信息。 */
    static final String SHARE_TYPE = "70";

    private final DiscountInfoActivity activity;

    ShareTask(DiscountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public ShareInfo execute() {
        // The discount id is the share target, and SHARE_TYPE selects the kind.
        return activity.goodsService.getShareInfo(SHARE_TYPE, activity.discountId);
    }

    @Override
    public void callback(ShareInfo result) {
        result.share(activity, activity.logoPath);
    }
}
