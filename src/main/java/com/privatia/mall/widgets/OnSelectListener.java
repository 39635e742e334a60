package com.privatia.mall.widgets;

/**
 * Told by SingleSelectCheckBoxs which option the user picked.
 */
public interface OnSelectListener {

    void onSelect(int position);
}
