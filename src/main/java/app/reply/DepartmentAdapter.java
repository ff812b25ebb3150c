/*
 * Shows departments in a RecyclerView, each row with an avatar and a name. setDepartments replaces
 * the list and addDepartments appends to it, and both rebind every row. Tapping a row passes that
 * department and its position to the registered listener.
 */
package app.reply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.DepartmentDetailInfo;

import cn.velmeria.utils.StringUtils;

import app.common.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.DepartmentViewHolder> {
    /**
     * Owned by the adapter: the setters copy entries into this list, so the caller's list object
     * is never held.
     */
    private List<DepartmentDetailInfo> departments = new ArrayList<>();
    private Context context;
    private DepartmentSelectListener listener;

    public DepartmentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_department_item, parent, false);
        return new DepartmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DepartmentViewHolder holder, int position) {
        DepartmentDetailInfo department = departments.get(position);

        // With no avatar, the default department icon is loaded from resources. Otherwise the URL
        // is loaded, with the same default icon passed for the two drawable arguments.
        if (StringUtils.isEmpty(department.getDepartmentAvatar())) {
            ImageLoader.loadResource(holder.avatarView, R.drawable.department_default_icon, R.drawable.department_default_icon, R.drawable.department_default_icon);
        } else {
            String uri = department.getDepartmentAvatar();
            ImageLoader.loadUrl(holder.avatarView, R.drawable.department_default_icon, R.drawable.department_default_icon, uri);
        }

        holder.nameText.setText(department.getDepartmentName());
        // The position is captured at bind time. It stays correct because every change to the list
        // goes through notifyDataSetChanged, which rebinds all rows.
        holder.itemContainer.setOnClickListener(v -> onItemClick(department, position, v));
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    private void onItemClick(DepartmentDetailInfo department, int position, View v) {
        listener.onDepartmentSelected(department, position);
    }


    public void setDepartments(List<DepartmentDetailInfo> departments) {
        this.departments.clear();
        this.departments.addAll(departments);
        // A full rebind is needed because the old and new lists may differ at any position.
        notifyDataSetChanged();
    }

    public void addDepartments(List<DepartmentDetailInfo> departments) {
        // Appended entries land after the existing ones, so existing rows keep their positions.
        this.departments.addAll(departments);
        notifyDataSetChanged();
    }

    public void setListener(DepartmentSelectListener listener) {
        this.listener = listener;
    }

    public interface DepartmentSelectListener {
        public void onDepartmentSelected(DepartmentDetailInfo departmentDetailInfo, int position);
    }

    public class DepartmentViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.department_avatarView)
        private CircleImageView avatarView;

        @FindViewById(R.id.tv_department_item_name)
        private TextView nameText;

        @FindViewById(R.id.ll_department_list_item)
        private LinearLayout itemContainer;

        public DepartmentViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the inflated row before onBindViewHolder reads them.
            ViewInjecter.inject(this, view);
        }
    }
}
