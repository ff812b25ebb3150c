/*
 * Supplies one page per ImageBrowserInfo to a ViewPager. Each page inflates a layout holding a
 * PhotoView, loads the item's url into it with a failure placeholder, and gets the shared tap
 * listener. The pager's setPrimaryItem calls keep currentView pointing at the visible page's
 * PhotoView, so callers can act on it, for example to rotate it.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.photobroswer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cn.velmeria.hospital.doctor.R;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import app.common.ImageLoader;

/**
 * 图片浏览适配器
 *
 */

public class ImageBrowserAdapter extends PagerAdapter {

    private Context context;
    private List<ImageBrowserInfo> images;
    /**
     * Null until the pager first reports a primary page.
     */
    private PhotoView currentView;
    private OnPhotoTapListener tapListener;

    public PhotoView getCurrentView() {
        return currentView;
    }

    public ImageBrowserAdapter(Context context, ArrayList<ImageBrowserInfo> images) {
        this.context = context;
        this.images = images;
    }


    @Override
    public int getCount() {
        // A null list yields an empty pager rather than an exception.
        return images != null ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_image_browser, container, false);
        PhotoView photoView = view.findViewById(R.id.adapter_imageView);
        // The same placeholder serves both the loading and the failed states; the url comes from
        // the item at this position.
        ImageLoader.displayImage(photoView, R.mipmap.ic_img_load_failed, R.mipmap.ic_img_load_failed,
                images.get(position).url);
        //最开始设置为不旋转
        photoView.setRotationTo(0);
        // The listener is only applied when a page is created, so setTapListener must be called
        // before the pager asks for pages.
        if (tapListener != null) {
            photoView.setOnPhotoTapListener(tapListener);
        }
        // Attached to the container here and detached in destroyItem, since each page must be
        // added by instantiateItem.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setTapListener(OnPhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }


    public interface AdapterListener {
    }

    public void setAdapterListener(AdapterListener listener) {

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Looks up the PhotoView inside the page view each time the pager changes its primary
        // page; a null key clears the reference.
        currentView = object != null ? View.class.cast(object).findViewById(R.id.adapter_imageView) : null;
    }
}
