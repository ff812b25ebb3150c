/*
 * Binds each appointment id in a list row to its appointment and patient details, plus a checkbox
 * that marks the id as a related record. For each row, bindView tags every view with the id and
 * clears it. It then fills the row from two per-adapter caches or, on a cache miss, asks
 * AppointmentManager asynchronously and fills the row when the reply arrives. Because rows are
 * reused, a reply only writes into the views if their tag still matches its appointment id. The
 * checked ids live in the caller's list, which the adapter edits in place and passes to the
 * registered listener after every toggle.
 */
package cn.velmeria.hospital.doctor.ui.consult.record;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 咨询记录中选择相关记录列表适配器
 */
public class SelectRelateRecordAdapter extends SimpleBaseAdapter<Integer, SelectRelateRecordAdapter.ViewHolder> {

    /**
     * Set this before the user can toggle a checkbox, because the checkbox handler calls the
     * listener without a null check.
     */
    public void setOnCheckBoxCheckedChangeListener(OnCheckBoxCheckedChangeListener onCheckBoxCheckedChangeListener) {
        mOnCheckBoxCheckedChangeListener = onCheckBoxCheckedChangeListener;
    }

    private OnCheckBoxCheckedChangeListener mOnCheckBoxCheckedChangeListener;

    /**
     * Shared with the caller: the constructor keeps the passed list itself, and checkbox changes
     * add ids to it and remove ids from it directly.
     */
    private ArrayList<Integer> mRelateRecords;//已添加的相关记录ID集合

    /**
     * Caches keyed by appointment id. Only successful, non-null replies are stored, so a failed
     * fetch is tried again the next time the row is bound.
     */
    private Map<Integer, AppointmentInfo> mAppointmentInfoMap = new HashMap<>();
    private Map<Integer, PatientInfo> mPatientMap = new HashMap<>();

