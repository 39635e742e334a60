/*
 * Wires MentionMapActivity's views to its fields: each required view is looked up in source by id,
 * cast to the field's type and stored on target. bind must run before the activity uses any of
 * those fields. Both zoom buttons get a listener that forwards to the one shared target.onClick,
 * which tells them apart by view id. unbind clears every field that bind set, so the activity no
 * longer holds the views.
 */
package com.privatia.mall.address.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.privatia.mall.R;

public class MentionMapActivity$$ViewBinder<T extends MentionMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // layout without this view is reported by field name.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = (RelativeLayout) finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = (TextView) finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = (LinearLayout) finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.view_mention_map, "field 'mMapView'");
    target.mMapView = (MapView) finder.castView(view, R.id.view_mention_map, "field 'mMapView'");
    // The same view is both stored in the field and given the click listener, which is why the
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.btn_mention_map_zoom_in, "field 'mBtnZoomIn' and method 'onClick'");
    target.mBtnZoomIn = (ImageButton) finder.castView(view, R.id.btn_mention_map_zoom_in, "field 'mBtnZoomIn'");
    // The debouncing listener ignores a click that follows another before it has re-armed, so a
    // quick double tap does not apply two zoom steps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mention_map_zoom_out, "field 'mBtnZoomOut' and method 'onClick'");
    target.mBtnZoomOut = (ImageButton) finder.castView(view, R.id.btn_mention_map_zoom_out, "field 'mBtnZoomOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.mMapView = null;
    target.mBtnZoomIn = null;
    target.mBtnZoomOut = null;
  }
}
