/*
 * Binds ChargesChangeActivity's views for ButterKnife. bind looks up each required view in the
 * source by id, casts it where the field type needs it, and stores it in the activity's
 * package-visible fields. It then attaches debounced click listeners to the cancel and confirm
 * buttons, and both route to the activity's onViewClicked. unbind nulls the view fields but leaves
 * the listeners attached to the views.
 */
package com.privatia.mall.charges.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class ChargesChangeActivity$$ViewBinder<T extends ChargesChangeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source layout. The quoted
        // description names the field in that error.
        view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
        // mStatusBar is declared as a plain View, so the result is stored without a cast.
        target.mStatusBar = view;
        view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
        // castView checks the view against the field's declared type, here RelativeLayout, and
        // uses the id and description in its error on mismatch.
        target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
        view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
        target.mTvHeaderTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
        view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
        target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
        view = finder.findRequiredView(source, R.id.tv_charge_name, "field 'tvChargeName'");
        target.tvChargeName = finder.castView(view, R.id.tv_charge_name, "field 'tvChargeName'");
        view = finder.findRequiredView(source, R.id.tv_charge_count, "field 'tvChargeCount'");
        target.tvChargeCount = finder.castView(view, R.id.tv_charge_count, "field 'tvChargeCount'");
        view = finder.findRequiredView(source, R.id.tv_charge_detail, "field 'tvChargeDetail'");
        target.tvChargeDetail = finder.castView(view, R.id.tv_charge_detail, "field 'tvChargeDetail'");
        view = finder.findRequiredView(source, R.id.tv_change_name, "field 'tvChangeName'");
        target.tvChangeName = finder.castView(view, R.id.tv_change_name, "field 'tvChangeName'");
        view = finder.findRequiredView(source, R.id.tv_change_detail, "field 'tvChangeDetail'");
        target.tvChangeDetail = finder.castView(view, R.id.tv_change_detail, "field 'tvChangeDetail'");
        // Both buttons call the same target method, and the activity tells them apart by view id.
        // A missing button id fails here just as a missing field view does.
        view = finder.findRequiredView(source, R.id.iv_change_cancel, "method 'onViewClicked'");
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
        // been re-enabled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_change_confirm, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears only the field references, so the activity no longer holds its views. The click
        // listeners set in bind are not removed here.
        target.mStatusBar = null;
        target.mHeader = null;
        target.mTvHeaderTitle = null;
        target.mHeaderRight = null;
        target.tvChargeName = null;
        target.tvChargeCount = null;
        target.tvChargeDetail = null;
        target.tvChangeName = null;
        target.tvChangeDetail = null;
    }

}
