/*
 * Shows the schedule id taken from the intent and fills the top text with the payment info that
 * AdvanceRequest returns for that id. On submit, it reads the four text fields and the radio
 * choice, and it stops with a toast if any field is empty. Otherwise it shows a progress dialog
 * and passes everything to ConsultantRepository.modSchedulePayment. Success closes the screen.
 * Failure leaves the screen open with a toast. The dialog is kept in a field so that submit and
 * the three callbacks can all reach and dismiss it.
 */
package cn.velmeria.hospital.doctor.ui.consult.consultant;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consultant.SchedulePaymentInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.data.repositories.ConsultantRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;

import com.blankj.utilcode.util.ToastUtils;

import request.AdvanceRequest;

import java.util.ArrayList;

/**
 * 会诊确认单
 * <p>
 * The payment confirmation of one schedule: what is on record is shown on top; the consultant
 * enters the payment type, the consultation's begin and end time, its length and the amount, and
 * submits them as the schedule's settings. Every field must be filled.
 */
public class PaymentConfirmActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_payment_confirm_schedule_tv)
    private TextView scheduleText;
    @FindViewById(R.id.activity_payment_confirm_info_tv)
    private TextView paymentInfoText;
    @FindViewById(R.id.activity_payment_confirm_type_rg)
    private RadioGroup paymentTypeGroup;
    @FindViewById(R.id.activity_payment_confirm_begin_et)
    private EditText beginEdit;
    @FindViewById(R.id.activity_payment_confirm_end_et)
    private EditText endEdit;
    @FindViewById(R.id.activity_payment_confirm_length_et)
    private EditText lengthEdit;
    @FindViewById(R.id.activity_payment_confirm_value_et)
    private EditText valueEdit;

    /**
     * Schedule the screen shows and submits for; 0 when the intent carries no id.
     */
    private int scheduleId;
    /**
     * Replaced on each submit that passes validation; the callbacks dismiss whichever dialog is
     * stored here at the time.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_payment_confirm;
    }

    @Override
    protected void initDatas() {
        // A missing extra gives 0, which is then displayed and sent to the server like any other
        // id.
        scheduleId = getIntent().getIntExtra("extra_data_key_schedule_id", 0);
    }

    @Override
    protected void setupViews() {
        // The id is turned into a string so it can fill the format argument of the resource
        // string.
        scheduleText.setText(getString(R.string.consult_payment_confirm_schedule_id, "" + scheduleId));
        AdvanceRequest.getInstance().getSchedulePaymentInfo(scheduleId, new ResultCallback<SchedulePaymentInfo>() {
            @Override
            public void onResult(SchedulePaymentInfo data, ResponseStatus status) {
                // A null answer and an answer with an empty payment info both fall back to the
                // no-info text.
                if (data != null && !TextUtils.isEmpty(data.getPaymentInfo())) {
                    paymentInfoText.setText(data.getPaymentInfo());
                } else {
                    paymentInfoText.setText(R.string.payment_confirm_no_info);
                }
            }
        });
    }

    @OnClick({R.id.activity_payment_confirm_submit_tv})
    public void onClick(View view) {
        // Only the submit button is registered above, so every click that arrives here submits.
        if (view.getId() == R.id.activity_payment_confirm_submit_tv) {
            submit();
        }
    }

    private void submit() {
        // Trimmed values are used for both the check and the request, so a field holding only
        // spaces counts as empty.
        String beginDt = getText(beginEdit).trim();
        String endDt = getText(endEdit).trim();
        String length = getText(lengthEdit).trim();
        String value = getText(valueEdit).trim();
        // The offline button maps to 2; any other checked button, or none at all, maps to 1.
        int paymentType = paymentTypeGroup.getCheckedRadioButtonId() == R.id.activity_payment_confirm_type_offline_rb ? 2 : 1;
        // All four fields are required; returning here happens before the dialog is created, so
        // nothing needs dismissing.
        if (TextUtils.isEmpty(beginDt) || TextUtils.isEmpty(endDt) || TextUtils.isEmpty(length) || TextUtils.isEmpty(value)) {
            ToastUtils.showShort(R.string.payment_confirm_fill_all);
            return;
        }
        progressDialog = showProgressDialog(getString(R.string.loading));
        // Length and amount are sent as the typed strings, unparsed; the last argument is always a
        // new empty list.
        ConsultantRepository.getInstance().modSchedulePayment(scheduleId, paymentType, beginDt, endDt, length, value,
                new ArrayList<String>(), new OnResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void data, BaseResult result) {
                        ToastUtils.showShort(R.string.payment_confirm_success);
                        // Once finish() has made isFinishing() true, onFinish below skips its
                        // dismissal, so the dialog is closed here first.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        finish();
                    }

                    @Override
                    public void onFail(BaseResult result) {
                        // Falls back to the no-network text when the server message is empty.
                        ToastUtils.showShort(TextUtils.isEmpty(result.getMsg()) ? getString(R.string.no_network_connection) : result.getMsg());
                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog on the failure path; the isFinishing() check leaves a
                        // closing screen alone.
                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
}
