package com.privatia.mall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.Map;
import java.util.TreeMap;

/**
 * A row of check boxes of which at most one is checked; a tap checks it and tells the
 * OnSelectListener its position. Positions are the keys given to setData.
 */
public class SingleSelectCheckBoxs extends LinearLayout {

    private final Map<Integer, CheckBox> boxes = new TreeMap<Integer, CheckBox>();
    private OnSelectListener onSelectListener;
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SingleSelectCheckBoxs(Context context) {
        super(context);
    }

    public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One box per entry, in key order; the box at defaultPosition starts checked. */
    public void setData(Map<Integer, String> items, int defaultPosition) {
        removeAllViews();
        boxes.clear();
        for (Map.Entry<Integer, String> item : new TreeMap<Integer, String>(items).entrySet()) {
            final int position = item.getKey();
            CheckBox box = new CheckBox(getContext());
            box.setText(item.getValue());
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectPosition(position);
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(position);
                    }
                }
            });
            boxes.put(position, box);
            addView(box, new LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setSelectPosition(defaultPosition);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /** The width of each box in pixels (for boxes made after this call). */
    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    public void setItemEnabled(int position, boolean enabled) {
        CheckBox box = boxes.get(position);
        if (box != null) {
            box.setEnabled(enabled);
        }
    }

    /** Checks the box at position and unchecks the others; no listener call. */
    public void setSelectPosition(int position) {
        for (Map.Entry<Integer, CheckBox> box : boxes.entrySet()) {
            box.getValue().setChecked(box.getKey() == position);
        }
    }
}
