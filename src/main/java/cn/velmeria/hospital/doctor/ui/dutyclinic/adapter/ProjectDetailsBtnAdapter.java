/*
 * Binds each role button entry to a row by setting its title text and picking an icon from the
 * entry's name, which is then loaded into the row's image view. Names that match none of the
 * listed cases keep a default icon. A flag set through setYhby switches the doctor_stack and
 * video_stack icons to their alternate variants. The flag is read only while a row is being bound,
 * so rows already on screen keep their old icon until they are bound again.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDetailsInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.common.ImageLoader;

public class ProjectDetailsBtnAdapter extends BaseQuickAdapter<DCProjectDetailsInfo.RoleSetBtnBean, BaseViewHolder> {

    /**
     * Starts as false, so the plain doctor_stack and video_stack icons are used until
     * setYhby(true) is called.
     */
    private boolean yhby;

    public ProjectDetailsBtnAdapter(int layoutResId, List<DCProjectDetailsInfo.RoleSetBtnBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCProjectDetailsInfo.RoleSetBtnBean item) {
        helper.setText(R.id.item_user_center_menu_tv, item.getTitle());
        String name = item.getName();
        // This default stays for any name that no case matches.
        int icon = R.mipmap.ic_project_entrance_default;
        // The name must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (name){
            case "launch_appoint":
                //我发起的就诊
                icon = R.mipmap.icon_launch_consult;
                break;
            case "remote_patient":
                icon = R.mipmap.icon_remote_clinic_details;
                break;
            // launch_revisit and patient_list map to the same icon.
            case "launch_revisit":
                icon = R.mipmap.icon_dc_patient_list;
                break;
            case "apply_meeting":
                icon = R.mipmap.icon_apply_metting;
                break;
            case "question_consult":
                icon = R.mipmap.ic_question_consult;
                break;
            case "patient_list":
                icon = R.mipmap.icon_dc_patient_list;
                break;
            case "doctor_stack":
                // For example, when yhby is true this picks ic_dc_yhby_doctor_stack, and when it
                // is false it picks ic_doctor_stack.
                icon = yhby ? R.mipmap.ic_dc_yhby_doctor_stack : R.mipmap.ic_doctor_stack;
                break;
            case "video_stack":
                icon = yhby ? R.mipmap.ic_dc_yhby_video_stack : R.mipmap.ic_video_stack;
                break;
            case "material_stack":
                icon = R.mipmap.ic_material_stack;
                break;
            case "online_patient":
                icon = R.mipmap.icon_online_referral_details;
                break;
            case "follow_set":
                icon = R.mipmap.icon_followup_management_details;
                break;
            case "filling_set":
                icon = R.mipmap.icon_patient_registration_details;
                break;
            case "inquiry_set":
                icon = R.mipmap.icon_inquiry_set;
                break;
            case "time_set":
                icon = R.mipmap.icon_time_settings;
                break;
        }
        // Loads the chosen resource id using the application context rather than the row's own
        // context.
        ImageLoader.loadResource((ImageView)helper.getView(R.id.item_user_center_menu_iv),AppApplication.getApp(), icon);
    }

    /**
     * Affects only rows bound after this call.
     */
    public void setYhby(boolean yhby) {
        this.yhby = yhby;
    }
}
