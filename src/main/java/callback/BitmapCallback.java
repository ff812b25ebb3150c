/*
 * Callback pair that reports a bitmap once it is loaded and, separately, once it is saved under a
 * filename.
 */
package callback;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapSaved(String filename, Bitmap bitmap);

}
