package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import android.widget.ImageView;

import app.common.ImageLoader;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 值班患者列表: avatar, name, gender, age, hospital and the follow-up plan of each patient. In
 * project mode (the patients of a project by room) an unread patient also shows a red dot.
 */
public class DCDutyPatientAdapter extends BaseQuickAdapter<DCDutyPatientItemInfo, BaseViewHolder> {

    private boolean projectMode = false;

    public DCDutyPatientAdapter(int layoutResId, List<DCDutyPatientItemInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyPatientItemInfo item) {
        ImageLoader.displayPatientAvatar((ImageView) helper.getView(R.id.item_dc_duty_patient_avatar_civ), mContext, item.getAvatar());
        helper.setText(R.id.item_dc_duty_patient_name_tv, item.getPatientName());
        helper.setText(R.id.item_dc_duty_patient_gender_tv, item.getGenderStr());
        helper.setText(R.id.item_dc_duty_patient_age_tv, item.getAge());
        helper.setText(R.id.item_dc_duty_patient_hospital_tv, item.getHospitalName());
        // The plan line is hidden for patients without a follow-up plan.
        helper.setGone(R.id.item_dc_duty_patient_plan_tv, !StringUtils.isEmpty(item.getTempName()));
        helper.setText(R.id.item_dc_duty_patient_plan_tv, "随访计划：" + item.getTempName());
        helper.setGone(R.id.item_dc_duty_patient_unread_v, projectMode && !item.isReaded());
    }

    /**
     * Only rows bound after the call follow the new mode.
     */
    public void setProjectMode(boolean projectMode) {
        this.projectMode = projectMode;
    }
}
