package cn.velmeria.hospital.doctor.ui.tw.refund;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

import api.ApiResponse;

import refund.RefundApplyRequest;

/**
 * Collects a refund reason of up to 300 characters. It either submits the reason or hands it back
 * to the caller.
 */
public class RefundExplainActivity extends BaseInquiryActivity {
    @FindViewById(R.id.refund_explain_topbar)
    private AppActionBar topBar;
    @FindViewById(R.id.et_refund_reason)
    private EditText reasonEditText;
    private RefundApplyRequest presenter;
    private String inquiryId;
    /**
     * When true, no request is sent. The reason goes back to the caller under "refund_reason".
     */
    private boolean isInquiryIng = false;

    private RequestCallback submitCallback = new RequestCallback<ApiResponse<String>>() {
        @Override
        public void onSuccess(ApiResponse<String> response, ResponseStatus responseStatus) {
            dismissLoadingDialog();
            showToastById(R.string.refund_request_already_submit);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onError(ResponseStatus responseStatus) {
            dismissLoadingDialog();
            showToastText(responseStatus.getMessage());
        }

        @Override
        public void onFinish() {

        }
    };

    private void onSubmitClick(View view) {
        submitReason();
    }

    @Override
    protected void initData() {
    }

    /**
     * Returning null keeps the input as typed. Only a lone space is dropped, so pasted text keeps
     * its spaces.
     */
    private InputFilter reasonFilter = (source, start, end, dest, dstart, dend) -> filterSpaces(source, start, end, dest, dstart, dend);

    // Drops a typed single space
    private static CharSequence filterSpaces(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (StringUtils.contentEquals(source, " ")) {
            return "";
        }
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_refund_expalin_layout;
    }

    @Override
    protected void setupViews() {
        // Extras are read here, not in initData, which is left empty.
        inquiryId = getIntent().getStringExtra("extra_key_inquiry_id");
        isInquiryIng = getIntent().getBooleanExtra("extra_key_is_inquiry_ing", false);
        initPresenter();
        initExplainViews();
    }

    public static void start(Activity activity, String inquiryId, int reqCode, boolean isInquiryIng) {
        Intent intent = new Intent(activity, RefundExplainActivity.class);
        intent.putExtra("extra_key_inquiry_id", inquiryId);
        intent.putExtra("extra_key_is_inquiry_ing", isInquiryIng);
        activity.startActivityForResult(intent, reqCode);
    }

    private void submitReason() {
        // Only an empty field is rejected. A reason made of pasted spaces passes this check.
        if (StringUtils.contentEquals(reasonEditText.getText().toString(), "")) {
            showToastById(R.string.refund_reasion_not_be_null);
            return;
        }
        // The caller gets RESULT_OK with the reason and must submit it itself. The submitted toast
        // is shown here anyway.
        if (isInquiryIng) {
            Intent intent = new Intent();
            intent.putExtra("refund_reason", reasonEditText.getText().toString());
            setResult(RESULT_OK, intent);
            showToastById(R.string.refund_request_already_submit);
            finish();
            return;
        }
        showLoadingDialog();
        presenter.setArgs(String.valueOf(inquiryId), reasonEditText.getText().toString());
        presenter.send();
    }

    private void initPresenter() {
        presenter = new RefundApplyRequest(submitCallback);
    }

    private void initExplainViews() {
        // Spaces are dropped before the length cap counts, so they never take up any of the 300
        // characters.
        reasonEditText.setFilters(new InputFilter[]{
                reasonFilter,
                new InputFilter.LengthFilter(300)
        });
        topBar.setRightTextOnClickListener(v -> onSubmitClick(v));
    }
}
