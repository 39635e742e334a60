/*
 * Connects a HomeFragment's view fields and click handlers to its inflated layout. bind looks up
 * each required view by resource id in the source, casts it to the field's type and stores it on
 * the target. It then attaches debounced listeners that forward clicks to the fragment's onClick
 * and onViewClicked. unbind clears the same fields so the fragment holds no references to the old
 * view tree; it does not detach the listeners. bind must run before the fragment touches any of
 * these fields.
 */
package com.privatia.mall.home.ui;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garnerex.widget.EmptyLayout;
import com.privatia.mall.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The type parameter T lets the same binder serve HomeFragment subclasses, since every access goes
 * through fields declared on HomeFragment.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description string that Butter Knife puts into the error it raises when
   * the id is missing or the view has another type. A layout change that drops or retypes one of
   * these ids therefore fails here, at bind time.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and each assignment replaces the previous view; the
    // listeners below capture only target, not this variable.
    View view;
    // mStatusBar is stored as a plain View, so no cast step is needed; fakeGoodsAllLine and the
    // other line fields follow the same pattern.
    view = (View) finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    target.mStatusBar = view;
    view = (View) finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    target.mHeader = (RelativeLayout) finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = (View) finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
    view = (View) finder.findRequiredView(source, R.id.rl_common_header_topleft, "field 'mHeaderLeft'");
    target.mHeaderLeft = (RelativeLayout) finder.castView(view, R.id.rl_common_header_topleft, "field 'mHeaderLeft'");
    // This id feeds both a field and a click handler, so its description names both. The listener
    // below is attached to the same view just stored in mHeaderRight.
    view = (View) finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight' and method 'onClick'");
    target.mHeaderRight = (LinearLayout) finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    // DebouncingOnClickListener forwards to doClick and drops clicks that arrive before its own
    // posted reset runs, so a quick double tap on the search button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_common_header_topright, "field 'mIvHeaderRight'");
    target.mIvHeaderRight = (ImageView) finder.castView(view, R.id.iv_common_header_topright, "field 'mIvHeaderRight'");
    view = (View) finder.findRequiredView(source, R.id.view_home_prt, "field 'mPtrFrame'");
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.view_home_prt, "field 'mPtrFrame'");
    view = (View) finder.findRequiredView(source, R.id.view_home_scroll, "field 'mScrollView'");
    target.mScrollView = (NestedScrollView) finder.castView(view, R.id.view_home_scroll, "field 'mScrollView'");
    view = (View) finder.findRequiredView(source, R.id.ll_home_scroll, "field 'mLlScroll'");
    target.mLlScroll = (LinearLayout) finder.castView(view, R.id.ll_home_scroll, "field 'mLlScroll'");
    view = (View) finder.findRequiredView(source, R.id.view_home_empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.view_home_empty, "field 'mEmptyLayout'");
    view = (View) finder.findRequiredView(source, R.id.tv_fake_goods_all, "field 'tvFakeGoodsAll'");
    target.tvFakeGoodsAll = (TextView) finder.castView(view, R.id.tv_fake_goods_all, "field 'tvFakeGoodsAll'");
    view = (View) finder.findRequiredView(source, R.id.view_fake_goods_all_line, "field 'fakeGoodsAllLine'");
    target.fakeGoodsAllLine = view;
    view = (View) finder.findRequiredView(source, R.id.tv_fake_goods_fruit, "field 'tvFakeGoodsFruit'");
    target.tvFakeGoodsFruit = (TextView) finder.castView(view, R.id.tv_fake_goods_fruit, "field 'tvFakeGoodsFruit'");
    view = (View) finder.findRequiredView(source, R.id.view_fake_goods_fruit_line, "field 'fakeGoodsFruitLine'");
    target.fakeGoodsFruitLine = view;
    view = (View) finder.findRequiredView(source, R.id.tv_fake_goods_vegetables, "field 'tvFakeGoodsVegetables'");
    target.tvFakeGoodsVegetables = (TextView) finder.castView(view, R.id.tv_fake_goods_vegetables, "field 'tvFakeGoodsVegetables'");
    view = (View) finder.findRequiredView(source, R.id.view_fake_goods_vegetables_line, "field 'fakeGoodsVegetablesLine'");
    target.fakeGoodsVegetablesLine = view;
    view = (View) finder.findRequiredView(source, R.id.rl_fake_goods_title, "field 'rlFakeGoodsTitle'");
    target.rlFakeGoodsTitle = (RelativeLayout) finder.castView(view, R.id.rl_fake_goods_title, "field 'rlFakeGoodsTitle'");
    // The three tab rows get no field; only their listeners are kept. All three call
    // onViewClicked, which tells them apart by the clicked view's id.
    view = (View) finder.findRequiredView(source, R.id.ll_fake_goods_all, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_fake_goods_fruit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_home_fake_vegetables, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls only the fields set in bind. After this the fragment must not touch them until bind runs
   * again.
   */
  @Override
  public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvTitle = null;
    target.mHeaderLeft = null;
    target.mHeaderRight = null;
    target.mIvHeaderRight = null;
    target.mPtrFrame = null;
    target.mScrollView = null;
    target.mLlScroll = null;
    target.mEmptyLayout = null;
    target.tvFakeGoodsAll = null;
    target.fakeGoodsAllLine = null;
    target.tvFakeGoodsFruit = null;
    target.fakeGoodsFruitLine = null;
    target.tvFakeGoodsVegetables = null;
    target.fakeGoodsVegetablesLine = null;
    target.rlFakeGoodsTitle = null;
  }
}
