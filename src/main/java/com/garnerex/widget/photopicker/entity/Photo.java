/*
 * Holds a gallery picture's numeric id and file path, both set once in the constructor.
 */
package com.garnerex.widget.photopicker.entity;

/**
 * A picture of the device's gallery.
 */
public class Photo {

    private int id;
    private String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
