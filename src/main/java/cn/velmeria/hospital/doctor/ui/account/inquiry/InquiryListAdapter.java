/*
 * Shows inquiry records in a RecyclerView, one row per InquiryListInfo, from a row list that
 * addItems or replaceItems fills. Each bind writes the patient name and doctor share, then picks
 * the type label and gradient from the inquiry type code, and the settlement label and colour from
 * the financial state code. A row click passes the item and its position to the registered
 * OnInquiryClickListener.
 */
package cn.velmeria.hospital.doctor.ui.account.inquiry;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.InquiryListInfo;

import java.util.ArrayList;
import java.util.List;

public class InquiryListAdapter extends RecyclerView.Adapter<InquiryListAdapter.InquiryViewHolder> {

    private Context context;
    private List<InquiryListInfo> items;
    private OnInquiryClickListener listener;

    public InquiryListAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Appends after the current rows and redraws the whole list; with 20 rows and 10 new ones, the
     * new rows take positions 20 to 29.
     */
    public void addItems(List<InquiryListInfo> datas) {
        items.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Clears first so the list holds exactly the new rows.
     */
    public void replaceItems(List<InquiryListInfo> datas) {
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    public void setOnInquiryClickListener(OnInquiryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Calls the listener from setOnInquiryClickListener, so one must be set before rows are
     * clicked; the view is not passed on.
     */
    private void onInquiryClick(InquiryListInfo itemInfo, int position, View view) {
        listener.onClick(itemInfo, position);
    }

    private void bindInquiryType(InquiryViewHolder holder, InquiryListInfo itemInfo) {
        // These defaults stay for any code other than 9, 11 or 4, so such rows get empty text and,
        // as setBackgroundResource(0) does, no background.
        int bgResId = 0;
        String inquiryTypeText = "";
        //-----  9：图文问诊    11：电话问诊     4：视频问诊
        switch (itemInfo.getInquiryType()) {
            case 9:
                inquiryTypeText = context.getString(R.string.inquiry_type_tx_img);
                bgResId = R.drawable.bg_solid_7edafe_gradient_3c76fb;
                break;
            case 11:
                inquiryTypeText = context.getString(R.string.inquiry_type_phone);
                bgResId = R.drawable.bg_solid_7edbfe_gradient_0aa7ce;
                break;
            case 4:
                inquiryTypeText = context.getString(R.string.inquiry_type_video);
                bgResId =  R.drawable.bg_solid_b081fd_gradient_4070fc;
                break;
        }
        holder.inquiryTypeView.setText(inquiryTypeText);
        holder.inquiryTypeView.setBackgroundResource(bgResId);
    }

    private void bindFinancialState(InquiryViewHolder holder, InquiryListInfo itemInfo) {
        String text = "";
        int color = 0;
        // Each code from 1 to 5 sets both the label and the colour resource used for the text and
        // the state dot.
        switch (itemInfo.getFinancialState()) {
            case 1:
                color = R.color.color_1A1A1A;
                text = "未结算";
                break;
            case 2:
                color = R.color.color_58A7F3;
                text = "待提现";
                break;
            case 3:
                color = R.color.color_2FC645;
                text = "提现中";
                break;
            case 4:
                color = R.color.color_999999;
                text = "已提现";
                break;
            case 5:
                color = R.color.color_D23636;
                text = "已退款";
                break;
        }
        holder.withdrawalStateView.setText(text);
        holder.withdrawalStateView.setTextColor(context.getResources().getColor(color));
        holder.timeView.setText(itemInfo.getInsertDt());
        // mutate() gives this row its own drawable state, so recolouring this dot leaves dots on
        // other rows with the same background untouched; the layout's background must be a
        // GradientDrawable for this cast.
        GradientDrawable background = (GradientDrawable)holder.statePointView.getBackground().mutate();
        background.setColor(context.getResources().getColor(color));
    }

    @Override
    public InquiryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InquiryViewHolder(LayoutInflater
                .from(context).inflate(R.layout.item_inquiry_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(InquiryViewHolder holder, int position) {
        InquiryListInfo itemInfo = items.get(position);
        holder.patientNameView.setText(itemInfo.getUserName());
        holder.priceView.setText(itemInfo.getDoctorGainsharing());
        bindInquiryType(holder, itemInfo);
        bindFinancialState(holder, itemInfo);
        // The lambda keeps the position from bind time; each add or replace rebinds every row,
        // which keeps it in step with items.
        holder.rootView.setOnClickListener(v -> onInquiryClick(itemInfo, position, v));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class InquiryViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.inquiry_patient_name)
        private TextView patientNameView;
        @FindViewById(R.id.iv_inquiry_type_icon)
        private TextView inquiryTypeView;
        @FindViewById(R.id.inquiry_list_price)
        private TextView priceView;
        @FindViewById(R.id.tv_inquiry_withdrawal_state)
        private TextView withdrawalStateView;
        @FindViewById(R.id.tv_inquiry_time)
        private TextView timeView;
        @FindViewById(R.id.iv_state_point)
        private ImageView statePointView;

        /**
         * The whole row view, kept so onBindViewHolder can attach the click listener to it.
         */
        private View rootView;

        public InquiryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // Fills the @FindViewById fields from itemView, which must happen before any bind
            // reads them.
            ViewInjecter.inject(this, itemView);
        }
    }

    public interface OnInquiryClickListener {
        void onClick(InquiryListInfo itemInfo, int position);
    }
}
