/*
 * CollectStoreTask with collect fixed to false; nothing else differs.
 */
package com.privatia.mall.modules.discount.activity;

/**
 * 取消收藏发布打折信息的店铺，完成后显示为未收藏。
 */
class CancelCollectStoreTask extends CollectStoreTask {

    CancelCollectStoreTask(DiscountInfoActivity activity) {
        super(activity, false);
    }
}
