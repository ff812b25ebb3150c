/*
 * Turns an image address, resource id or target into a Picasso load on one shared Picasso
 * instance. A load can add placeholder and error images or a circle or rounded-corner
 * transformation. request chooses between file and URL loading from the address, and withImages
 * adds the images. Most public methods only forward to loadImage, loadCircleImage, loadRoundImage
 * or loadResource, with a context that falls back to the view's. loadWithTarget holds its targets
 * in TARGETS until the view leaves its window.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import cn.velmeria.utils.Utils;

/**
 * 图片加载
 * <p>
 * Loads images into views through Picasso. An address starting with "/" is a local file, anything
 * else a URL; an empty address shows the placeholder (or the error image, or nothing). The
 * "circle" methods crop the image to a circle, the methods with a radius round its corners by that
 * many dp.
 */
public class ImageLoader {

    /**
     * Created on the first load and shared by every later call.
     */
    private static Picasso picasso;
    /** Targets Picasso only holds weakly, kept until their view is gone */
    private static final Map<ImageView, Target> TARGETS = new WeakHashMap<>();

    private ImageLoader() {
    }

    /**
     * Synchronized so that concurrent first loads build only one instance. The application context
     * is used so the instance does not keep an activity alive, with Utils.getApp() when no context
     * is given.
     */
    private static synchronized Picasso picasso(Context context) {
        if (picasso == null) {
            Context appContext = context != null ? context.getApplicationContext() : Utils.getApp();
            picasso = new Picasso.Builder(appContext).build();
            try {
                // Registering it makes Picasso's static accessor hand out this instance too; the
                // call throws when the singleton was already set.
                Picasso.setSingletonInstance(picasso);
            } catch (IllegalStateException ignored) {
                // another part of the app made the singleton first; this loader keeps its own
            }
        }
        return picasso;
    }

    private static RequestCreator request(Context context, CharSequence address) {
        Picasso p = picasso(context);
        // Null, empty and whitespace-only addresses load a null path, so nothing is fetched.
        if (address == null || address.toString().trim().isEmpty()) {
            return p.load((String) null);
        }
        String path = address.toString();
        if (path.startsWith("/")) {
            return p.load(new File(path));
        }
        return p.load(path);
    }

    private static Context contextOf(ImageView view, Context context) {
        return context != null ? context : view.getContext();
    }

    private static RequestCreator withImages(RequestCreator creator, int placeholderRes, int errorRes) {
        // A resource id of 0 means none, since Android never assigns 0 to a resource; only
        // non-zero ids are set.
        if (placeholderRes != 0) {
            creator.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            creator.error(errorRes);
        }
        return creator;
    }

