/*
 * Binds one account-flow entry into a list row. The sign of the order value picks the amount
 * format and colour. A merged withdrawal shows only a title and a link to its details. Any other
 * entry shows its reason, a hospital or counterpart line, an appointment number and a business
 * date. The detail view's visibility for these other entries is then chosen from the reason code
 * in updateDetailVisibility.
 */
package cn.velmeria.hospital.doctor.ui.account.consultation;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.account.consultation.AccountFlowInfo;
import cn.velmeria.utils.StringUtils;

import cn.velmeria.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AccountFlowAdapter extends BaseQuickAdapter<AccountFlowInfo, BaseViewHolder> {
    public AccountFlowAdapter(int layoutResId, List<AccountFlowInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountFlowInfo item) {
        // Zero counts as income. A value of -25.0 goes through the minus format with 25.0, so the
        // sign comes from the resource and is not doubled.
        if (item.getOrderValue() >= 0) {
            helper.setText(R.id.item_account_flow_money_tv, String.format(mContext.getString(R.string.money_order_value), item.getOrderValue()));
            helper.setTextColor(R.id.item_account_flow_money_tv, ContextCompat.getColor(mContext, R.color.color_0096ff));
        } else {
            helper.setText(R.id.item_account_flow_money_tv, String.format(mContext.getString(R.string.money_order_value_minus), Math.abs(item.getOrderValue())));
            helper.setTextColor(R.id.item_account_flow_money_tv, ContextCompat.getColor(mContext, R.color.color_ff4737));
        }

        // The entry time is shown to the minute.
        helper.setText(R.id.item_account_flow_time_tv, DateUtils.reformatDateTime(item.getInsertDt(), "yyyy-MM-dd HH:mm"));
        // In BaseViewHolder.setGone the boolean means visible, so a merged entry hides the detail
        // view and shows the link. The link is registered as a child click target, so the
        // adapter's item-child listener receives its taps.
        if (item.getIsMerge() == 1) {//合并提现
            helper.setGone(R.id.item_account_flow_detail_view, false);
            helper.setGone(R.id.item_account_flow_merger_cash_detail_tv, true);
            helper.addOnClickListener(R.id.item_account_flow_merger_cash_detail_tv);
            helper.setText(R.id.item_account_flow_title_tv, mContext.getString(R.string.account_merge_cash_withdrawal));
        } else {
            // Rows are recycled, so the merged link must be hidden explicitly here, or a row last
            // used for a merged entry would keep showing it.
            helper.setGone(R.id.item_account_flow_merger_cash_detail_tv, false);
            helper.setText(R.id.item_account_flow_title_tv, item.getReasonDesc());
            updateDetailVisibility(helper, item);
            // Arrears entries are recognised by comparing the reason text with a string resource,
            // so reasonDesc must be non-null and must match that resource's text exactly.
            if (item.getReasonDesc().equals(mContext.getString(R.string.bill_reason_settlement_arrears))) {
                // For arrears, the remark fills the hospital line and the date line is labelled as
                // the arrears time.
                if (StringUtils.isEmpty(item.getRemark())) {
                    helper.setGone(R.id.item_account_flow_hospital_tv, false);
                } else {
                    helper.setGone(R.id.item_account_flow_hospital_tv, true);
                    helper.setText(R.id.item_account_flow_hospital_tv, item.getRemark());
                }
                helper.setText(R.id.item_account_flow_business_time_tv, mContext.getString(R.string.account_arrears_time, DateUtils.reformatDateTime(item.getCureDt(), "yyyy-MM-dd")));
            } else {
                // The line is hidden only when both names are empty. If just one is present, it is
                // still shown.
                if (StringUtils.isEmpty(item.getLaunchHospitalName()) && StringUtils.isEmpty(item.getCureName())) {
                    helper.setGone(R.id.item_account_flow_hospital_tv, false);
                } else {
                    helper.setGone(R.id.item_account_flow_hospital_tv, true);
                    // Role 1 puts the launching hospital's name before the cure name, and other
                    // roles use the doctor's name. A hospital "A" and cure "B" give "A B", while
                    // an empty prefix leaves just the cure name.
                    if (item.getRole() == 1) {
                        helper.setText(R.id.item_account_flow_hospital_tv, StringUtils.isEmpty(item.getLaunchHospitalName()) ?
                                item.getCureName() : item.getLaunchHospitalName() + " " + item.getCureName());
                    } else {
                        helper.setText(R.id.item_account_flow_hospital_tv, StringUtils.isEmpty(item.getDoctorName()) ?
                                item.getCureName() : item.getDoctorName() + " " + item.getCureName());
                    }
                }
                helper.setText(R.id.item_account_flow_business_time_tv, mContext.getString(R.string.account_business_time, DateUtils.reformatDateTime(item.getCureDt(), "yyyy-MM-dd")));
            }

            // An appointment id of 0 means there is no number, so the line is hidden instead of
            // showing 0.
            if (item.getAppointmentId() == 0) {
                helper.setGone(R.id.item_account_flow_number_tv, false);
            } else {
                helper.setGone(R.id.item_account_flow_number_tv, true);
                helper.setText(R.id.item_account_flow_number_tv, mContext.getString(R.string.account_numb, item.getAppointmentId() + ""));
            }

            // The date text was set above, but the line is shown only when a cure date exists.
            if (StringUtils.isEmpty(item.getCureDt())) {
                helper.setGone(R.id.item_account_flow_business_time_tv, false);
            } else {
                helper.setGone(R.id.item_account_flow_business_time_tv, true);
            }
        }
    }

    /**
     * Two switches run in turn over disjoint code ranges, so at most one of them acts: 103 hides
     * the detail view, 105 shows it, 197 shows it and 200 hides it. A code found in neither list,
     * such as 150, leaves whatever visibility the row already had.
     */
    private void updateDetailVisibility(BaseViewHolder holder, AccountFlowInfo flowInfo) {
        switch (flowInfo.getReason()) {
            case 102:
            case 103:
            case 106:
            case 107:
            case 110:
            case 114:
                holder.setGone(R.id.item_account_flow_detail_view, false);
                break;
            case 101:
            case 111:
            case 112:
            case 104:
            case 105:
            case 108:
            case 109:
            case 113:
                holder.setGone(R.id.item_account_flow_detail_view, true);
                break;
            default:
                break;
        }

        switch (flowInfo.getReason()) {
            case 197:
            case 198:
            case 199:
                holder.setGone(R.id.item_account_flow_detail_view, true);
                break;
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 216:
            case 217:
            case 218:
            case 219:
            case 220:
            case 221:
            case 222:
            case 223:
            case 224:
            case 225:
            case 226:
            case 227:
            case 228:
            case 229:
            case 230:
            case 231:
            case 232:
            case 233:
            case 234:
            case 235:
            case 236:
            case 237:
            case 238:
            case 239:
            case 240:
            case 241:
            case 242:
            case 243:
            case 244:
            case 245:
            case 246:
            case 247:
                holder.setGone(R.id.item_account_flow_detail_view, false);
                break;
            default:
                break;
        }
    }
}
