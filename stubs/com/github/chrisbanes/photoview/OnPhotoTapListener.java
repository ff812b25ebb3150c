/*
 * Stand-in for PhotoView 2.x (not served by any registry here): only the members this app calls,
 * written from its callers.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Told of a tap on the photo.
 */
public interface OnPhotoTapListener {

    /**
     * @param view the photo view
     * @param x    where the tap was, from the photo's left edge, as a fraction of its width
     * @param y    where the tap was, from the photo's top edge, as a fraction of its height
     */
    void onPhotoTap(ImageView view, float x, float y);
}
