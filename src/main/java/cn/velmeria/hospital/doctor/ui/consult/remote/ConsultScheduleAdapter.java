/*
 * Renders each day as a row of time-slot TextViews and tracks one selected slot across all rows by
 * row position and slot index. It also greys out slots whose schedule detail has no relation
 * matching the current service type. bindView rebuilds a row's slot views on every bind, restores
 * the checked state from mPosition and mIndex, and passes each slot to reqScheduleDetailFromNet.
 * Details are cached in mSchedules by schedule id, so later binds apply setScheduleEnable without
 * another request. setServiceType triggers a rebind so every slot is checked again against the new
 * type.
 */
package cn.velmeria.hospital.doctor.ui.consult.remote;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleRelateInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.AdapterSchedule;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.appointment.ScheduleServiceRequester;

/**
 * 远程会诊
 */
public class ConsultScheduleAdapter extends SimpleBaseAdapter<AdapterSchedule, ConsultScheduleAdapter.ViewHolder> {
    /**
     * The three visual states passed to setScheduleTvState; only DISABLE turns clicking off.
     */
    private final int   SCHEDULE_TEXTVIEW_STATE_NORMAL   = 0, // 正常
                        SCHEDULE_TEXTVIEW_STATE_CHECKED  = 1, // 被选中
                        SCHEDULE_TEXTVIEW_STATE_DISABLE  = 2; // 不可点击

    /**
     * The slot view currently drawn as checked, kept so that a click on another slot can reset it
     * to normal; bindView reassigns it when it recreates the selected slot's view.
     */
    private           TextView                                      mSelectTextView = null; // 被选中的textview
    private           OnConsultScheduleClickListener                mOnConsultScheduleClickListener;

    /**
     * Service type that slots are filtered by; 0 means setScheduleEnable does no filtering.
     */
    private           int                                           mServiceType;
    /**
     * Row position and slot index of the selected slot; -1 and -1 mean nothing is selected.
     */
    private           int                                           mPosition       = -1, mIndex = -1;

    /**
     * Schedule details keyed by schedule id, filled only by successful responses and exposed
     * through getSchedules.
     */
    private           SparseArray<ScheduleOrImageInfo>      mSchedules;

    public ConsultScheduleAdapter(Context context) {
        super(context);
        mServiceType = 0;
        mSchedules = new SparseArray<>();
    }

    /**
     * Rebinding re-evaluates every slot against the new type, reusing cached details where they
     * exist.
     */
    public void setServiceType(int serviceType) {
        mServiceType = serviceType;
        notifyDataSetChanged();
    }

    public void setOnConsultScheduleClickListener(OnConsultScheduleClickListener l) {
        mOnConsultScheduleClickListener = l;
    }

    public SparseArray<ScheduleOrImageInfo> getSchedules() {
        return mSchedules;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_consult_schedule;
    }

