/*
 * Renders one row per appointment ID, loading each row's appointment and patient details on
 * demand. The details are cached in two maps keyed by ID, which the activity also reads through
 * getAppointmentInfo and getPatientInfo. bindView first resets the row through setViewTag, then
 * fills it from the cache or starts a request. Each async callback compares the view tag with the
 * ID in the response, so a row reused for another appointment is not filled with stale data. The
 * activity sets loadMoreEnable, which controls a spacer under the last row, and the action button
 * passes the row's ID to the listener.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.IconViewHor;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：给予建议列表
 */

public class GiveAdviceListAdapter extends SimpleBaseAdapter<Integer, GiveAdviceListAdapter.ViewHolder> {

    private final String TAG = GiveAdviceListAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Filled only by successful fetches and never cleared here, so entries stay for the adapter's
     * lifetime.
     */
    private Map<Integer, AppointmentInfo> mAppointmentInfoMap;
    private Map<Integer, PatientInfo> mPatientMap;
    /**
     * Starts false, so the spacer shows under the last row until the activity reports that more
     * pages exist.
     */
    private boolean loadMoreEnable;

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    private OnConsultActionClickListener listener;

    public GiveAdviceListAdapter(Context context) {
        super(context);
        this.mContext = context;
        mAppointmentInfoMap = new HashMap<>();
        mPatientMap = new HashMap<>();
        loadMoreEnable = false;
    }

