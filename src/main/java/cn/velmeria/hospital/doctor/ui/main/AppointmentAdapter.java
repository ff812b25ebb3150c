/*
 * Lists appointments whose row items are only appointment ids. Binding a row clears its views and
 * tags them with the id, then shows appointment and patient details from two per-adapter caches;
 * on a miss it requests them from AppointmentManager and caches successful replies. Replies may
 * arrive after the holder was reused, so each display method first checks that a view's tag still
 * equals the reply's appointment id. The action button's text, chosen from the appointment state
 * and mType, decides which screen a click opens and which cached objects go with it.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.consult.ConsultDataManageActivity;
import cn.velmeria.hospital.doctor.ui.consult.GiveAdviceActivity;
import cn.velmeria.hospital.doctor.ui.consult.record.PatientInformationActivity;
import cn.velmeria.hospital.doctor.ui.consult.video.ConsultRoomActivity;
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.IconViewHor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppointmentAdapter extends SimpleBaseAdapter<Integer, AppointmentAdapter.ViewHolder> {

    private final String TAG = AppointmentAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * A value of 1 makes the action button read manage data or view record; any other value takes
     * the label from ConsultUtil.
     */
    private int mType;
    /**
     * Both caches are keyed by appointment id, filled only by successful non-null replies and
     * emptied only by removeLocalAppointment; until a reply lands, each bind of an uncached id
     * sends another request.
     */
    private Map<Integer, AppointmentInfo> mAppointmentInfoMap;
    private Map<Integer, PatientInfo> mPatientMap;
    /**
     * When false, the last row shows a bottom spacer.
     */
    private boolean loadMoreEnable;

    public AppointmentAdapter(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
        mAppointmentInfoMap = new HashMap<>();
        mPatientMap = new HashMap<>();
        loadMoreEnable = false;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    /**
     * Drops both cached entries so that a later bind of this id fetches its details again; the
     * adapter's id list itself is not changed here.
     */
    public void removeLocalAppointment(int appointmentId) {
        Logger.log(2, TAG + "->removeLocalAppointment()->appointmentId:" + appointmentId);
        mAppointmentInfoMap.remove(appointmentId);
        mPatientMap.remove(appointmentId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_patient;
    }

    @Override
    protected void bindView(final ViewHolder viewHolder, final Integer appointmentId, int position) {
        // With five rows, only position 4 shows the spacer, and only while load more is off.
        if (!loadMoreEnable && position == getCount() - 1) {
            viewHolder.mSpaceView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSpaceView.setVisibility(View.GONE);
        }

        Logger.log(2,"bindView->position:"+position);
        // Order matters: the reset must tag the views with this id before the two loads run,
        // because cached data is drawn at once and both display paths compare against that tag.
        viewHolder.setViewTag(appointmentId);
        viewHolder.setAppointmentInfo(appointmentId);
        viewHolder.setPatientInfo(appointmentId);

        viewHolder.mConsultActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The target is picked by matching the button's current text against string
                // resources, so the labels set in displayAppointmentInfo and these comparisons
                // must stay in step; the blank text from the reset matches none.
                String action = viewHolder.mConsultActionTv.getText().toString().trim();
                if (action.equals(context.getString(R.string.appoint_action_manage_data))) {
                    intent.setClass(mContext, ConsultDataManageActivity.class);
                    // The appointment entry is cached before this label can appear, but the
                    // patient entry may still be null if its request has not yet succeeded.
                    intent.putExtra("extra_data_key_patient_info", (Serializable) mPatientMap.get(appointmentId));
                    intent.putExtra("extra_data_key_appointment_info", (Serializable) mAppointmentInfoMap.get(appointmentId));
                    context.startActivity(intent);
                } else if (action.equals(mContext.getString(R.string.appoint_action_enter_the_consulting_room))) {
                    intent.setClass(mContext, ConsultRoomActivity.class);
                    intent.putExtra("extra_data_key_appointment_id", appointmentId);
                    mContext.startActivity(intent);
                } else if (action.equals(mContext.getString(R.string.appoint_action_give_advice))) {
                    intent.setClass(mContext, GiveAdviceActivity.class);
                    intent.putExtra("extra_data_key_appointment_info", (Serializable) mAppointmentInfoMap.get(appointmentId));
                    intent.putExtra("extra_data_key_patient_info", (Serializable) mPatientMap.get(appointmentId));
                    mContext.startActivity(intent);
                } else if (action.equals(context.getString(R.string.appoint_action_view_record))) {
                    intent.setClass(context, PatientInformationActivity.class);
                    intent.putExtra("extra_data_key_appointment_id", appointmentId);
                    context.startActivity(intent);
                }

            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder {
        @FindViewById(R.id.item_patient_consult_type_icon_iv)
        private ImageView mConsultTypeIconIv;

        @FindViewById(R.id.item_patient_consult_alike_department_im)
        private ImageView mAlikeDepartmentIm;

        @FindViewById(R.id.item_patient_consult_type_tv)
        private TextView mConsultTypeTv;

        @FindViewById(R.id.item_patient_consult_status_tv)
        private TextView mConsultStatusTv;

        @FindViewById(R.id.item_patient_patient_name_ivh)
        private IconViewHor mPatientNameIvh;

        @FindViewById(R.id.item_patient_number_ivh)
        private IconViewHor mConsultNumIvh;

        @FindViewById(R.id.item_patient_time_tv)
        private TextView mAppointTimeTv;

        @FindViewById(R.id.item_patient_condition_tv)
        private TextView mAppointConditionTv;

        @FindViewById(R.id.item_patient_position_tv)
        private TextView mPositionTv;

        @FindViewById(R.id.item_patient_consult_action_tv)
        private TextView mConsultActionTv;

        @FindViewById(R.id.item_patient_consult_reconsult_tag_tv)
        private TextView mReconsultTagTv;

        @FindViewById(R.id.item_data_manage_space_view)
        private View mSpaceView;

        @FindViewById(R.id.item_patient_num_and_date_layout)
        private LinearLayout mNumAndDateLl;

        /**
         * Holders are reused across rows, so every field is blanked or hidden and tagged with the
         * new id; the date row becomes INVISIBLE and keeps its space, while the status and action
         * views become GONE.
         */
        private void setViewTag(int appointmentId) {
            mConsultTypeIconIv.setTag(appointmentId);
            mAlikeDepartmentIm.setTag(appointmentId);
            mConsultTypeTv.setTag(appointmentId);
            mConsultTypeTv.setText("");
            mConsultStatusTv.setTag(appointmentId);
            mConsultStatusTv.setText("");
            mConsultStatusTv.setVisibility(View.GONE);
            mPatientNameIvh.setTag(appointmentId);
            mPatientNameIvh.setRightText("");
            mConsultNumIvh.setTag(appointmentId);
            mConsultNumIvh.setRightText("");
            mAppointTimeTv.setTag(appointmentId);
            mAppointTimeTv.setText("");
            mAppointConditionTv.setTag(appointmentId);
            mAppointConditionTv.setText("");
            mConsultActionTv.setTag(appointmentId);
            mConsultActionTv.setText("");
            mConsultActionTv.setVisibility(View.GONE);
            mReconsultTagTv.setTag(appointmentId);
            mReconsultTagTv.setVisibility(View.INVISIBLE);
            mPositionTv.setTag(appointmentId);
            mPositionTv.setText("");
            mNumAndDateLl.setVisibility(View.INVISIBLE);
        }

        /**
         * A cache hit draws at once; a miss sends a request, and the row stays blank until a reply
         * arrives.
         */
        private void setAppointmentInfo(final int appointmentId) {
            if (!mAppointmentInfoMap.containsKey(appointmentId)) {
                getAppointmentInfo(appointmentId);
            } else {
                AppointmentInfo appointmentInfo = mAppointmentInfoMap.get(appointmentId);
                displayAppointmentInfo(appointmentInfo);
            }
        }

        private void getAppointmentInfo(final int appointmentId) {
            AppointmentManager appointmentManager;
            appointmentManager = AppApplication.getInstance().getManager(AppointmentManager.class);
            // Only code 0 with a non-null object is cached and drawn; any other reply is dropped,
            // so the row stays blank and the next bind asks again.
            appointmentManager.getAppointmentInfo(appointmentId, new OnResultListener<AppointmentInfo>() {
                @Override
                public void onResult(BaseResult result, AppointmentInfo appointmentInfo) {
                    if (result.getCode() == 0) {
                        if (appointmentInfo != null) {
                            mAppointmentInfoMap.put(appointmentId, appointmentInfo);
                            Logger.log(2, "getAppointmentInfo->appointmentInfo:" + appointmentInfo);
                            displayAppointmentInfo(appointmentInfo);
                        }
                    }
                }
            });
        }

        /**
         * Draws only while the time view's tag still holds this appointment's id: a reply for
         * appointment 7 arriving after the holder was rebound to appointment 9 is skipped, though
         * the caller has already cached it.
         */
        private void displayAppointmentInfo(AppointmentInfo appointmentInfo) {
            //子项复用时，避免把其他预约的数据显示到当前子项上
            if ((int) mAppointTimeTv.getTag() == appointmentInfo.getBaseInfo().getAppointmentId()) {
                mNumAndDateLl.setVisibility(View.VISIBLE);
                mAppointTimeTv.setText(getTimeDes(mContext, appointmentInfo));
                setServiceTitle(appointmentInfo);
                mConsultStatusTv.setVisibility(View.VISIBLE);
                mConsultStatusTv.setText(ConsultUtil.getAppointStateDesc(mContext, appointmentInfo));
                mConsultActionTv.setVisibility(View.VISIBLE);
                // For type 1, appointment state 1 gets the manage data label and every other state
                // gets view record.
                if (mType == 1) {
                    if (appointmentInfo.getBaseInfo().getAppointmentStat() == 1) {
                        mConsultActionTv.setText(R.string.appoint_action_manage_data);
                    } else {
                        mConsultActionTv.setText(R.string.appoint_action_view_record);
                    }
                } else {
                    mConsultActionTv.setText(ConsultUtil.getAppointActionDesc(mContext, appointmentInfo));
                }

                if (appointmentInfo.getBaseInfo() != null) {
                    mConsultNumIvh.setRightText("NO:" + appointmentInfo.getBaseInfo().getAppointmentId());
                }
                // Case level 0 shows the general icon; any other level shows the worse icon.
                mConsultTypeIconIv.setImageResource(appointmentInfo.getBaseInfo().getCaseLevel() == 0 ? R.drawable.ic_consult_general : R.drawable.ic_consult_worse);
                // The same-department marker shows only when the signed-in user is neither the
                // appointment's doctor nor its attending doctor.
                if (AppApplication.getInstance().getManager(UserSession.class).getCurrentUserInfo().getUserId() != appointmentInfo.getBaseInfo().getDoctorUserId() && AppApplication.getInstance().getManager(UserSession.class).getCurrentUserInfo().getUserId() != appointmentInfo.getBaseInfo().getAttendingDoctorUserId()) {
                    mAlikeDepartmentIm.setVisibility(View.VISIBLE);
                } else {
                    mAlikeDepartmentIm.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Builds the row's time line from state and reason: state 8 with reason 0 gives the
         * predicted label plus the predicted date, state 15 the finished label plus insertDt, and
         * any other case the application label plus insertDt. A null info or base info gives an
         * empty string.
         */
        private String getTimeDes(Context context, AppointmentInfo appointmentInfo) {
            String timeTitle = "";
            if (appointmentInfo != null && appointmentInfo.getBaseInfo() != null) {
                int state = appointmentInfo.getBaseInfo().getAppointmentStat();
                int reason = appointmentInfo.getBaseInfo().getStatReason();

                String insertTime;
                // Any date text containing "2099" is shown as the to-be-determined string instead
                // of the date.
                if (appointmentInfo.getBaseInfo().getInsertDt().contains("2099")) {
                    insertTime = context.getString(R.string.time_to_be_determined);
                } else {
                    insertTime = appointmentInfo.getBaseInfo().getInsertDt();
                }
                String predictTime;
                if (appointmentInfo.getBaseInfo().getPredictCureDt().contains("2099")) {
                    predictTime = context.getString(R.string.time_to_be_determined);
                } else {
                    predictTime = appointmentInfo.getBaseInfo().getPredictCureDt();
                }
                if (8 == state && reason == 0) {//已预约状态;预约时间
                    timeTitle = context.getString(R.string.time_description_predict) + predictTime;
                } else if (15 == state) {//已完成状态;完成时间
                    timeTitle = context.getString(R.string.time_description_finished) + insertTime;
                } else { //申请时间
                    timeTitle = context.getString(R.string.time_description_application) + insertTime;
                }
            }

            return timeTitle;
        }

        private void setServiceTitle(AppointmentInfo info) {
            // Runs only while the reconsult tag still holds this appointment's id and extends info
            // exists; otherwise the type title and the reconsult tag keep their reset state.
            if ((int) mReconsultTagTv.getTag() == info.getBaseInfo().getAppointmentId() && info.getExtendsInfo() != null) {
                // Service types 101004 and 101003 show the reconsult tag; the service title comes
                // from ConsultUtil either way.
                if (101004 == info.getExtendsInfo().getServiceType() || 101003 == info.getExtendsInfo().getServiceType()) {
                    mReconsultTagTv.setVisibility(View.VISIBLE);
                } else {
                    mReconsultTagTv.setVisibility(View.INVISIBLE);
                }

                mConsultTypeTv.setText(ConsultUtil.getServiceTitle(mContext,
                        info.getExtendsInfo().getServiceType()));
            }
        }

        /**
         * Uses the same cache-or-fetch steps as the appointment details, with the patient map.
         */
        private void setPatientInfo(final int appointmentId) {
            if (!mPatientMap.containsKey(appointmentId)) {
                getPatientInfo(appointmentId);
            } else {
                PatientInfo info = mPatientMap.get(appointmentId);
                displayPatientInfo(info);
            }
        }

        private void getPatientInfo(final int appointmentId) {
            AppApplication.getInstance().getManager(AppointmentManager.class).getPatientInfo(appointmentId, new OnResultListener<PatientInfo>() {
                @Override
                public void onResult(BaseResult result, PatientInfo patientInfo) {
                    // As with appointments, only code 0 with data is cached and drawn; failures
                    // leave the name and condition blank until a later bind retries.
                    if (result.getCode() == 0) {
                        if (patientInfo != null) {
                            mPatientMap.put(appointmentId, patientInfo);
                            displayPatientInfo(patientInfo);
                        }
                    }
                }
            });
        }

        private void displayPatientInfo(PatientInfo info) {
            if (info == null) {
                return;
            }
            // Guarded by the name view's tag, so a late reply for another appointment does not
            // overwrite this row's name and condition.
            if ((int) mPatientNameIvh.getTag() == info.getPatientBaseInfo().getAppointmentId()) {
                mPatientNameIvh.setRightText(info.getPatientBaseInfo().getRealName());
                mAppointConditionTv.setText(info.getPatientBaseInfo().getFirstCureResult());

            }
        }
    }
}
