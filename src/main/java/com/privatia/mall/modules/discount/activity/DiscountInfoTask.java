/*
 * Loads the discount's detail for discountId and userId, stores it on the activity and redraws.
 */
package com.privatia.mall.modules.discount.activity;

import com.privatia.mall.modules.discount.DiscountDetail;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 加载打折详情，完成后显示。
 */
class DiscountInfoTask extends AsyncWorker<DiscountDetail> {
    private final DiscountInfoActivity activity;

    DiscountInfoTask(DiscountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public DiscountDetail execute() {
        return activity.discountService.loadDiscountDetail(activity.discountId, activity.userId);
    }

    @Override
    public void callback(DiscountDetail result) {
        // Until this is set, DiscountPagerAdapter reports no pages, and the collect tasks also
        // need it.
        activity.discountInfo = result;
        activity.updateViews();
    }
}
