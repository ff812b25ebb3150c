/*
 * onCreate reads one SubmitSuccessInfo from the intent and, only when it is present, fills the
 * injected views once through showInfo; nothing reloads them later. The expert block is filled
 * only when a schedule with a doctor name exists, and inside it the time and price rows hide when
 * their value is empty. Both buttons close the screen. Only "done" reports RESULT_OK to the
 * opener, while "view" first starts the patient record of the same appointment.
 */
package cn.velmeria.hospital.doctor.ui.consult;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.PriceUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.SubmitSuccessInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ChooseScheduleInfo;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.consult.record.PatientInformationActivity;

import java.io.Serializable;

/**
 * 会诊预约提交成功
 * <p>
 * Shows what was just submitted: the appointment and its serial number, the key the patient
 * relates the appointment with, the patient, and, when an expert was chosen, the expert and the
 * schedule (time, mode and price). "View" opens the appointment's record; "done" closes.
 */
public class SubmitSuccessfulActivity extends BaseActivity {

    @FindViewById(R.id.activity_submit_successful_appointment_tv)
    private TextView mAppointmentTv;
    @FindViewById(R.id.activity_submit_successful_serial_tv)
    private TextView mSerialTv;
    @FindViewById(R.id.activity_submit_successful_relate_key_tv)
    private TextView mRelateKeyTv;
    @FindViewById(R.id.activity_submit_successful_patient_tv)
    private TextView mPatientTv;
    @FindViewById(R.id.activity_submit_successful_predict_tv)
    private TextView mPredictTv;
    @FindViewById(R.id.activity_submit_successful_doctor_ll)
    private LinearLayout mDoctorLl;
    @FindViewById(R.id.activity_submit_successful_doctor_tv)
    private TextView mDoctorTv;
    @FindViewById(R.id.activity_submit_successful_schedule_tv)
    private TextView mScheduleTv;
    @FindViewById(R.id.activity_submit_successful_price_tv)
    private TextView mPriceTv;

    private SubmitSuccessInfo mSuccessInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_successful);
        ViewInjecter.inject(this);

        // The instanceof check also rejects a missing extra. In that case mSuccessInfo stays null,
        // every view keeps its layout text, and the view button only closes the screen.
        Serializable info = getIntent().getSerializableExtra("extra_data_key_submit_success_info");
        if (info instanceof SubmitSuccessInfo) {
            mSuccessInfo = (SubmitSuccessInfo) info;
            showInfo();
        }
    }

    private void showInfo() {
        // The id is concatenated with an empty string, so the format resource always gets a string
        // argument.
        mAppointmentTv.setText(getString(R.string.submit_successful_appointment, "" + mSuccessInfo.getAppointmentID()));
        mSerialTv.setText(getString(R.string.submit_successful_serial, emptyIfNull(mSuccessInfo.getSerialNumber())));
        mRelateKeyTv.setText(getString(R.string.submit_successful_relate_key, emptyIfNull(mSuccessInfo.getRelateKey())));
        mPatientTv.setText(emptyIfNull(mSuccessInfo.getRealName()) + "\t" + emptyIfNull(mSuccessInfo.getPhoneNum()));
        // A predicted date that is empty, or that contains "2099" anywhere in its text, shows the
        // to-be-determined text instead of the date.
        if (TextUtils.isEmpty(mSuccessInfo.getPredictDt()) || mSuccessInfo.getPredictDt().contains("2099")) {
            mPredictTv.setText(getString(R.string.submit_successful_predict, getString(R.string.time_to_be_determined)));
        } else {
            mPredictTv.setText(getString(R.string.submit_successful_predict, mSuccessInfo.getPredictDt()));
        }
        ChooseScheduleInfo scheduleInfo = mSuccessInfo.getScheduleInfo();
        // Returning here leaves the schedule and price rows as the layout set them.
        if (scheduleInfo == null || TextUtils.isEmpty(scheduleInfo.getDoctorName())) {
            mDoctorLl.setVisibility(View.GONE);
            return;
        }
        mDoctorLl.setVisibility(View.VISIBLE);
        // The text has two lines: name and title on the first, hospital and department on the
        // second, each pair split by a tab. A missing title or department leaves the tab with
        // nothing after it.
        mDoctorTv.setText(scheduleInfo.getDoctorName() + "\t" + emptyIfNull(scheduleInfo.getDoctorTitle()) + "\n"
                + emptyIfNull(scheduleInfo.getHospitalName()) + "\t" + emptyIfNull(scheduleInfo.getDepartment()));
        // This follows the same rule as the predicted date. No begin time hides the row, and a
        // begin time containing "2099" shows to be determined. Otherwise the row reads "begin —
        // end", with a missing end left blank.
        if (TextUtils.isEmpty(scheduleInfo.getBeginTime())) {
            mScheduleTv.setVisibility(View.GONE);
        } else if (scheduleInfo.getBeginTime().contains("2099")) {
            mScheduleTv.setText(R.string.time_to_be_determined);
        } else {
            mScheduleTv.setText(scheduleInfo.getBeginTime() + " — " + emptyIfNull(scheduleInfo.getEndTime()));
        }
        if (TextUtils.isEmpty(scheduleInfo.getPay())) {
            mPriceTv.setVisibility(View.GONE);
        } else {
            // The pay string goes through PriceUtil.subZeroAndDot before it is put into the price
            // format.
            mPriceTv.setText(getString(R.string.price_format, PriceUtil.subZeroAndDot(scheduleInfo.getPay())));
        }
    }

    private static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * "View" finishes even when there is no info to open, and it sets no result, so the opener
     * gets RESULT_CANCELED.
     */
    @OnClick({R.id.activity_submit_successful_view_btn, R.id.activity_submit_successful_done_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_submit_successful_view_btn:
                if (mSuccessInfo != null) {
                    Intent intent = new Intent(this, PatientInformationActivity.class);
                    intent.putExtra("extra_data_key_appointment_id", mSuccessInfo.getAppointmentID());
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.activity_submit_successful_done_btn:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
