package com.privatia.mall.widgets;

/**
 * Told the id of the button NestRadioGroup now has checked (-1 for none).
 */
public interface RadioGroupCheckListener {

    void onCheckedChanged(NestRadioGroup group, int checkedId);
}
