/*
 * Contract for a set of selected photos: test membership, list or count them, toggle one, clear
 * all.
 */
package com.garnerex.widget.photopicker.event;

import com.garnerex.widget.photopicker.entity.Photo;

import java.util.List;

public interface Selectable {
    boolean isSelected(Photo photo);

    List<Photo> getSelectedPhotos();

    int getSelectedItemCount();

    void toggleSelection(Photo photo);

    void clearSelection();
}
