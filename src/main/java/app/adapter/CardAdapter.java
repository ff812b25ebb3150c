/*
 * Shows a list of bank cards, one row per card, with the bank name, the holder name and a card
 * number masked in its middle. Each row has a delete check box whose state the adapter keeps by
 * position in checkedStates. Ticking a box updates that state and tells OnCardCheckedListener.
 * Clicking a row tells OnCardClickListener that same state with the position. setData replaces the
 * cards and clears every box, so new data reaches the list only through it.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.user.BankCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表适配器：每行显示开户行、持卡人和隐去中间位数的卡号；点击一行选用该卡，勾选一行的删除框请求删除该卡。
 */
public class CardAdapter extends BaseAdapter {

    private final Context context;
    private final List<BankCardInfo> cards = new ArrayList<>();
    /**
     * 各行删除框的勾选状态，按位置记录，setData 时清空
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Both listeners are optional; while one is null, its events are dropped.
     */
    private OnCardClickListener onCardClickListener;
    private OnCardCheckedListener onCardCheckedListener;

    public CardAdapter(Context context) {
        this.context = context;
    }

    /**
     * The cards are copied, so later changes to the given list show only after another setData.
     */
    public void setData(List<BankCardInfo> data) {
        cards.clear();
        if (data != null) {
            cards.addAll(data);
        }
        // States are keyed by position only, so they are cleared along with the old cards;
        // otherwise a new card at a ticked position would show as ticked.
        checkedStates.clear();
        notifyDataSetChanged();
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        onCardClickListener = listener;
    }

    public void setOnCardCheckedListener(OnCardCheckedListener listener) {
        onCardCheckedListener = listener;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public BankCardInfo getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent without attaching it keeps the row's layout params from the
            // list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_card, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BankCardInfo card = cards.get(position);
        holder.bankNameTv.setText(card.getBankName());
        holder.userNameTv.setText(card.getRealName());
        holder.cardNumTv.setText(maskCardNumber(card.getCardNum()));

        // The listener is cleared before the state is restored, so rebinding a recycled row does
        // not report a change.
        holder.deleteCb.setOnCheckedChangeListener(null);
        // Positions never ticked read as false from the sparse array.
        holder.deleteCb.setChecked(checkedStates.get(position));
        // The listener is set anew on each bind, so a recycled row reports the position it shows
        // now, not the one it was first made for.
        holder.deleteCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The state is stored before the listener runs, so a later click on the row reads the
            // new value.
            checkedStates.put(position, isChecked);
            if (onCardCheckedListener != null) {
                onCardCheckedListener.onCardChecked(position, isChecked);
            }
        });
        convertView.setOnClickListener(v -> {
            if (onCardClickListener != null) {
                onCardClickListener.onCardClick(checkedStates.get(position), position);
            }
        });
        return convertView;
    }

    /**
     * 保留前四位和后四位，中间用*代替；不长于八位的卡号原样显示
     */
    private String maskCardNumber(String cardNum) {
        // Null gives an empty string; numbers of up to eight digits are too short to keep four at
        // each end and still hide anything.
        if (cardNum == null || cardNum.length() <= 8) {
            return cardNum == null ? "" : cardNum;
        }
        StringBuilder builder = new StringBuilder(cardNum.substring(0, 4));
        // Example: a 16-digit number keeps indices 0-3 and 12-15 and writes 8 stars for indices 4
        // to 11; a 9-digit number gets a single star.
        for (int i = 4; i < cardNum.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(cardNum.substring(cardNum.length() - 4)).toString();
    }

    public interface OnCardClickListener {
        /**
         * @param isChecked whether the row's delete box is checked
         * @param position  the row
         */
        void onCardClick(boolean isChecked, int position);
    }

    public interface OnCardCheckedListener {
        void onCardChecked(int position, boolean isChecked);
    }

    private static class ViewHolder {
        final TextView bankNameTv;
        final TextView userNameTv;
        final TextView cardNumTv;
        final CheckBox deleteCb;

        ViewHolder(View itemView) {
            bankNameTv = itemView.findViewById(R.id.item_bank_card_bank_name_tv);
            userNameTv = itemView.findViewById(R.id.item_bank_card_user_name_tv);
            cardNumTv = itemView.findViewById(R.id.item_bank_card_num_tv);
            deleteCb = itemView.findViewById(R.id.item_bank_card_delete_cb);
        }
    }
}
