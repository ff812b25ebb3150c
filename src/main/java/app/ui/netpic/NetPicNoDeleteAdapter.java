/*
 * Shows the images for a list of strings through ImageLoader, with no delete control and no
 * placeholder cell, because getCount equals the list size. Views are recycled through an
 * ImageHolder kept in the view's tag, and bindImage forwards taps by position to the listener set
 * with setOnImageClickListener.
 */
package app.ui.netpic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;

import java.util.List;

import app.common.ImageLoader;

public class NetPicNoDeleteAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is kept by reference and there is no setter, so later changes go into that
     * same list followed by notifyDataSetChanged.
     */
    private List<String> mDatas;

    public NetPicNoDeleteAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * One cell per string, so an empty list yields no cells at all.
     */
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid for every position getCount exposes, since each has a backing string.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_netpic_medical_nodelete, null);
            holder = new ImageHolder();
            holder.imageView = convertView.findViewById(R.id.item_iv);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        bindImage(holder, position);

        return convertView;
    }

    class ImageHolder {
        private ImageView imageView;
    }

    private void bindImage(ImageHolder holder, int position) {
        if (position < mDatas.size()) {
            ImageLoader.displayImage(holder.imageView,
                    mContext, mDatas.get(position));
        } else {
            ImageLoader.displayResource(holder.imageView, mContext, R.drawable.ic_upload_first_course_medical);
            holder.imageView.setOnLongClickListener(view -> {
                return false;
            });
        }
        // Re-set on each bind so the reported position matches the cell the recycled view now
        // shows.
        holder.imageView.setOnClickListener(view -> {
            onImageClick(position, view);
        });
    }

    private OnImageClickListener mListener;

    public interface OnImageClickListener {
        void onImageClick(int pos);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mListener = listener;
    }

    /**
     * Taps are dropped while no listener is set.
     */
    private void onImageClick(int pos, View v) {
        if (mListener != null) {
            mListener.onImageClick(pos);
        }
    }
}
