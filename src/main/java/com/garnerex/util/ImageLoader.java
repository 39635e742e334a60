package com.garnerex.util;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Loads a network image into a view through Glide.
 */
public class ImageLoader {

    /** placeholder 0: no placeholder. */
    public static void loadImage(RequestManager loader, ImageView view, String url, int placeholder) {
        DrawableRequestBuilder<String> request = loader.load(url);
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.into(view);
    }
}
