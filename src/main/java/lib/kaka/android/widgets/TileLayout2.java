/*
 * Arranges children in rows that wrap at the inner width, with every row given the same height.
 * onMeasure walks the visible children, counts the wraps and stores the tallest child height plus
 * its vertical spacing in line_height, which onLayout then uses to step down each row, so a
 * measure pass must come before layout. Every child must carry TileLayout2$LayoutParams, and each
 * generateLayoutParams path returns the default spacing of 1 by 1 whatever it is given.
 */
package lib.kaka.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局
 * 
 * Children are laid out left to right and wrapped to a new line when the
 * available width is exceeded; every line uses the same height.
 */
public class TileLayout2 extends ViewGroup {
	private int line_height;

	public TileLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TileLayout2(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		assert specModeWidth != MeasureSpec.UNSPECIFIED;
		int specWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int specHeigth = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int count = getChildCount();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int maxHeight = 0;
		int lines = 0;
		View child;
		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			TileLayout2$LayoutParams p = (TileLayout2$LayoutParams) child.getLayoutParams();
			// Each child may be at most the inner width across, and its height is unconstrained.
			child.measure(MeasureSpec.makeMeasureSpec(specWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(specHeigth, MeasureSpec.UNSPECIFIED));
			int childw = child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + p.vertical_spacing);
			// With an inner width of 200, left padding 10 and children 80 wide with spacing 1, x
			// goes 10, 91, 172, and the third child wraps because 172 + 80 > 210.
			if (x + childw > specWidth + getPaddingLeft()) {
				x = getPaddingLeft();
				lines++;
			}
			x += childw + p.horizontal_spacing;
		}
		line_height = maxHeight;
		// y is the top of the last row, so the content ends one row height below it.
		y = getPaddingTop() + lines * maxHeight;
		int totalHeight = MeasureSpec.getSize(heightMeasureSpec);
		int totalWidth = specWidth + getPaddingLeft() + getPaddingRight();
		int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
		// Unspecified height uses the content height; at-most uses the content height capped at
		// the spec size; exact keeps the spec size.
		if (specModeHeight == MeasureSpec.UNSPECIFIED) {
			totalHeight = y + maxHeight + getPaddingBottom();
		} else if (specModeHeight == MeasureSpec.AT_MOST) {
			if (y + maxHeight + getPaddingBottom() < MeasureSpec.getSize(heightMeasureSpec)) {
				totalHeight = y + maxHeight + getPaddingBottom();
			} else {
				totalHeight = MeasureSpec.getSize(heightMeasureSpec);
			}
		}
		// The reported width is always the spec size, whatever the mode.
		setMeasuredDimension(totalWidth, totalHeight);
	}

	@Override
	protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new TileLayout2$LayoutParams(1, 1);
	}

	@Override
	public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return generateDefaultLayoutParams();
	}

	@Override
	protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return generateDefaultLayoutParams();
	}

	@Override
	protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
		return p instanceof TileLayout2$LayoutParams;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		// This right-edge limit excludes only the right padding, because x starts at the left
		// padding, which matches the wrap test in onMeasure.
		int specWidth = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		View child;
		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int childw = child.getMeasuredWidth();
			int childh = child.getMeasuredHeight();
			TileLayout2$LayoutParams p = (TileLayout2$LayoutParams) child.getLayoutParams();
			if (x + childw > specWidth) {
				x = getPaddingLeft();
				y += line_height;
			}
			child.layout(x, y, x + childw, y + childh);
			x += childw + p.horizontal_spacing;
		}
	}

}
