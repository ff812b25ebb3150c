/*
 * Stand-in for Banner 1.4.x (not served by any registry here): only the members this app calls,
 * written from its callers.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner image (its path, as given to the banner) into the page's ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /**
     * The view a banner page shows its image in.
     */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
