/*
 * Posts a like of the current discount. On the reply it marks the discount liked on the activity
 * and in the session, switches the icon and toasts the new like count.
 */
package com.privatia.mall.modules.discount.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.store.LikeResult;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 赞打折信息；完成后记下已赞并显示已赞图标与新的赞数。
 */
class LikeTask extends AsyncWorker<LikeResult> {
    private final DiscountInfoActivity activity;

    LikeTask(DiscountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public LikeResult execute() {
        return activity.discountService.likeDiscount(activity.discountId, activity.userId);
    }

    @Override
    public void callback(LikeResult result) {
        activity.liked = true;
        // The session keeps the id beyond this activity, while liked lasts only as long as the
        // activity does.
        UserSession.getInstance().addLikedDiscountId(activity.discountId);
        activity.likeIcon.setImageResource(R.drawable.icon_alreadyseal);
        activity.makeToast(activity.getString(R.string.text_like_done, result.likeCount));
    }
}
