/*
 * Lists withdrawal records in a RecyclerView from a row list that addItems appends to and
 * replaceItems swaps out, each followed by a full redraw. A row shows a status title and colour
 * chosen from the withdrawal state, the apply date and the amount, and a click on the row layout
 * hands the record to the OnWithdrawalClickListener.
 */
package cn.velmeria.hospital.doctor.ui.account.inquiry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.WithdrawalRecordItemInfo;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalRecordAdapter extends RecyclerView.Adapter<WithdrawalRecordAdapter.WithdrawalViewHolder> {

    private Context context;
    private List<WithdrawalRecordItemInfo> items;
    private OnWithdrawalClickListener listener;

    public WithdrawalRecordAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
    }
    
    /**
     * Appends after existing rows and redraws all of them; replaceItems clears first for a fresh
     * list.
     */
    public void addItems(List<WithdrawalRecordItemInfo> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void replaceItems(List<WithdrawalRecordItemInfo> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnWithdrawalClickListener(OnWithdrawalClickListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards only the record, without position or view, and needs a listener to be set first.
     */
    private void onWithdrawalClick(WithdrawalRecordItemInfo itemInfo, View view) {
        listener.onClick(itemInfo);
    }

    @Override
    public WithdrawalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WithdrawalViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_withdrawal_record_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(WithdrawalViewHolder holder, int position) {
        WithdrawalRecordItemInfo itemInfo = items.get(position);
        // State 1 gets the in-progress title and color_2FC645; any other value, including unknown
        // codes, gets the success title and color_1A1A1A.
        String title = itemInfo.getWithdrawalState() == 1
                ? "提现中" : "提现成功";
        holder.titleView.setText(title);
        holder.titleView.setTextColor(context.getResources().getColor(
                itemInfo.getWithdrawalState() == 1 ? R.color.color_2FC645 : R.color.color_1A1A1A
        ));
        holder.timeView.setText(itemInfo.getApplyDate());
        holder.amountView.setText(itemInfo.getWithdrawalAmount());
        // The listener goes on the rl_item_view layout found by injection rather than on itemView
        // itself.
        holder.itemLayout.setOnClickListener(v -> onWithdrawalClick(itemInfo, v));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class WithdrawalViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.rl_item_view)
        private RelativeLayout itemLayout;
        @FindViewById(R.id.tv_account_water_title)
        private TextView titleView;
        @FindViewById(R.id.tv_account_water_item_time)
        private TextView timeView;
        @FindViewById(R.id.tv_account_water_item_money)
        private TextView amountView;

        public WithdrawalViewHolder(View itemView) {
            super(itemView);
            // Binds the annotated fields from itemView; onBindViewHolder relies on them being set.
            ViewInjecter.inject(this, itemView);
        }
    }

    public interface OnWithdrawalClickListener {
        void onClick(WithdrawalRecordItemInfo itemInfo);
    }
}
