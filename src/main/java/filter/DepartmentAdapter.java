/*
 * Binds each DepartmentInfo of the given list to one reusable row layout showing
 * getDepartmentName. It colours the row by isSelected and forwards row taps to the listener with
 * the tapped row's position. The adapter never changes a selection flag itself; the listener
 * receives the position and the caller decides what to select.
 */
package filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.college.DepartmentInfo;

import java.util.List;

/**
 * 指南文献筛选：科室列表. Each row shows a department name; a selected department is
 * highlighted. The list is the caller's own, so selection flags set by the caller show after
 * notifyDataSetChanged.
 */
public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference. Null counts as zero rows in getItemCount, so no row is ever bound.
     */
    private List<DepartmentInfo> departments;
    private OnItemClickListener onItemClickListener;

    public DepartmentAdapter(Context context, List<DepartmentInfo> departments) {
        this.context = context;
        this.departments = departments;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_guide_literature_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DepartmentInfo info = departments.get(position);
        holder.nameTv.setText(info.getDepartmentName());
        //选中为深蓝色,未选中为白色
        if (info.isSelected()) {
            // Both branches set background and text colour because a recycled holder still carries
            // the previous row's colours. Dropping the else would leave unselected rows
            // highlighted.
            holder.nameTv.setBackgroundResource(R.color.color_ebeff0);
            holder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.color_45aef8));
        } else {
            holder.nameTv.setBackgroundResource(R.color.color_white);
            holder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
        }
        // The listener field is read at tap time, so one set after binding still works.
        // getAdapterPosition is also read at tap time, so the index stays current after inserts
        // above the row. It is -1 (RecyclerView.NO_POSITION) while the row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return departments == null ? 0 : departments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;

        ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_guide_literature_filter_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
