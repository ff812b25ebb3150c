/*
 * Binds AccountCashInfo entries to a withdrawal list. Every row inflates one shared item layout
 * that holds three sub-layouts. onBindViewHolder hides all three, then picks one by the entry's
 * cash type (1 normal, 2 other, 3 arrears) and fills only that one. Each bind routine also sets a
 * selection icon, a divider colour and a click handler that passes the view and the bind-time
 * position to the listener set through setOnItemClickListener. The adapter reads the caller's list
 * directly, so the caller edits entries, such as the selected flag, and notifies the adapter to
 * redraw.
 */
package cn.velmeria.hospital.doctor.ui.account.consultation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.account.consultation.AccountCashInfo;

import java.util.List;

import cn.velmeria.utils.DateUtils;

/**
 * 提现列表适配器
 */
public class WithdrawCashAdapter extends RecyclerView.Adapter<WithdrawCashAdapter.WithdrawCashViewHolder> {

    // 上下文
    private Context context;
    // 提现列表
    private List<AccountCashInfo> cashList;
    // 条目点击监听
    private OnItemClickListener listener;

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list are what
     * getItemCount and the bind methods see once the adapter is notified.
     */
    public WithdrawCashAdapter(Context context, List<AccountCashInfo> cashList) {
        this.context = context;
        this.cashList = cashList;
    }

    @Override
    public int getItemCount() {
        return cashList.size();
    }

    @Override
    public void onBindViewHolder(WithdrawCashViewHolder holder, int position) {
        // Holders are recycled across rows of different cash types, so a layout left visible by an
        // earlier bind would show through; hiding all three first leaves at most one visible.
        hideAllViews(holder);
        // A cash type other than 1, 2 or 3 matches no case, so the row keeps all three layouts
        // hidden and shows nothing.
        switch (cashList.get(position).getCashType()) {
            case 1:
                bindNormalItem(holder, position);
                break;
            case 2:
                bindOtherItem(holder, position);
                break;
            case 3:
                bindArrearsItem(holder, position);
                break;
        }
    }

