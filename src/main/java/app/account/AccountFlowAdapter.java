/*
 * Shows a list of account entries in a RecyclerView, one inflated row per AccountListInfo. The
 * adapter keeps the list it was given and reads it by position on every bind, so onBindViewHolder,
 * bindReasonVisibility and getItemCount all see the same list, and replaceData swaps it and
 * redraws every row. Each bind fills the row from its entry: the reason description chooses
 * between the income layout and the settlement-arrears layout, the reason code sets the details
 * view, and empty fields hide their views.
 */
package app.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.account.consultation.AccountListInfo;
import cn.velmeria.utils.StringUtils;

import java.util.List;

import cn.velmeria.utils.DateUtils;

public class AccountFlowAdapter extends RecyclerView.Adapter<AccountFlowAdapter.ViewHolder> {

    private Context context;
    /**
     * The adapter keeps the caller's list object itself rather than a copy, so changes to it
     * appear after a notify call.
     */
    private List<AccountListInfo> accountList;

    public AccountFlowAdapter(Context context, List<AccountListInfo> list) {
        this.context = context;
        this.accountList = list;
    }

    /**
     * When a different list is passed, the old list is cleared before the field is reassigned,
     * so the list passed to the constructor is emptied too.
     */
    public void replaceData(List<AccountListInfo> list) {
        if (this.accountList != list) {
            this.accountList.clear();
        }
        this.accountList = list;
        // No finer change events are sent, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public AccountFlowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params,
        // and RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_account_flow_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AccountFlowAdapter.ViewHolder holder, int position) {
        // The insert time is shown to the minute; whether it is visible is decided further down.
        holder.time.setText(DateUtils.reformatDateTime(accountList.get(position).getInsertDt(), "yyyy-MM-dd HH:mm"));

        // An appointment id of 0 hides the number line; otherwise, for example, 1234 is turned
        // into the string "1234" and placed into the account_numb text.
        if (accountList.get(position).getAppointmentId() == 0) {
            holder.number.setVisibility(View.GONE);
        } else {
            holder.number.setVisibility(View.VISIBLE);
            holder.number.setText(context.getString(R.string.account_numb, accountList.get(position).getAppointmentId() + ""));
        }
        // 按 reason 显示或隐藏详情
        bindReasonVisibility(holder, position);
        // 结算欠费和佣金不显示时间
        if (!accountList.get(position).getReasonDesc().equals(context.getString(R.string.bill_reason_settlement_arrears))
                && !accountList.get(position).getReasonDesc().equals(context.getString(R.string.bill_reason_commission))) {
            // Time shows for every description except the settlement-arrears and commission
            // strings. The check compares against localized resources, so the entry's description
            // must match the current locale's text.
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        //如果不等于结算欠费显示收入，等于结算欠费显示支出
        if (!accountList.get(position).getReasonDesc().equals(context.getString(R.string.bill_reason_settlement_arrears))) {
            // In the income layout, the title is the entry's own reason description.
            holder.title.setText(accountList.get(position).getReasonDesc());
            holder.money.setText(String.format(context.getString(R.string.money_order_value), accountList.get(position).getIncomeValue()));
            // Both branches set the colour explicitly because holders are recycled, so a row must
            // not keep the colour from a previous entry.
            holder.money.setTextColor(ContextCompat.getColor(context, R.color.color_0096ff));

            // The line is hidden only when both the launch hospital name and the cure name are
            // empty. The role other than 1 branch still uses this test, not the doctor name.
            if (StringUtils.isEmpty(accountList.get(position).getLaunchHospitalName()) && StringUtils.isEmpty(accountList.get(position).getCureName())) {
                holder.hospital.setVisibility(View.GONE);
            } else {
                holder.hospital.setVisibility(View.VISIBLE);
                if (accountList.get(position).getRole() == 1) {
                    // For example, launch hospital "A" and cure "B" give "A B"; an empty hospital
                    // name gives just "B".
                    String hospital_name = StringUtils.isEmpty(accountList.get(position).getLaunchHospitalName()) ? accountList.get(position).getCureName() : accountList.get(position).getLaunchHospitalName() + " " + accountList.get(position).getCureName();
                    holder.hospital.setText(hospital_name);
                } else {
                    // Same rule with the doctor name: doctor "D" and cure "B" give "D B", an empty
                    // doctor name gives "B".
                    String doctor_name = StringUtils.isEmpty(accountList.get(position).getDoctorName()) ? accountList.get(position).getCureName() : accountList.get(position).getDoctorName() + " " + accountList.get(position).getCureName();
                    holder.hospital.setText(doctor_name);
                }
            }

            // The business date is the cure date shown to the day.
            holder.businessTime.setText(context.getString(R.string.account_business_time, DateUtils.reformatDateTime(accountList.get(position).getCureDt(), "yyyy-MM-dd")));
        } else {
            // The title comes from the resource, which equals the description in this branch.
            holder.title.setText(context.getString(R.string.bill_reason_settlement_arrears));
            // Math.abs drops the sign so the value can go into the minus template; an income of
            // -50 is shown as 50 in that template.
            holder.money.setText(String.format(context.getString(R.string.money_order_value_minus), Math.abs(accountList.get(position).getIncomeValue())));
            holder.money.setTextColor(ContextCompat.getColor(context, R.color.color_ff4737));

            //如果结算欠费里面没有里面没有remark,则不显示
            if (StringUtils.isEmpty(accountList.get(position).getRemark())) {
                // In the arrears layout, the hospital line shows the remark instead, and only when
                // the remark is non-empty.
                holder.hospital.setVisibility(View.GONE);
            } else {
                holder.hospital.setVisibility(View.VISIBLE);
                holder.hospital.setText(accountList.get(position).getRemark());
            }

            // Same cure date, but labelled with the arrears-time text.
            holder.businessTime.setText(context.getString(R.string.account_arrears_time, DateUtils.reformatDateTime(accountList.get(position).getCureDt(), "yyyy-MM-dd")));
        }
    }

    /**
     * Codes in the first group hide the details view and codes in the second group show it. Any
     * other code leaves it as it was, which is the layout default on a new holder or the last
     * bound state on a recycled one.
     */
    private void bindReasonVisibility(AccountFlowAdapter.ViewHolder holder, int position) {
        switch (accountList.get(position).getReason()) {
            case 102:
            case 103:
            case 106:
            case 107:
            case 110:
            case 114:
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
                holder.detailsView.setVisibility(View.GONE);
                break;

            case 101:
            case 104:
            case 105:
            case 108:
            case 109:
            case 111:
            case 112:
            case 113:
            case 197:
            case 198:
            case 199:
                holder.detailsView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Follows the current list, so an empty list shows no rows.
        return accountList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it changes when entries move.
        return position;
    }

    /**
     * Looks up each row's views once when the row is inflated, so binds do not search the view
     * tree.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView time;
        TextView money;
        TextView hospital;
        TextView number;
        TextView businessTime;
        LinearLayout detailsView;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_merge_cash_title_tv);
            time = itemView.findViewById(R.id.item_merge_cash_time_tv);
            money = itemView.findViewById(R.id.item_merge_cash_money_tv);
            hospital = itemView.findViewById(R.id.item_merge_cash_hospital_tv);
            number = itemView.findViewById(R.id.item_merge_cash_number_tv);
            businessTime = itemView.findViewById(R.id.item_merge_cash_business_time_tv);
            detailsView = itemView.findViewById(R.id.item_merge_cash_details_view);
        }
    }

}
