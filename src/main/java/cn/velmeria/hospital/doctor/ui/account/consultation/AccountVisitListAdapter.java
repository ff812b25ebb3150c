/*
 * Binds one consultation visit into a list row. The row shows its appointment number, visit date
 * and time, a counterpart chosen by role, and an income amount in yuan. A state badge is also
 * shown, and its text and background depend on the visit state.
 */
package cn.velmeria.hospital.doctor.ui.account.consultation;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.account.consultation.AccountListInfo;

import cn.velmeria.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AccountVisitListAdapter extends BaseQuickAdapter<AccountListInfo, BaseViewHolder> {


    public AccountVisitListAdapter(int layoutResId, List<AccountListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountListInfo item) {
        // The int is turned into a string first, because setText with an int argument would treat
        // it as a string resource id.
        helper.setText(R.id.item_account_visit_list_number_tv, item.getAppointmentId() + "");
        helper.setText(R.id.item_account_visit_list_video_time_tv, DateUtils.reformatDateTime(item.getCureDt(), "yyyy-MM-dd"));
        helper.setText(R.id.item_account_visit_list_time_tv, DateUtils.reformatDateTime(item.getUpdateDt(), "HH:mm"));
        // Role 1 shows a hospital label with the launching hospital's name. Other roles show the
        // superior-doctor label followed by ": " and the doctor's name.
        if (item.getRole() == 1) {
            helper.setText(R.id.item_account_visit_list_hospital_tv, mContext.getString(R.string.account_roots_hospital));
            helper.setText(R.id.item_account_visit_list_experts_tv, item.getLaunchHospitalName());
        } else {
            helper.setText(R.id.item_account_visit_list_hospital_tv, mContext.getString(R.string.chat_role_superior_doctor) + ": ");
            helper.setText(R.id.item_account_visit_list_experts_tv, item.getDoctorName());
        }
        // The income is formatted by the decimal resource and given a leading space and a trailing
        // yuan sign.
        helper.setText(R.id.item_account_visit_list_cash_tv, " " + mContext.getString(R.string.my_account_decimal, item.getIncomeValue()) + "元");
        updateStateView(helper, item);
    }

    private void updateStateView(BaseViewHolder holder, AccountListInfo accountListInfo) {
        // All three state views are hidden first, because rows are recycled. State 101 then shows
        // only the settlement label, and 102 to 104 each show the state text and time with their
        // own text and background. Any other state leaves all three hidden.
        holder.setGone(R.id.item_account_visit_list_state_tv, false);
        holder.setGone(R.id.item_account_visit_list_time_tv, false);
        holder.setGone(R.id.item_account_visit_list_state_view, false);
        switch (accountListInfo.getState()) {
            case 101:
                holder.setGone(R.id.item_account_visit_list_state_view, true);
                holder.setText(R.id.item_account_visit_list_state_view, mContext.getString(R.string.account_no_settlement));
                break;
            case 102:
                holder.setGone(R.id.item_account_visit_list_state_tv, true);
                holder.setGone(R.id.item_account_visit_list_time_tv, true);
                holder.setText(R.id.item_account_visit_list_state_tv, mContext.getString(R.string.account_wait_cash));
                holder.setBackgroundRes(R.id.item_account_visit_list_state_tv, R.drawable.bg_solid_ffa61b_radius_3);
                break;
            case 103:
                holder.setGone(R.id.item_account_visit_list_state_tv, true);
                holder.setGone(R.id.item_account_visit_list_time_tv, true);
                holder.setText(R.id.item_account_visit_list_state_tv, mContext.getString(R.string.account_cashing));
                holder.setBackgroundRes(R.id.item_account_visit_list_state_tv, R.drawable.bg_solid_0bd014_radius_3);
                break;
            case 104:
                holder.setGone(R.id.item_account_visit_list_state_tv, true);
                holder.setGone(R.id.item_account_visit_list_time_tv, true);
                holder.setText(R.id.item_account_visit_list_state_tv, mContext.getString(R.string.account_payment));
                holder.setBackgroundRes(R.id.item_account_visit_list_state_tv, R.drawable.bg_solid_0096ff_radius_3);
                break;
            default:
                break;
        }
    }
}
