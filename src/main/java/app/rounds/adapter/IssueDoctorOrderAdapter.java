/*
 * Lists doctor-order pictures with their upload state, followed by a trailing add cell. A tagged
 * ViewHolder is reused, bindView hides all overlays and then shows the one for the item's state,
 * and the handlers are anonymous classes created on each bind. An uploaded item is loaded from its
 * service URL as given, without any server base in front, and always shows the success mark.
 * Callers can switch off the long-click delete gesture with setDisableLongClick. Retry, delete and
 * tap events reach the caller by position.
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

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.view.RoundImageView;

import java.util.List;

import app.common.ImageLoader;

public class IssueDoctorOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * The simple class name serves as the tag for the per-item debug log written in bindView.
     */
    private final String logTag = IssueDoctorOrderAdapter.class.getSimpleName();

    /**
     * The adapter keeps the caller's list reference, so the caller's edits appear after
     * notifyDataSetChanged.
     */
    private List<FirstJourneyPicInfo> picInfos;
    /**
     * Set through setDisableLongClick. When true, a long click on a picture is consumed without
     * offering delete.
     */
    private boolean disableLongClick = false;
    private OnRetryListener retryListener;
    private OnDeleteListener deleteListener;
    private OnItemClickListener itemClickListener;


    public IssueDoctorOrderAdapter(Context context, List<FirstJourneyPicInfo> medicalFileInfos) {
        this.context = context;
        this.picInfos = medicalFileInfos;
        LayoutInflater.from(context);
    }

    /**
     * With two pictures this returns 3, and position 2 is the add cell. An empty list still shows
     * the add cell.
     */
    @Override
    public int getCount() {
        // one extra cell for the add button
        return picInfos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below picInfos.size(); the add cell has no item behind it.
        return picInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered, and its holder is kept as the
        // tag for later reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_issue_doctor_order, null);
            viewHolder = new ViewHolder();
            viewHolder.itemView = convertView.findViewById(R.id.item_issue_doctor_order_item_v);
            viewHolder.picView = convertView.findViewById(R.id.item_issue_doctor_order_item_iv);
            viewHolder.successView = convertView.findViewById(R.id.item_issue_doctor_order_upload_success_view);
            viewHolder.failView = convertView.findViewById(R.id.item_issue_doctor_order_upload_fail_view);
            viewHolder.uploadingView = convertView.findViewById(R.id.item_issue_doctor_order_upload_ing_view);
            viewHolder.progressBar = convertView.findViewById(R.id.item_issue_doctor_order_media_progress_bar);
            viewHolder.deleteView = convertView.findViewById(R.id.item_issue_doctor_order_delete);
            viewHolder.retryView = convertView.findViewById(R.id.item_issue_doctor_order_upload_fail_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebinding on both paths replaces the overlays and handlers left from the row's previous
        // position.
        bindView(viewHolder, position);

        return convertView;
    }

    private void bindView(ViewHolder viewHolder, int position) {
        // Starting from all overlays hidden lets the state switch below alone decide which one is
        // shown.
        resetViews(viewHolder);

        if (position < picInfos.size()) {
            // The item's toString is logged on every bind, including each time scrolling brings
            // the row back.
            Logger.logD(logTag, picInfos.get(position).toString());
            // For every state the device path is loaded first through loadLocal.
            ImageLoader.loadLocal(viewHolder.picView, context, picInfos.get(position).getPicPath());

            switch (picInfos.get(position).getUpLoadState()) {
                // uploaded
                case 3:
                    // The service URL is used as a complete address, with nothing prefixed to it.
                    String url = picInfos.get(position).getServiceUrl();
                    viewHolder.successView.setVisibility(View.VISIBLE);
                    ImageLoader.load(viewHolder.picView, context, url);
                    break;
                // upload failed
                case 2:
                    viewHolder.failView.setVisibility(View.VISIBLE);
                    // retryListener is read at tap time, so a listener set after binding still
                    // receives the event.
                    viewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (retryListener != null) {
                                retryListener.onRetry(position);
                            }
                        }
                    });
                    break;
                // waiting or uploading
                case 0:
                case 1:
                    viewHolder.uploadingView.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
            }

            viewHolder.picView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (disableLongClick) {
                        return true;
                    }
                    // deleting is not offered while any picture is still uploading
                    boolean isUploading = false;
                    // Any item in state 0 or 1 anywhere in the list blocks delete on every cell.
                    // For example, with pictures in states 3, 1, 3, none of the three can show a
                    // delete icon until the middle one leaves state 1.
                    for (FirstJourneyPicInfo medicalFileInfo : picInfos) {
                        if ((medicalFileInfo.getUpLoadState() == 1) || (medicalFileInfo.getUpLoadState() == 0)) {
                            isUploading = true;
                            break;
                        }
                    }
                    if (!isUploading) {
                        viewHolder.deleteView.setVisibility(View.VISIBLE);
                    }
                    // True consumes the press, even when long clicks are disabled, so no tap
                    // follows it.
                    return true;
                }
            });
            // The delete handler only reports the position; nothing is removed from the list here.
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(position);
                    }
                }
            });
        } else {
            // The add cell shows a fixed drawable and gets no delete or retry handler.
            ImageLoader.loadResource(viewHolder.picView, context, R.drawable.ic_upload_first_course_medical);
            resetViews(viewHolder);
            // Returning false leaves the add cell's long click unconsumed.
            viewHolder.picView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        }

        // This handler is set on every cell, including the add cell, whose reported position
        // equals picInfos.size(). With two pictures that position is 2.
        viewHolder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the delete icon is visible only hides it and does not reach the item
                // listener.
                if (viewHolder.deleteView.getVisibility() == View.VISIBLE) {
                    viewHolder.deleteView.setVisibility(View.GONE);
                } else {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            }
        });
    }

    private void resetViews(ViewHolder viewHolder) {
        viewHolder.successView.setVisibility(View.GONE);
        viewHolder.uploadingView.setVisibility(View.GONE);
        viewHolder.failView.setVisibility(View.GONE);
        viewHolder.deleteView.setVisibility(View.GONE);
        viewHolder.progressBar.setVisibility(View.GONE);
    }

    /**
     * Takes effect at the next long click, because the flag is read inside the handler rather than
     * at bind time.
     */
    public void setDisableLongClick(boolean disableLongClick) {
        this.disableLongClick = disableLongClick;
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
        private RoundImageView picView;
        private LinearLayout successView;
        private RelativeLayout failView;
        private RelativeLayout uploadingView;
        private ImageView deleteView;
        private ImageView retryView;
        private ProgressBar progressBar;
    }
}
