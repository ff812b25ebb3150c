/*
 * Shows first-course medical pictures with their upload state, followed by one extra add cell.
 * getView reuses the ViewHolder stored as a row's tag. bindView first hides every state overlay,
 * then shows the overlay for the item's upload state and wires the click, long-click, retry and
 * delete handlers. User actions reach the caller by position through three optional listeners, and
 * the caller keeps ownership of the list. A long click shows the delete icon only while no picture
 * is waiting or uploading, and a later tap on the picture hides it again.
 */
package app.rounds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;

import java.util.List;

import app.config.ServerConfig;
import app.common.ImageLoader;

public class FirstCourseMedicalAdapter extends BaseAdapter {
    private Context context;

    /**
     * The adapter keeps the caller's list reference. Changes the caller makes appear after
     * notifyDataSetChanged, and each position below its size maps directly to an entry.
     */
    private List<FirstJourneyPicInfo> picInfos;
    /**
     * When true, a long click on a picture is consumed and the delete icon is not shown.
     */
    private boolean disableLongClick = false;
    private OnRetryListener retryListener;
    private OnDeleteListener deleteListener;
    private OnItemClickListener itemClickListener;


    public FirstCourseMedicalAdapter(Context context, List<FirstJourneyPicInfo> medicalFileInfos) {
        this.context = context;
        this.picInfos = medicalFileInfos;
        LayoutInflater.from(context);
    }

    /**
     * With three pictures this returns 4, and position 3 becomes the add cell drawn by the else
     * branch of bindView. An empty list still yields the single add cell.
     */
    @Override
    public int getCount() {
        // one extra cell for the add button
        return picInfos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below picInfos.size(), because the add cell has no backing
        // item.
        return picInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. The holder kept as its tag
        // saves the findViewById lookups on later reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_first_course_medical, null);
            viewHolder = new ViewHolder();
            viewHolder.itemView = convertView.findViewById(R.id.item_v);
            viewHolder.picView = convertView.findViewById(R.id.item_iv);
            viewHolder.successView = convertView.findViewById(R.id.item_upload_success_view);
            viewHolder.failView = convertView.findViewById(R.id.item_upload_fail_view);
            viewHolder.uploadingView = convertView.findViewById(R.id.item_upload_ing_view);
            viewHolder.progressBar = convertView.findViewById(R.id.item_upload_media_progress_bar);
            viewHolder.deleteView = convertView.findViewById(R.id.item_delete);
            viewHolder.retryView = convertView.findViewById(R.id.item_upload_fail_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on both paths because a recycled row still carries the overlays and
        // listeners of the position it showed before.
        bindView(viewHolder, position);
        return convertView;
    }

    private void bindView(ViewHolder viewHolder, int position) {
        // Hiding everything first means only the branch below decides what is visible. Without it,
        // a recycled cell could keep an earlier failure mark or delete icon.
        resetViews(viewHolder);
        if (position < picInfos.size()) {
            // The local path is requested for every state, so waiting, uploading and failed items
            // show the device copy.
            ImageLoader.load(viewHolder.picView, context, picInfos.get(position).getPicPath());

            switch (picInfos.get(position).getUpLoadState()) {
                // uploaded
                case 3:
                    // The address is the getDfs3035Base prefix joined directly to the relative
                    // service URL. It is requested into the same view after the local path.
                    String url = ServerConfig.getDfs3035Base() + picInfos.get(position).getServiceUrl();

                    ImageLoader.load(viewHolder.picView, context, url);

                    // Items flagged as old data get the server picture but no success mark.
                    if (!picInfos.get(position).isOldData()) {
                        viewHolder.successView.setVisibility(View.VISIBLE);
                    }
                    break;
                // upload failed
                case 2:
                    viewHolder.failView.setVisibility(View.VISIBLE);
                    // The retry handler is attached only in the failed state. The position is
                    // captured at bind time and renewed on every rebind.
                    viewHolder.retryView.setOnClickListener(v -> onRetryClick(position, v));
                    break;
                // waiting or uploading
                case 0:
                case 1:
                    viewHolder.uploadingView.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
            }

            // Long click and delete are wired only for real pictures. On the add cell the delete
            // icon stays hidden after resetViews.
            viewHolder.picView.setOnLongClickListener((v) -> onItemLongClick(viewHolder, v));
            viewHolder.deleteView.setOnClickListener(v -> onDeleteClick(position, v));
        } else {
            ImageLoader.loadResource(viewHolder.picView, context, R.drawable.ic_upload_first_course_medical);
            // Returning false leaves the add cell's long click unconsumed, whereas a long click on
            // a picture always returns true.
            viewHolder.picView.setOnLongClickListener((v) -> onEmptyLongClick(v));
        }

        // This handler is set for pictures and for the add cell alike. The item listener therefore
        // also receives the add cell's position, which equals picInfos.size().
        viewHolder.picView.setOnClickListener(v -> onItemClick(viewHolder, position, v));
    }

    private void resetViews(ViewHolder viewHolder) {
        viewHolder.successView.setVisibility(View.GONE);
        viewHolder.uploadingView.setVisibility(View.GONE);
        viewHolder.failView.setVisibility(View.GONE);
        viewHolder.deleteView.setVisibility(View.GONE);
        viewHolder.progressBar.setVisibility(View.GONE);
    }

    private static boolean onEmptyLongClick(View v) {
        return false;
    }

    private void onRetryClick(int position, View v) {
        if (retryListener != null) {
            retryListener.onRetry(position);
        }
    }

    /**
     * The scan covers the whole list, not just this cell, so a single picture in state 0 or 1
     * blocks the delete icon on every cell. Returning true consumes the press, so no ordinary
     * click follows it.
     */
    private boolean onItemLongClick(ViewHolder viewHolder, View v) {
        if (disableLongClick) {
            return true;
        }
        // deleting is not offered while any picture is still uploading
        boolean isUploading = false;
        for (FirstJourneyPicInfo medicalFileInfo : picInfos) {
            if ((medicalFileInfo.getUpLoadState() == 1) || (medicalFileInfo.getUpLoadState() == 0)) {
                isUploading = true;
                break;
            }
        }
        if (!isUploading) {
            // Only the long-pressed cell shows its delete icon; the other cells are left as they
            // are.
            viewHolder.deleteView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * The adapter removes nothing itself and only passes the position to the listener.
     */
    private void onDeleteClick(int position, View v) {
        if (deleteListener != null) {
            deleteListener.onDelete(position);
        }
    }

    private void onItemClick(ViewHolder viewHolder, int position, View v) {
        // A tap while the delete icon is showing only dismisses the icon, so backing out of a
        // delete never opens the item.
        if (viewHolder.deleteView.getVisibility() == View.VISIBLE) {
            viewHolder.deleteView.setVisibility(View.GONE);
        } else {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    public interface OnRetryListener {
        void onRetry(int position);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Holds a row's child views so that rebinding a recycled row skips the lookups.
     */
    class ViewHolder {
        private LinearLayout itemView;
        private ImageView picView;
        private LinearLayout successView;
        private RelativeLayout failView;
        private RelativeLayout uploadingView;
        private ImageView deleteView;
        private ImageView retryView;
        private ProgressBar progressBar;
    }

}
