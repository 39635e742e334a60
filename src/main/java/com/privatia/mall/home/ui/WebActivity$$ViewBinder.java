/*
 * Connects WebActivity's annotated view fields to views in its layout through ButterKnife. bind
 * finds each id through the Finder, casts the view to the field's type and assigns it. unbind sets
 * the same five fields back to null, so the activity stops holding the views.
 */
package com.privatia.mall.home.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnerex.widget.EmptyLayout;
import com.privatia.mall.R;

import im.delight.android.webview.AdvancedWebView;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mHeaderStatusBar'");
    target.mHeaderStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mRlHeader'");
    target.mRlHeader = finder.<RelativeLayout>castView(view, R.id.rl_common_header, "field 'mRlHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.<TextView>castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    // The view with id view_web_advance must be an AdvancedWebView, or the cast fails with an
    // error naming mWebView.
    view = finder.findRequiredView(source, R.id.view_web_advance, "field 'mWebView'");
    target.mWebView = finder.<AdvancedWebView>castView(view, R.id.view_web_advance, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.ll_web_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.<EmptyLayout>castView(view, R.id.ll_web_empty, "field 'mEmptyView'");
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
