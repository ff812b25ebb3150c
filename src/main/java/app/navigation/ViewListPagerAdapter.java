/*
 * Pages through a fixed list of views built by the caller. instantiateItem adds the view for a
 * position to the container and returns it as the page key, and destroyItem removes that same
 * view.
 */
package app.navigation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;

    /**
     * Only the view list is kept, by reference; the activity argument is not stored.
     */
    public ViewListPagerAdapter(Activity activity, List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than by the passed object, so the list must not change while
        // its pages are shown.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
