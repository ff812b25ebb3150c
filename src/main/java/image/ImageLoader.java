package image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Image loading operations.
 */
public interface ImageLoader {

    /**
     * Loads and sets an image.
     *
     * @param placeholderResId Image resource Id as a placeholder
     * @param errorResId Image resource Id shown in failure
     * @param imageView ImageView to set image to
     * @param uri Image uri to load
     */
    void loadImage(Context context, int placeholderResId, int errorResId,
                   ImageView imageView, Uri uri);

    /**
     * Same arguments as loadImage; the difference between the two methods is left to each
     * implementation.
     */
    void loadImageFallback(Context context, int placeholderResId, int errorResId,
                           ImageView imageView, Uri uri);

    /**
     * Same as loadImage, except the failure image is given as a Drawable rather than as a resource
     * id.
     */
    void loadDrawable(Context context, int placeholderResId, Drawable errorDrawable,
                      ImageView imageView, Uri uri);

    void loadDrawableFallback(Context context, int placeholderResId,
                              Drawable errorDrawable, ImageView imageView, Uri uri);

}
