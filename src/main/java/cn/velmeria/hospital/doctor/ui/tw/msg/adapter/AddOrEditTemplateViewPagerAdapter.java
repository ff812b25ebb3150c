/*
 * Pager adapter with one page per template group. Each page is a ListView backed by its own
 * ReplyTemplateDetailListAdapter, plus an empty-state text. Pages are built in instantiateItem and
 * cached by position. Their list adapters are also stored by position and by group id, so callers
 * can reach a page's list through getAdapter. Delete, move-to-top and edit actions from any page
 * are forwarded to the single listener set through setOnTemplateBeManagedListener. That listener
 * must be set before any row action fires.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddOrEditTemplateViewPagerAdapter extends PagerAdapter {

    private Context context;
    private OnTemplateBeManagedListener listener;

    private List<FastReplayTemplateInfo> infoList = new ArrayList<>();
    /**
     * Holds the adapter of whichever page instantiateItem most recently built or reused; it is
     * working state, not tied to one page.
     */
    private ReplyTemplateDetailListAdapter adapter;
    private SparseArray<View> viewSparseArray;
    private SparseArray<ReplyTemplateDetailListAdapter> adapterSparseArray;
    private Map<String, ReplyTemplateDetailListAdapter> adapterMap;
    /**
     * Passed to each page adapter when the page is built; adapters already built keep the value
     * they were given.
     */
    private boolean isEditMode = false;

    public AddOrEditTemplateViewPagerAdapter(Context context) {
        this.context = context;
        viewSparseArray = new SparseArray<>();
        adapterSparseArray = new SparseArray<>();
        adapterMap = new HashMap<>();
    }

    public ReplyTemplateDetailListAdapter getAdapter(int pos) {
        return adapterSparseArray.get(pos);
    }

    public ReplyTemplateDetailListAdapter getAdapter(String groupId) {
        return adapterMap.get(groupId);
    }

    public void changeItems(List<FastReplayTemplateInfo> infoList) {
        // Stores the caller's list itself, not a copy.
        this.infoList = infoList;
        // Once any page has been created, the adapter entries persist, because destroyItem drops
        // only the view. After that, this path is always taken. It refreshes only pages whose
        // views are still cached and then notifies the pager.
        if(adapterSparseArray.size() > 0) {
            // PagerAdapter's default getItemPosition reports existing pages as unchanged, so
            // notifyDataSetChanged alone would leave cached pages showing old rows. The new child
            // lists are therefore pushed into each cached page's adapter first. Pages with no
            // cached view get their data in instantiateItem when they are next built.
            for (int pos = 0; pos < this.infoList.size(); pos++) {
                List<FastReplayTemplateInfo.TemplateInfo> childList = this.infoList.get(pos).getTemplateInfoList();
                View view = viewSparseArray.get(pos);
                if (view != null) {
                    if (childList.size() > 0) {
                        adapterSparseArray.get(pos).setData(childList);
                        // A new holder injects the views from the page again instead of reading
                        // the holder in its tag; both refer to the same views.
                        ViewHolder viewHolder = new ViewHolder(view);
                        viewHolder.noData.setVisibility(View.GONE);
                    } else {
                        adapterSparseArray.get(pos).setData(childList);
                        ViewHolder viewHolder = new ViewHolder(view);
                        viewHolder.noData.setVisibility(View.VISIBLE);
                    }
                }
            }
            notifyDataSetChanged();
        }else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Only the view cache entry is removed. The adapter entries stay, so getAdapter can still
        // return the adapter of a page that is no longer shown.
        viewSparseArray.remove(position);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View itemView;
        ViewHolder viewHolder;
        // A page is built once per position until destroyItem drops it; a cached view is
        // reattached together with its existing adapter.
        if (viewSparseArray.get(position) == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.view_fast_reply_template_container, container, false);
            viewHolder = new ViewHolder(itemView);
            itemView.setTag(viewHolder);

            adapter = new ReplyTemplateDetailListAdapter(context, isEditMode);
            viewHolder.listView.setAdapter(adapter);

            viewSparseArray.put(position, itemView);
            adapterSparseArray.put(position, adapter);
            // Keyed by the group id at creation time, so getAdapter(groupId) can find this page's
            // list.
            adapterMap.put(infoList.get(position).getGroupId(), adapter);
            adapter.setOnTemplateBeManagedListener(new OnTemplateDetailBeManagedListener());
        } else {
            itemView = viewSparseArray.get(position);
            viewHolder = (ViewHolder) itemView.getTag();
            adapter = (ReplyTemplateDetailListAdapter) viewHolder.listView.getAdapter();
        }

        List<FastReplayTemplateInfo.TemplateInfo> childList = infoList.get(position).getTemplateInfoList();
        // With no children, setData is skipped and the no-data text is made visible.
        if (childList.size() > 0) {
            adapter.setData(childList);
            viewHolder.noData.setVisibility(View.GONE);
        } else {
            viewHolder.noData.setVisibility(View.VISIBLE);
        }

        // The view is added to the container and also returned as the page key; isViewFromObject
        // matches the two by identity.
        container.addView(itemView);

        return itemView;
    }

    public void setOnTemplateBeManagedListener(OnTemplateBeManagedListener listener) {
        this.listener = listener;
    }

    public interface OnTemplateBeManagedListener {
        void onDelete(FastReplayTemplateInfo.TemplateInfo info);

        void onToTop(FastReplayTemplateInfo.TemplateInfo info);

        void onEdit(FastReplayTemplateInfo.TemplateInfo info);
    }

    private class OnTemplateDetailBeManagedListener implements ReplyTemplateDetailListAdapter.OnTemplateBeManagedListener {

        @Override
        public void onDelete(FastReplayTemplateInfo.TemplateInfo info) {
            listener.onDelete(info);
        }

        @Override
        public void onToTop(FastReplayTemplateInfo.TemplateInfo info) {
            listener.onToTop(info);
        }

        @Override
        public void onEdit(FastReplayTemplateInfo.TemplateInfo info) {
            listener.onEdit(info);
        }
    }

    private class ViewHolder {
        @FindViewById(R.id.reply_template_list_view)
        ListView listView;

        @FindViewById(R.id.no_data)
        private TextView noData;

        public ViewHolder(View itemView) {
            ViewInjecter.inject(this, itemView);
        }
    }
}
