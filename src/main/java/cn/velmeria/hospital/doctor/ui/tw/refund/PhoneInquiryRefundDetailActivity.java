package cn.velmeria.hospital.doctor.ui.tw.refund;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ImageLoader;
import app.config.ServerConfig;
import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.RefundDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.RefundListContentInfo;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import de.hdodenhof.circleimageview.CircleImageView;

import refund.RefundDetailRequest;
import refund.RefundVerifyRequest;


/**
 * Shows one phone-inquiry refund and lets the doctor pass or refuse it while apply_state is 0.
 * Once a decision is submitted, the caller gets RESULT_OK.
 */
public class PhoneInquiryRefundDetailActivity extends BaseInquiryActivity {
    @FindViewById(R.id.phone_inquiry_refund_topbar)
    private AppActionBar topBar;
    @FindViewById(R.id.ll_phone_inquiry_refund_detail)
    private LinearLayout refundDetailLayout;
    @FindViewById(R.id.phone_refund_detail_avatar_view)
    private CircleImageView avatarView;
    @FindViewById(R.id.phone_refund_detail_refund_state)
    private TextView refundStateView;
    @FindViewById(R.id.phone_tv_tips_auto_pass)
    private TextView autoPassTipsView;
    @FindViewById(R.id.phone_refund_detail_name)
    private TextView nameView;
    @FindViewById(R.id.phone_refund_detail_sex_and_age)
    private TextView sexAndAgeView;
    @FindViewById(R.id.phone_inquiry_refund_inquiry_id)
    private TextView inquiryIdView;
    @FindViewById(R.id.phone_inquiry_user_refund_reason)
    private TextView reasonView;
    @FindViewById(R.id.phone_inquiry_refund_request_date)
    private TextView requestDateView;
    @FindViewById(R.id.ll_phone_inquiry_refund_wait_verify_time)
    private LinearLayout waitVerifyTimeLayout;
    @FindViewById(R.id.phone_inquiry_refund_confirm_or_refuse_container)
    private LinearLayout confirmOrRefuseContainer;
    @FindViewById(R.id.phone_refund_detail_pass_btn)
    private TextView passButton;
    @FindViewById(R.id.phone_refund_detail_refuse_btn)
    private TextView refuseButton;
    @FindViewById(R.id.ll_phone_inquiry_refund_no_wait_verify_info)
    private LinearLayout noWaitVerifyInfoLayout;
    @FindViewById(R.id.phone_inquiry_refund_verify_date)
    private TextView verifyDateView;
    @FindViewById(R.id.phone_inquiry_refund_verify_opinion)
    private TextView verifyOpinionView;
    @FindViewById(R.id.phone_inquiry_refund_verify_description)
    private TextView verifyDescriptionView;
    @FindViewById(R.id.phone_inquiry_refund_server_verify_opinion)
    private TextView serverVerifyOpinionView;

    private RefundListContentInfo refundInfo;
    private RefundDetailRequest detailPresenter;
    private RefundVerifyRequest refundPresenter;
    /**
     * True only while apply_state is 0. It decides which sections and buttons refreshVisibility
     * shows.
     */
    private boolean waitingVerify = false;
    private boolean hasInquiryId = false;
    private String inquiryId;