    public void setOnConsultActionClickListener(OnConsultActionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null for an ID that has not been fetched successfully.
     */
    public AppointmentInfo getAppointmentInfo(final int appointment) {
        return mAppointmentInfoMap.get(appointment);
    }

    public PatientInfo getPatientInfo(final int appointment) {
        return mPatientMap.get(appointment);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_give_advice;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, final Integer appointment, int position) {

        viewHolder.mPositionTv.setVisibility(View.GONE);
        
        // For example, with 10 rows and loadMoreEnable false, only position 9 shows the spacer;
        // every other row hides it, which also clears a reused view.
        if (!loadMoreEnable && position == (getCount() - 1)) {
            viewHolder.mSpaceView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSpaceView.setVisibility(View.GONE);
        }

        //设置tag
        viewHolder.setViewTag(appointment);
        //设置预约信息
        viewHolder.setAppointmentInfo(appointment);
        //设置病人信息
        viewHolder.setPatientInfo(appointment);
        //设置操作按钮
        viewHolder.mConsultActionTv.setText(R.string.appoint_action_give_advice);
        // Captures the bound ID, so a reused view reports the appointment it shows now.
        viewHolder.mConsultActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConsultActionClicked(appointment);
                }
            }
        });
    }


    @Override
    @NonNull
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }


    /**
     * Each annotated field maps to a view in item_give_advice. The tags hold the bound appointment
     * ID so that late responses can be checked against the row.
     */
    public class ViewHolder {
        @FindViewById(R.id.item_give_advice_position_tv)
        private TextView mPositionTv;
        @FindViewById(R.id.item_give_advice_consult_type_icon_iv)
        private ImageView mConsultTypeIconIv;
        @FindViewById(R.id.item_give_advice_consult_status_tv)
        private TextView mConsultStatusTv;
        @FindViewById(R.id.item_give_advice_consult_type_tv)
        private TextView mConsultTypeTv;
        @FindViewById(R.id.item_give_advice_reconsult_tag_tv)
        private TextView mReconsultTagTv;
        @FindViewById(R.id.item_give_advice_patient_name_ivh)
        private IconViewHor mPatientNameIvh;
        @FindViewById(R.id.item_give_advice_consult_action_tv)
        private TextView mConsultActionTv;
        @FindViewById(R.id.item_give_advice_time_tv)
        private TextView mAppointTimeTv;
        @FindViewById(R.id.item_give_advice_condition_tv)
        private TextView mAppointConditionTv;
        @FindViewById(R.id.item_give_advice_number_ivh)
        private IconViewHor mAppointNumberIvh;
        @FindViewById(R.id.item_give_advice_num_and_date_layout)
        private LinearLayout mNumAndDateLl;
        @FindViewById(R.id.item_give_advice_space_view)
        private View mSpaceView;

        /**
         * 设置tag
         */
        private void setViewTag(int appointment) {
            // Clears every text and hides the status, tag and number views before any data
            // arrives, so a reused row never shows the previous appointment's values. The tags
            // store the ID as an Integer, which the display methods read back.
            mConsultTypeIconIv.setTag(appointment);
            mConsultTypeTv.setTag(appointment);
            mConsultTypeTv.setText("");
            mConsultStatusTv.setTag(appointment);
            mConsultStatusTv.setText("");
            mConsultStatusTv.setVisibility(View.GONE);
            mPatientNameIvh.setTag(appointment);
            mPatientNameIvh.setRightText("");
            mAppointNumberIvh.setTag(appointment);
            mAppointNumberIvh.setRightText("");
            mAppointTimeTv.setTag(appointment);
            mAppointTimeTv.setText("");
            mAppointConditionTv.setTag(appointment);
            mAppointConditionTv.setText("");
            mConsultActionTv.setTag("");
            mReconsultTagTv.setTag(appointment);
            mReconsultTagTv.setVisibility(View.INVISIBLE);
            mPositionTv.setTag(appointment);
            mPositionTv.setText("");
            mNumAndDateLl.setVisibility(View.INVISIBLE);
        }

        /**
         * 设置预约信息
         */
        private void setAppointmentInfo(final int appointment) {
            // Until a successful response is cached, every bind of this ID starts another request.
            if (!mAppointmentInfoMap.containsKey(appointment)) {
                getAppointmentInfo(appointment);
            } else {
                //缓存中有数据
                AppointmentInfo appointmentInfo = mAppointmentInfoMap.get(appointment);
                displayAppointmentInfo(appointmentInfo);
            }
        }

        /**
         * 预约信息为空，则获取数据
         */
        private void getAppointmentInfo(final Integer appointment) {
            // Failures and null results are ignored, which leaves the row in the blank state set
            // by setViewTag.
            AppApplication.getInstance().getManager(AppointmentManager.class).getAppointmentInfo(appointment, new OnResultListener<AppointmentInfo>() {
                @Override
                public void onResult(BaseResult baseResult, AppointmentInfo AppointmentInfo) {
                    if (baseResult.getCode() == 0 && AppointmentInfo != null) {
                        // Cached before the display check, so the data is kept even when the row
                        // now shows a different appointment.
                        mAppointmentInfoMap.put(appointment, AppointmentInfo);
                        displayAppointmentInfo(AppointmentInfo);
                    }
                }
            });
        }

        /**
         * 显示预约信息
         */
        private void displayAppointmentInfo(AppointmentInfo AppointmentInfo) {
            // The tag is unboxed to int. For example, a row bound to 12 and then rebound to 15
            // ignores the late response for 12, because 15 does not equal 12.
            if (AppointmentInfo.getBaseInfo() != null && (Integer) mAppointTimeTv.getTag() == AppointmentInfo.getBaseInfo().getAppointmentId()) {
                mNumAndDateLl.setVisibility(View.VISIBLE);
                //时间
                mAppointTimeTv.setText(getTimeDes(mContext, AppointmentInfo));
                //服务类型
                setServiceTitle(AppointmentInfo);
                //状态
                mConsultStatusTv.setVisibility(View.VISIBLE);
                mConsultStatusTv.setText(ConsultUtil.getAppointStateDesc(mContext, AppointmentInfo));
                //预约号
                if (AppointmentInfo.getBaseInfo() != null) {
                    // Shows the appointment ID after an "NO:" prefix.
                    mAppointNumberIvh.setRightText(("NO:" + AppointmentInfo.getBaseInfo().getAppointmentId()));
                }
            }
        }

        /**
         * 获取显示时间
         */
        private String getTimeDes(Context context, AppointmentInfo AppointmentInfo) {
            String timeTitle = "";
            if (AppointmentInfo != null && AppointmentInfo.getBaseInfo() != null) {
                int state = AppointmentInfo.getBaseInfo().getAppointmentStat();
                int reason = AppointmentInfo.getBaseInfo().getStatReason();
                // State 8 with reason 0 takes the predict label and state 15 the finished label;
                // any other state takes the application label. Each label is followed by
                // getInsertDt.
                if (8 == state && 0 == reason) {
                    timeTitle = context.getString(R.string.time_description_predict) + AppointmentInfo.getBaseInfo().getInsertDt();
                } else if (15 == state) {
                    timeTitle = context.getString(R.string.time_description_finished) + AppointmentInfo.getBaseInfo().getInsertDt();
                } else {
                    timeTitle = context.getString(R.string.time_description_application) + AppointmentInfo.getBaseInfo().getInsertDt();
                }
            }
            return timeTitle;
        }

        /**
         * 设置服务类型
         */
        private void setServiceTitle(AppointmentInfo appointmentInfo) {
            // The same tag check as displayAppointmentInfo, applied to this row's reconsult view.
            if ((Integer) mReconsultTagTv.getTag() == appointmentInfo.getBaseInfo().getAppointmentId()) {
                String title = mContext.getString(R.string.service_type_remote_consult);
                mReconsultTagTv.setVisibility(View.INVISIBLE);
                // With no extends info, the title stays the remote-consult string and the icon is
                // left unchanged.
                if (appointmentInfo.getExtendsInfo() != null) {
                    // The reconsult tag is visible only for service types 101003 and 101004.
                    if (101003 == appointmentInfo.getExtendsInfo().getServiceType()
                            || 101004 == appointmentInfo.getExtendsInfo().getServiceType()) {
                        mReconsultTagTv.setVisibility(View.VISIBLE);
                    } else {
                        mReconsultTagTv.setVisibility(View.INVISIBLE);
                    }
                    // 101001 and 101003 share the remote-consult title, and 101002 and 101004
                    // share the remote-advice title. Only 102001 uses the imaging icon, and
                    // unknown types fall back to the communicating-state string.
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
                            title = mContext.getString(R.string.appoint_state_communicating);
                            mConsultTypeIconIv.setImageResource(R.drawable.ic_remote_type);
                    }
                }
                mConsultTypeTv.setText(title);
            }

        }

        /**
         * 设置病人信息
         */
        private void setPatientInfo(final int appointment) {
            // Follows the same cache-or-fetch path as setAppointmentInfo, using mPatientMap.
            if (!mPatientMap.containsKey(appointment)) {
                getPatientInfo(appointment);
            } else {
                //缓存中有数据
                PatientInfo patientInfo = mPatientMap.get(appointment);
                displayPatientInfo(patientInfo);

            }
        }

        /**
         * 病人信息为空，则获取数据
         */
        private void getPatientInfo(final int appointment) {
            AppApplication.getInstance().getManager(AppointmentManager.class).getPatientInfo(appointment, new OnResultListener<PatientInfo>() {
                @Override
                public void onResult(BaseResult baseResult, PatientInfo patientInfo) {
                    // Only a success code with a non-null body is cached and displayed.
                    if (baseResult.getCode() == 0 && patientInfo != null) {
                        mPatientMap.put(appointment, patientInfo);
                        displayPatientInfo(patientInfo);
                    }
                }
            });
        }

        /**
         * 显示病人信息
         */
        private void displayPatientInfo(PatientInfo patientInfo) {
            // Skips the update when the row's tag no longer matches the appointment ID in the
            // response.
            if (patientInfo != null && (Integer) mPatientNameIvh.getTag() == patientInfo.getPatientBaseInfo().getAppointmentId()) {
                //病人名字
                mPatientNameIvh.setRightText(patientInfo.getPatientBaseInfo().getRealName());
                //病情描述
                mAppointConditionTv.setText(patientInfo.getPatientBaseInfo().getFirstCureResult());

            }
        }
    }

    /**
     * Receives the ID of the row whose action button was tapped.
     */
    public interface OnConsultActionClickListener {
        void onConsultActionClicked(final int appointment);
    }
}
