/*
 * Connects GoodsActivity's view fields and click handling to its inflated layout. bind looks up
 * each layout id through the Finder and stores the view on the target, casting it first when the
 * field has a narrower type than View. It then attaches a debouncing click listener to five ids,
 * and each listener forwards to the target's single onClick, which switches on the view id. unbind
 * nulls every field that bind assigned but leaves the click listeners on their views. Every lookup
 * is a required one, so bind has to run after the layout has been inflated into the source.
 */
package com.privatia.mall.goods.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.privatia.mall.R;

/**
 * The type bound lets one binder serve GoodsActivity and its subclasses. Fields are assigned
 * directly, so each bound field must not be private on the target.
 */
public class GoodsActivity$$ViewBinder<T extends GoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines below finds one id and then assigns
    // that view to a single field.
    View view;
    // The description string is only used in the error message when the id is missing, so it names
    // the field that could not be bound.
    view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
    // mStatusBar is declared as plain View, so the found view is stored without castView.
    // mDescriptionDivider, mDescriptionView, mRlPullDetail, mOptionNormal and mOptionStock are
    // handled the same way.
    target.mStatusBar = view;
    view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
    // castView checks the found view against the field's declared type, here a RelativeLayout, and
    // reports the field name if the view has another type.
    target.mHeader = finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    target.mHeaderRight = finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
    view = finder.findRequiredView(source, R.id.view_goods_empty, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.view_goods_empty, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.view_goods_banner, "field 'mBanner'");
    // The banner field has a library type (ConvenientBanner), so a layout that puts a plain view
    // at this id fails here instead of at first use.
    target.mBanner = finder.castView(view, R.id.view_goods_banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_goods_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_goods_sub, "field 'mTvSubName'");
    target.mTvSubName = finder.castView(view, R.id.tv_goods_sub, "field 'mTvSubName'");
    view = finder.findRequiredView(source, R.id.tv_goods_sale_price, "field 'mTvSalePrice'");
    target.mTvSalePrice = finder.castView(view, R.id.tv_goods_sale_price, "field 'mTvSalePrice'");
    view = finder.findRequiredView(source, R.id.tv_goods_market_price, "field 'mTvMarketPrice'");
    target.mTvMarketPrice = finder.castView(view, R.id.tv_goods_market_price, "field 'mTvMarketPrice'");
    view = finder.findRequiredView(source, R.id.tv_goods_sale_count, "field 'mTvSaleCount'");
    target.mTvSaleCount = finder.castView(view, R.id.tv_goods_sale_count, "field 'mTvSaleCount'");
    view = finder.findRequiredView(source, R.id.tv_goods_count, "field 'mTvShoppingCount'");
    target.mTvShoppingCount = finder.castView(view, R.id.tv_goods_count, "field 'mTvShoppingCount'");
    view = finder.findRequiredView(source, R.id.view_goods_shopping, "field 'mShoppingView'");
    target.mShoppingView = finder.castView(view, R.id.view_goods_shopping, "field 'mShoppingView'");
    view = finder.findRequiredView(source, R.id.tv_goods_delivery_flag, "field 'mTvDeliveryFlag'");
    target.mTvDeliveryFlag = finder.castView(view, R.id.tv_goods_delivery_flag, "field 'mTvDeliveryFlag'");
    view = finder.findRequiredView(source, R.id.tv_goods_delivery_info, "field 'mTvDeliveryInfo'");
    target.mTvDeliveryInfo = finder.castView(view, R.id.tv_goods_delivery_info, "field 'mTvDeliveryInfo'");
    view = finder.findRequiredView(source, R.id.view_goods_description_divider, "field 'mDescriptionDivider'");
    target.mDescriptionDivider = view;
    view = finder.findRequiredView(source, R.id.ll_goods_description, "field 'mDescriptionView'");
    target.mDescriptionView = view;
    view = finder.findRequiredView(source, R.id.tv_goods_description, "field 'mTvDescription'");
    target.mTvDescription = finder.castView(view, R.id.tv_goods_description, "field 'mTvDescription'");
    view = finder.findRequiredView(source, R.id.tv_goods_comment, "field 'mTvComment'");
    target.mTvComment = finder.castView(view, R.id.tv_goods_comment, "field 'mTvComment'");
    view = finder.findRequiredView(source, R.id.ll_goods_comment, "field 'mLlComment'");
    target.mLlComment = finder.castView(view, R.id.ll_goods_comment, "field 'mLlComment'");
    view = finder.findRequiredView(source, R.id.tv_goods_comment_user, "field 'mTvCommentUser'");
    target.mTvCommentUser = finder.castView(view, R.id.tv_goods_comment_user, "field 'mTvCommentUser'");
    view = finder.findRequiredView(source, R.id.tv_goods_comment_time, "field 'mTvCommentTime'");
    target.mTvCommentTime = finder.castView(view, R.id.tv_goods_comment_time, "field 'mTvCommentTime'");
    view = finder.findRequiredView(source, R.id.tv_goods_comment_content, "field 'mTvCommentContent'");
    target.mTvCommentContent = finder.castView(view, R.id.tv_goods_comment_content, "field 'mTvCommentContent'");
    view = finder.findRequiredView(source, R.id.tv_goods_comment_empty, "field 'mTvCommentEmpty'");
    target.mTvCommentEmpty = finder.castView(view, R.id.tv_goods_comment_empty, "field 'mTvCommentEmpty'");
    view = finder.findRequiredView(source, R.id.ll_goods_comment_more, "field 'mLlCommentMore'");
    target.mLlCommentMore = finder.castView(view, R.id.ll_goods_comment_more, "field 'mLlCommentMore'");
    view = finder.findRequiredView(source, R.id.iv_goods_store_logo, "field 'mIvStoreLogo'");
    target.mIvStoreLogo = finder.castView(view, R.id.iv_goods_store_logo, "field 'mIvStoreLogo'");
    view = finder.findRequiredView(source, R.id.tv_goods_store_name, "field 'mTvStoreName'");
    target.mTvStoreName = finder.castView(view, R.id.tv_goods_store_name, "field 'mTvStoreName'");
    view = finder.findRequiredView(source, R.id.ll_goods_store_stars, "field 'mLlStoreStars'");
    target.mLlStoreStars = finder.castView(view, R.id.ll_goods_store_stars, "field 'mLlStoreStars'");
    view = finder.findRequiredView(source, R.id.tv_goods_store_stars, "field 'mTvStoreStars'");
    target.mTvStoreStars = finder.castView(view, R.id.tv_goods_store_stars, "field 'mTvStoreStars'");
    view = finder.findRequiredView(source, R.id.rl_goods_pull_detail, "field 'mRlPullDetail'");
    target.mRlPullDetail = view;
    view = finder.findRequiredView(source, R.id.view_goods_detail_web, "field 'mWebViewDetail'");
    // The detail web view is cast to the project's own web view subclass, so the layout must
    // declare that exact class at this id.
    target.mWebViewDetail = finder.castView(view, R.id.view_goods_detail_web, "field 'mWebViewDetail'");
    view = finder.findRequiredView(source, R.id.ll_goods_normal, "field 'mOptionNormal'");
    target.mOptionNormal = view;
    view = finder.findRequiredView(source, R.id.tv_goods_stock, "field 'mOptionStock'");
    target.mOptionStock = view;
    view = finder.findRequiredView(source, R.id.tv_goods_cart, "field 'mTvCartNum'");
    target.mTvCartNum = finder.castView(view, R.id.tv_goods_cart, "field 'mTvCartNum'");
    // Here the description names the method, not a field, because this id is looked up only to
    // attach a click listener.
    view = finder.findRequiredView(source, R.id.ll_goods_service, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been dispatched, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners pass the clicked view itself, so onClick tells them apart with
        // getId().
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_goods_comment_more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_goods_cart, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_goods_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_goods_buy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The fields are cleared in the order bind set them. The anonymous click listeners stay on their
   * views and still hold the target they captured.
   */
  @Override
  public void unbind(T target) {
    target.mStatusBar = null;
    target.mHeader = null;
    target.mTvTitle = null;
    target.mHeaderRight = null;
    target.mEmptyLayout = null;
    target.mBanner = null;
    target.mTvName = null;
    target.mTvSubName = null;
    target.mTvSalePrice = null;
    target.mTvMarketPrice = null;
    target.mTvSaleCount = null;
    target.mTvShoppingCount = null;
    target.mShoppingView = null;
    target.mTvDeliveryFlag = null;
    target.mTvDeliveryInfo = null;
    target.mDescriptionDivider = null;
    target.mDescriptionView = null;
    target.mTvDescription = null;
    target.mTvComment = null;
    target.mLlComment = null;
    target.mTvCommentUser = null;
    target.mTvCommentTime = null;
    target.mTvCommentContent = null;
    target.mTvCommentEmpty = null;
    target.mLlCommentMore = null;
    target.mIvStoreLogo = null;
    target.mTvStoreName = null;
    target.mLlStoreStars = null;
    target.mTvStoreStars = null;
    target.mRlPullDetail = null;
    // Only the reference is cleared; the web view is neither stopped nor destroyed here.
    target.mWebViewDetail = null;
    target.mOptionNormal = null;
    target.mOptionStock = null;
    target.mTvCartNum = null;
  }
}
