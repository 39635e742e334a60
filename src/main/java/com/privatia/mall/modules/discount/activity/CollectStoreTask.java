/*
 * Sends a follow or unfollow of the discount's store with the session token. It then writes the
 * new state into the loaded detail, swaps the icon and label, and shows a toast.
 */
package com.privatia.mall.modules.discount.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 收藏（或取消收藏）发布打折信息的店铺，完成后显示为已收藏（未收藏）。
 */
class CollectStoreTask extends AsyncWorker<Void> {
    private final DiscountInfoActivity activity;
    /**
     * True follows and false unfollows; the one-argument constructor passes true.
     */
    private final boolean collect;

    CollectStoreTask(DiscountInfoActivity activity) {
        this(activity, true);
    }

    CollectStoreTask(DiscountInfoActivity activity, boolean collect) {
        this.activity = activity;
        this.collect = collect;
    }

    @Override
    public Void execute() {
        String token = UserSession.getInstance().getUserToken();
        // Uses the activity's collectType and storeId as the type and target for both calls.
        if (collect)
            activity.collectService.collect(activity.userId, token, activity.collectType, activity.storeId);
        else
            activity.collectService.cancelCollect(activity.userId, token, activity.collectType, activity.storeId);
        return null;
    }

    @Override
    public void callback(Void result) {
        // Needs discountInfo already loaded. It sets "1" and "COLLECTED" after a follow, and "0"
        // with an empty status after an unfollow.
        activity.discountInfo.store.collected = collect ? "1" : "0";
        activity.discountInfo.store.collectStatus = collect ? "COLLECTED" : "";
        activity.collectIcon.setImageResource(collect ? R.drawable.icon_guanzhu_2 : R.drawable.icon_guanzhu_1);
        activity.collectText.setText(collect ? R.string.text_item_collected : R.string.text_item_collect);
        activity.makeToast(collect ? R.string.msg_collect_success : R.string.msg_collect_cancelled);
    }
}
