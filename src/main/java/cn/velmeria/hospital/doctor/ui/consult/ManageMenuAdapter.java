package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.ManageMenuInfo;

/**
 * 患者资料管理菜单适配器
 * <p>
 * One row per menu entry. Entries that cannot be used now are shown greyed; a tap on any row
 * hands its id and whether it can be used to the listener, which decides what to do.
 */
public class ManageMenuAdapter extends SimpleBaseAdapter<ManageMenuInfo, ManageMenuAdapter.ViewHolder> {

    private OnMenuItemClickListener mOnMenuItemClickListener;

    public ManageMenuAdapter(Context context, OnMenuItemClickListener listener) {
        super(context);
        mOnMenuItemClickListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_manage_menu;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, final ManageMenuInfo item, int position) {
        viewHolder.mNameTv.setText(item.getItemName());
        viewHolder.mNameTv.setTextColor(context.getResources().getColor(item.isClickable() ? R.color.color_333333 : R.color.color_999999));
        viewHolder.mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.onMenuItemClick(item.getItemId(), item.isClickable());
                }
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder {
        @FindViewById(R.id.item_manage_menu_name_tv)
        private TextView mNameTv;
    }

    public interface OnMenuItemClickListener {
        /**
         * @param tag         菜单项id
         * @param isClickable 当前是否可用
         */
        void onMenuItemClick(int tag, boolean isClickable);
    }
}
