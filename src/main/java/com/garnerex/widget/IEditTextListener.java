/*
 * Callbacks an edit field sends to its owner about text changes, focus and clearing.
 */
package com.garnerex.widget;

import android.view.View;

@SuppressWarnings("unused")
public interface IEditTextListener {
    void afterTextChange();
    void onClearIconVisible(boolean isVisible);
    void onFocusChange(View v, boolean hasFocus);
    void onTextClear();
}
