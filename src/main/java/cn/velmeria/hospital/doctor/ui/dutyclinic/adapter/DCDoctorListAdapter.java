/*
 * Binds a sectioned list of doctors. Headers show a title, and rows show name, level, hospital,
 * department, avatar, duty and reservation badges, and a live online state. Rows with neither duty
 * nor reservation are collapsed. Each bind of a visible row starts an online-state lookup on the
 * network executor, and the lookup posts its result back to the main thread. The row's state view
 * is tagged with its item, so a late result is dropped when the holder has since been rebound to
 * another doctor. Badge taps go to the listener as type 1 for duty and type 2 for reservation.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import app.common.ImageLoader;
import app.common.ImageUrls;
import app.executor.AppExecutors;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorSectionInfo;
import cn.velmeria.hospital.doctor.core.manager.common.OnlineStateManager;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import user.UserSession;

import java.util.List;

public class DCDoctorListAdapter extends BaseSectionQuickAdapter<DCDoctorSectionInfo, BaseViewHolder> {
    private OnDoctorActionListener listener;
    /**
     * Read once from the user session when the adapter is built, and passed to every online-state
     * lookup.
     */
    private int roleType; //角色类型

    public DCDoctorListAdapter(int layoutResId, int sectionHeadResId, List<DCDoctorSectionInfo> data, OnDoctorActionListener listener) {
        super(layoutResId, sectionHeadResId, data);
        this.listener = listener;
        roleType = AppApplication.getInstance().getManager(UserSession.class).getUserInfo().getRoleType();
    }

    @Override
    protected void convertHead(BaseViewHolder helper, DCDoctorSectionInfo item) {
        helper.setText(R.id.layout_dcdoctor_list_header_title_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DCDoctorSectionInfo item) {
        RelativeLayout itemLayout = helper.getView(R.id.item_layout);
        // Tagged before the early return, so even a collapsed row overwrites the tag and any
        // pending lookup for the holder's previous item is rejected.
        helper.getView(R.id.item_dcdcotor_list_doctor_online_state_tv).setTag(item);
        // The row is hidden with GONE rather than left out of the data, and the return also skips
        // the online-state lookup for it.
        if (item.getDuty_state() == 0 && item.getIsReserve() == 0) {//非值班 非预约不显示
            itemLayout.setVisibility(View.GONE);
            return;
        }
        itemLayout.setVisibility(View.VISIBLE);
        helper.setText(R.id.item_dcdcotor_list_doctor_name_tv, item.getRealName());
        helper.setText(R.id.item_dcdcotor_list_doctor_title_tv, item.getDoctorLevel());
        helper.setText(R.id.item_dcdcotor_list_doctor_hospital_department_tv, item.getHospitalName() + "    " + item.getDepartmentName());
        ImageLoader.loadAvatar((ImageView) helper.getView(R.id.item_dcdcotor_list_civ),
                AppApplication.getInstance().getApplicationContext(),
                ImageUrls.getAvatarUrl(false, item.getUserId(), "0"));
        // A new lookup starts on every bind, so scrolling back to a row queries its state again.
        AppExecutors.getInstance().getNetworkExecutor().execute(() -> {//访问网络
            queryOnlineState(item, helper);//查询在线状态
        });

        if (item.getDuty_state() == 1) {//值班状态（0:非值班 1:值班）
            helper.getView(R.id.duty_state_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.duty_state_tv).setVisibility(View.GONE);
        }
        if (item.getIsReserve() == 1) {//是否有预约（0:无预约 1:已预约）
            helper.getView(R.id.is_reserve_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.is_reserve_tv).setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind so that they capture the item currently shown; a
        // hidden badge cannot receive taps.
        helper.getView(R.id.is_reserve_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onActionClick(2, item);//点击预约
                }
            }
        });
        helper.getView(R.id.duty_state_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onActionClick(1, item);//点击值班
                }
            }
        });
    }

    private void queryOnlineState(final DCDoctorSectionInfo item, final BaseViewHolder helper) {
        OnlineStateManager.getInstance().getOnlineState(roleType, item.getUserId(), (onLine, imUseState) -> updateOnlineState(item, helper, onLine, imUseState));
    }

    private void updateOnlineState(final DCDoctorSectionInfo item, final BaseViewHolder helper, final int onLine, final int imUseState) {
        // The callback may arrive off the main thread, so the model write and the view changes are
        // posted to the main-thread executor.
        AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The item keeps the state even when its row has been recycled, so the data stays
                // current.
                item.setOnlineState(onLine);
                // The reference comparison fails once convert has bound this holder to a different
                // item, and stale results are then ignored.
                if (helper.getView(R.id.item_dcdcotor_list_doctor_online_state_tv).getTag() != item) {
                    return;
                }
                // 根据在线状态显示不同的效果
                helper.setText(R.id.item_dcdcotor_list_doctor_online_state_tv, onlineStateText(onLine));
                helper.setBackgroundRes(R.id.item_dcdcotor_list_doctor_online_state_v, onlineStateBackground(onLine));
                helper.setTextColor(R.id.item_dcdcotor_list_doctor_online_state_tv, ContextCompat.getColor(mContext, onlineStateColor(onLine)));
            }
        });
    }

    /**
     * State 2 means away, 1 means online, and any other value, such as 0 or 3, falls through to
     * offline; the colour and background mappings below follow the same rule.
     */
    private String onlineStateText(int onLine) {
        if (2 == onLine) { //离开
            return "离开";
        } else if (1 == onLine) { //在线
            return "在线";
        } else { //离线
            return "离线";
        }
    }

    private int onlineStateColor(int onLine) {
        if (2 == onLine) { //离开
            return R.color.color_ff8301;
        } else if (1 == onLine) { //在线
            return R.color.color_1ada48;
        } else { //离线
            return R.color.color_9a9a9a;
        }
    }

    private int onlineStateBackground(int onLine) {
        if (2 == onLine) { //离开
            return R.drawable.bg_solid_ff8301_radius_45;
        } else if (1 == onLine) { //在线
            return R.drawable.bg_solid_1ada48_radius_45;
        } else { //离线
            return R.drawable.bg_solid_9a9a9a_radius_45;
        }
    }

    /**
     * type is 1 when the duty badge is tapped and 2 when the reservation badge is tapped.
     */
    public interface OnDoctorActionListener {
        void onActionClick(int type, DCDoctorSectionInfo item);
    }
}
