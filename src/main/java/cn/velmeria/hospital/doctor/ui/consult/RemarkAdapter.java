/*
 * Fills a list of case remarks through the library's SimpleBaseAdapter. The base class uses
 * item_remark for each row, gets a holder from onNewViewHolder and passes it with the row's
 * CaseRemarkInfo to bindView. The writer's label comes from a fixed mapping of user type to string
 * resources.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.CaseRemarkInfo;

/**
 * 备注留言列表适配器
 * <p>
 * One row per remark: who wrote it (by user type), when, and the text.
 */
public class RemarkAdapter extends SimpleBaseAdapter<CaseRemarkInfo, RemarkAdapter.ViewHolder> {

    public RemarkAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_remark;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, CaseRemarkInfo item, int position) {
        // An unknown user type shows an empty label, not a number.
        viewHolder.mUserTv.setText(getUserName(item.getUserType()));
        viewHolder.mTimeTv.setText(item.getInsertDt());
        viewHolder.mContentTv.setText(item.getRemark());
    }

    /**
     * 1 医生助理，2 上级医生，3 首诊医生，其他为空
     */
    private String getUserName(int userType) {
        switch (userType) {
            case 1:
                return context.getString(R.string.doctor_assistant);
            case 2:
                return context.getString(R.string.user_type_superior_doctor);
            case 3:
                return context.getString(R.string.first_doctor);
            default:
                return "";
        }
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    /**
     * Going by the FindViewById annotations, the three fields are filled by the library's view
     * injection. A new field needs its own annotation and a matching id in item_remark.
     */
    public class ViewHolder {
        @FindViewById(R.id.item_remark_user_tv)
        private TextView mUserTv;
        @FindViewById(R.id.item_remark_time_tv)
        private TextView mTimeTv;
        @FindViewById(R.id.item_remark_content_tv)
        private TextView mContentTv;
    }
}
