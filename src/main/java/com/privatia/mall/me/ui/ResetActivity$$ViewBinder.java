/*
 * Connects a ResetActivity's fields to the views of its layout and back again. bind looks up each
 * id in source through the Finder, casts the view to the field's type and stores it on the target,
 * then routes the commit button's clicks to target.onClick. unbind sets the same seven fields back
 * to null. bind needs the layout to be in place already, because every lookup here is required.
 */
package com.privatia.mall.me.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garnerex.widget.PasswordEditText;
import com.privatia.mall.R;

public class ResetActivity$$ViewBinder<T extends ResetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, and the quoted text names the field in
        // that failure message.
        view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
        // mStatusBar is a plain View, so it is stored without a cast.
        target.mStatusBar = view;
        view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
        target.mHeader = (RelativeLayout) finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
        view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
        target.mHeaderRight = (LinearLayout) finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
        view = finder.findRequiredView(source, R.id.tv_reset_password, "field 'mTvPassword'");
        target.mTvPassword = (TextView) finder.castView(view, R.id.tv_reset_password, "field 'mTvPassword'");
        view = finder.findRequiredView(source, R.id.et_reset_password, "field 'mEtPassword'");
        target.mEtPassword = (PasswordEditText) finder.castView(view, R.id.et_reset_password, "field 'mEtPassword'");
        view = finder.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onClick'");
        target.mBtnCommit = (Button) finder.castView(view, R.id.btn_commit, "field 'mBtnCommit'");
        // The debouncing listener drops repeat clicks that arrive in one quick burst, so a double
        // tap does not send two reset requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // These are the same fields that bind fills, so any field added to bind needs a matching
        // line here.
        target.mStatusBar = null;
        target.mHeader = null;
        target.mTvTitle = null;
        target.mHeaderRight = null;
        target.mTvPassword = null;
        target.mEtPassword = null;
        target.mBtnCommit = null;
    }
}
