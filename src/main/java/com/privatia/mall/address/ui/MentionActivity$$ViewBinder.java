/*
 * Connects MentionActivity to its layout. bind finds each required view by id within source, casts
 * it to the field's type and assigns it, covering the header, the entry title, name and value
 * texts, and the two receiver inputs. The info row gets a debounced click handler that forwards to
 * the activity's onClick, and unbind clears the ten view fields.
 */
package com.privatia.mall.address.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class MentionActivity$$ViewBinder<T extends MentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes its lookup fail with the quoted description, so the layout must contain
    // all of these views.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    // Here the top-right header is bound from ll_common_header_topright, a different id from the
    // cart view the address list binds.
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.tv_common_header_topright, "field 'mTvHeaderRight'");
    target.mTvHeaderRight = finder.castView(view, R.id.tv_common_header_topright, "field 'mTvHeaderRight'");
    view = finder.findRequiredView(source, R.id.tv_mention_title, "field 'mTvMentionTitle'");
    target.mTvMentionTitle = finder.castView(view, R.id.tv_mention_title, "field 'mTvMentionTitle'");
    view = finder.findRequiredView(source, R.id.tv_mention_name, "field 'mTvMentionName'");
    target.mTvMentionName = finder.castView(view, R.id.tv_mention_name, "field 'mTvMentionName'");
    view = finder.findRequiredView(source, R.id.tv_mention_value, "field 'mTvMentionValue'");
    target.mTvMentionValue = finder.castView(view, R.id.tv_mention_value, "field 'mTvMentionValue'");
    view = finder.findRequiredView(source, R.id.et_mention_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_mention_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_mention_mobile, "field 'mEtMobile'");
    target.mEtMobile = finder.castView(view, R.id.et_mention_mobile, "field 'mEtMobile'");
    // The info row has no field; its debounced listener ignores rapid repeat taps before calling
    // target.onClick.
    view = finder.findRequiredView(source, R.id.rl_mention_info, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Drops the view references once the activity is unbound.
   */
  @Override public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.mTvHeaderRight = null;
    target.mTvMentionTitle = null;
    target.mTvMentionName = null;
    target.mTvMentionValue = null;
    target.mEtName = null;
    target.mEtMobile = null;
  }
}
