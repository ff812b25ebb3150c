/*
 * For each row, bindView clears the text and tags the row with its relation id. For the
 * appointment and the patient, it either uses the adapter's cache or sends a request through
 * AppointmentManager. A request callback stores a successful answer in the shared map and writes
 * it into the holder, but only while the row's tag still matches. This check matters because
 * ListView reuses holders, and an answer can come back after its row has been bound to another id.
 * Both maps belong to the adapter, so every holder shares them, and this class never clears them.
 */
package cn.velmeria.hospital.doctor.ui.consult.record;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.RelateRecordInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.util.ConsultUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 相关病历列表适配器
 * <p>
 * A related record is the id of another appointment. Each row loads that appointment and its
 * patient once (results are cached by id) and shows the service, state, number, application time,
 * patient name and first diagnosis. Rows are tagged with their id so a late answer for a recycled
 * row is dropped.
 */
public class RelateRecordAdapter extends SimpleBaseAdapter<RelateRecordInfo, RelateRecordAdapter.ViewHolder> {

    /**
     * Both maps are keyed by relation id and hold only successful answers.
     */
    private Map<Integer, AppointmentInfo> mAppointmentInfoMap = new HashMap<>();
    private Map<Integer, PatientInfo> mPatientMap = new HashMap<>();

    public RelateRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_relate_record;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, RelateRecordInfo item, int position) {
        // The relation id is used directly as the appointment id for both requests.
        int appointmentId = item.getRelationId();
        // Must come first: it clears the previous row's text and sets the tag that later answers
        // are checked against.
        viewHolder.setViewTag(appointmentId);
        if (mAppointmentInfoMap.containsKey(appointmentId)) {
            viewHolder.setAppointmentData(mAppointmentInfoMap.get(appointmentId));
        } else {
            // Until an answer is cached, each bind of this id sends a new request.
            viewHolder.getAppointmentInfo(appointmentId);
        }
        if (mPatientMap.containsKey(appointmentId)) {
            viewHolder.setPatientInfo(appointmentId, mPatientMap.get(appointmentId));
        } else {
            viewHolder.getPatientInfo(appointmentId);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder {
        @FindViewById(R.id.item_relate_record_consult_type_tv)
        private TextView mConsultTypeTv;
        @FindViewById(R.id.item_relate_record_consult_status_tv)
        private TextView mConsultStatusTv;
        @FindViewById(R.id.item_relate_record_number_tv)
        private TextView mNumberTv;
        @FindViewById(R.id.item_relate_record_time_tv)
        private TextView mTimeTv;
        @FindViewById(R.id.item_relate_record_patient_tv)
        private TextView mPatientTv;
        @FindViewById(R.id.item_relate_record_condition_tv)
        private TextView mConditionTv;

        private void setViewTag(int appointmentId) {
            // The tag on the number view is the row's identity, and isShowing reads it.
            mNumberTv.setTag(appointmentId);
            mConsultTypeTv.setText("");
            mConsultStatusTv.setText("");
            // The number appears at once, since it needs no request.
            mNumberTv.setText("NO:" + appointmentId);
            mTimeTv.setText("");
            mPatientTv.setText("");
            mConditionTv.setText("");
        }

        private boolean isShowing(int appointmentId) {
            // setViewTag always runs before any request, so the tag is set; for example, a row
            // rebound from 12 to 15 makes a late answer for 12 return false here.
            return (Integer) mNumberTv.getTag() == appointmentId;
        }

        private void getAppointmentInfo(final int appointmentId) {
            AppApplication.getInstance().getManager(AppointmentManager.class)
                    .getAppointmentInfo(appointmentId, new OnResultListener<AppointmentInfo>() {
                        @Override
                        public void onResult(BaseResult baseResult, AppointmentInfo appointmentInfo) {
                            // 只缓存成功的结果，失败时下次显示再请求
                            if (baseResult.getCode() == 0 && appointmentInfo != null) {
                                mAppointmentInfoMap.put(appointmentId, appointmentInfo);
                                setAppointmentData(appointmentInfo);
                            }
                        }
                    });
        }

        private void setAppointmentData(AppointmentInfo appointmentInfo) {
            // The check uses the appointment id inside the answer, not the requested one, so an
            // answer without base info is never shown.
            if (appointmentInfo.getBaseInfo() == null || !isShowing(appointmentInfo.getBaseInfo().getAppointmentId())) {
                return;
            }
            if (appointmentInfo.getExtendsInfo() != null) {
                // Without extended info the type stays blank, as cleared in setViewTag.
                mConsultTypeTv.setText(ConsultUtil.getServiceTitle(context, appointmentInfo.getExtendsInfo().getServiceType()));
            }
            mConsultStatusTv.setText(ConsultUtil.getAppointStateDesc(context, appointmentInfo));
            // The application-time label followed by the stored insert date.
            mTimeTv.setText(context.getString(R.string.time_description_application) + appointmentInfo.getBaseInfo().getInsertDt());
        }

        private void getPatientInfo(final int appointmentId) {
            AppApplication.getInstance().getManager(AppointmentManager.class)
                    .getPatientInfo(appointmentId, new OnResultListener<PatientInfo>() {
                        @Override
                        public void onResult(BaseResult baseResult, PatientInfo patientInfo) {
                            // Code 0 is success; other codes and null answers are neither cached
                            // nor shown, so a later bind asks again.
                            if (baseResult.getCode() == 0 && patientInfo != null) {
                                mPatientMap.put(appointmentId, patientInfo);
                                setPatientInfo(appointmentId, patientInfo);
                            }
                        }
                    });
        }

        private void setPatientInfo(int appointmentId, PatientInfo patientInfo) {
            // The patient answer carries no id that is checked, so the requested id is compared
            // with the tag instead.
            if (patientInfo.getPatientBaseInfo() == null || !isShowing(appointmentId)) {
                return;
            }
            // Name and first diagnosis both come from the patient base info.
            mPatientTv.setText(patientInfo.getPatientBaseInfo().getRealName());
            mConditionTv.setText(patientInfo.getPatientBaseInfo().getFirstCureResult());
        }
    }
}
