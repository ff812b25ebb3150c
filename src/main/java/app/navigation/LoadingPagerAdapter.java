/*
 * Pages through images by URL in a ViewPager. instantiateItem creates a full-size PhotoView that
 * shows a loading placeholder and starts ImageLoader for the URL at that position, and destroyItem
 * removes that view again. getItemPosition returns POSITION_NONE, so the pager rebuilds every page
 * after notifyDataSetChanged.
 */
package app.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;

import cn.velmeria.hospital.doctor.R;

import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

import app.common.ImageLoader;

public class LoadingPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> urls;

    public LoadingPagerAdapter(Context context, ArrayList<String> urls) {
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
        // The key object of each page is the PhotoView itself, so an identity check matches a page
        // to its view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        photoView.setImageResource(R.drawable.ic_loading_pic);
        // A position past the end of the list, or a null URL, keeps only the placeholder instead
        // of throwing or loading.
        if(urls.size() > position){
            if(urls.get(position) != null){
                ImageLoader.loadImage(photoView, context, urls.get(position));
            }
        }
        container.addView(photoView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return photoView;
    }
}