    private static int dp(Context context, int dp) {
        // Converts dp to pixels, rounding to nearest: 3dp at density 1.5 is 4.5, and adding 0.5
        // gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- URL or file, no placeholder ----

    public static void loadImage(ImageView view, Context context, CharSequence url) {
        // The plain loaders all end here; with a null context, the view's own context is used.
        request(contextOf(view, context), url).into(view);
    }

    public static void loadImage(ImageView view, CharSequence url) {
        loadImage(view, null, url);
    }

    public static void load(ImageView view, Context context, CharSequence url) {
        loadImage(view, context, url);
    }

    public static void load(ImageView view, CharSequence url) {
        loadImage(view, null, url);
    }

    public static void display(ImageView view, Context context, CharSequence url) {
        loadImage(view, context, url);
    }

    public static void display(ImageView view, CharSequence url) {
        loadImage(view, null, url);
    }

    public static void displayImage(ImageView view, Context context, CharSequence url) {
        loadImage(view, context, url);
    }

    public static void loadImageSimple(ImageView view, Context context, CharSequence url) {
        loadImage(view, context, url);
    }

    public static void loadUrl(ImageView view, Context context, CharSequence url) {
        loadImage(view, context, url);
    }

    public static void displayWithContext(ImageView view, Context context, CharSequence url) {
        loadImage(view, context, url);
    }

    public static void loadLocal(ImageView view, Context context, CharSequence path) {
        loadImage(view, context, path);
    }

    // ---- URL or file with placeholder and error image ----

    public static void loadImage(ImageView view, int placeholderRes, int errorRes, CharSequence url) {
        // The placeholder variants take their context from the view only.
        withImages(request(view.getContext(), url), placeholderRes, errorRes).into(view);
    }

    public static void display(ImageView view, int placeholderRes, int errorRes, CharSequence url) {
        loadImage(view, placeholderRes, errorRes, url);
    }

    public static void displayImage(ImageView view, int placeholderRes, int errorRes, CharSequence url) {
        loadImage(view, placeholderRes, errorRes, url);
    }

    public static void loadUrl(ImageView view, int placeholderRes, int errorRes, CharSequence url) {
        loadImage(view, placeholderRes, errorRes, url);
    }

    public static void loadWithPlaceholder(ImageView view, int placeholderRes, int errorRes, CharSequence url) {
        loadImage(view, placeholderRes, errorRes, url);
    }

    public static void displayImageWithPlaceholder(ImageView view, int placeholderRes, int errorRes, CharSequence url) {
        loadImage(view, placeholderRes, errorRes, url);
    }

    // ---- circle ----

    public static void loadCircleImage(ImageView view, Context context, CharSequence url) {
        // Every call makes a new CircleTransformation, but all of them share the key "circle", so
        // Picasso's cache treats their results alike.
        request(contextOf(view, context), url).transform(new CircleTransformation()).into(view);
    }

    public static void loadCircle(ImageView view, Context context, CharSequence url) {
        loadCircleImage(view, context, url);
    }

    public static void displayCircleImage(ImageView view, Context context, CharSequence url) {
        loadCircleImage(view, context, url);
    }

    public static void loadAvatar(ImageView view, Context context, CharSequence url) {
        loadCircleImage(view, context, url);
    }

    public static void loadDoctorAvatar(ImageView view, Context context, CharSequence url) {
        loadCircleImage(view, context, url);
    }

    public static void loadHospitalLogo(ImageView view, Context context, CharSequence url) {
        loadCircleImage(view, context, url);
    }

    public static void displayDoctorAvatar(ImageView view, Context context, CharSequence url) {
        loadCircleImage(view, context, url);
    }

    public static void displayPatientAvatar(ImageView view, Context context, CharSequence url) {
        loadCircleImage(view, context, url);
    }

    // ---- rounded corners ----

    public static void loadRoundImage(ImageView view, Context context, CharSequence url, int radiusDp) {
        Context c = contextOf(view, context);
        // The dp radius is turned into pixels with the same context, so the corners keep their
        // size across screen densities.
        request(c, url).transform(new RoundedTransformation(dp(c, radiusDp))).into(view);
    }

    public static void loadRounded(ImageView view, Context context, CharSequence url, int radiusDp) {
        loadRoundImage(view, context, url, radiusDp);
    }

    public static void loadThumbnail(ImageView view, Context context, CharSequence url, int radiusDp) {
        loadRoundImage(view, context, url, radiusDp);
    }

    public static void displayImage(ImageView view, Context context, CharSequence url, int radiusDp) {
        loadRoundImage(view, context, url, radiusDp);
    }

    public static void displayLocalImage(ImageView view, CharSequence path, int radiusDp) {
        loadRoundImage(view, null, path, radiusDp);
    }

    // ---- resources ----

    public static void loadResource(ImageView view, Context context, int resId) {
        // Resource loads skip request, since an id needs no choice between file and URL.
        picasso(contextOf(view, context)).load(resId).into(view);
    }

    public static void displayResource(ImageView view, Context context, int resId) {
        loadResource(view, context, resId);
    }

    public static void loadLocalImage(ImageView view, int resId) {
        loadResource(view, null, resId);
    }

    public static void loadResource(ImageView view, int placeholderRes, int errorRes, int resId) {
        withImages(picasso(view.getContext()).load(resId), placeholderRes, errorRes).into(view);
    }

    public static void loadResImage(ImageView view, int resId) {
        // Works like loadResource but crops to a circle, with the view's context.
        picasso(view.getContext()).load(resId).transform(new CircleTransformation()).into(view);
    }

    public static void displayCircleRes(ImageView view, int resId) {
        loadResImage(view, resId);
    }

    // ---- other ----

    /**
     * Loads into a target instead of the view; the target is kept until the view is detached from its window.
     */
    public static void loadWithTarget(ImageView view, Context context, CharSequence url, Target target) {
        synchronized (TARGETS) {
            // put returns null only when the view had no target yet, so each view gets one detach
            // listener; later calls just swap the kept target.
            if (TARGETS.put(view, target) == null) {
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // The listener removes itself along with the entry, so a view loaded again
                        // after reattaching gets a fresh listener.
                        v.removeOnAttachStateChangeListener(this);
                        synchronized (TARGETS) {
                            TARGETS.remove(v);
                        }
                    }
                });
            }
        }
        // The target is stored before the load starts, so it is held strongly even if Picasso
        // delivers at once.
        request(contextOf(view, context), url).into(target);
    }

    /**
     * Stops a pending load of the view and clears its image.
     */
    public static void clearImage(ImageView view) {
        // Cancelling first keeps a pending load from setting an image after it was cleared.
        picasso(view.getContext()).cancelRequest(view);
        view.setImageDrawable(null);
    }

    /**
     * Crops an image to the largest centred circle.
     */
    private static class CircleTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // Example: a 300x200 image gives size 200, x 50 and y 0, which is the middle 200x200
            // square.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap may return the source itself when the square is the whole image, so the
            // source is recycled only when a copy was made.
            if (squared != source) {
                source.recycle();
            }
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            // squared is needed only by the shader during drawCircle, so it is freed once the
            // circle is drawn; Picasso expects its input to be recycled when a new bitmap is
            // returned.
            squared.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so circle results are cached apart from
            // plain ones.
            return "circle";
        }
    }

    /**
     * Rounds the corners of an image.
     */
    private static class RoundedTransformation implements Transformation {
        private final int radius;

        RoundedTransformation(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // radius is already in pixels; the shader fills a rectangle the size of the source,
            // with rounded corners.
            canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            // The source is freed because a new bitmap is returned.
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            // The radius is part of the key, so each radius is cached separately, for example
            // "rounded(12)".
            return "rounded(" + radius + ")";
        }
    }
}
