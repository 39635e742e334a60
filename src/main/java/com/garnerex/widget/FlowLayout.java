/*
 * Arranges child views in rows that wrap, and builds clickable text tags from a list of strings.
 * onMeasure and onLayout walk the children in the same order and use the same wrap rule, so the
 * rows placed at layout match the height worked out at measure time. Tags made by setListData read
 * the listener field only when tapped, so the listener may be set before or after the tags are
 * added.
 */
package com.garnerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;

import java.util.List;

/**
 * Lays its children out left to right, wrapping to a new line when one is full. setListData
 * adds a tappable tag per text; a tap goes to the OnTagClickListener.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Gap in pixels between tags in a row and between rows; 8 dp is 16 px at density 2.
     */
    private int mSpacing;
    private OnTagClickListener mListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(8);
    }

    /**
     * Converts dp to pixels for this screen; the int cast drops any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void cleanTag() {
        removeAllViews();
    }

    /**
     * Appends one tag per string after any children already present; call cleanTag first to
     * replace the tags instead. An empty list adds nothing.
     */
    public void setListData(List<String> list) {
        for (final String text : list) {
            TextView tag = new TextView(getContext());
            tag.setText(text);
            tag.setGravity(Gravity.CENTER);
            tag.setSingleLine(true);
            tag.setTextColor(getResources().getColor(R.color.text_color_black));
            tag.setBackgroundColor(0xFFEEEEEE);
            tag.setPadding(dp(12), dp(6), dp(12), dp(6));
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.TagClick(text);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit the test below never wraps, so all children go on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > 0 test puts a child wider than the line on a row of its own instead of
            // leaving an empty row. Example with 16 px spacing and maxWidth 200: widths 100 then
            // 90 give x = 116, and 116 + 90 = 206 > 200, so the second child starts a new row.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + mSpacing;
            // Subtracting the spacing leaves out the gap after the row's last child.
            usedWidth = Math.max(usedWidth, x - mSpacing);
            lineHeight = Math.max(lineHeight, h);
        }
        // The last row has no gap after it, so only its height and the vertical padding are added.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same rule as onMeasure, with x shifted by the left padding; changing one without the
            // other makes children overflow or leaves unused height.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnTagClickListener {
        void TagClick(String text);
    }
}
