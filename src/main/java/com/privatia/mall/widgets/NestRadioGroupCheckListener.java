package com.privatia.mall.widgets;

import android.widget.CompoundButton;

/**
 * Set on each button of a NestRadioGroup: a button the user checks unchecks the group's previous
 * one and becomes the checked id. Changes the group makes itself (internalChange) are ignored.
 */
class NestRadioGroupCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final NestRadioGroup group;

    NestRadioGroupCheckListener(NestRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (group.internalChange || !isChecked) {
            return;
        }
        group.internalChange = true;
        if (group.checkedId != -1 && group.checkedId != button.getId()) {
            group.setChildChecked(group.checkedId, false);
        }
        group.internalChange = false;
        group.setCheckedId(button.getId());
    }
}
