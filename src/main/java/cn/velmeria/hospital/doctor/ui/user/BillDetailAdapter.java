/*
 * Turns each UserBillInfo into one item_bill_detail row for the bill list. bindView writes the
 * remark, picks a title string from the record's reason code, prints the amount with a
 * sign-specific format and colour, and shows the insert date. getLayoutId, onNewViewHolder and
 * bindView are the SimpleBaseAdapter hooks overridden here. The ViewHolder's fields carry the same
 * @FindViewById annotation that the activity uses with ViewInjecter.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.user.UserBillInfo;
import cn.velmeria.hospital.doctor.util.ConsultUtil;

/**
 * 收支明细适配器
 */
public class BillDetailAdapter extends SimpleBaseAdapter<UserBillInfo, BillDetailAdapter.ViewHolder>{

    /**
     * Kept for the getString and getResources lookups made while binding rows.
     */
    private Context mContext;

    public BillDetailAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bill_detail;
    }

    @Override
    protected void bindView(ViewHolder holder, UserBillInfo data, int position) {
        // The remark is written before the switch so that codes 104, 110 and 111 can replace it
        // with a fixed tip string. Moving this line below the switch would make those tips
        // disappear.
        holder.mLogTv.setText(data.getRemark());
        // A reason outside these codes falls to the default branch, which clears the title so a
        // reused row does not keep the title it last showed.
        switch (data.getReason()){
            case 101:
                holder.mTitleTv.setText(R.string.bill_reason_pay_for);
                break;
            case 102:
                holder.mTitleTv.setText(R.string.bill_reason_top_up);
                break;
            case 103:
                holder.mTitleTv.setText(R.string.bill_reason_consumption);
                break;
            case 104:
                holder.mTitleTv.setText(R.string.bill_reason_withdraw);
                holder.mLogTv.setText(R.string.bill_reason_withdraw_tip);
                break;
            case 105:
                holder.mTitleTv.setText(R.string.bill_reason_commission);
                break;
            case 106:
                holder.mTitleTv.setText(R.string.bill_reason_consumption_fail);
                break;
            case 107:
                holder.mTitleTv.setText(R.string.bill_reason_refund);
                break;
            case 108:
                holder.mTitleTv.setText(R.string.bill_reason_compensation);
                break;
            case 109:
                holder.mTitleTv.setText(R.string.bill_reason_change_doctor);
                break;
            case 110:
                holder.mTitleTv.setText(R.string.bill_reason_award);
                holder.mLogTv.setText(R.string.bill_reason_award_tip);
                break;
            case 111:
                holder.mTitleTv.setText(R.string.bill_reason_punish);
                holder.mLogTv.setText(R.string.bill_reason_punish_tip);
                break;
            case 200:
                holder.mTitleTv.setText(R.string.bill_reason_health_insurance);
                break;
            case 201:
                holder.mTitleTv.setText(R.string.bill_reason_sixth_hospital);
                break;
            default:
                holder.mTitleTv.setText("");
                break;
        }
        // Zero takes the first branch. For an order value of -25, the second branch passes
        // Math.abs, which is 25, to the minus format and colours it with color_ff4737. A value of
        // 30 or 0 goes straight into money_order_value with color_00b700. Both branches set the
        // colour, so a reused row never keeps the previous one.
        if (data.getOrderValue() >= 0){
            holder.mAmountTv.setText(String.format(mContext.getString(R.string.money_order_value), data.getOrderValue()));
            holder.mAmountTv.setTextColor(mContext.getResources().getColor(R.color.color_00b700));
        }else {
            holder.mAmountTv.setText(String.format(mContext.getString(R.string.money_order_value_minus), Math.abs(data.getOrderValue())));
            holder.mAmountTv.setTextColor(mContext.getResources().getColor(R.color.color_ff4737));
        }
        // The insert date is passed through ConsultUtil.dateCut rather than shown as stored.
        holder.mTimeTv.setText(ConsultUtil.dateCut(data.getInsertDt()));

    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        // Returns a new holder with unset fields. Nothing in this class assigns them; only their
        // @FindViewById annotations name the views.
        return new ViewHolder();
    }

    public class ViewHolder{
        @FindViewById(R.id.item_bill_detail_title_tv)private TextView mTitleTv;
        @FindViewById(R.id.item_bill_detail_amount_tv)private TextView mAmountTv;
        @FindViewById(R.id.item_bill_detail_time_tv)private TextView mTimeTv;
        @FindViewById(R.id.item_bill_detail_log_tv)private TextView mLogTv;
    }
}
