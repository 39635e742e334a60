/*
 * Callback for a click on a photo view at a position, with a camera flag.
 */
package com.garnerex.widget.photopicker.event;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(View v, int position, boolean showCamera);
}
