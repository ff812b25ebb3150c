/*
 * Binds list rows whose data item is only an appointment ID, fetching each appointment's details
 * and patient info through AppointmentManager and caching the results in two maps keyed by that
 * ID. Because the fetches are asynchronous and row views are reused, bindView first tags every
 * child view with the current ID and blanks it, and the display methods write only when the tag
 * still equals the appointment ID in the response. The action text built by ConsultUtil is later
 * compared with string resources to pick which screen the action button opens. The activity sets
 * loadMoreEnable after each page so the last row can show a bottom spacer.
 */
package cn.velmeria.hospital.doctor.ui.consult.remote;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentIdInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.ui.consult.GiveAdviceActivity;
import cn.velmeria.hospital.doctor.ui.consult.PatientInformationActivity;
import cn.velmeria.hospital.doctor.ui.consult.video.VideoActivity;
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.IconViewHor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约单列表Adapter
 */

public class ScheduleAppointAdapter extends SimpleBaseAdapter<Integer, ScheduleAppointAdapter.ViewHolder> {

    /**
     * Entries are added only after a successful fetch and nothing in this class removes them, so
     * they survive a refresh and later binds of the same ID draw from the cache without a request.
     */
    private Map<Integer, AppointmentInfo> mAppointmentInfoMap;
    private Map<Integer, PatientInfo> mPatientMap;
    private Context mContext;
    private boolean mShowSerialNumber = false;
    /**
     * Starts false, so until the activity reports more pages the last row shows the spacer.
     */
    private boolean loadMoreEnable;

    public ScheduleAppointAdapter(Context context) {
        super(context);
        mContext = context;
        mAppointmentInfoMap = new HashMap<>();
        mPatientMap = new HashMap<>();
        loadMoreEnable = false;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_schedule_appoint;
    }

    public void setShowSerialNumber(boolean showSerialNumber) {
        mShowSerialNumber = showSerialNumber;
    }

