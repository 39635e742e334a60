/*
 * Wires ChargesSubmitActivity's views into its fields and click handlers using ButterKnife's
 * Finder, then clears those fields on unbind. bind looks up each required view by id in the given
 * source, casts it to the field's declared type, and attaches a debouncing listener to three
 * clickable views. All three listeners call the same target.onViewClicked, which tells them apart
 * by view id. unbind nulls every field that bind set, but the click listeners stay attached to
 * their views.
 */
package com.privatia.mall.charges.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

/**
 * T may be the activity or a subclass, so these writes reach the package-private fields declared
 * on ChargesSubmitActivity.
 */
public class ChargesSubmitActivity$$ViewBinder<T extends ChargesSubmitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as a scratch holder for each lookup, so every field assignment must follow its own
    // findRequiredView call.
    View view;
    // findRequiredView raises an error when the id is absent from source, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    // mStatusBar is declared as a plain View, so no cast step is needed here.
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    // castView converts to the field's declared type, RelativeLayout here; a layout element of
    // another type fails with an error naming this field.
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.tv_submit_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_submit_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_mention_title, "field 'tvMentionTitle'");
    target.tvMentionTitle = finder.castView(view, R.id.tv_mention_title, "field 'tvMentionTitle'");
    view = finder.findRequiredView(source, R.id.tv_mention_empty, "field 'tvMentionEmpty'");
    target.tvMentionEmpty = finder.castView(view, R.id.tv_mention_empty, "field 'tvMentionEmpty'");
    view = finder.findRequiredView(source, R.id.tv_mention_name, "field 'tvMentionName'");
    target.tvMentionName = finder.castView(view, R.id.tv_mention_name, "field 'tvMentionName'");
    view = finder.findRequiredView(source, R.id.tv_mention_address, "field 'tvMentionAddress'");
    target.tvMentionAddress = finder.castView(view, R.id.tv_mention_address, "field 'tvMentionAddress'");
    view = finder.findRequiredView(source, R.id.ll_mention_detail, "field 'llMentionDetail'");
    target.llMentionDetail = finder.castView(view, R.id.ll_mention_detail, "field 'llMentionDetail'");
    view = finder.findRequiredView(source, R.id.et_submit_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_submit_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.check_submit_svc, "field 'checkSvc'");
    target.checkSvc = finder.castView(view, R.id.check_submit_svc, "field 'checkSvc'");
    view = finder.findRequiredView(source, R.id.tv_submit_svc, "field 'tvSvc'");
    target.tvSvc = finder.castView(view, R.id.tv_submit_svc, "field 'tvSvc'");
    // These three lookups bind no field; their descriptions name the click method instead.
    view = finder.findRequiredView(source, R.id.rl_submit_mention, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until it has re-enabled itself on the main
    // thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // p0 is the tapped view, and the activity switches on its id to pick the action.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_submit_svc, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // Debouncing here means a fast double tap on the pay button starts one submit request, not
    // two.
    view = finder.findRequiredView(source, R.id.btn_submit_pay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // Fields are nulled in the same set that bind filled; adding a bound field means adding a line
    // both in bind and here.
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvTitle = null;
    target.mHeaderRight = null;
    target.tvAmount = null;
    target.tvMentionTitle = null;
    target.tvMentionEmpty = null;
    target.tvMentionName = null;
    target.tvMentionAddress = null;
    target.llMentionDetail = null;
    target.etMobile = null;
    target.checkSvc = null;
    target.tvSvc = null;
  }
}
