/*
 * Fills a sectioned list of referral doctors: header entries go to convertHead for the group
 * title, and all other entries go to convert, which builds a doctor row and picks its booking
 * label from the doctor's visiting times.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import android.widget.ImageView;

import app.common.ImageLoader;
import app.common.ImageUrls;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorSectionInfo;
import cn.velmeria.utils.CollectionUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 在线转诊医生列表: doctors grouped by type. A doctor row shows avatar, name, title, hospital and
 * department; a doctor with visiting times is marked bookable, since tapping the row opens those
 * times.
 */
public class DCReferralDoctorListAdapter extends BaseSectionQuickAdapter<DCDoctorSectionInfo, BaseViewHolder> {

    /**
     * layoutResId is the doctor row layout and sectionHeadResId the group header layout.
     */
    public DCReferralDoctorListAdapter(int layoutResId, int sectionHeadResId, List<DCDoctorSectionInfo> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, DCDoctorSectionInfo item) {
        helper.setText(R.id.layout_dcdoctor_list_header_title_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDoctorSectionInfo item) {
        // The avatar URL depends only on the doctor's user ID; the other arguments are fixed.
        ImageLoader.loadAvatar((ImageView) helper.getView(R.id.item_dc_referral_dcotor_list_civ), mContext,
                ImageUrls.getAvatarUrl(false, item.getUserId(), "0"));
        helper.setText(R.id.item_dc_referral_dcotor_list_name_tv, item.getRealName());
        helper.setText(R.id.item_dc_referral_dcotor_list_title_tv, item.getDoctorLevel());
        helper.setText(R.id.item_dc_referral_dcotor_list_hospital_department_tv, item.getHospitalName() + "    " + item.getDepartmentName());
        // A doctor counts as bookable when the visiting-time list has at least one entry; an empty
        // list gives 暂无出诊时间.
        boolean bookable = CollectionUtils.isNotEmpty(item.getUserCureTimeInfo());
        helper.setText(R.id.item_dc_referral_dcotor_list_state_tv, bookable ? "可预约" : "暂无出诊时间");
    }
}
