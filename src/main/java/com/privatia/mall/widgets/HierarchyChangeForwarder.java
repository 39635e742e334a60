package com.privatia.mall.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * Hooks the button inside each child added to a NestRadioGroup to the group's check listener
 * (giving it an id if it has none), unhooks it on removal, and passes both events on to the
 * delegate a caller set.
 */
class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {

    private final NestRadioGroup group;
    ViewGroup.OnHierarchyChangeListener delegate;

    HierarchyChangeForwarder(NestRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (parent == group) {
            CompoundButton button = NestRadioGroup.findCompoundButton(child);
            if (button != null) {
                if (button.getId() == View.NO_ID) {
                    button.setId(View.generateViewId());
                }
                button.setOnCheckedChangeListener(group.childCheckListener);
            }
        }
        if (delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (parent == group) {
            CompoundButton button = NestRadioGroup.findCompoundButton(child);
            if (button != null) {
                button.setOnCheckedChangeListener(null);
            }
        }
        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }
    }
}
