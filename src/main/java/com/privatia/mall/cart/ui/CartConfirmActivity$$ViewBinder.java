/*
 * Wires the confirmation activity's views to its fields and to its click handler. bind looks up
 * each required view in source by resource id, casts it to the field's declared type and stores it
 * on the target. Five views, two of which are also stored as fields, get a debouncing listener
 * that forwards every click to the target's single onClick, which then tells them apart by view
 * id. unbind clears the same view fields but leaves the listeners on the views.
 */
package com.privatia.mall.cart.ui;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garnerex.widget.EmptyLayout;
import com.garnerex.widget.SubListView;
import com.privatia.mall.R;

/**
 * One binder serves any subclass of the activity, since T only has to extend it. The fields it
 * writes have no access modifier on the activity, so this class has to sit in the same package.
 */
public class CartConfirmActivity$$ViewBinder<T extends CartConfirmActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single view variable is reused, and each lookup overwrites it. A listener must
        // therefore be attached right after the lookup of its own view and before the next lookup.
        View view;
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so a renamed or removed id shows up at bind time rather than as a null field
        // later. The status bar is kept as a plain View, so no cast is needed here.
        view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
        target.mStatusBar = view;
        view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
        target.mHeader = (RelativeLayout) finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
        view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
        target.mHeaderRight = (LinearLayout) finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
        // The description names both the field and the method because this one view feeds both.
        // The cast on the next line and the listener below act on the same looked-up view.
        view = finder.findRequiredView(source, R.id.btn_cart_confirm_address, "field 'mBtnAddress' and method 'onClick'");
        target.mBtnAddress = (Button) finder.castView(view, R.id.btn_cart_confirm_address, "field 'mBtnAddress'");
        // DebouncingOnClickListener filters rapid repeat taps before they reach onClick. Several
        // of these taps start requests or open screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_cart_confirm_mention, "field 'mBtnMention' and method 'onClick'");
        target.mBtnMention = (Button) finder.castView(view, R.id.btn_cart_confirm_mention, "field 'mBtnMention'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cart_confirm_no_address, "field 'mTvNoAddress'");
        target.mTvNoAddress = (TextView) finder.castView(view, R.id.tv_cart_confirm_no_address, "field 'mTvNoAddress'");
        view = finder.findRequiredView(source, R.id.ll_cart_confirm_address, "field 'mLlAddress'");
        target.mLlAddress = (LinearLayout) finder.castView(view, R.id.ll_cart_confirm_address, "field 'mLlAddress'");
        view = finder.findRequiredView(source, R.id.tv_cart_confirm_name, "field 'mTvName'");
        target.mTvName = (TextView) finder.castView(view, R.id.tv_cart_confirm_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_cart_confirm_mobile, "field 'mTvMobile'");
        target.mTvMobile = (TextView) finder.castView(view, R.id.tv_cart_confirm_mobile, "field 'mTvMobile'");
        view = finder.findRequiredView(source, R.id.tv_cart_confirm_address, "field 'mTvAddress'");
        target.mTvAddress = (TextView) finder.castView(view, R.id.tv_cart_confirm_address, "field 'mTvAddress'");
        view = finder.findRequiredView(source, R.id.lv_cart_confirm_store, "field 'mLvStore'");
        target.mLvStore = (SubListView) finder.castView(view, R.id.lv_cart_confirm_store, "field 'mLvStore'");
        view = finder.findRequiredView(source, R.id.view_cart_confirm_scroll, "field 'mScrollView'");
        target.mScrollView = (NestedScrollView) finder.castView(view, R.id.view_cart_confirm_scroll, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.tv_cart_confirm_pay, "field 'mTvPay'");
        target.mTvPay = (TextView) finder.castView(view, R.id.tv_cart_confirm_pay, "field 'mTvPay'");
        view = finder.findRequiredView(source, R.id.tv_cart_confirm_store, "field 'mTvBarStore'");
        target.mTvBarStore = (TextView) finder.castView(view, R.id.tv_cart_confirm_store, "field 'mTvBarStore'");
        view = finder.findRequiredView(source, R.id.tv_cart_confirm_price, "field 'mTvBarPrice'");
        target.mTvBarPrice = (TextView) finder.castView(view, R.id.tv_cart_confirm_price, "field 'mTvBarPrice'");
        view = finder.findRequiredView(source, R.id.view_cart_confirm_empty, "field 'mEmptyLayout'");
        target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.view_cart_confirm_empty, "field 'mEmptyLayout'");
        // These last three views are looked up only for their click listeners. The activity keeps
        // no field for them, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.rl_cart_confirm_address, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_cart_confirm_pay, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_cart_confirm_submit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls exactly the 17 fields set in bind, in the same order. A field added to bind needs a
     * matching line here, or the view stays referenced after unbind.
     */
    @Override
    public void unbind(T target) {
        target.mStatusBar = null;
        target.mHeader = null;
        target.mTvTitle = null;
        target.mHeaderRight = null;
        target.mBtnAddress = null;
        target.mBtnMention = null;
        target.mTvNoAddress = null;
        target.mLlAddress = null;
        target.mTvName = null;
        target.mTvMobile = null;
        target.mTvAddress = null;
        target.mLvStore = null;
        target.mScrollView = null;
        target.mTvPay = null;
        target.mTvBarStore = null;
        target.mTvBarPrice = null;
        target.mEmptyLayout = null;
    }
}
