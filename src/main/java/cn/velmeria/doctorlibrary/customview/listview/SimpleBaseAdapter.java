package cn.velmeria.doctorlibrary.customview.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的列表Adapter
 * <p>
 * A subclass names its item layout ({@link #getLayoutId()}), creates an empty view holder
 * ({@link #onNewViewHolder()}) whose {@code @FindViewById} fields are filled from the item view,
 * and binds one item into it ({@link #bindView}). A row click goes to the
 * {@link OnAdapterItemClickListener} with the row's position and item.
 *
 * @param <T>  item type
 * @param <VH> view holder type
 */
public abstract class SimpleBaseAdapter<T, VH> extends BaseAdapter {

    protected Context context;
    private final List<T> data = new ArrayList<>();
    private OnAdapterItemClickListener<T> onAdapterItemClickListener;

    public SimpleBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * @return 条目的布局id
     */
    protected abstract int getLayoutId();

    /**
     * @return a new, empty view holder for one row
     */
    protected abstract VH onNewViewHolder();

    /**
     * 绑定数据
     *
     * @param holder   the row's view holder
     * @param item     the row's item
     * @param position the row's position
     */
    protected abstract void bindView(VH holder, T item, int position);

    /**
     * Replaces the items and redraws the list. A null list clears it.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends items and redraws the list.
     */
    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * @return the items (the adapter's own list)
     */
    public List<T> getData() {
        return data;
    }

    /**
     * Same as {@link #getData()}: the list itself, so changes to it show after
     * notifyDataSetChanged.
     */
    public List<T> getSrcData() {
        return data;
    }

    /**
     * Appends one item and redraws the list.
     */
    public void addToLast(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    /**
     * Inserts one item at the position and redraws the list.
     */
    public void add(int position, T item) {
        data.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * Removes the item at the position and redraws the list.
     */
    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * @return the last item, null when there is none
     */
    public T getLastItem() {
        return data.isEmpty() ? null : data.get(data.size() - 1);
    }

    public Context getContext() {
        return context;
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener<T> listener) {
        this.onAdapterItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = onNewViewHolder();
            ViewInjecter.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        final T item = getItem(position);
        bindView(holder, item, position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdapterItemClickListener != null) {
                    onAdapterItemClickListener.onAdapterItemClick(position, item);
                }
            }
        });
        return convertView;
    }

    /**
     * 条目点击监听
     *
     * @param <T> item type
     */
    public interface OnAdapterItemClickListener<T> {
        void onAdapterItemClick(int position, T item);
    }
}
