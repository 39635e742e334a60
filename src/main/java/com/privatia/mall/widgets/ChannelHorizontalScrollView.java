/*
 * A horizontal scroller that shows or hides left and right arrow images, depending on whether its
 * content is wider than the visible width and where the scroll stands. bindViews must be called
 * before any scroll event, since both update paths read the bound activity. On each scroll,
 * updateArrowVisibility decides first from this view's measured width and position.
 * onScrollChanged then decides again from the content view's width and the scroll offset, so its
 * result is the one left showing.
 */
package com.privatia.mall.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class ChannelHorizontalScrollView extends HorizontalScrollView {

	private Activity activity;

	private int visibleWidth;
	private View contentView;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private View leftView;
	private View rightView;

	public ChannelHorizontalScrollView(Context context) {
		super(context);
	}

	public ChannelHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ChannelHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrowVisibility();

		if (!activity.isFinishing()) {

			if ((contentView != null) && (leftArrow != null) && (rightArrow != null)
					&& (leftView != null) && (rightView != null)) {

				// Content no wider than the visible area needs no arrows; at offset 0 only the
				// right arrow is shown.
				if (contentView.getWidth() <= visibleWidth) {
					leftArrow.setVisibility(View.GONE);
					rightArrow.setVisibility(View.GONE);
				} else if (l == 0) {
					leftArrow.setVisibility(View.GONE);
					rightArrow.setVisibility(View.VISIBLE);
				} else if ((contentView.getWidth() - l + leftView.getWidth() + rightView
						.getLeft()) == visibleWidth) {
					leftArrow.setVisibility(View.VISIBLE);
					rightArrow.setVisibility(View.GONE);
				} else {
					leftArrow.setVisibility(View.VISIBLE);
					rightArrow.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void bindViews(Activity activity, int visibleWidth, View contentView, ImageView leftArrow, ImageView rightArrow,
			View leftView, View rightView) {
		this.activity = activity;
		this.visibleWidth = visibleWidth;
		this.contentView = contentView;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		this.leftView = leftView;
		this.rightView = rightView;
	}

	public void updateArrowVisibility() {

		if (!activity.isFinishing()) {

			if (contentView != null) {
				
				// measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth becomes the full
				// width the content asks for rather than the on-screen width.
				measure(0, 0);

				if (visibleWidth >= getMeasuredWidth()) {
					leftArrow.setVisibility(View.GONE);
					rightArrow.setVisibility(View.GONE);
				} else if (getLeft() == 0) {
					leftArrow.setVisibility(View.GONE);
					rightArrow.setVisibility(View.VISIBLE);
				} else if (getRight() == (getMeasuredWidth() - visibleWidth)) {
					leftArrow.setVisibility(View.VISIBLE);
					rightArrow.setVisibility(View.GONE);
				} else {
					leftArrow.setVisibility(View.VISIBLE);
					rightArrow.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
