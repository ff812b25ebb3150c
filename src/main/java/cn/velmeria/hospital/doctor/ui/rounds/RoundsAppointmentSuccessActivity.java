/*
 * Shows the confirmation screen after a rounds appointment is booked. readIntentData reads the
 * order id, the appointment info and the topics from the launching intent. initView fills the text
 * fields and adds one row per intended time. The buttons and the back key all leave by starting
 * another activity and finishing this one. The home button and back go to MainActivity, and the
 * see button opens RoundsDetailActivity for the same order.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAppointmentInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;

/**
 * 类描述：预约成功界面
 */
public class RoundsAppointmentSuccessActivity extends NewBaseActivity {

    @FindViewById(R.id.act_rounds_appointment_success_time_desc_ll)
    private LinearLayout timeDescLayout;

    @FindViewById(R.id.act_rounds_appointment_success_home)
    private TextView homeButton;

    @FindViewById(R.id.act_rounds_appointment_success_see)
    private TextView seeButton;

    @FindViewById(R.id.act_rounds_appointment_success_appointment_num_desc_tv)
    private TextView appointmentNumDesc;

    @FindViewById(R.id.act_rounds_appointment_success_lecture_topics_desc_tv)
    private TextView lectureTopicsDesc;

    @FindViewById(R.id.act_rounds_appointment_success_doctor_name_tv)
    private TextView doctorName;

    private int orderId;
    private RoundsAppointmentInfo appointmentInfo;
    private String topics;

    @Override
    protected void readIntentData() {
        // Defaults to 0 when the extra is absent, and that value is then shown as the appointment
        // number.
        orderId = getIntent().getIntExtra("extra_data_key_order_id", 0);
        appointmentInfo = (RoundsAppointmentInfo) getIntent().getSerializableExtra("extra_data_key_rounds_appointment_infos");
        topics = getIntent().getStringExtra("extra_data_key_topics");
    }

    @Override
    protected void initView() {
        appointmentNumDesc.setText(orderId + "");
        lectureTopicsDesc.setText(topics);

        homeButton.setOnClickListener(this::onHomeClick);
        seeButton.setOnClickListener(this::onSeeClick);

        // A doctor id of 0 or less shows the undetermined placeholder string instead of a name;
        // initView needs appointmentInfo to have been supplied in the intent.
        if (appointmentInfo.getDoctorId() <= 0) {
            doctorName.setText(R.string.rounds_undetermined);
        } else {
            doctorName.setText(appointmentInfo.getDoctorName());
        }

        if (appointmentInfo.getIntentionTimeList() != null) {
            for (int i = 0; i < appointmentInfo.getIntentionTimeList().size(); i++) {
                // Each time string gets its own inflated row, appended in list order; a null list
                // adds no rows.
                View timeView = LayoutInflater.from(getActivityContext()).inflate(R.layout.view_reservations_time, null, false);
                TextView timeTv = timeView.findViewById(R.id.time_tv);
                timeTv.setText(appointmentInfo.getIntentionTimeList().get(i));

                timeDescLayout.addView(timeView);
            }
        }
    }

    private void returnToMain() {
        MainActivity.startDefault(this);
        finish();
    }

    private void onHomeClick(View v) {
        returnToMain();
    }

    private void onSeeClick(View v) {
        Intent intent = new Intent(this, RoundsDetailActivity.class);
        intent.putExtra("extra_data_key_order_id", orderId);
        // The flag marks that the detail screen was opened from the success screen, and finishing
        // keeps this screen off the back stack.
        intent.putExtra("extra_data_key_appointment_success", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        returnToMain();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here with a plain MainActivity intent, unlike onBackPressed,
        // which goes through startDefault.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            startActivity(new Intent(getActivityContext(), MainActivity.class));
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rounds_appointment_success;
    }
}
