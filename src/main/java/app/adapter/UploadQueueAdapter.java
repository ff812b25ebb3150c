/*
 * Shows a queue of material uploads, one row per item, with the file name, progress and a status
 * line. The adapter keeps the list it is given, so callers change that list and then notify.
 * bindUploadItem picks the row's look from the item's state and wires the remove and type views to
 * their listeners with the bound position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;

import java.util.List;

import upload.MaterialUploadItem;

public class UploadQueueAdapter extends RecyclerView.Adapter<UploadQueueAdapter.UploadViewHolder> {

    private Context context;
    /**
     * The caller's list object, not a copy; its size is the row count.
     */
    private List<MaterialUploadItem> items;
    private OnRemoveClickListener removeClickListener;
    private OnTypeClickListener typeClickListener;

    public UploadQueueAdapter(Context context, List<MaterialUploadItem> requests) {
        this.context = context;
        this.items = requests;
    }

    // 数据绑定
    private void bindUploadItem(final UploadViewHolder holder, final int position) {
        // The blue bar is updated on every bind; the int cast drops any fraction, so a progress of
        // 57.9 shows as 57.
        holder.blueProgressBar.setProgress((int) items.get(position).getProgress());
        holder.fileNameView.setText(items.get(position).getFileName());
        // State 3 shows the failure look: red bar with the same progress, red failure text and the
        // type icon, this being the only state in which that icon is visible.
        if (items.get(position).getState() == 3) {
            holder.redProgressBar.setProgress((int) items.get(position).getProgress());
            holder.uploadStateView.setText(context.getString(R.string.data_upload_fail));
            holder.uploadStateView.setTextColor(ContextCompat.getColor(context, R.color.color_ff3a3a));
            holder.typeImage.setVisibility(View.VISIBLE);
            holder.blueProgressBar.setVisibility(View.GONE);
            holder.redProgressBar.setVisibility(View.VISIBLE);
        } else if (items.get(position).getState() == 2) {
            holder.uploadStateView.setText(context.getString(R.string.data_upload_success));
            holder.uploadStateView.setTextColor(ContextCompat.getColor(context, R.color.color_39d210));
            holder.typeImage.setVisibility(View.INVISIBLE);
            holder.blueProgressBar.setVisibility(View.INVISIBLE);
            holder.redProgressBar.setVisibility(View.GONE);
        } else {
            holder.uploadStateView.setText(context.getString(R.string.upload_ing));
            holder.uploadStateView.setTextColor(ContextCompat.getColor(context, R.color.color_45aef8));
            holder.typeImage.setVisibility(View.INVISIBLE);
            holder.blueProgressBar.setVisibility(View.VISIBLE);
            holder.redProgressBar.setVisibility(View.GONE);
        }

        // 绑定删除按钮事件
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeClickListener != null) {
                    removeClickListener.onClick(v, position);
                }
            }
        });
        // 绑定类型图标事件
        holder.typeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeClickListener != null) {
                    typeClickListener.onClick(v, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(UploadViewHolder holder, int position) {
        bindUploadItem(holder, position);
    }

    @Override
    public UploadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params come from the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_personal_material_upload_queue, parent, false);
        UploadViewHolder holder = new UploadViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnRemoveClickListener(OnRemoveClickListener listener) {
        this.removeClickListener = listener;
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.typeClickListener = listener;
    }

    public interface OnRemoveClickListener {
        void onClick(View v, int position);
    }

    public interface OnTypeClickListener {
        void onClick(View v, int position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up all six views once per row, so each bind only sets values.
     */
    class UploadViewHolder extends RecyclerView.ViewHolder {
        public TextView fileNameView;
        public TextView uploadStateView;
        public ImageView typeImage;
        public ImageView removeButton;
        public ProgressBar blueProgressBar;
        public ProgressBar redProgressBar;

        public UploadViewHolder(View itemView) {
            super(itemView);
            fileNameView = itemView.findViewById(R.id.item_personal_material_view_file_name);
            uploadStateView = itemView.findViewById(R.id.item_personal_material_view_upload_state);
            typeImage = itemView.findViewById(R.id.item_personal_material_view_type_img);
            removeButton = itemView.findViewById(R.id.item_personal_material_view_remove);
            blueProgressBar = itemView.findViewById(R.id.item_personal_material_blue_progress_bar);
            redProgressBar = itemView.findViewById(R.id.item_personal_material_red_progress_bar);
        }
    }
}
