/*
 * Shows a list of departments in a RecyclerView, each row with a circular avatar and a name, and
 * reports row taps to a registered listener. Callers fill the list through setData or addData, and
 * both refresh every row. onBindViewHolder then reads from that internal list by position. The
 * listener should be set before rows can be tapped, because the click handler calls it directly.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.DepartmentDetailInfo;
import app.common.ImageLoader;
import cn.velmeria.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectDepartmentAdapter extends RecyclerView.Adapter<SelectDepartmentAdapter.VH> {

    /**
     * Owned list. setData and addData copy the caller's elements into it, so later changes to the
     * caller's list do not show here.
     */
    private List<DepartmentDetailInfo> data = new ArrayList<>();
    private Context context;
    private SelectDepartmentAdapter.OnItemClickListener listener;

    public SelectDepartmentAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DepartmentDetailInfo> data) {
        // Clearing first makes setData a full replacement, while addData below appends to what is
        // already shown.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<DepartmentDetailInfo> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SelectDepartmentAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(context).inflate(R.layout.select_department_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectDepartmentAdapter.VH holder, int position) {
        DepartmentDetailInfo info = data.get(position);
        // An empty avatar URL loads the bundled default icon as a resource. Otherwise the URL is
        // loaded, with the same icon passed for both fallback slots.
        if (StringUtils.isEmpty(info.getDepartmentAvatar())) {
            ImageLoader.loadResource(holder.asyncImageView, R.drawable.department_default_icon, R.drawable.department_default_icon, R.drawable.department_default_icon);
        } else {
            ImageLoader.loadImage(holder.asyncImageView, R.drawable.department_default_icon, R.drawable.department_default_icon, info.getDepartmentAvatar());
        }
        holder.tvName.setText(info.getDepartmentName());
        // The position passed to the listener is the one captured when this row was bound.
        holder.llItemView.setOnClickListener((v) -> listener.onItemClick(info, position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        @FindViewById(R.id.department_avatarView)
        private CircleImageView asyncImageView;
        @FindViewById(R.id.ll_department_list_item)
        private LinearLayout llItemView;
        @FindViewById(R.id.tv_department_item_name)
        private TextView tvName;

        public VH(View itemView) {
            super(itemView);
            // Fills the three @FindViewById fields from itemView by their view ids, so they can be
            // used in onBindViewHolder.
            ViewInjecter.inject(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DepartmentDetailInfo info, int pos);
    }
}
