/*
 * Pages URL images with one new PhotoView per position, loaded through ImageLoader.loadImageSimple
 * with no placeholder, but offers no removal and no listener setter. The list is kept by
 * reference, so getCount follows changes the caller makes to it, though the pager only notices
 * them after notifyDataSetChanged.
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

public class UrlPagerAdapterNoRemove extends PagerAdapter {

    private Context context;
    private List<String> urls;
    private OnPhotoTapListener listener;

    public UrlPagerAdapterNoRemove(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every existing page be recreated whenever the data set is reported
        // as changed.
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
        // urls.get throws for a position outside the list, and a new PhotoView is built on every
        // call.
        ImageLoader.loadImageSimple(photoView, context, urls.get(position));
        if (listener != null) {
            photoView.setOnPhotoTapListener(listener);
        }
        container.addView(photoView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return photoView;
    }


}
