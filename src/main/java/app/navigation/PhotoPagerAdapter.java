/*
 * Shows a pageable list of full-size PhotoViews. Each starts with a loading placeholder and then
 * loads the URL at its position, with an optional tap listener. The page count comes from thumbs
 * but the images come from urls. setPhotoTapListener stores the listener and calls
 * notifyDataSetChanged; because getItemPosition returns POSITION_NONE, pages that already exist
 * are rebuilt and pick up the listener.
 */
package app.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;

import cn.velmeria.hospital.doctor.R;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

import app.common.ImageLoader;

@Deprecated
public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> thumbs;
    private ArrayList<String> urls;
    private OnPhotoTapListener listener;

    public PhotoPagerAdapter(Context context, ArrayList<String> thumbs, ArrayList<String> urls) {
        this.context = context;
        this.thumbs = thumbs;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // The count follows thumbs, so urls needs at least this many entries.
        return thumbs.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // The view takes its context from the container, while image loading uses the context
        // given to the constructor.
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setImageResource(R.drawable.ic_loading_pic);
        // urls.get throws IndexOutOfBoundsException when urls is shorter than thumbs at this
        // position.
        ImageLoader.loadImage(photoView, context, urls.get(position));
        if (listener != null) {
            photoView.setOnPhotoTapListener(listener);
        }
        container.addView(photoView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    public void setPhotoTapListener(OnPhotoTapListener listener) {
        this.listener = listener;
        notifyDataSetChanged();
    }
}
