/*
 * Callback for a change in a photo's checked state, given its position and the checked count; it
 * returns a boolean.
 */
package com.garnerex.widget.photopicker.event;

import com.garnerex.widget.photopicker.entity.Photo;

public interface OnItemCheckListener {
    boolean OnItemCheck(int position, Photo photo, boolean isChecked, int checkedItemCount);
}
