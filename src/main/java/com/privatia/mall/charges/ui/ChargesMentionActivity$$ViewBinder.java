/*
 * Binds the mention screen's views after its layout is inflated. bind looks up each id through the
 * finder, casts the view to its field type and stores it on the target. It also gives five of
 * those views a click listener that forwards to the target's single onClick. unbind clears the
 * same fifteen fields but leaves the listeners attached. The fields can only be read after bind
 * has run.
 */
package com.privatia.mall.charges.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.garnerex.widget.ClearEditText;
import com.privatia.mall.R;

/**
 * T is bounded by the activity, so any subclass instance can be bound. Fields are assigned
 * directly, so they cannot be private in the activity.
 */
public class ChargesMentionActivity$$ViewBinder<T extends ChargesMentionActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * The quoted description names the field or method that needs the view, and is only used when
	 * the lookup or cast fails. Views are bound in a fixed order, so a missing id stops binding at
	 * that view.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// No cast is needed because mStatusBar is declared as a plain View.
		view = finder.findRequiredView(source, R.id.header_status_bar, "field 'mStatusBar'");
		target.mStatusBar = view;
		view = finder.findRequiredView(source, R.id.rl_common_header, "field 'mHeader'");
		target.mHeader = (RelativeLayout) finder.castView(view, R.id.rl_common_header, "field 'mHeader'");
		view = finder.findRequiredView(source, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
		target.mTvHeaderTitle = (TextView) finder.castView(view, R.id.tv_common_header_title, "field 'mTvHeaderTitle'");
		// This view is both stored and clickable, so the same reference is cast into the field and
		// then given a listener.
		view = finder.findRequiredView(source, R.id.ll_common_header_topright, "field 'mHeaderRight' and method 'onClick'");
		target.mHeaderRight = (LinearLayout) finder.castView(view, R.id.ll_common_header_topright, "field 'mHeaderRight'");
		// Each clickable view gets its own listener, but every listener calls target.onClick,
		// which tells them apart by view id. The debouncing base class drops a click that arrives
		// too soon after another.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_common_header_topright, "field 'mIvHeaderRight'");
		target.mIvHeaderRight = (ImageView) finder.castView(view, R.id.iv_common_header_topright, "field 'mIvHeaderRight'");
		view = finder.findRequiredView(source, R.id.rl_common_header_title, "field 'mHeaderTitle'");
		target.mHeaderTitle = (RelativeLayout) finder.castView(view, R.id.rl_common_header_title, "field 'mHeaderTitle'");
		view = finder.findRequiredView(source, R.id.rl_common_header_search, "field 'mRlHeaderSearch'");
		target.mRlHeaderSearch = (RelativeLayout) finder.castView(view, R.id.rl_common_header_search, "field 'mRlHeaderSearch'");
		view = finder.findRequiredView(source, R.id.et_common_header_search, "field 'mEtHeaderSearch'");
		target.mEtHeaderSearch = (ClearEditText) finder.castView(view, R.id.et_common_header_search, "field 'mEtHeaderSearch'");
		view = finder.findRequiredView(source, R.id.tv_common_header_search, "field 'mTvHeaderSearch'");
		target.mTvHeaderSearch = (TextView) finder.castView(view, R.id.tv_common_header_search, "field 'mTvHeaderSearch'");
		view = finder.findRequiredView(source, R.id.rl_charges_mention, "field 'mRlMention'");
		target.mRlMention = (RelativeLayout) finder.castView(view, R.id.rl_charges_mention, "field 'mRlMention'");
		view = finder.findRequiredView(source, R.id.view_charges_mention_map, "field 'mMapView'");
		target.mMapView = (MapView) finder.castView(view, R.id.view_charges_mention_map, "field 'mMapView'");
		view = finder.findRequiredView(source, R.id.btn_charges_mention_map_zoom_in, "field 'mBtnZoomIn' and method 'onClick'");
		target.mBtnZoomIn = (ImageButton) finder.castView(view, R.id.btn_charges_mention_map_zoom_in, "field 'mBtnZoomIn'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_charges_mention_map_zoom_out, "field 'mBtnZoomOut' and method 'onClick'");
		target.mBtnZoomOut = (ImageButton) finder.castView(view, R.id.btn_charges_mention_map_zoom_out, "field 'mBtnZoomOut'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.lv_charges_mention, "field 'mListView'");
		target.mListView = (ListView) finder.castView(view, R.id.lv_charges_mention, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.ll_charges_mention_empty, "field 'mEmpty'");
		target.mEmpty = (LinearLayout) finder.castView(view, R.id.ll_charges_mention_empty, "field 'mEmpty'");
		// This view and the locate button are bound only for clicks and have no field, so unbind
		// has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.ll_common_header_search, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_charges_mention_map_loc, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	/**
	 * Only the field references are dropped. The listeners stay on the views and still hold the
	 * target.
	 */
	@Override public void unbind(T target) {
		target.mStatusBar = null;
		target.mHeader = null;
		target.mTvHeaderTitle = null;
		target.mHeaderRight = null;
		target.mIvHeaderRight = null;
		target.mHeaderTitle = null;
		target.mRlHeaderSearch = null;
		target.mEtHeaderSearch = null;
		target.mTvHeaderSearch = null;
		target.mRlMention = null;
		target.mMapView = null;
		target.mBtnZoomIn = null;
		target.mBtnZoomOut = null;
		target.mListView = null;
		target.mEmpty = null;
	}
}
