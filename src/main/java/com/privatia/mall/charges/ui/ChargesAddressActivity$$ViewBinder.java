/*
 * Wires ChargesAddressActivity to its layout. bind looks up each annotated view by id in the
 * source, casts it to the field's type and stores it on the target, then attaches click listeners
 * to three rows that all forward to onViewClicked. unbind later clears the stored view references.
 * bind must run after the layout is in place, because every lookup is a required one and fails
 * when an id is missing.
 */
package com.privatia.mall.charges.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

/**
 * The type parameter lets the same binder serve ChargesAddressActivity or any subclass of it.
 */
public class ChargesAddressActivity$$ViewBinder<T extends ChargesAddressActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field and appears only in the error raised when a required
        // view is absent; the status bar holder is kept as a plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
        target.mStatusBar = view;
        view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
        // castView checks the found view against the field's declared type, so changing a widget
        // type in the layout without changing the field makes binding fail here rather than at
        // first use.
        target.mHeader = (RelativeLayout) finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
        view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
        target.mTvHeaderTitle = (TextView) finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
        view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
        target.mHeaderRight = (LinearLayout) finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
        view = finder.findRequiredView(source, R.id.tv_charges_address_name, "field 'tvAddressName'");
        target.tvAddressName = (TextView) finder.castView(view, R.id.tv_charges_address_name, "field 'tvAddressName'");
        view = finder.findRequiredView(source, R.id.tv_charges_address_value, "field 'tvAddressValue'");
        target.tvAddressValue = (TextView) finder.castView(view, R.id.tv_charges_address_value, "field 'tvAddressValue'");
        view = finder.findRequiredView(source, R.id.tv_charges_mobile, "field 'tvMobile'");
        target.tvMobile = (TextView) finder.castView(view, R.id.tv_charges_mobile, "field 'tvMobile'");
        view = finder.findRequiredView(source, R.id.tv_charges_time_date, "field 'tvTimeDate'");
        target.tvTimeDate = (TextView) finder.castView(view, R.id.tv_charges_time_date, "field 'tvTimeDate'");
        view = finder.findRequiredView(source, R.id.tv_charges_time_count, "field 'tvTimeCount'");
        target.tvTimeCount = (TextView) finder.castView(view, R.id.tv_charges_time_count, "field 'tvTimeCount'");
        view = finder.findRequiredView(source, R.id.tv_charges_share_empty, "field 'tvShareEmpty'");
        target.tvShareEmpty = (TextView) finder.castView(view, R.id.tv_charges_share_empty, "field 'tvShareEmpty'");
        view = finder.findRequiredView(source, R.id.view_charges_share_line, "field 'viewShareLine'");
        target.viewShareLine = view;
        view = finder.findRequiredView(source, R.id.lv_charges_share, "field 'lvShare'");
        target.lvShare = (ListView) finder.castView(view, R.id.lv_charges_share, "field 'lvShare'");
        // The description says method rather than field because this view is not stored; it only
        // receives a click listener.
        view = finder.findRequiredView(source, R.id.ll_charges_address, "method 'onViewClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        // The mobile and delivery-time rows share the same handler; onViewClicked tells the three
        // rows apart by view id.
        view = finder.findRequiredView(source, R.id.ll_charges_mobile, "method 'onViewClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_charges_time, "method 'onViewClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onViewClicked(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.mStatusBar = null;
        target.mHeader = null;
        target.mTvHeaderTitle = null;
        target.mHeaderRight = null;
        target.tvAddressName = null;
        target.tvAddressValue = null;
        target.tvMobile = null;
        target.tvTimeDate = null;
        target.tvTimeCount = null;
        target.tvShareEmpty = null;
        target.viewShareLine = null;
        target.lvShare = null;
    }
}