    public SelectRelateRecordAdapter(Context context, ArrayList<Integer> relatedRecodIds) {
        super(context);
        this.mRelateRecords = relatedRecodIds;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select_relate_record;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, Integer id, int position) {
        // Tags and clears the views first, so the asynchronous callbacks can compare against the
        // new id and a reused row never shows the previous item's text while loading.
        viewHolder.setViewTag(id);
        viewHolder.showAppointmentInfo(id);
        viewHolder.showPatientInfo(id);
        // Detach the listener before setting the state. Otherwise setChecked would fire the
        // previous handler, which closes over the id of whatever item last used this view and
        // would add or remove that id.
        viewHolder.mAddCb.setOnCheckedChangeListener(null);
        if (mRelateRecords.contains(id)) {
            viewHolder.mAddCb.setChecked(true);
        } else {
            viewHolder.mAddCb.setChecked(false);
        }

        viewHolder.mAddCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // An unchecked row's id is not in the list, so this add only happens for ids
                    // that are absent.
                    mRelateRecords.add(id);
                } else {
                    // id is an Integer, so this calls remove(Object) and drops the matching value
                    // rather than treating the id as an index.
                    mRelateRecords.remove(id);
                }
                // Passes the same list object every time, not a copy.
                mOnCheckBoxCheckedChangeListener.onCheckedChanged(mRelateRecords);
            }
        });
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public interface OnCheckBoxCheckedChangeListener {
        void onCheckedChanged(ArrayList<Integer> relateRecords);
    }

    /**
     * Holds the injected views of one row; its methods read the adapter's caches and the inherited
     * context.
     */
    public class ViewHolder {
        // 患者和预约单号
        @FindViewById(R.id.item_select_relate_record_consult_type_icon_iv)
        private ImageView mConsultTypeIconIv;
        @FindViewById(R.id.item_select_relate_record_consult_type_tv)
        private TextView mConsultTypeTv;
        @FindViewById(R.id.item_select_relate_record_consult_status_tv)
        private TextView mConsultStatusTv;
        @FindViewById(R.id.item_select_relate_record_patient_ivh)
        private IconViewHor mPatientNameIvh;
        @FindViewById(R.id.item_select_relate_record_number_ivh)
        private IconViewHor mAppointNumberIvh;
        @FindViewById(R.id.item_select_relate_record_time_tv)
        private TextView mAppointTimeTv;
        @FindViewById(R.id.item_select_relate_record_condition_tv)
        private TextView mAppointConditionTv;
        @FindViewById(R.id.item_select_relate_record_reconsult_tag_tv)
        private TextView mReconsultTagTv;

        @FindViewById(R.id.item_select_relate_record_num_and_date_layout)
        private LinearLayout mNumAndDateLl;

        @FindViewById(R.id.item_select_relate_record_add_cb)
        private CheckBox mAddCb;

        /**
         * Resets everything that setAppointmentData and setPatientInfo fill in: texts become
         * empty, the status is gone, and the reconsult tag and number-and-date block stay
         * invisible until data for this id arrives.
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

            mReconsultTagTv.setTag(appointmentId);
            mReconsultTagTv.setVisibility(View.INVISIBLE);

            mNumAndDateLl.setVisibility(View.INVISIBLE);
        }

        /**
         * 显示预约基本信息
         */
        private void showAppointmentInfo(int appointmentId) {
            // A cache hit fills the row at once; a miss starts a request whose callback fills it
            // later.
            if (!mAppointmentInfoMap.containsKey(appointmentId)) {
                getAppointmentInfo(appointmentId);
            } else {
                AppointmentInfo appointmentInfo = mAppointmentInfoMap.get(appointmentId);
                setAppointmentData(appointmentInfo);
            }
        }

        /**
         * 获取预约基本信息
         */
        private void getAppointmentInfo(Integer appointmentId) {
            AppApplication.getInstance().getManager(AppointmentManager.class)
                    .getAppointmentInfo(appointmentId, new OnResultListener<AppointmentInfo>() {
                        @Override
                        public void onResult(BaseResult baseResult, AppointmentInfo appointmentInfo) {
                            // Anything other than code 0 with a body is ignored, leaving the row
                            // in its cleared state.
                            if (baseResult.getCode() == 0 && null != appointmentInfo) {
                                mAppointmentInfoMap.put(appointmentId, appointmentInfo);
                                setAppointmentData(appointmentInfo);
                            }
                        }
                    });
        }

        /**
         * 设置预约基本信息
         */
        private void setAppointmentData(AppointmentInfo appointmentInfo) {
            // Writes only if the row still shows this appointment. A late reply for a row that has
            // since been rebound to another id is dropped here, though it is still cached by the
            // caller.
            if ((Integer) mAppointTimeTv.getTag() == appointmentInfo.getBaseInfo().getAppointmentId()) {
                mNumAndDateLl.setVisibility(View.VISIBLE);
                mAppointTimeTv.setText(getTimeDes(context, appointmentInfo));
                setServiceTitle(appointmentInfo);
                mConsultStatusTv.setVisibility(View.VISIBLE);
                mConsultStatusTv.setText(ConsultUtil.getAppointStateDesc(context, appointmentInfo));

                if (appointmentInfo.getBaseInfo() != null) {
                    mAppointNumberIvh.setRightText("NO:" + appointmentInfo.getBaseInfo().getAppointmentId());
                }

                // Case level 0 picks the general icon; every other value picks the other icon.
                mConsultTypeIconIv.setImageResource(appointmentInfo.getBaseInfo().getCaseLevel() == 0 ? R.drawable.ic_consult_general : R.drawable.ic_consult_worse);
            }
        }

        /**
         * 得到预约单上时间描述
         */
        private String getTimeDes(Context context, AppointmentInfo appointmentInfo) {
            // Returned empty when there is no appointment or no base info.
            String timeTitle = "";

            if (null == appointmentInfo || null == appointmentInfo.getBaseInfo()) {
                return timeTitle;
            }
            int state = appointmentInfo.getBaseInfo().getAppointmentStat();
            int reason = appointmentInfo.getBaseInfo().getStatReason();

            String insertTime;
            // A date string containing 2099 is replaced by the to-be-determined text; the same
            // rule applies to the predicted cure date below.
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

            // State 8 with reason 0 shows the predicted time. State 15 shows the insert time with
            // the finished label. Everything else, including state 8 with a nonzero reason, shows
            // the insert time with the application label. Example: state 8, reason 1, and an
            // insert date containing 2099 give the application label followed by the
            // to-be-determined text.
            if (8 == state && 0 == reason) {
                timeTitle = context.getString(R.string.time_description_predict) + predictTime;
            } else if (15 == state) {
                timeTitle = context.getString(R.string.time_description_finished) + insertTime;
            } else {
                timeTitle = context.getString(R.string.time_description_application) + insertTime;
            }
            return timeTitle;
        }

        /**
         * 设置服务名称
         */
        private void setServiceTitle(AppointmentInfo appointmentInfo) {
            // Also skipped when there is no extends info, leaving the type text empty and the
            // reconsult tag invisible.
            if ((Integer) mReconsultTagTv.getTag() == appointmentInfo.getBaseInfo().getAppointmentId() && null != appointmentInfo.getExtendsInfo()) {
                // Service types 101004 and 101003 show the reconsult tag; any other type hides it.
                if (101004 == appointmentInfo.getExtendsInfo().getServiceType()
                        || 101003 == appointmentInfo.getExtendsInfo().getServiceType()) {
                    mReconsultTagTv.setVisibility(View.VISIBLE);
                } else {
                    mReconsultTagTv.setVisibility(View.INVISIBLE);
                }
                mConsultTypeTv.setText(ConsultUtil.getServiceTitle(context, appointmentInfo.getExtendsInfo().getServiceType()));
            }
        }

        /**
         * 显示患者信息
         */
        private void showPatientInfo(int appointmentId) {
            if (!mPatientMap.containsKey(appointmentId)) {
                getShowPatientInfo(appointmentId);
            } else {
                setPatientInfo(mPatientMap.get(appointmentId));
            }
        }

        /**
         * 获取患者信息
         */
        private void getShowPatientInfo(int appointmentId) {
            AppApplication.getInstance().getManager(AppointmentManager.class)
                    .getPatientInfo(appointmentId, new OnResultListener<PatientInfo>() {
                        @Override
                        public void onResult(BaseResult baseResult, PatientInfo patientInfo) {
                            if (baseResult.getCode() == 0 && null != patientInfo) {
                                mPatientMap.put(appointmentId, patientInfo);
                                setPatientInfo(patientInfo);
                            }
                        }
                    });
        }

        /**
         * 设置患者信息
         */
        private void setPatientInfo(PatientInfo info) {
            // Uses the same stale-row check as for appointments, but against the appointment id
            // held in the patient base info.
            if (null != info && (Integer) mPatientNameIvh.getTag() == info.getPatientBaseInfo().getAppointmentId()) {
                mPatientNameIvh.setRightText(info.getPatientBaseInfo().getRealName());
                mAppointConditionTv.setText(info.getPatientBaseInfo().getFirstCureResult());
            }
        }
    }
}
