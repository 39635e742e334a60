/*
 * Keeps a quantity that the plus and minus buttons change, and shows it in a text view. The start
 * quantity and step arrive as strings and are parsed. Each click goes through updateView and then
 * reports the new count to the listener. setShoppingCount sets the count without telling the
 * listener.
 */
package com.garnerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnerex.util.StringUtils;
import com.privatia.mall.R;

/**
 * Quantity stepper: plus goes to the start quantity first, then up by the step; minus goes down
 * by the step and to 0 below the start quantity. The count is shown with the accuracy's number
 * of decimals ("0", "1", else 2); minus and count hide at 0.
 */
public class ShoppingCountView extends LinearLayout implements View.OnClickListener {

    private TextView mTvMinus;
    private TextView mTvCount;
    private TextView mTvAdd;

    private String mAccuracy;
    private double mStartCount;
    private double mStepCount = 1;
    private double mCount;
    private ShoppingClickListener mListener;

    public ShoppingCountView(Context context) {
        this(context, null);
    }

    public ShoppingCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout must provide the three ids looked up below, because updateView in this
        // constructor uses them.
        inflate(context, R.layout.view_shopping_count, this);
        mTvMinus = (TextView) findViewById(R.id.tv_shopping_count_minus);
        mTvCount = (TextView) findViewById(R.id.tv_shopping_count_value);
        mTvAdd = (TextView) findViewById(R.id.tv_shopping_count_add);
        mTvMinus.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        updateView();
    }

    public void setAccuracy(String accuracy) {
        mAccuracy = accuracy;
        updateView();
    }

    public void setStartCount(String startCount) {
        // Doesn't refresh the view; it only affects later clicks.
        mStartCount = StringUtils.toDouble(startCount);
    }

    public void setStepCount(String stepCount) {
        double step = StringUtils.toDouble(stepCount);
        // A step that is not positive is replaced by 1.
        mStepCount = step > 0 ? step : 1;
    }

    public void setShoppingCount(double count) {
        mCount = count;
        updateView();
    }

    public double getShoppingCount() {
        return mCount;
    }

    /** The count with the accuracy's decimals, e.g. "2" for "0", "1.5" for "1", "0.25" else. */
    private String formatCount() {
        String format = "%.2f";
        if ("0".equals(mAccuracy)) {
            format = "%.0f";
        } else if ("1".equals(mAccuracy)) {
            format = "%.1f";
        }
        return String.format(format, mCount);
    }

    public void setOnShoppingClickListener(ShoppingClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvAdd) {
            // Example with start 5 and step 2: from 0, plus gives 5, then 7.
            mCount = mCount < mStartCount ? mStartCount : mCount + mStepCount;
            updateView();
            if (mListener != null) {
                mListener.onAddClick(mCount);
            }
        } else if (v == mTvMinus) {
            // Continuing the example: from 7, minus gives 5; from 5 the next value, 3, is below
            // the start, so the count drops to 0.
            mCount = mCount - mStepCount < mStartCount ? 0 : mCount - mStepCount;
            updateView();
            if (mListener != null) {
                mListener.onMinusClick(mCount);
            }
        }
    }

    private void updateView() {
        // Counts below 0.01 are treated as none, so minus and the count are hidden; INVISIBLE
        // keeps their space in the row.
        boolean hasCount = mCount >= 0.01;
        mTvCount.setText(formatCount());
        mTvMinus.setVisibility(hasCount ? View.VISIBLE : View.INVISIBLE);
        mTvCount.setVisibility(hasCount ? View.VISIBLE : View.INVISIBLE);
    }

    public interface ShoppingClickListener {
        void onAddClick(double count);

        void onMinusClick(double count);
    }
}
