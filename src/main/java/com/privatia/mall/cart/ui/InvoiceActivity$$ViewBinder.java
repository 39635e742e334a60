/*
 * Wires InvoiceActivity to its layout. bind looks up twelve views by id in source and stores each
 * in the matching target field, and gives the four option buttons debouncing click listeners that
 * forward to target.onClick. unbind clears the same twelve fields. bind has to run after the
 * layout exists and before the activity reads any field, and unbind leaves the click listeners on
 * the views.
 */
package com.privatia.mall.cart.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

public class InvoiceActivity$$ViewBinder<T extends InvoiceActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws with the given description when an id is missing from source, so a
   * layout lacking any of these views fails here rather than later as a null field. castView
   * likewise reports a view whose type does not match its field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // mStatusBar is declared as a plain View, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    // The description names both the field and onClick because a missing button breaks both the
    // field and its click binding.
    view = finder.findRequiredView(source, R.id.btn_invoice_type_none, "field 'mBtnNone' and method 'onClick'");
    target.mBtnNone = finder.castView(view, R.id.btn_invoice_type_none, "field 'mBtnNone'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_invoice_type_normal, "field 'mBtnNormal' and method 'onClick'");
    target.mBtnNormal = finder.castView(view, R.id.btn_invoice_type_normal, "field 'mBtnNormal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_invoice_normal, "field 'mViewInvoice'");
    target.mViewInvoice = finder.castView(view, R.id.ll_invoice_normal, "field 'mViewInvoice'");
    view = finder.findRequiredView(source, R.id.btn_invoice_title_people, "field 'mBtnPeople' and method 'onClick'");
    target.mBtnPeople = finder.castView(view, R.id.btn_invoice_title_people, "field 'mBtnPeople'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_invoice_title_com, "field 'mBtnCom' and method 'onClick'");
    target.mBtnCom = finder.castView(view, R.id.btn_invoice_title_com, "field 'mBtnCom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_invoice_title_content, "field 'mInvoiceContent'");
    target.mInvoiceContent = finder.castView(view, R.id.ll_invoice_title_content, "field 'mInvoiceContent'");
    view = finder.findRequiredView(source, R.id.et_invoice_title_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_invoice_title_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.et_invoice_title_tax, "field 'mEtTax'");
    target.mEtTax = finder.castView(view, R.id.et_invoice_title_tax, "field 'mEtTax'");
  }

  @Override public void unbind(T target) {
    // Nulling drops the view references once the layout is torn down, and any field read after
    // this is null.
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.mBtnNone = null;
    target.mBtnNormal = null;
    target.mViewInvoice = null;
    target.mBtnPeople = null;
    target.mBtnCom = null;
    target.mInvoiceContent = null;
    target.mEtName = null;
    target.mEtTax = null;
  }
}
