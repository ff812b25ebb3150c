/*
 * Feeds an AdapterView with images drawn by ImageLoader from a list of strings, plus one trailing
 * placeholder cell that shows the upload drawable. Image cells show a delete icon; the placeholder
 * hides it. Views are recycled through a holder kept as the view's tag, and bindImage resets
 * listeners and visibility on every bind. Taps on a cell and taps on its delete icon are passed by
 * position to whichever listener has been set for each.
 */
package app.ui.netpic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;

import java.util.List;

import app.common.ImageLoader;

public class NetPicAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy; getCount and bindImage read it on every call, so
     * it must not be null.
     */
    private List<String> mDatas;

    public NetPicAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
        LayoutInflater.from(context);
    }

    /**
     * With three strings getCount returns 4: positions 0 to 2 are images and position 3 is the
     * placeholder; an empty list still yields the single placeholder.
     */
    @Override
    public int getCount() {
        // one extra slot for the upload placeholder
        return mDatas.size()+1;
    }

    /**
     * Only positions below mDatas.size() have a backing string; the placeholder position has none,
     * so it must not be requested here.
     */
    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeletableImageHolder holder;
        // A new view is inflated only when none is offered for reuse; the holder stored in its tag
        // spares the findViewById lookups on later binds.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_netpic_medical, null);
            holder = new DeletableImageHolder();
            holder.imageView = convertView.findViewById(R.id.item_iv);
            holder.deleteView = convertView.findViewById(R.id.item_delete);
            convertView.setTag(holder);
        } else {
            holder = (DeletableImageHolder) convertView.getTag();
        }

        bindImage(holder, position);

        return convertView;
    }

    class DeletableImageHolder {
        private ImageView imageView;
        private ImageView deleteView;
    }

    private void bindImage(DeletableImageHolder holder, int position) {
        // Both branches set deleteView visibility because a recycled view may last have been bound
        // as the other kind of cell.
        if (position < mDatas.size()) {
            ImageLoader.displayImage(holder.imageView,
                    mContext, mDatas.get(position));
            // Set on every bind so the lambda captures this position rather than one from the
            // view's earlier use.
            holder.deleteView.setOnClickListener(view -> {
                onDeleteClick(position, view);
            });
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            ImageLoader.displayResource(holder.imageView, mContext, R.drawable.ic_upload_first_course_medical);
            // Returning false leaves the long click unconsumed.
            holder.imageView.setOnLongClickListener(view -> {
                return false;
            });
            holder.deleteView.setVisibility(View.GONE);
        }
        // The placeholder reports position mDatas.size(), for example 3 with three strings, which
        // lets the listener tell an upload tap from an image tap.
        holder.imageView.setOnClickListener(view -> {
            onImageClick(position, view);
        });
    }

    public void setItems(List<String> datas) {
        // Replaces the list reference and notifies the attached view, so getCount grows or shrinks
        // with the new list.
        mDatas = datas;
        notifyDataSetChanged();
    }

    private OnImageDeleteListener deleteListener;
    private OnImageClickListener clickListener;

    public interface OnImageDeleteListener {
        void onImageDelete(int pos);
    }

    public void setOnImageDeleteListener(OnImageDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * Does nothing until setOnImageClickListener has been given a listener.
     */
    private void onImageClick(int pos, View v) {
        if (clickListener != null) {
            clickListener.onImageClick(pos);
        }
    }

    public interface OnImageClickListener {
        void onImageClick(int pos);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        clickListener = listener;
    }

    private void onDeleteClick(int pos, View v) {
        if (deleteListener != null) {
            deleteListener.onImageDelete(pos);
        }
    }
}
