/*
 * Renders a sectioned list of doctors to choose from, where header rows show a section title and
 * each doctor row shows name, title, hospital and department, and avatar. Binding a doctor row
 * also starts an online-state lookup on the network executor. The manager's callback moves back to
 * the main thread, records the state on the item and repaints the status views only if the row is
 * still bound to that same item. The tag on item_layout is the shared link between a bind and its
 * late reply.
 */
package cn.velmeria.hospital.doctor.ui.dualref.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.common.ImageLoader;
import app.common.ImageUrls;
import app.executor.AppExecutors;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDoctorSectionInfo;
import cn.velmeria.hospital.doctor.core.manager.common.OnlineStateManager;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import user.UserSession;

import java.util.List;

public class DRDoctorChoiceAdapter extends BaseSectionQuickAdapter<DRDoctorSectionInfo, BaseViewHolder> {

    private OnlineStateManager commonManager = OnlineStateManager.getInstance();
    /**
     * Read once when the adapter is built, so the session must already hold a user, and a later
     * change of user is not picked up.
     */
    private int currentUserId = AppApplication.getInstance().getManager(UserSession.class).getUserInfo().getUserId();


    public DRDoctorChoiceAdapter(int layoutResId, int sectionHeadResId, List<DRDoctorSectionInfo> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DRDoctorSectionInfo item) {
        RelativeLayout layout = helper.getView(R.id.item_layout);
        layout.setVisibility(View.VISIBLE);
        // Tagging the row with its item lets updateOnlineState check whether a recycled view has
        // since been rebound to another doctor.
        layout.setTag(item);

        helper.setText(R.id.item_dcdcotor_list_doctor_name_tv, item.getRealName());
        helper.setText(R.id.item_dcdcotor_list_doctor_title_tv, item.getDoctorLevel());
        helper.setText(R.id.item_dcdcotor_list_doctor_hospital_department_tv, item.getHospitalName() + "    " + item.getDepartmentName());
        // The avatar URL is built from the doctor's user id, and the loader gets the application
        // context rather than mContext.
        ImageLoader.loadImage(helper.getView(R.id.item_dcdcotor_list_civ),
                AppApplication.getInstance().getApplicationContext(), ImageUrls.buildPngUrl(false, item.getUserId(), "0"));

        // A lookup runs on every bind, so scrolling back to a row queries again, and the status
        // views keep whatever they last showed until the reply arrives.
        AppExecutors.getInstance().getNetworkExecutor().execute(() -> queryOnlineState(item, helper));
    }

    @Override
    protected void convertHead(BaseViewHolder helper, DRDoctorSectionInfo item) {
        helper.setText(R.id.layout_dcdoctor_list_header_title_tv, item.header);
    }

    private void queryOnlineState(DRDoctorSectionInfo info, BaseViewHolder helper) {
        commonManager.getOnlineState(currentUserId, info.getUserId(),
                (state, platform) -> updateOnlineState(info, helper, state, platform));
    }

    private void updateOnlineState(DRDoctorSectionInfo info, BaseViewHolder helper, int state, int platform) {
        AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The state is stored on the item even when the row has moved on, so the data
                // stays current when that item is shown later.
                info.setOnlineState(state);
                View row = helper.getView(R.id.item_layout);
                // This is a reference comparison: if the recycled row now shows another doctor,
                // painting here would put this doctor's state on the wrong row.
                if (row.getTag() != info) {
                    return;
                }
                helper.setText(R.id.item_dcdcotor_list_doctor_online_state_tv, stateTextOf(state));
                helper.setBackgroundRes(R.id.item_dcdcotor_list_doctor_online_state_v, stateBgOf(state));
                helper.setTextColor(R.id.item_dcdcotor_list_doctor_online_state_tv,
                        ContextCompat.getColor(mContext,stateTextColorOf(state)));
            }
        });
    }

    // 2: 离开, 1: 在线, 其余: 离线
    private String stateTextOf(int state) {
        if (2 == state) {
            return "离开";
        } else if (1 == state) {
            return "在线";
        }
        return "离线";
    }

    /**
     * Uses the same 2 / 1 / other split as the label text, so text, colour and background agree;
     * state 0 or 5, for example, gives color_979797.
     */
    private int stateTextColorOf(int state) {
        if (2 == state) {
            return R.color.color_EF8127;
        } else if (1 == state) {
            return R.color.color_67C93B;
        }
        return R.color.color_979797;
    }

    /**
     * The background drawable follows the same split: 2 picks the ef8127 drawable, 1 the 67c93b
     * one, and any other value the 979797 one.
     */
    private int stateBgOf(int state) {
        if (2 == state) {
            return R.drawable.bg_solid_ef8127_radius_45;
        } else if (1 == state) {
            return R.drawable.bg_solid_67c93b_radius_45;
        }
        return R.drawable.bg_solid_979797_radius_45;
    }
}
