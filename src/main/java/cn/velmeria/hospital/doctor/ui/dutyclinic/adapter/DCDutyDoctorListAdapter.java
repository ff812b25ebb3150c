/*
 * Fills a sectioned doctor list: the section adapter base sends header entries to convertHead,
 * which writes only the group title, and every other entry to convert, which fills one doctor row
 * from the same DCDoctorSectionInfo type.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import android.widget.ImageView;

import app.common.ImageLoader;
import app.common.ImageUrls;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorSectionInfo;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 值班项目医生列表: doctors grouped by type. Header rows show the group title; doctor rows show
 * avatar, name, title, hospital and department, and whether the doctor is on duty now.
 */
public class DCDutyDoctorListAdapter extends BaseSectionQuickAdapter<DCDoctorSectionInfo, BaseViewHolder> {

    /**
     * layoutResId is the doctor row layout and sectionHeadResId the group header layout; both must
     * hold the view IDs bound below.
     */
    public DCDutyDoctorListAdapter(int layoutResId, int sectionHeadResId, List<DCDoctorSectionInfo> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, DCDoctorSectionInfo item) {
        helper.setText(R.id.layout_dc_duty_doctor_list_header_title_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDoctorSectionInfo item) {
        // The avatar URL is built from the doctor's user ID alone; the other two arguments are
        // fixed.
        ImageLoader.loadAvatar((ImageView) helper.getView(R.id.item_dc_duty_dcotor_list_civ), mContext,
                ImageUrls.getAvatarUrl(false, item.getUserId(), "0"));
        helper.setText(R.id.item_dc_duty_dcotor_list_name_tv, item.getRealName());
        helper.setText(R.id.item_dc_duty_dcotor_list_title_tv, item.getDoctorLevel());
        // Hospital and department share one view, separated by four spaces.
        helper.setText(R.id.item_dc_duty_dcotor_list_hospital_department_tv, item.getHospitalName() + "    " + item.getDepartmentName());
        // 值班状态（0:非值班 1:值班）
        helper.setGone(R.id.item_dc_duty_dcotor_list_duty_state_tv, item.getDuty_state() == 1);
    }
}
