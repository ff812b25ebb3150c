/*
 * Displays a list of image URLs as swipeable PhotoViews, loading each with
 * ImageLoader.loadImageSimple and no placeholder. Callers can delete pages and attach a tap
 * listener. removeItem and setPhotoTapListener both call notifyDataSetChanged, and because
 * getItemPosition returns POSITION_NONE, the pager recreates every live page so positions and
 * listeners stay current. The constructor keeps the caller's list by reference, so removeItem also
 * changes that list.
 */
package app.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import app.common.ImageLoader;

public class UrlPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;
    private OnPhotoTapListener listener;

    public UrlPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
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
        PhotoView photoView = new PhotoView(container.getContext());
        ImageLoader.loadImageSimple(photoView, context, urls.get(position));
        if (listener != null) {
            photoView.setOnPhotoTapListener(listener);
        }
        container.addView(photoView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    public void removeItem(int position) {
        // The position must be within 0 to size-1, or List.remove throws. For example, with three
        // URLs, removing 1 moves the former index 2 to index 1 and getCount drops to 2.
        urls.remove(position);
        notifyDataSetChanged();
    }

    public void setPhotoTapListener(OnPhotoTapListener listener) {
        this.listener = listener;
        notifyDataSetChanged();
    }
}
