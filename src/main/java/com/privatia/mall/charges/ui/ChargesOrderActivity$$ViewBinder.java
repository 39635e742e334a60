/*
 * Binds ChargesOrderActivity to its inflated layout. bind looks up each required view by resource
 * id and stores it in the matching activity field, casting it to that field's type. It also
 * attaches debounced click listeners to three views, and each listener forwards to the activity's
 * single onClick. unbind sets the same thirteen fields back to null. bind must run before the
 * activity reads any of these fields, and after unbind every field is null again.
 */
package com.privatia.mall.charges.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

/**
 * Implements ButterKnife's ViewBinder for the activity type T. Every field it writes is
 * package-visible on ChargesOrderActivity, which is why it is declared in the same package.
 */
public class ChargesOrderActivity$$ViewBinder<T extends ChargesOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup. Each value is consumed immediately by a cast,
        // a field store or a listener registration before the next lookup replaces it.
        View view;
        // findRequiredView fails at bind time, with a message naming the quoted field, when source
        // has no view with this id. A layout missing any of these ids is caught here rather than
        // on first use.
        view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
        // mStatusBar is declared as a plain View, so no cast is needed. Every other field goes
        // through castView, which checks the view against the field's declared type.
        target.mStatusBar = view;
        view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
        target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
        view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
        target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
        view = finder.findRequiredView(source, R.id.tv_cart_confirm_no_address, "field 'mTvNoAddress'");
        target.mTvNoAddress = finder.castView(view, R.id.tv_cart_confirm_no_address, "field 'mTvNoAddress'");
        view = finder.findRequiredView(source, R.id.ll_cart_confirm_address, "field 'mLlAddress'");
        target.mLlAddress = finder.castView(view, R.id.ll_cart_confirm_address, "field 'mLlAddress'");
        view = finder.findRequiredView(source, R.id.tv_cart_confirm_mobile, "field 'mTvMobile'");
        target.mTvMobile = finder.castView(view, R.id.tv_cart_confirm_mobile, "field 'mTvMobile'");
        view = finder.findRequiredView(source, R.id.tv_cart_confirm_address, "field 'mTvAddress'");
        target.mTvAddress = finder.castView(view, R.id.tv_cart_confirm_address, "field 'mTvAddress'");
        view = finder.findRequiredView(source, R.id.lv_cart_confirm_store, "field 'mLvStore'");
        target.mLvStore = finder.castView(view, R.id.lv_cart_confirm_store, "field 'mLvStore'");
        view = finder.findRequiredView(source, R.id.view_cart_confirm_scroll, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.view_cart_confirm_scroll, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.tv_cart_confirm_pay, "field 'mTvPay'");
        target.mTvPay = finder.castView(view, R.id.tv_cart_confirm_pay, "field 'mTvPay'");
        view = finder.findRequiredView(source, R.id.tv_cart_confirm_price, "field 'mTvBarPrice'");
        target.mTvBarPrice = finder.castView(view, R.id.tv_cart_confirm_price, "field 'mTvBarPrice'");
        view = finder.findRequiredView(source, R.id.view_cart_confirm_empty, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.view_cart_confirm_empty, "field 'mEmptyLayout'");
        // The three click targets get no field of their own. They only need a listener, and all
        // three funnel into target.onClick, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.rl_cart_confirm_address, "method 'onClick'");
        // DebouncingOnClickListener drops a click that arrives while a previous click is still
        // being handled. This stops a quick double tap from opening two dialogs or sending two
        // order submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_cart_confirm_pay, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_cart_confirm_submit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the thirteen fields are reset to null. The click listeners set in bind stay attached to
     * their views.
     */
    @Override
    public void unbind(T target) {
        target.mStatusBar = null;
        target.mHeader = null;
        target.mTvTitle = null;
        target.mHeaderRight = null;
        target.mTvNoAddress = null;
        target.mLlAddress = null;
        target.mTvMobile = null;
        target.mTvAddress = null;
        target.mLvStore = null;
        target.mScrollView = null;
        target.mTvPay = null;
        target.mTvBarPrice = null;
        target.mEmptyLayout = null;
    }
}
