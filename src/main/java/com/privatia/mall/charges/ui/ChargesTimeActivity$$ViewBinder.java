/*
 * Connects ChargesTimeActivity's view fields and its confirm-button handler to the inflated
 * layout. bind looks up each view by id in the source, casts it to the field's declared type and
 * stores it on the target. It then attaches a click listener to the confirm button that forwards
 * to onViewClicked. unbind clears the same six fields afterwards so the activity no longer holds
 * those views.
 */
package com.privatia.mall.charges.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jqueue.calendarview.CalendarView;
import com.privatia.mall.R;

public class ChargesTimeActivity$$ViewBinder<T extends ChargesTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: the quoted text names the field or method in the error raised when
    // the id is absent from the source.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = finder.<RelativeLayout>castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = finder.<TextView>castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.<LinearLayout>castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.tv_charges_goods_count, "field 'tvCount'");
    target.tvCount = finder.<TextView>castView(view, R.id.tv_charges_goods_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.view_charges_calendar, "field 'viewCalendar'");
    target.viewCalendar = finder.<CalendarView>castView(view, R.id.view_charges_calendar, "field 'viewCalendar'");
    view = finder.findRequiredView(source, R.id.btn_charges_time_confirm, "method 'onViewClicked'");
    // The debouncing listener ignores taps that follow too closely on an accepted one, so a quick
    // burst of taps starts a single change request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listener set on the confirm button stays attached
    // to that view.
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.tvCount = null;
    target.viewCalendar = null;
  }
}
