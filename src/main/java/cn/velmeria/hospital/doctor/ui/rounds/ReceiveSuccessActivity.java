/*
 * Shows the confirmation screen after an appointment is accepted. It reads the reception time,
 * hospital id and order id from the launching intent and puts the time on screen at once. It then
 * asks the hospital repository for that hospital and fills the tip with the hospital's name and
 * the order number. Both the back key and the confirm button finish the activity.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.data.repositories.HospitalRepository;
import cn.velmeria.hospital.doctor.ui.BaseActivity;

/**
 * 应诊成功页面
 */
public class ReceiveSuccessActivity extends BaseActivity {

    private String receptionTime;
    private int hospitalId;
    private int orderId;

    @FindViewById(R.id.activity_receive_success_time)
    private TextView timeTextView;

    @FindViewById(R.id.activity_receive_success_tip)
    private TextView tipTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_success);
        // Injection must run before the two calls below, because showReceptionTime and the
        // repository callback write to the annotated TextViews.
        ViewInjecter.inject(this);
        // Extras are read before loading because getHospital needs hospitalId.
        readIntentExtras();
        loadHospitalInfo();
    }

    private void showReceptionTime() {
        timeTextView.setText(receptionTime);
    }

    private void readIntentExtras() {
        receptionTime = getIntent().getStringExtra("extra_data_key_reception_time");
        // Missing int extras fall back to 0, so an absent hospital id queries hospital 0 and an
        // absent order id shows as "0".
        hospitalId = getIntent().getIntExtra("extra_data_key_atthos_id", 0);
        orderId = getIntent().getIntExtra("extra_data_key_order_id", 0);
    }

    private void loadHospitalInfo() {
        showReceptionTime();
        // The tip is filled only when this callback runs, so until then it keeps the layout's own
        // text.
        HospitalRepository.getInstance().getHospital(hospitalId, new ResultCallback<HospitalInfo>() {

            @Override
            public void onResult(HospitalInfo result, ResponseStatus responseStatus) {
                // A null result still fills the tip, with an empty hospital name; orderId + ""
                // turns order 42 into "42" for the format string.
                if (result != null) {
                    tipTextView.setText(getString(R.string.rounds_receive_suss, result.getHospitalName(), orderId + ""));
                } else {
                    tipTextView.setText(getString(R.string.rounds_receive_suss, "", orderId + ""));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only the confirm button is bound here; any other id falls to the default branch and is
     * ignored.
     */
    @OnClick(R.id.activity_receive_success_determine)
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.activity_receive_success_determine:
            finish();
            break;
        default:
            break;
        }
    }
}
