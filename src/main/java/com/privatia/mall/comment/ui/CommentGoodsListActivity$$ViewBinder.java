/*
 * Assigns the list screen's eight @Bind view fields from the inflated layout and clears them
 * again. bind looks up each id through the finder and casts the view to the field's type. unbind
 * sets every field back to null, so the activity stops referring to those views. Each @Bind field
 * in the activity needs a matching lookup here and a matching null assignment in unbind.
 */
package com.privatia.mall.comment.ui;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garnerex.widget.EmptyLayout;
import com.garnerex.widget.SubListView;
import com.privatia.mall.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CommentGoodsListActivity$$ViewBinder<T extends CommentGoodsListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted text names the field in
        // that failure; mStatusBar is typed View, so it needs no cast step.
        view = (View) finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
        target.mStatusBar = view;
        view = (View) finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
        // castView converts the found view to the field's type and reports the field name if the
        // view is of another type.
        target.mHeader = (RelativeLayout) finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
        view = (View) finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tv_common_header_title, "field 'mTvTitle'");
        view = (View) finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight'");
        target.mHeaderRight = (LinearLayout) finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
        view = (View) finder.findRequiredView(source, R.id.view_comment_goods_list_prt, "field 'mPtrFrame'");
        target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(view, R.id.view_comment_goods_list_prt, "field 'mPtrFrame'");
        view = (View) finder.findRequiredView(source, R.id.view_comment_goods_list_scroll, "field 'mScrollView'");
        target.mScrollView = (NestedScrollView) finder.castView(view, R.id.view_comment_goods_list_scroll, "field 'mScrollView'");
        view = (View) finder.findRequiredView(source, R.id.lv_comment_goods, "field 'mListView'");
        target.mListView = (SubListView) finder.castView(view, R.id.lv_comment_goods, "field 'mListView'");
        view = (View) finder.findRequiredView(source, R.id.view_comment_goods_list_empty, "field 'mEmptyLayout'");
        target.mEmptyLayout = (EmptyLayout) finder.castView(view, R.id.view_comment_goods_list_empty, "field 'mEmptyLayout'");
    }

    @Override
    public void unbind(T target) {
        // After this runs, any code touching these fields, such as a late network callback, sees
        // null.
        target.mStatusBar = null;
        target.mHeader = null;
        target.mTvTitle = null;
        target.mHeaderRight = null;
        target.mPtrFrame = null;
        target.mScrollView = null;
        target.mListView = null;
        target.mEmptyLayout = null;
    }
}