    @Override
    protected void bindView(final ViewHolder viewHolder, AdapterSchedule data, final int position) {
        // Row views are recycled, so slot views from an earlier bind are cleared before new ones
        // are inflated.
        viewHolder.mScheduleLl.removeAllViews();
        if(data.date.contains("2099")){
            viewHolder.mScheduleDateTv.setText("");
            viewHolder.mScheduleWeekTv.setText("");
        }else {
            viewHolder.mScheduleDateTv.setText(data.date);
            viewHolder.mScheduleWeekTv.setText(data.week);
        }

        for (int i = 0; i < data.list.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_consult_schedule_time, null);
            final TextView textView = view.findViewById(R.id.item_consult_schedule_time_tv);
            // Keeps the first five characters after the first space, so a value like "d 08:30:00"
            // gives "08:30"; a value without a space, or with a shorter time part, throws.
            String beginTime = data.list.get(i).getBeginDt().split(" ")[1].substring(0, 5);
            String endTime = data.list.get(i).getEndDt().split(" ")[1].substring(0, 5);
            if(data.date.contains("2099")){
                textView.setText(R.string.time_to_be_determined);
            }else {
                textView.setText(beginTime + "-" + endTime);
            }

            // Slot views are recreated on each bind, so the selection is re-applied here and
            // mSelectTextView is moved to the new view.
            if (mPosition == position && mIndex == i) {
                mSelectTextView = textView;
                setScheduleTvState(textView, SCHEDULE_TEXTVIEW_STATE_CHECKED);
            } else {
                setScheduleTvState(textView, SCHEDULE_TEXTVIEW_STATE_NORMAL);
            }

            // Cached ids are applied at once, others trigger a request; either path may later set
            // DISABLE, overriding the normal or checked state set just above.
            reqScheduleDetailFromNet(data.list.get(i).getScheduingId(), textView);

            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the selected slot clears the selection; tapping another slot moves
                    // the selection and resets the old view; with nothing selected, the tapped
                    // slot becomes selected.
                    if (mSelectTextView != null) {
                        if (mPosition == position && mIndex == index) {
                            mPosition = -1;
                            mIndex = -1;
                            setScheduleTvState(textView, SCHEDULE_TEXTVIEW_STATE_NORMAL);
                            mSelectTextView = null;
                        } else {
                            mPosition = position;
                            mIndex = index;
                            setScheduleTvState(mSelectTextView, SCHEDULE_TEXTVIEW_STATE_NORMAL);
                            setScheduleTvState(textView, SCHEDULE_TEXTVIEW_STATE_CHECKED);
                            mSelectTextView = textView;
                        }

                    } else {
                        mPosition = position;
                        mIndex = index;
                        setScheduleTvState(textView, SCHEDULE_TEXTVIEW_STATE_CHECKED);
                        mSelectTextView = textView;
                    }
                    // Receives -1 and -1 when the selection was cleared; it is called on every
                    // click, so the listener must be set before slots can be tapped.
                    mOnConsultScheduleClickListener.onScheduleSelect(mPosition, mIndex);
                }
            });
            viewHolder.mScheduleLl.addView(view);
        }
    }

    /**
     * A state value other than the three constants leaves the view unchanged.
     */
    private void setScheduleTvState(TextView textView, int state) {
        switch (state) {
            case SCHEDULE_TEXTVIEW_STATE_NORMAL:
                textView.setEnabled(true);
                textView.setBackgroundResource(R.drawable.bg_btn_up_window_white);
                textView.setTextColor(context.getResources().getColor(R.color.color_333333));
                break;
            case SCHEDULE_TEXTVIEW_STATE_CHECKED:
                textView.setEnabled(true);
                textView.setBackgroundResource(R.drawable.bg_btn_up_window_orange);
                textView.setTextColor(context.getResources().getColor(R.color.color_white));
                break;
            case SCHEDULE_TEXTVIEW_STATE_DISABLE:
                textView.setEnabled(false);
                textView.setBackgroundResource(R.drawable.bg_btn_up_window_white_pressed);
                textView.setTextColor(context.getResources().getColor(R.color.color_333333));
                break;
        }
    }

    /* 获取排班详情 */
    private void reqScheduleDetailFromNet(final int id, final TextView textView) {
        if (mSchedules.get(id) != null) {
            setScheduleEnable(textView, mSchedules.get(id));
        } else {
            ScheduleServiceRequester request = new ScheduleServiceRequester(new OnResultListener<ScheduleOrImageInfo>() {
                @Override
                public void onResult(BaseResult result, ScheduleOrImageInfo data) {
                    // Only responses with code 0 are cached and applied; for any other result the
                    // slot keeps its current state and is requested again on its next bind.
                    if (result.getCode() == 0) {
                        mSchedules.append(id, data);
                        setScheduleEnable(textView, mSchedules.get(id));
                    }
                }
            });
            request.scheduingId = id;
            request.doPost();
        }
    }

    private void setScheduleEnable(TextView textView, ScheduleOrImageInfo scheduleDetail) {
        // A slot stays as bound if any relation matches the service type; with no match, including
        // an empty relation list, it is disabled, and only a later bind makes it normal again.
        if (mServiceType != 0) {
            boolean isEnable = false;
            for (ScheduleRelateInfo relateInfo : scheduleDetail.getScheduingRelationList()) {
                if (relateInfo.getServiceType() == mServiceType) {
                    isEnable = true;
                }
            }
            if (!isEnable) {
                setScheduleTvState(textView, SCHEDULE_TEXTVIEW_STATE_DISABLE);
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    /**
     * Reports the selected row position and slot index.
     */
    public interface OnConsultScheduleClickListener {
        void onScheduleSelect(int position, int index);
    }

    /**
     * Fields are filled by FindViewById injection from the item layout.
     */
    public class ViewHolder {
        @FindViewById(R.id.item_consult_schedule_ll)
        private LinearLayout mScheduleLl;
        @FindViewById(R.id.item_consult_schedule_date_tv)
        private TextView mScheduleDateTv;
        @FindViewById(R.id.item_consult_schedule_week_tv)
        private TextView mScheduleWeekTv;

    }

}
