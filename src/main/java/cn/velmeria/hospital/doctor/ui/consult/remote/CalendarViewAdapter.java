package cn.velmeria.hospital.doctor.ui.consult.remote;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 日历翻页适配器
 * <p>
 * Pages through months with a fixed set of reused views: the pager may go almost endlessly in
 * both directions, and page {@code position} shows view {@code position % views.length}. The
 * screen fills the view of the selected page with its month.
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {

    private final V[] views;

    public CalendarViewAdapter(V[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = views[position % views.length];
        // 复用的视图可能仍挂在别的位置上，先移除
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 视图会被重复使用，由 instantiateItem 移除
    }

    public V[] getAllItems() {
        return views;
    }
}