    @Override
    public WithdrawCashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever viewType is, because the type is chosen at
        // bind time by visibility.
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdraw_cash_list, parent, false);
        return new WithdrawCashViewHolder(view);
    }

    /**
     * 隐藏所有的视图
     */
    private void hideAllViews(WithdrawCashViewHolder holder) {
        holder.normalLayout.setVisibility(View.GONE);
        holder.otherLayout.setVisibility(View.GONE);
        holder.arrearsLayout.setVisibility(View.GONE);
    }

    /**
     * 绑定正常类型数据
     */
    private void bindNormalItem(WithdrawCashViewHolder holder, final int position) {
        holder.normalLayout.setVisibility(View.VISIBLE);
        // Appending "" hands setText text rather than a bare number, which TextView would take as
        // a resource id if it were an int.
        holder.normalNumberText.setText(cashList.get(position).getAppointmentId() + "");
        holder.normalTimeText.setText(DateUtils.reformatDateTime(cashList.get(position).getCureDt(), "yyyy-MM-dd"));

        // Role 1 labels the row with the hospital string and shows the launching hospital's name;
        // any other role shows the superior-doctor label plus a colon and the doctor's name.
        if (cashList.get(position).getRole() == 1) {
            holder.hospitalText.setText(context.getString(R.string.account_roots_hospital));
            holder.normalExpertsText.setText(cashList.get(position).getLaunchHospitalName());
        } else {
            holder.hospitalText.setText(context.getString(R.string.chat_role_superior_doctor) + ":");
            holder.normalExpertsText.setText(cashList.get(position).getDoctorName());
        }
        // 服务费为0元
        if (cashList.get(position).getIncomeValue() == 0) {
            // A zero income is written as the literal "0元" without using the format; any other
            // value goes through the my_account_decimal string and then gets 元 appended.
            holder.normalServiceFeeText.setText("0元");
        } else {
            holder.normalServiceFeeText.setText(context.getString(R.string.my_account_decimal,
                    cashList.get(position).getIncomeValue()) + "元");
        }
        // The icon follows the entry's selected flag, so changing that flag and rebinding is what
        // switches the tick.
        if (cashList.get(position).isSelected()) {
            holder.normalSelectedIcon.setImageResource(R.drawable.ic_withdraw_cash_selected);
        } else {
            holder.normalSelectedIcon.setImageResource(R.drawable.ic_withdraw_cash_not_selected);
        }

        // The last row's divider is painted white instead of grey; with 5 entries only position 4
        // gets white, and positions 0 to 3 get color_e5e5e5.
        if (position + 1 == cashList.size()) {
            holder.normalLineView.setBackgroundResource(R.color.white);
        } else {
            holder.normalLineView.setBackgroundResource(R.color.color_e5e5e5);
        }
        // listener is read when the click happens, not at bind time, so a listener set after
        // binding still receives clicks; the position sent is the one captured when the row was
        // bound.
        holder.normalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * 绑定其它类型数据
     */
    private void bindOtherItem(WithdrawCashViewHolder holder, final int position) {
        // Rows of the other type show only a fee, a selection icon and a divider, with no number,
        // date or name.
        holder.otherLayout.setVisibility(View.VISIBLE);
        // 服务费为0元
        if (cashList.get(position).getIncomeValue() == 0) {
            holder.otherServiceFeeText.setText("0元");
        } else {
            holder.otherServiceFeeText.setText(context.getString(R.string.my_account_decimal,
                    cashList.get(position).getIncomeValue()) + "元");
        }
        // As in the normal row, the icon mirrors the entry's selected flag.
        if (cashList.get(position).isSelected()) {
            holder.otherSelectedIcon.setImageResource(R.drawable.ic_withdraw_cash_selected);
        } else {
            holder.otherSelectedIcon.setImageResource(R.drawable.ic_withdraw_cash_not_selected);
        }
        if (position + 1 == cashList.size()) {
            holder.otherLineView.setBackgroundResource(R.color.white);
        } else {
            holder.otherLineView.setBackgroundResource(R.color.color_e5e5e5);
        }
        holder.otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * 绑定欠费类型数据
     */
    private void bindArrearsItem(WithdrawCashViewHolder holder, final int position) {
        // Arrears rows show the entry's remark as the reason, together with its cure date and fee.
        holder.arrearsLayout.setVisibility(View.VISIBLE);
        holder.arrearsReasonText.setText(cashList.get(position).getRemark());
        holder.arrearsTimeText.setText(DateUtils.reformatDateTime(cashList.get(position).getCureDt(), "yyyy-MM-dd"));
        if (cashList.get(position).getIncomeValue() == 0) {
            holder.arrearsServiceFeeText.setText("0元");
        } else {
            holder.arrearsServiceFeeText.setText(context.getString(R.string.my_account_decimal,
                    cashList.get(position).getIncomeValue()) + "元");
        }
        // Unlike the other two types, the arrears icon is always the selected image, whatever the
        // entry's selected flag holds.
        holder.arrearsSelectedIcon.setImageResource(R.drawable.ic_withdraw_cash_selected);
        if (position + 1 == cashList.size()) {
            holder.arrearsLineView.setBackgroundResource(R.color.white);
        } else {
            holder.arrearsLineView.setBackgroundResource(R.color.color_e5e5e5);
        }
        // Arrears rows also forward clicks, so the listener receives positions for rows of all
        // three types.
        holder.arrearsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Can be called before or after binding, because each click reads the field at the moment it
     * happens.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes whenever it moves within the list.
        return position;
    }

    /**
     * Looks up the views of all three sub-layouts once per inflated row, so each bind only sets
     * their contents.
     */
    class WithdrawCashViewHolder extends RecyclerView.ViewHolder {

        // 普通类型布局
        RelativeLayout normalLayout;
        // 普通类型选中图标
        ImageView normalSelectedIcon;
        // 预约编号
        TextView normalNumberText;
        // 就诊时间
        TextView normalTimeText;
        // 医院或专家名称
        TextView normalExpertsText;
        // 服务费
        TextView normalServiceFeeText;
        // 分割线
        View normalLineView;
        // 角色标签
        TextView hospitalText;
        // 其它类型布局
        RelativeLayout otherLayout;
        // 其它类型选中图标
        ImageView otherSelectedIcon;
        // 其它类型服务费
        TextView otherServiceFeeText;
        // 分割线
        View otherLineView;
        // 欠费类型布局
        RelativeLayout arrearsLayout;
        // 欠费类型选中图标
        ImageView arrearsSelectedIcon;
        // 欠费类型原因
        TextView arrearsReasonText;
        // 欠费类型就诊时间
        TextView arrearsTimeText;
        // 欠费类型服务费
        TextView arrearsServiceFeeText;
        // 分割线
        View arrearsLineView;

        public WithdrawCashViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null for an id missing from item_withdraw_cash_list, and the
            // first bind that touches that field would then throw.
            normalLayout = itemView.findViewById(R.id.item_withdraw_cash_normal_view);
            normalSelectedIcon = itemView.findViewById(R.id.item_withdraw_cash_selected_iv);
            normalNumberText = itemView.findViewById(R.id.item_withdraw_cash_number_tv);
            normalTimeText = itemView.findViewById(R.id.item_withdraw_cash_time_tv);
            normalExpertsText = itemView.findViewById(R.id.item_withdraw_cash_experts_tv);
            normalServiceFeeText = itemView.findViewById(R.id.item_withdraw_cash_normal_service_fee_iv);
            normalLineView = itemView.findViewById(R.id.item_withdraw_cash_normal_line_view);
            hospitalText = itemView.findViewById(R.id.item_withdraw_cash_hospital_tv);
            otherLayout = itemView.findViewById(R.id.item_withdraw_cash_other_view);
            otherSelectedIcon = itemView.findViewById(R.id.item_withdraw_cash_other_selected_iv);
            otherServiceFeeText = itemView.findViewById(R.id.item_withdraw_cash_other_service_fee_iv);
            otherLineView = itemView.findViewById(R.id.item_withdraw_cash_other_line_view);
            arrearsLayout = itemView.findViewById(R.id.item_withdraw_cash_arrears_view);
            arrearsSelectedIcon = itemView.findViewById(R.id.item_withdraw_cash_arrears_selected_iv);
            arrearsReasonText = itemView.findViewById(R.id.item_withdraw_cash_arrears_reason_tv);
            arrearsTimeText = itemView.findViewById(R.id.item_withdraw_cash_arrears_time_tv);
            arrearsServiceFeeText = itemView.findViewById(R.id.item_withdraw_cash_arrears_service_fee_tv);
            arrearsLineView = itemView.findViewById(R.id.item_withdraw_cash_arrears_line_view);
        }
    }

}
