/*
 * Binds the comment-goods screen's views to the activity's fields and sends taps on its fifteen
 * star images to the activity's onClick. For each layout id, bind looks up a required view in the
 * source, casts it to the field's declared type and stores it on the target. For each star view it
 * also attaches a debouncing listener that forwards to target.onClick. unbind later sets the same
 * 27 fields back to null, so the activity must not read them after unbinding unless bind runs
 * again.
 */
package com.privatia.mall.comment.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

/**
 * Typed on T rather than on CommentGoodsActivity itself, so a subclass of the activity can be
 * bound with the same code. The fields it writes are package-private in the activity, which is why
 * this binder sits in the same package.
 */
public class CommentGoodsActivity$$ViewBinder<T extends CommentGoodsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The finder hides whether source is an Activity, a View or a Dialog. The string passed with
     * each id is used only in the error raised when the view is absent or has the wrong type, so
     * binding fails at once instead of leaving a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch variable is reused for every lookup; its value is only valid between
        // one findRequiredView call and the next assignment.
        View view;
        // The status bar field is declared as a plain View, so no cast is needed and the found
        // view is stored as is.
        view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
        target.mStatusBar = view;
        // From here on castView checks the found view against the field's type, for example
        // RelativeLayout for the header; a layout that used a different widget under this id would
        // fail here.
        view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
        target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
        view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
        target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
        view = finder.findRequiredView(source, R.id.tv_common_header_topright, "field 'mTvHeaderRight'");
        target.mTvHeaderRight = finder.castView(view, R.id.tv_common_header_topright, "field 'mTvHeaderRight'");
        view = finder.findRequiredView(source, R.id.iv_comment_goods_logo, "field 'mIvGoodsLogo'");
        target.mIvGoodsLogo = finder.castView(view, R.id.iv_comment_goods_logo, "field 'mIvGoodsLogo'");
        view = finder.findRequiredView(source, R.id.tv_comment_goods_name, "field 'mTvGoodsName'");
        target.mTvGoodsName = finder.castView(view, R.id.tv_comment_goods_name, "field 'mTvGoodsName'");
        view = finder.findRequiredView(source, R.id.tv_comment_goods_store, "field 'mTvGoodsStore'");
        target.mTvGoodsStore = finder.castView(view, R.id.tv_comment_goods_store, "field 'mTvGoodsStore'");
        // The description names both the field and the click method because this id serves both
        // roles; the same pattern repeats for all fifteen star ids across the three rows.
        view = finder.findRequiredView(source, R.id.iv_comment_goods_q_star1, "field 'mIvCommentQStar1' and method 'onClick'");
        target.mIvCommentQStar1 = finder.castView(view, R.id.iv_comment_goods_q_star1, "field 'mIvCommentQStar1'");
        // The listener is set on the view just found, before the variable is reused for the next
        // id. Each listener calls the single shared onClick, which tells the stars apart by view
        // id, so a star added here also needs a case in that switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is captured as final from the parameter, so the listener keeps calling
                // the object that was bound even after unbind has cleared its fields.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comment_goods_q_star2, "field 'mIvCommentQStar2' and method 'onClick'");
        target.mIvCommentQStar2 = finder.castView(view, R.id.iv_comment_goods_q_star2, "field 'mIvCommentQStar2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comment_goods_q_star3, "field 'mIvCommentQStar3' and method 'onClick'");
        target.mIvCommentQStar3 = finder.castView(view, R.id.iv_comment_goods_q_star3, "field 'mIvCommentQStar3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comment_goods_q_star4, "field 'mIvCommentQStar4' and method 'onClick'");
        target.mIvCommentQStar4 = finder.castView(view, R.id.iv_comment_goods_q_star4, "field 'mIvCommentQStar4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comment_goods_q_star5, "field 'mIvCommentQStar5' and method 'onClick'");
        target.mIvCommentQStar5 = finder.castView(view, R.id.iv_comment_goods_q_star5, "field 'mIvCommentQStar5'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Score labels are bound as fields only, with no click handler; the three rows each follow
        // the same order of five stars and then one label.
        view = finder.findRequiredView(source, R.id.tv_comment_goods_q_score, "field 'mTvCommentQScore'");
        target.mTvCommentQScore = finder.castView(view, R.id.tv_comment_goods_q_score, "field 'mTvCommentQScore'");
        view = finder.findRequiredView(source, R.id.iv_comment_goods_p_star1, "field 'mIvCommentPStar1' and method 'onClick'");
        target.mIvCommentPStar1 = finder.castView(view, R.id.iv_comment_goods_p_star1, "field 'mIvCommentPStar1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comment_goods_p_star2, "field 'mIvCommentPStar2' and method 'onClick'");
        target.mIvCommentPStar2 = finder.castView(view, R.id.iv_comment_goods_p_star2, "field 'mIvCommentPStar2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comment_goods_p_star3, "field 'mIvCommentPStar3' and method 'onClick'");
        target.mIvCommentPStar3 = finder.castView(view, R.id.iv_comment_goods_p_star3, "field 'mIvCommentPStar3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comment_goods_p_star4, "field 'mIvCommentPStar4' and method 'onClick'");
        target.mIvCommentPStar4 = finder.castView(view, R.id.iv_comment_goods_p_star4, "field 'mIvCommentPStar4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comment_goods_p_star5, "field 'mIvCommentPStar5' and method 'onClick'");
        target.mIvCommentPStar5 = finder.castView(view, R.id.iv_comment_goods_p_star5, "field 'mIvCommentPStar5'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_comment_goods_p_score, "field 'mTvCommentPScore'");
        target.mTvCommentPScore = finder.castView(view, R.id.tv_comment_goods_p_score, "field 'mTvCommentPScore'");
        view = finder.findRequiredView(source, R.id.iv_comment_goods_s_star1, "field 'mIvCommentSStar1' and method 'onClick'");
        target.mIvCommentSStar1 = finder.castView(view, R.id.iv_comment_goods_s_star1, "field 'mIvCommentSStar1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comment_goods_s_star2, "field 'mIvCommentSStar2' and method 'onClick'");
        target.mIvCommentSStar2 = finder.castView(view, R.id.iv_comment_goods_s_star2, "field 'mIvCommentSStar2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comment_goods_s_star3, "field 'mIvCommentSStar3' and method 'onClick'");
        target.mIvCommentSStar3 = finder.castView(view, R.id.iv_comment_goods_s_star3, "field 'mIvCommentSStar3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comment_goods_s_star4, "field 'mIvCommentSStar4' and method 'onClick'");
        target.mIvCommentSStar4 = finder.castView(view, R.id.iv_comment_goods_s_star4, "field 'mIvCommentSStar4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_comment_goods_s_star5, "field 'mIvCommentSStar5' and method 'onClick'");
        target.mIvCommentSStar5 = finder.castView(view, R.id.iv_comment_goods_s_star5, "field 'mIvCommentSStar5'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_comment_goods_s_score, "field 'mTvCommentSScore'");
        target.mTvCommentSScore = finder.castView(view, R.id.tv_comment_goods_s_score, "field 'mTvCommentSScore'");
        // The comment text box is bound last and has no listener; the activity reads it directly
        // when the comment is submitted.
        view = finder.findRequiredView(source, R.id.et_comment_goods_content, "field 'mEtCommentContent'");
        target.mEtCommentContent = finder.castView(view, R.id.et_comment_goods_content, "field 'mEtCommentContent'");
    }

    /**
     * Clears exactly the fields that bind assigned, in the same order. The views and their click
     * listeners are left as they are.
     */
    @Override
    public void unbind(T target) {
        // Setting the fields to null lets the views be released with the activity while the binder
        // itself is still referenced.
        target.mStatusBar = null;
        target.mHeader = null;
        target.mTvTitle = null;
        target.mHeaderRight = null;
        target.mTvHeaderRight = null;
        target.mIvGoodsLogo = null;
        target.mTvGoodsName = null;
        target.mTvGoodsStore = null;
        target.mIvCommentQStar1 = null;
        target.mIvCommentQStar2 = null;
        target.mIvCommentQStar3 = null;
        target.mIvCommentQStar4 = null;
        target.mIvCommentQStar5 = null;
        target.mTvCommentQScore = null;
        target.mIvCommentPStar1 = null;
        target.mIvCommentPStar2 = null;
        target.mIvCommentPStar3 = null;
        target.mIvCommentPStar4 = null;
        target.mIvCommentPStar5 = null;
        target.mTvCommentPScore = null;
        target.mIvCommentSStar1 = null;
        target.mIvCommentSStar2 = null;
        target.mIvCommentSStar3 = null;
        target.mIvCommentSStar4 = null;
        target.mIvCommentSStar5 = null;
        target.mTvCommentSScore = null;
        target.mEtCommentContent = null;
    }
}
