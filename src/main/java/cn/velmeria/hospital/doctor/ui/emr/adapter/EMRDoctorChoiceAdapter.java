/*
 * A single-choice doctor list. Each row shows the avatar, skill, name, level, department and
 * hospital, plus a check image that is drawn as selected when the row's doctor id matches
 * selectedDoctor. Tapping the check image stores that row's item and redraws every row, so the
 * previous choice is cleared. The owner reads the choice through getSelectedDoctor or presets it
 * through setSelectedDoctor.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import android.view.View;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorItemInfo;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.common.ImageLoader;
import app.common.ImageUrls;

/**
 * 病历模块->医生选择列表（单选）
 */
public class EMRDoctorChoiceAdapter extends BaseQuickAdapter<DoctorItemInfo, BaseViewHolder> {
    /**
     * Null means no doctor is chosen. Rows are matched by doctor id, not by object, so a preset
     * doctor built elsewhere still marks the right row.
     */
    private DoctorItemInfo selectedDoctor;

    public EMRDoctorChoiceAdapter(int layoutResId, List<DoctorItemInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorItemInfo item) {
        CircleImageView ivPhoto = helper.getView(R.id.item_emr_doctor_choice_photo_iv);
        ImageLoader.loadCircle(ivPhoto, mContext, ImageUrls.buildPngUrl(false, item.getDoctorId(), item.getAvaterToken()));
        // A blank skill shows a "none" placeholder after the label instead of an empty value.
        if (StringUtils.isBlank(item.getDoctorSkill())) {
            helper.setText(R.id.item_emr_doctor_choice_good_tv, "擅长:" + "暂无");
        } else {
            helper.setText(R.id.item_emr_doctor_choice_good_tv, "擅长:" + item.getDoctorSkill());
        }
        helper.setText(R.id.item_emr_doctor_choice_name_tv, item.getRealName());
        helper.setText(R.id.item_emr_doctor_choice_level_tv, item.getDoctorLevel());
        helper.setText(R.id.item_emr_doctor_choice_department_tv, item.getDepartmentName());
        helper.setText(R.id.item_emr_doctor_choice_hospital_tv, item.getHospitalName());

        int resId;
        if (selectedDoctor != null && selectedDoctor.getDoctorId() == item.getDoctorId()) {
            resId = R.mipmap.bg_cb_wait_rounds_patient_select_sel;
        } else {
            resId = R.mipmap.bg_cb_wait_rounds_patient_select_pre;
        }
        helper.setImageResource(R.id.item_emr_doctor_choice_check_iv, resId);
        // The listener is set again on every bind because row views are recycled; each one
        // captures the item of its own bind.
        helper.getView(R.id.item_emr_doctor_choice_check_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDoctor = item;
                // A full redraw is needed because the previously checked row must also switch back
                // to the unchecked image.
                notifyDataSetChanged();
            }
        });
    }

    public DoctorItemInfo getSelectedDoctor() {
        return selectedDoctor;
    }

    /**
     * Notifies so that a preset choice shows at once. Passing null clears the selection.
     */
    public void setSelectedDoctor(DoctorItemInfo selectedDoctor) {
        this.selectedDoctor = selectedDoctor;
        notifyDataSetChanged();
    }
}