    @Override
    protected void bindView(final ViewHolder viewHolder, final Integer appointmentId, int position) {
        // Only visibility is set here; the number text comes from the appointment's serial number
        // once its details are displayed.
        viewHolder.mPositionTv.setVisibility(mShowSerialNumber ? View.VISIBLE : View.GONE);

        // The spacer appears only under the final row when no further page exists, e.g. with 10
        // rows and load-more disabled only position 9 gets it.
        if (!loadMoreEnable && position == (getCount() - 1)) {
            viewHolder.mSpaceView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSpaceView.setVisibility(View.GONE);
        }

        // Tagging must come before the two set calls, because a cached hit displays immediately
        // and checks these tags; the reset also clears text left from the row's previous ID.
        viewHolder.setViewTag(appointmentId);
        viewHolder.setAppointmentInfo(appointmentId);
        viewHolder.setPatientInfo(appointmentId);

        // The listener is replaced on every bind so its closure refers to the row's current
        // appointment ID.
        viewHolder.mConsultActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The branch is chosen by the button's visible text; text matching none of the
                // three strings does nothing.
                String action = viewHolder.mConsultActionTv.getText().toString().trim();
                if (action.equals(mContext.getString(R.string.appoint_action_enter_the_consulting_room))) {
                    List<AppointmentIdInfo> appointmentIdInfos = new ArrayList<>();
                    AppointmentIdInfo appointmentIdInfo = new AppointmentIdInfo();
                    // The action text is set only after the details are in the map, so a row whose
                    // button shows this action has its cached entry here.
                    appointmentIdInfo.setAppointmentId(mAppointmentInfoMap.get(appointmentId).getBaseInfo().getAppointmentId());
                    appointmentIdInfos.add(appointmentIdInfo);


                    intent.setClass(mContext, VideoActivity.class);
                    // Passes a one-element list built from the cached appointment's ID as a
                    // serializable extra.
                    intent.putExtra(VideoActivity.EXTRA_DATA_APPOINT_IDS, (Serializable) appointmentIdInfos);
                    mContext.startActivity(intent);

                } else if (action.equals(mContext.getString(R.string.appoint_action_give_advice))) {
                    intent.setClass(mContext, GiveAdviceActivity.class);
                    intent.putExtra(GiveAdviceActivity.EXTRA_DATA_APPOINTMENT_INFO, (Serializable) mAppointmentInfoMap.get(appointmentId));
                    intent.putExtra(GiveAdviceActivity.EXTRA_DATA_PATIENT_INFO, (Serializable) mPatientMap.get(appointmentId));
                    mContext.startActivity(intent);
                } else if (action.equals(context.getString(R.string.appoint_action_view_record))){
                    intent.setClass(context, PatientInformationActivity.class);
                    intent.putExtra(PatientInformationActivity.EXTRA_DATA_KEY_APPOINTMENT_ID, appointmentId);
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
        /**
         * 位置
         */
        @FindViewById(R.id.item_schedule_appoint_position_tv)
        private TextView mPositionTv;

        /**
         * 预约单类型的图标
         */
        @FindViewById(R.id.item_schedule_appoint_consult_type_icon_iv)
        private ImageView mConsultTypeIconIv;

        /**
         * 服务类型
         */
        @FindViewById(R.id.item_schedule_appoint_consult_type_tv)
        private TextView mConsultTypeTv;

        /**
         * 是否是预复诊
         */
        @FindViewById(R.id.item_schedule_appoint_reconsult_tag_tv)
        private TextView mReconsultTagTv;

        /**
         * 预约单的状态
         */
        @FindViewById(R.id.item_schedule_appoint_consult_status_tv)
        private TextView mConsultStatusTv;

        /**
         * 患者姓名
         */
        @FindViewById(R.id.item_schedule_appoint_patient_name_ivh)
        private IconViewHor mPatientNameIvh;

        /**
         * 预约号码IvH
         */
        @FindViewById(R.id.item_schedule_appoint_number_ivh)
        private IconViewHor mAppointNumberIvh;

        /**
         * 预约时间
         */
        @FindViewById(R.id.item_schedule_appoint_time_tv)
        private TextView mAppointTimeTv;

        /**
         * 预约单患者情况
         */
        @FindViewById(R.id.item_schedule_appoint_condition_tv)
        private TextView mAppointConditionTv;

        /**
         * 预约单可执行的动作
         */
        @FindViewById(R.id.item_schedule_appoint_consult_action_tv)
        private TextView mConsultActionTv;

        /**
         * 患者预约时间、编号布局
         */
        @FindViewById(R.id.item_schedule_appoint_num_and_date_layout)
        private LinearLayout mNumAndDateLl;

        /**
         * 底部空控件
         */
        @FindViewById(R.id.item_schedule_appoint_space_view)
        private View mSpaceView;

        /**
         * Tags every child view with the ID and resets it, hiding status and action with GONE
         * while the reconsult tag and number/date layout use INVISIBLE and so keep their space;
         * the type icon is not reset here.
         */
        private void setViewTag(int appointmentId) {
            mConsultTypeIconIv.setTag(appointmentId);
            mConsultTypeTv.setTag(appointmentId);
            mConsultTypeTv.setText("");

            mConsultStatusTv.setTag(appointmentId);
            mConsultStatusTv.setText("");
            mConsultStatusTv.setVisibility(View.GONE);

            mPatientNameIvh.setTag(appointmentId);
            mPatientNameIvh.setRightText("");

            mAppointNumberIvh.setTag(appointmentId);
            mAppointNumberIvh.setRightText("");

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

        private void setAppointmentInfo(int appointmentId) {
            // A cache hit redraws at once; a miss leaves the row blank until the fetch answers.
            if (!mAppointmentInfoMap.containsKey(appointmentId)) {
                getAppointmentInfo(appointmentId);
            } else {
                AppointmentInfo appointmentInfo = mAppointmentInfoMap.get(appointmentId);
                displayAppointmentInfo(appointmentInfo);
            }
        }

        /**
         * Failed or null responses are not cached, so the next bind of the same ID requests again.
         */
        private void getAppointmentInfo(final Integer appointmentId) {
            AppApplication.getInstance().getManager(AppointmentManager.class).getAppointmentInfo(appointmentId.intValue(), new OnResultListener<AppointmentInfo>() {
                @Override
                public void onResult(BaseResult baseResult, AppointmentInfo appointmentInfo) {
                    if (baseResult.getCode() == 0 && appointmentInfo != null) {
                        mAppointmentInfoMap.put(appointmentId, appointmentInfo);
                        displayAppointmentInfo(appointmentInfo);
                    }
                }
            });
        }

        private void displayAppointmentInfo(AppointmentInfo appointmentInfo) {
            // If the row was rebound to another ID while the request was pending, the tag no
            // longer matches and nothing is written, though the response is still cached for that
            // ID.
            if ((Integer) mAppointTimeTv.getTag() == appointmentInfo.getBaseInfo().getAppointmentId()) {
                mNumAndDateLl.setVisibility(View.VISIBLE);
                // The number shown comes from the appointment's serial number, not from the list
                // position.
                if (mShowSerialNumber) {
                    mPositionTv.setText(String.valueOf(appointmentInfo.getBaseInfo().getSerialNumber()));
                }

                mAppointTimeTv.setText(getTimeDes(mContext, appointmentInfo));

                setServiceTitle(appointmentInfo);
                mConsultStatusTv.setVisibility(View.VISIBLE);
                mConsultStatusTv.setText(ConsultUtil.getAppointStateDesc(mContext, appointmentInfo));
                mConsultActionTv.setVisibility(View.VISIBLE);
                mConsultActionTv.setText(ConsultUtil.getAppointActionDesc(mContext, appointmentInfo));

                if(appointmentInfo.getBaseInfo() != null) {
                    mAppointNumberIvh.setRightText("NO:" + appointmentInfo.getBaseInfo().getAppointmentId());
                }
            }
        }

        /**
         * Picks a label by state and reason and appends the insert time to it: state 8 with reason
         * 0 gives the predict label, state 15 the finished label, anything else such as state 8
         * with reason 1 the application label. Returns "" when the info or its base info is null.
         */
        private String getTimeDes(Context context, AppointmentInfo appointmentInfo) {
            String timeTitle = "";
            if (appointmentInfo != null && appointmentInfo.getBaseInfo() != null) {
                int state = appointmentInfo.getBaseInfo().getAppointmentStat();
                int reason = appointmentInfo.getBaseInfo().getStatReason();
                if (8 == state && reason == 0) {
                    timeTitle = context.getString(R.string.time_description_predict)
                            + appointmentInfo.getBaseInfo().getInsertDt();
                } else if (15 == state) {
                    timeTitle = context.getString(R.string.time_description_finished)
                            + appointmentInfo.getBaseInfo().getInsertDt();
                } else {
                    timeTitle = context.getString(R.string.time_description_application)
                            + appointmentInfo.getBaseInfo().getInsertDt();
                }
            }

            return timeTitle;
        }

        private void setServiceTitle(AppointmentInfo appointmentInfo) {
            // Same stale-row check as displayAppointmentInfo, using the reconsult tag view's tag.
            if ((Integer) mReconsultTagTv.getTag() == appointmentInfo.getBaseInfo().getAppointmentId()) {
                // This title stays when extendsInfo is null; in that case the icon is not set and
                // keeps whatever the view held before.
                String title = mContext.getString(R.string.service_type_remote_consult);
                mReconsultTagTv.setVisibility(View.INVISIBLE);

                if (appointmentInfo.getExtendsInfo()!=null) {
                    // The reconsult tag is visible only for service types 101003 and 101004.
                    if (101004 == appointmentInfo.getExtendsInfo().getServiceType()
                            || 101003 == appointmentInfo.getExtendsInfo().getServiceType()) {
                        mReconsultTagTv.setVisibility(View.VISIBLE);
                    } else {
                        mReconsultTagTv.setVisibility(View.INVISIBLE);
                    }

                    // 101001 and 101003 map to remote consult and 101002 and 101004 to remote
                    // advice, all with the remote icon; 102001 gets the image consult title and
                    // imaging icon; any other type shows the communicating state string with the
                    // remote icon.
                    switch (appointmentInfo.getExtendsInfo().getServiceType()) {
                        case 101001:
                            title = mContext.getString(R.string.service_type_remote_consult);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                            break;
                        case 101002:
                            title = mContext.getString(R.string.service_type_remote_advice);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                            break;
                        case 101003:
                            title = mContext.getString(R.string.service_type_remote_consult);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                            break;
                        case 101004:
                            title = mContext.getString(R.string.service_type_remote_advice);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                            break;
                        case 102001:
                            title = mContext.getString(R.string.service_type_remote_image_consult);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_imaging_type);
                            break;
                        default:
                            title = context.getString(R.string.appoint_state_communicating);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                            break;
                    }

                }

                mConsultTypeTv.setText(title);
            }
        }

        private void setPatientInfo(int appointmentId) {
            // Same cache-or-fetch pattern as setAppointmentInfo, using the patient map.
            if (!mPatientMap.containsKey(appointmentId)) {
                getPatientInfo(appointmentId);
            } else {
                displayPatientInfo(mPatientMap.get(appointmentId));
            }
        }

        private void getPatientInfo(final int appointmentId) {
            AppApplication.getInstance().getManager(AppointmentManager.class).getPatientInfo(appointmentId, new OnResultListener<PatientInfo>() {
                @Override
                public void onResult(BaseResult baseResult, PatientInfo patientInfo) {
                    // As with appointment details, only successful non-null results are cached, so
                    // failures are retried on the next bind.
                    if (baseResult.getCode() == 0 && patientInfo != null) {
                        mPatientMap.put(appointmentId, patientInfo);
                        displayPatientInfo(patientInfo);
                    }
                }
            });
        }

        private void displayPatientInfo(PatientInfo patientInfo) {
            // Writes only when info exists and the name view's tag still matches this patient's
            // appointment ID; the condition line shows the first cure result.
            if (patientInfo != null && (Integer) mPatientNameIvh.getTag() == patientInfo.getPatientBaseInfo().getAppointmentId()) {
                mPatientNameIvh.setRightText(patientInfo.getPatientBaseInfo().getRealName());
                mAppointConditionTv.setText(patientInfo.getPatientBaseInfo().getFirstCureResult());
            }
        }
    }

}
