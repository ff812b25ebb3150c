/*
 * Shows the appointment handed over from the template screen and turns it into a rounds order.
 * Every view and the submission read the one RoundsAppointmentInfo taken from the intent. On
 * submit, the screen sends that appointment to RoundsRepository.createOrder with order type 3 and
 * shows a non-cancelable progress dialog, which onFinish dismisses. On success it posts an
 * order-list update, opens the success screen with the new order id, the appointment and its
 * topics, and closes itself. On error it lets the doctor submit again and shows a message.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdOrderListEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 医联查房【确认预约信息】
 * <p>
 * Shows the appointment filled in on the template screen and, on confirmation, creates the rounds
 * order. A created order opens the success screen with its number.
 */
public class RoundsInfoConfirmActivity extends NewBaseActivity {

    /**
     * The order type sent with a new rounds order: rounds are app model 3 (their to-dos open the
     * rounds detail).
     */
    private static final int ROUNDS_ORDER_TYPE = 3;

    @FindViewById(R.id.activity_rounds_info_confirm_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_rounds_info_confirm_doctor_tv)
    private TextView doctorTv;
    @FindViewById(R.id.activity_rounds_info_confirm_time_view)
    private LinearLayout timeView;
    @FindViewById(R.id.activity_rounds_info_confirm_topic_tv)
    private TextView topicTv;
    @FindViewById(R.id.activity_rounds_info_confirm_length_tv)
    private TextView lengthTv;
    @FindViewById(R.id.activity_rounds_info_confirm_ppt_tv)
    private TextView pptTv;
    @FindViewById(R.id.activity_rounds_info_confirm_appeal_tv)
    private TextView appealTv;
    @FindViewById(R.id.activity_rounds_info_confirm_remarks_tv)
    private TextView remarksTv;
    @FindViewById(R.id.activity_rounds_info_confirm_patient_view)
    private LinearLayout patientView;
    @FindViewById(R.id.activity_rounds_info_confirm_submit_btn)
    private TextView submitBtn;

    /**
     * Set once in readIntentData and never replaced; initView, showPatients and onSubmitClick all
     * read this instance.
     */
    private RoundsAppointmentInfo appointmentInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rounds_info_confirm;
    }

    @Override
    protected void readIntentData() {
        // An absent extra gives null here, which initParams checks.
        appointmentInfo = (RoundsAppointmentInfo) getIntent().getSerializableExtra("extra_data_key_rounds_appointment_info");
    }

    @Override
    protected void initParams() {
        // Nothing to confirm without an appointment.
        if (appointmentInfo == null) {
            finish();
        }
    }

    @Override
    protected void initView() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        // No expert chosen yet reads 待定, as on the success screen.
        if (appointmentInfo.getDoctorId() <= 0) {
            doctorTv.setText(R.string.rounds_undetermined);
        } else {
            doctorTv.setText(StringUtils.isEmpty(appointmentInfo.getDoctorName()) ? "" : appointmentInfo.getDoctorName());
        }
        // Old rows are removed first, so running this again does not show the times twice.
        timeView.removeAllViews();
        if (appointmentInfo.getIntentionTimeList() != null) {
            for (String time : appointmentInfo.getIntentionTimeList()) {
                // Each time gets its own row from the shared view_reservations_time layout, which
                // showPatients also uses for patient rows.
                View view = LayoutInflater.from(this).inflate(R.layout.view_reservations_time, null, false);
                TextView timeTv = view.findViewById(R.id.time_tv);
                timeTv.setText(time);
                timeView.addView(view);
            }
        }
        topicTv.setText(StringUtils.isEmpty(appointmentInfo.getLectureTopics()) ? "-" : appointmentInfo.getLectureTopics());
        // The length is the bare duration picked on the template screen, placed into the
        // rounds_medical_record_time string.
        lengthTv.setText(getString(R.string.rounds_medical_record_time, appointmentInfo.getLengthTime()));
        pptTv.setText(appointmentInfo.isNeedPPT() ? R.string.yes : R.string.no);
        // Shown as given, with no "-" placeholder: the template screen does not go on without an
        // appeal.
        appealTv.setText(appointmentInfo.getAppeal());
        remarksTv.setText(StringUtils.isEmpty(appointmentInfo.getRemarks()) ? "-" : appointmentInfo.getRemarks());
        showPatients();
        submitBtn.setOnClickListener(this::onSubmitClick);
    }

    private void showPatients() {
        patientView.removeAllViews();
        if (CollectionUtils.isEmpty(appointmentInfo.getMedicalInfoList())) {
            return;
        }
        // The index is kept so that numbering starts at 1, not 0.
        for (int i = 0; i < appointmentInfo.getMedicalInfoList().size(); i++) {
            RoundsMedicalDetailsInfo details = appointmentInfo.getMedicalInfoList().get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.view_reservations_time, null, false);
            TextView patientTv = view.findViewById(R.id.time_tv);
            // For the second patient with gender 2, the row is the record title filled with "2",
            // two spaces, then the patient line with the name, 女 and the age. Any gender value
            // other than 1 reads 女.
            patientTv.setText(getString(R.string.rounds_medical_record_title, (i + 1) + "") + "  "
                    + getString(R.string.rounds_order_details_patient, details.getPatientName(),
                    details.getGender() == 1 ? "男" : "女", details.getAge()));
            patientView.addView(view);
        }
    }

    private void onSubmitClick(View view) {
        ProgressDialog progressDialog = showProgress();
        // Disabled for the whole request, so a second tap cannot send a second order. Only onError
        // enables it again, because success closes the screen.
        submitBtn.setEnabled(false);
        RoundsRepository.getInstance().createOrder(appointmentInfo, ROUNDS_ORDER_TYPE, new ResultCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo orderInfo, ResponseStatus status) {
                Logger.logI(4, "RoundsInfoConfirmActivity-->createOrder:" + orderInfo);
                // Order lists elsewhere reload with the new order.
                EventBus.getDefault().post(new DRUpdOrderListEvent(0));
                Intent intent = new Intent(RoundsInfoConfirmActivity.this, RoundsAppointmentSuccessActivity.class);
                // A null order answer sends order id 0.
                intent.putExtra("extra_data_key_order_id", orderInfo == null ? 0 : orderInfo.getOrderId());
                // The appointment goes under a plural key, and its topics are also sent on their
                // own.
                intent.putExtra("extra_data_key_rounds_appointment_infos", appointmentInfo);
                intent.putExtra("extra_data_key_topics", appointmentInfo.getLectureTopics());
                startActivity(intent);
                // Finishing here means back from the success screen does not return to this
                // confirmation.
                finish();
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                submitBtn.setEnabled(true);
                // The server's message is preferred, and the generic failure text is used only
                // when that message is empty.
                ToastUtils.showShort(StringUtils.isEmpty(status.getMessage())
                        ? getString(R.string.rounds_appointment_fail) : status.getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Blocks the screen until onFinish dismisses the dialog, since it cannot be cancelled.
     */
    private ProgressDialog showProgress() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
