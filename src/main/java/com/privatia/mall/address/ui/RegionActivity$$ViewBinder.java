/*
 * Binds RegionActivity's header views and its region row, label and list by id lookup and cast,
 * writing each into the target's field. No click bindings are made here; the activity registers
 * the list's item click itself. unbind nulls the seven fields that bind set.
 */
package com.privatia.mall.address.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privatia.mall.R;

public class RegionActivity$$ViewBinder<T extends RegionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = (RelativeLayout) finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    target.mTvHeaderTitle = (TextView) finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = (LinearLayout) finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    // mLlRegion is the container that updateRegion shows or hides, while mTvRegion holds the
    // selected name inside it.
    view = finder.findRequiredView(source, R.id.ll_address_region, "field 'mLlRegion'");
    target.mLlRegion = (LinearLayout) finder.castView(view, R.id.ll_address_region, "field 'mLlRegion'");
    view = finder.findRequiredView(source, R.id.tv_address_region, "field 'mTvRegion'");
    target.mTvRegion = (TextView) finder.castView(view, R.id.tv_address_region, "field 'mTvRegion'");
    // The list must be bound before RegionActivity.initData, which sets the adapter on it.
    view = finder.findRequiredView(source, R.id.lv_address_region, "field 'mLvRegion'");
    target.mLvRegion = (ListView) finder.castView(view, R.id.lv_address_region, "field 'mLvRegion'");
  }

  @Override public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvHeaderTitle = null;
    target.mHeaderRight = null;
    target.mLlRegion = null;
    target.mTvRegion = null;
    target.mLvRegion = null;
  }
}
