package cn.velmeria.hospital.doctor.ui.tw.refund;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.utils.StringUtils;

import refund.ImRefundVerifyRequest;
import refund.RefundVerifyRequest;

/**
 * Takes a refusal reason and sends it through one of two requests chosen by bus type. It then
 * returns the reason to the caller.
 */
public class RefuseReasonInputActivity extends BaseInquiryActivity implements View.OnClickListener {
    @FindViewById(R.id.activity_refuse_reason_input_reason)
    private EditText reasonInput;
    @FindViewById(R.id.activity_refuse_reason_input_confirm_btn)
    private Button confirmButton;
    @FindViewById(R.id.tv_refuse_refund_tips)
    private TextView tipsView;

    private ImRefundVerifyRequest refundPresenter;
    private RefundVerifyRequest phoneRefusePresenter;
    /**
     * Set on confirm, before sending, so returnReason hands back exactly the text that was
     * submitted.
     */
    private String reason = "";
    private String inquiryId;
    /**
     * 9, the default when the extra is missing, selects the IM request. Any other value, such as
     * 11, selects the phone request.
     */
    private int busType;

    private InputFilter spaceFilter = (source, start, end, dest, dstart, dend) -> filterSpaces(source, start, end, dest, dstart, dend);

    // Drops a typed single space
    private static CharSequence filterSpaces(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (StringUtils.contentEquals(source, " ")) {
            return "";
        }
        return null;
    }

    private static void finishWithReason(RefuseReasonInputActivity activity) {
        activity.returnReason();
    }

    private RequestCallback refuseCallback = new RequestCallback<String>() {
        @Override
        public void onSuccess(String s, ResponseStatus responseStatus) {
            dismissLoadingDialog();
            showToastText("已提交后台审核");
            finishWithReason(RefuseReasonInputActivity.this);
        }

        @Override
        public void onError(ResponseStatus responseStatus) {
            dismissLoadingDialog();
            showToastText("网络不给力");
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Unlike refuseCallback, success here closes the screen without a toast.
     */
    private RequestCallback imRefundCallback = new RequestCallback<String>() {
        @Override
        public void onSuccess(String data, ResponseStatus responseStatus) {
            dismissLoadingDialog();
            finishWithReason(RefuseReasonInputActivity.this);
        }

        @Override
        public void onError(ResponseStatus responseStatus) {
            dismissLoadingDialog();
            showToastText("网络不给力");
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * The caller should read "extra_key_refuse_reason" only when the result is RESULT_OK.
     */
    private void returnReason() {
        Intent intent = new Intent();
        intent.putExtra("extra_key_refuse_reason", reason);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void start(Activity activity, String inquiryId, int busType, int reqCode) {
        Intent intent = new Intent(activity, RefuseReasonInputActivity.class);
        intent.putExtra("extra_key_inquiry_id", inquiryId);
        intent.putExtra("extra_key_bus_type", busType);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void initData() {
        inquiryId = getIntent().getStringExtra("extra_key_inquiry_id");
        busType = getIntent().getIntExtra("extra_key_bus_type", 9);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_refuse_reason_input_layout;
    }

    @Override
    protected void setupViews() {
        // Single typed spaces are dropped before the 300-character cap applies.
        reasonInput.setFilters(new InputFilter[]{
                spaceFilter,
                new InputFilter.LengthFilter(300)
        });
        // The tip text follows the same bus-type split as the request chosen in onClick.
        tipsView.setText(getString(
                busType == 9 ? R.string.refuse_refund_reason_hint : R.string.refuse_refund_phone_tips
        ));
        // Both requests are built whatever the bus type. onClick picks one of them.
        phoneRefusePresenter = new RefundVerifyRequest(refuseCallback);
        refundPresenter = new ImRefundVerifyRequest(imRefundCallback);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_refuse_reason_input_confirm_btn) {
            reason = reasonInput.getText().toString();
            // isBlank also rejects a reason made only of pasted whitespace.
            if (StringUtils.isBlank(reason)) {
                showToastById(R.string.input_refuse_reason);
                return;
            }
            showLoadingDialog();
            if (busType == 9) {
                // The IM request takes a fixed 5 with the reason. The phone request takes false
                // where the detail screen's pass action sends true.
                refundPresenter.send(inquiryId, 5, reason);
            } else {
                phoneRefusePresenter.send(inquiryId, false, reason);
            }
        }
    }
}