    /**
     * fillRefundInfo must run first because both refresh steps read refundInfo and waitingVerify.
     * The layout is made visible last, since setupViews leaves it invisible on the inquiry-id
     * path.
     */
    private RequestCallback detailCallback = new RequestCallback<RefundDetailInfo>() {

        @Override
        public void onSuccess(RefundDetailInfo refundDetailInfo, ResponseStatus responseStatus) {
            dismissLoadingDialog();
            fillRefundInfo(refundDetailInfo);
            refreshVisibility();
            refreshViews();
            refundDetailLayout.setVisibility(View.VISIBLE);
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
     * On success the caller gets RESULT_OK and this screen closes. On error the screen stays open
     * so the doctor can press pass again.
     */
    private RequestCallback submitCallback = new RequestCallback<String>() {

        @Override
        public void onSuccess(String s, ResponseStatus responseStatus) {
            dismissLoadingDialog();
            showToastText("已提交后台审核");
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onError(ResponseStatus responseStatus) {
            dismissLoadingDialog();
            showToastText("提交失败");
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * Apply states 2 and 4 get the approving text. Every other state, 0 included, gets the
     * refusing one.
     */
    private String getVerifyOpinion() {
        int state = Integer.valueOf(refundInfo.getApply_state());
        if (state == 2 || state == 4) {
            return "同意";
        }
        return "不同意";
    }

    /**
     * Reads refundInfo, so it must not run before refundInfo is set. apply_state and pay_state go
     * through Integer.valueOf, which throws on a null or non-numeric value.
     */
    @SuppressLint("SetTextI18n")
    private void refreshViews() {
        ImageLoader.display(avatarView, R.mipmap.ic_login_avatar, R.mipmap.ic_login_avatar, ServerConfig.getPatientAvatarUrl(refundInfo.getPatient_id()));
        nameView.setText(refundInfo.getPatient_name());
        sexAndAgeView.setText(refundInfo.getPatient_sex() + "  " + refundInfo.getAge() + "岁");
        refundStateView.setText(RefundStateUtil.getRefundState(refundStateView, Integer.valueOf(refundInfo.getApply_state()), Integer.valueOf(refundInfo.getPay_state())));
        requestDateView.setText(formatEmptyContent(refundInfo.getInsert_dt()));
        inquiryIdView.setText(refundInfo.getInquiry_id());
        reasonView.setText(formatEmptyContent(refundInfo.getReason()));
        verifyDateView.setText(formatEmptyContent(refundInfo.getDoc_approve_dt()));
        verifyOpinionView.setText(getVerifyOpinion());
        verifyDescriptionView.setText(formatEmptyContent(refundInfo.getDoc_approve_reason()));
        serverVerifyOpinionView.setText(formatEmptyContent(refundInfo.getBusi_approve_reason()));
        // The auto-pass tip appears only for apply_state 6.
        autoPassTipsView.setVisibility(Integer.valueOf(refundInfo.getApply_state()) == 6 ? View.VISIBLE : View.GONE);
    }

    /**
     * Null or empty fields show a placeholder instead of a blank line.
     */
    private String formatEmptyContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "暂无";
        }
        return content;
    }

    private void onPassClicked(View view) {
        showLoadingDialog();
        // Approval carries an empty reason. submitCallback dismisses the dialog on both success
        // and error.
        refundPresenter.send(refundInfo.getInquiry_id(), true, "");
    }

    private void onRefuseClicked(View view) {
        // Bus type 11 makes the refusal screen use the phone refund request rather than the IM
        // one. Request code 256 must match the case in onActivityResult.
        RefuseReasonInputActivity.start(
                this,
                refundInfo.getInquiry_id(),
                11,
                256
        );
    }

    @Override
    protected void initData() {
        // A non-empty inquiry id means the refund info extra is never read, so refundInfo stays
        // null on this path.
        inquiryId = getIntent().getStringExtra("extra_key_inquiry_id");
        hasInquiryId = !TextUtils.isEmpty(inquiryId);
        if (hasInquiryId) return;
        refundInfo = (RefundListContentInfo) getIntent().getSerializableExtra("extra_key_refund_info");
        waitingVerify = Integer.valueOf(refundInfo.getApply_state()) == 0;
    }

    private void refreshVisibility() {
        noWaitVerifyInfoLayout.setVisibility(waitingVerify ? View.GONE : View.VISIBLE);
        topBar.getRightTextView().setVisibility(waitingVerify ? View.VISIBLE : View.GONE);
        waitVerifyTimeLayout.setVisibility(waitingVerify ? View.VISIBLE : View.GONE);
        confirmOrRefuseContainer.setVisibility(waitingVerify ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies the detail into a RefundListContentInfo so refreshViews reads one type on both entry
     * paths. It also recomputes waitingVerify from the fetched state.
     */
    private void fillRefundInfo(RefundDetailInfo info) {
        refundInfo = new RefundListContentInfo();
        refundInfo.setInquiry_id(info.getInquiry_id());
        refundInfo.setReason(info.getReason());
        refundInfo.setDoc_uid(info.getDoc_uid());
        refundInfo.setDoc_name(info.getDoc_name());
        refundInfo.setUser_id(info.getUser_id());
        refundInfo.setPatient_name(info.getPatient_name());
        refundInfo.setPatient_phone_num(info.getPatient_phone_num());
        refundInfo.setApply_state(info.getApply_state());
        refundInfo.setInsert_dt(info.getInsert_dt());
        refundInfo.setRefund_amount(info.getRefund_amount());
        refundInfo.setAge(info.getAge());
        refundInfo.setPatient_sex(info.getPatient_sex());
        refundInfo.setPatient_id(info.getPatient_id());
        refundInfo.setPay_state(info.getPay_state());
        refundInfo.setDoc_approve_dt(info.getDoc_approve_dt());
        refundInfo.setDoc_approve_reason(info.getDoc_approve_reason());
        refundInfo.setBusi_approve_reason(info.getBusi_approve_reason());
        refundInfo.setBusi_approve_dt(info.getBusi_approve_dt());
        refundInfo.setBusi_approve_user(info.getBusi_approve_user());
        waitingVerify = Integer.valueOf(refundInfo.getApply_state()) == 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_phone_inquiry_refund_detail_layout;
    }

    @Override
    protected void setupViews() {
        // Opened by inquiry id, refundInfo is null. The layout stays hidden until the detail
        // request below fills refundInfo.
        if (hasInquiryId) {
            refundDetailLayout.setVisibility(View.INVISIBLE);
            topBar.getRightTextView().setVisibility(View.GONE);
        }
        refreshVisibility();
        // Built before the listeners are bound, because the pass button sends through it.
        refundPresenter = new RefundVerifyRequest(submitCallback);
        if (hasInquiryId) {
            detailPresenter = new RefundDetailRequest(detailCallback);
            detailPresenter.send(inquiryId, 11);
            showLoadingDialog();
            bindClickListeners();
            return;
        }
        refreshViews();
        bindClickListeners();
    }

    protected void bindClickListeners() {
        passButton.setOnClickListener(v -> onPassClicked(v));
        refuseButton.setOnClickListener(v -> onRefuseClicked(v));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled refusal leaves the screen unchanged, so the doctor can still choose.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // The refusal was submitted. Hide the buttons and pass RESULT_OK on so the caller can
            // refresh.
            case 256:
                confirmOrRefuseContainer.setVisibility(View.GONE);
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Passes only the refund info, so initData takes the path that reads it and parses
     * apply_state.
     */
    public static void start(Activity activity, RefundListContentInfo info, int reqCode) {
        Intent intent = new Intent(activity, PhoneInquiryRefundDetailActivity.class);
        intent.putExtra("extra_key_refund_info", info);
        activity.startActivityForResult(intent, reqCode);
    }
}
