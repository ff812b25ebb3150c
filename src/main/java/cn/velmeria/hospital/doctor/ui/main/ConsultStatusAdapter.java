/*
 * Backs a list of appointment statuses in which at most one row is marked as selected by its
 * position, with -1 meaning none. bindView draws the selected row blue with white text and every
 * other row white with grey text. Tapping a row toggles the selection, redraws every row and
 * passes the new position to the registered listener. setSelection changes the mark from code
 * without calling that listener.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentStatus;

public class ConsultStatusAdapter extends SimpleBaseAdapter<AppointmentStatus, ConsultStatusAdapter.ViewHolder> {

    private Context mContext;

    private OnConsultStatusClickListener mOnConsultStatusClickListener;

    /**
     * Index of the highlighted row, or -1 when none. Both setSelection and the click handler write
     * it.
     */
    private int mPosition = -1;

    public void setmOnConsultStatusClickListener(OnConsultStatusClickListener mOnConsultStatusClickListener) {
        this.mOnConsultStatusClickListener = mOnConsultStatusClickListener;
    }

    public ConsultStatusAdapter(Context context){
        super(context);
        mContext = context;
    }

    /**
     * Does not notify the click listener. A position outside the data range matches no row, so
     * nothing is highlighted.
     */
    public void setSelection(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Receives the newly selected position, or -1 when a tap cleared the selection.
     */
    public interface OnConsultStatusClickListener {
        void onConsultStatus(int position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_consult_status;
    }
    @Override
    protected void bindView(ViewHolder viewHolder, AppointmentStatus appointmentStatusInfo, final int position) {
        viewHolder.mStatusTv.setText(appointmentStatusInfo.getAppointmentStatus());
        if(position == mPosition){
            viewHolder.mStatusTv.setBackgroundResource(R.drawable.bg_btn_up_window_blue);
            viewHolder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_white));
        }else{
            viewHolder.mStatusTv.setBackgroundResource(R.drawable.bg_btn_up_window_white);
            viewHolder.mStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }

        viewHolder.mStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row clears it, so the listener gets -1. Tapping row 2 while
                // row 0 is selected moves the mark, and the listener gets 2. The whole list is
                // redrawn so that the old row loses its highlight colours.
                if(mPosition == position){
                    mPosition = -1;
                }else{
                    mPosition = position;
                }
                notifyDataSetChanged();
                mOnConsultStatusClickListener.onConsultStatus(mPosition);
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder{
        @FindViewById(R.id.item_consult_status_tv)
        private TextView mStatusTv;
    }
}
