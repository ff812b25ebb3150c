/*
 * Pages through zoomable photos, one PhotoView per URL. A page is created when the pager asks for
 * it and removed from the container when the pager drops it. Each page shows a loading drawable
 * before ImageLoader is asked for the URL, and passes taps to an optional listener. Because
 * getItemPosition always returns POSITION_NONE, notifyDataSetChanged makes the pager rebuild its
 * pages.
 */
package app.rounds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.velmeria.hospital.doctor.R;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import cn.velmeria.utils.CollectionUtils;
import app.common.ImageLoader;

public class PhotoPagerAdapter extends PagerAdapter {
    private Context context;
    private OnPhotoTapListener photoTapListener;

    private List<String> urls;

    public PhotoPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView imageView = new PhotoView(container.getContext());
        // The loading drawable is set before the load request, so the page is not blank while the
        // picture is fetched.
        imageView.setImageResource(R.drawable.ic_loading_pic);
        // The URL is loaded exactly as given, with no server base added.
        ImageLoader.load(imageView, context, urls.get(position));
        if (photoTapListener != null) {
            imageView.setOnPhotoTapListener(photoTapListener);
        }
        // The page is added to the container and returned as its own key, which is what
        // isViewFromObject compares against.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    public void setPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
        // The refresh rebuilds existing pages, so pages already on screen also get the new
        // listener.
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(urls);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
