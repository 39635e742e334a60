/*
 * Connects PromotionActivity's annotated view fields to views in its layout through ButterKnife.
 * bind finds each id through the Finder, casts the view to the field's type and assigns it. unbind
 * sets the same five fields back to null, so the activity stops holding the views.
 */
package com.privatia.mall.home.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnerex.widget.EmptyLayout;
import com.privatia.mall.R;

public class PromotionActivity$$ViewBinder<T extends PromotionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in the
    // error. mHeaderStatusBar is a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mHeaderStatusBar'");
    target.mHeaderStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mRlHeader'");
    target.mRlHeader = finder.<RelativeLayout>castView(view, R.id.rl_common_header, "field 'mRlHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.<TextView>castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.view_promotion_web, "field 'mWebView'");
    target.mWebView = finder.<WebView>castView(view, R.id.view_promotion_web, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.ll_promotion_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.<EmptyLayout>castView(view, R.id.ll_promotion_empty, "field 'mEmptyView'");
  }

  /**
   * Clears every field that bind set, so code that reads these fields after unbind gets null.
   */
  @Override public void unbind(T target) {
    target.mHeaderStatusBar = null;
    target.mRlHeader = null;
    target.mTvHeaderTitle = null;
    target.mWebView = null;
    target.mEmptyView = null;
  }
}
