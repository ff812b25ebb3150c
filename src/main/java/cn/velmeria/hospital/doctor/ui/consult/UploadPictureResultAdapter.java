/*
 * Binds each upload-task result to a list row with a status line, one action button, a divider and
 * the appointment's patient name. A failed count of zero makes the button call the "see" listener;
 * any other count makes it call the retry listener. Patient names are fetched from
 * AppointmentManager and cached in a map keyed by appointment id, so later binds of the same id
 * read the map instead of sending a request. Both listeners are optional and can be set at any
 * time, because each click reads the current field.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import material.model.MaterialTaskResultInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadPictureResultAdapter extends BaseQuickAdapter<MaterialTaskResultInfo, UploadPictureResultAdapter.MyViewHolder> {

    /**
     * Both callbacks may stay null; a click is then ignored rather than failing.
     */
    private OnItemAgainUploadClickListener mOnItemAgainUploadClickListener;
    private OnItemSeeClickListener mOnItemSeeClickListener;

    /**
     * Only its size is read, to tell whether a bound row is the last one.
     */
    private List<MaterialTaskResultInfo> mTaskResultInfos;
    private Context mContext;

    /**
     * 存储预约Id对应的patientInfo数据源，使用预约id作为key值
     */
    private Map<Integer, PatientInfo> mPatientInfos = new HashMap<>();

    public UploadPictureResultAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<MaterialTaskResultInfo> taskResultInfos) {
        super(layoutResId, taskResultInfos);
        this.mContext = context;
        this.mTaskResultInfos = taskResultInfos;
    }

    public void setOnItemAgainUploadClickListener(OnItemAgainUploadClickListener listener) {
        this.mOnItemAgainUploadClickListener = listener;
    }

    public void setOnItemSeeClickListener(OnItemSeeClickListener listener) {
        this.mOnItemSeeClickListener = listener;
    }


    @Override
    protected void convert(MyViewHolder viewHolder, MaterialTaskResultInfo taskInfo) {
        // The position is captured at bind time and closed over by the click handlers, so a click
        // reports the index the row had when it was last bound.
        int position = viewHolder.getAdapterPosition();
        displayStateView(viewHolder, taskInfo, position);
        displayAppointmentInfo(viewHolder, taskInfo);
    }

    private void displayStateView(MyViewHolder viewHolder, final MaterialTaskResultInfo taskResultInfo, final int position) {
        // Example: a failed count of 3 fills the fail string's format argument with 3, turns the
        // text red and labels the button for retry; a count of 0 shows the success text in green
        // with a "see" button.
        if (taskResultInfo.getFailedCount() == 0) {
            viewHolder.mResultStateTv.setText(mContext.getString(R.string.data_queue_upload_result_all_success));
            viewHolder.mResultStateTv.setTextColor(mContext.getResources().getColor(R.color.color_39d210));
            viewHolder.mResultSeeTv.setText(mContext.getString(R.string.data_queue_upload_result_see));
            // A new listener is set on every bind, so a recycled row never keeps the handler of
            // the item it showed before.
            viewHolder.mResultSeeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemSeeClickListener != null) {
                        mOnItemSeeClickListener.onItemSeeClickListener(taskResultInfo, position);
                    }
                }
            });
        } else {
            viewHolder.mResultStateTv.setText(mContext.getString(R.string.data_queue_upload_result_fail, taskResultInfo.getFailedCount()));
            viewHolder.mResultStateTv.setTextColor(mContext.getResources().getColor(R.color.color_ff3a3a));
            viewHolder.mResultSeeTv.setText(mContext.getString(R.string.data_queue_upload_result_again));
            viewHolder.mResultSeeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemAgainUploadClickListener != null) {
                        mOnItemAgainUploadClickListener.onItemAgainUploadClickListener(taskResultInfo, position);
                    }
                }
            });
        }
        // With 5 items, position 4 satisfies 5 == 4 + 1, so the last row shows the long divider
        // and every other row shows the short one.
        if (mTaskResultInfos.size() == position + 1) {
            viewHolder.mShortView.setVisibility(View.GONE);
            viewHolder.mLongView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mShortView.setVisibility(View.VISIBLE);
            viewHolder.mLongView.setVisibility(View.GONE);
        }
    }

    private void displayAppointmentInfo(final MyViewHolder viewHolder, final MaterialTaskResultInfo taskResultInfo) {
        // This id text is also what the request callback compares against to know whether the row
        // still shows this appointment.
        viewHolder.mAppointmentIdTv.setText("" + taskResultInfo.getAppointmentId());
        // A name already cached for this appointment id is shown straight away; otherwise the
        // patient info is requested and the name fills in when the result arrives, if the row
        // still shows that appointment id.
        if (mPatientInfos.containsKey(taskResultInfo.getAppointmentId())) {
            viewHolder.mNameTv.setText(mPatientInfos.get(taskResultInfo.getAppointmentId()).getPatientBaseInfo().getRealName());
        } else {
            // The name is cleared first so a recycled row does not show the previous patient while
            // the request is pending.
            viewHolder.mNameTv.setText("");
            AppointmentManager appointmentManager = AppApplication.getInstance().getManager(AppointmentManager.class);
            // The map is filled only on success, so binding an uncached id again before a reply
            // arrives sends another request.
            appointmentManager.getPatientInfo(taskResultInfo.getAppointmentId(), new OnResultListener<PatientInfo>() {
                @Override
                public void onResult(BaseResult baseResult, PatientInfo patientInfo) {
                    // Only code 0 with a non-null body is cached; a failed reply leaves the id
                    // uncached, so the next bind asks again.
                    if (baseResult.getCode() == 0 && patientInfo != null) {
                        mPatientInfos.put(taskResultInfo.getAppointmentId(), patientInfo);
                        // Because the holder may have been rebound to another item by the time the
                        // reply arrives, the name is set only if the row's id text still matches.
                        if (("" + taskResultInfo.getAppointmentId()).equals(viewHolder.mAppointmentIdTv.getText().toString())) {
                            viewHolder.mNameTv.setText(patientInfo.getPatientBaseInfo().getRealName());
                        }
                    }
                }
            });
        }
    }


    /**
     * Looks up the row's child views once when the holder is created, so binds reuse these
     * references instead of searching the layout each time.
     */
    static class MyViewHolder extends BaseViewHolder {

        public LinearLayout mRecyclerViewItem;
        public TextView mAppointmentIdTv;
        public TextView mNameTv;
        public TextView mResultStateTv;
        public TextView mResultSeeTv;
        public View mShortView;
        public View mLongView;

        public MyViewHolder(View view) {
            super(view);
            mRecyclerViewItem = view.findViewById(R.id.upload_result_item_view);
            mAppointmentIdTv = view.findViewById(R.id.item_upload_result_appointment_id_tv);
            mNameTv = view.findViewById(R.id.item_upload_result_name_tv);
            mResultStateTv = view.findViewById(R.id.item_upload_result_state_tv);
            mResultSeeTv = view.findViewById(R.id.item_upload_result_see_tv);
            mShortView = view.findViewById(R.id.short_view);
            mLongView = view.findViewById(R.id.long_view);
        }
    }


    /**
     * Called only from rows whose failed count is not zero.
     */
    public interface OnItemAgainUploadClickListener {
        /**
         * 再次上传回调
         *
         * @param taskResultInfo 任务信息
         * @param pos            索引
         */
        void onItemAgainUploadClickListener(MaterialTaskResultInfo taskResultInfo, int pos);
    }

    /**
     * Called only from rows whose failed count is zero.
     */
    public interface OnItemSeeClickListener {
        /**
         * 查看回调
         *
         * @param taskResultInfo 任务信息
         * @param pos            索引
         */
        void onItemSeeClickListener(MaterialTaskResultInfo taskResultInfo, int pos);
    }
}
