/*
 * Displays one refund request and lets the doctor approve or refuse it. The data arrives in one of
 * two ways: start passes a serialized RefundListContentInfo, and startWithInquiryId passes only an
 * inquiry id, in which case initView fetches the detail and fillRefundInfo builds refundInfo from
 * it. updateViews fills the texts and updateButtonVisibility shows or hides rows by apply_state;
 * both read refundInfo and do nothing while it is null. Approving sends a verify request whose
 * success callback marks the state as "4" and closes the screen. Refusing opens the reason input
 * screen with request code 4097, and its result marks the state as "5" locally. Both paths set
 * RESULT_OK for the launcher.
 */
package cn.velmeria.hospital.doctor.ui.tw.refund;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.RefundDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.RefundListContentInfo;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.record.InquiryDetailOrderActivity;
import cn.velmeria.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import refund.ImRefundVerifyRequest;
import refund.RefundDetailRequest;

import app.config.ServerConfig;


import app.common.ImageLoader;

/**
 * 退款申请详情页
 */
public class CheckRefundDetailActivity extends BaseInquiryActivity implements View.OnClickListener {
    /**
     * 申请人头像
     */
    @FindViewById(R.id.refund_detail_avatar_view)
    private CircleImageView avatarView;

    /**
     * 申请人姓名
     */
    @FindViewById(R.id.refund_detail_name)
    private TextView nameView;
    /**
     * 申请人性别与年龄
     */
    @FindViewById(R.id.refund_detail_sex_and_age)
    private TextView sexAndAgeView;
    /**
     * 申请退款状态
     */
    @FindViewById(R.id.refund_detail_refund_state)
    private TextView refundStateView;
    /**
     * 申请人问诊单号
     */
    @FindViewById(R.id.refund_detail_inquiry_id)
    private TextView inquiryIdView;
    /**
     * 申请退款时间
     */
    @FindViewById(R.id.refund_detail_request_time)
    private TextView requestTimeView;
    /**
     * 申请退款价格
     */
    @FindViewById(R.id.refund_detail_refund_price)
    private TextView refundPriceView;
    /**
     * 申请退款理由标题
     */
    @FindViewById(R.id.refund_detail_refund_reason_text)
    private TextView refundReasonTitleView;
    /**
     * 申请退款理由
     */
    @FindViewById(R.id.refund_detail_refund_reason)
    private TextView refundReasonView;
    /**
     * 医生通过时间布局
     */
    @FindViewById(R.id.refund_detail_pass_time_container)
    private RelativeLayout passTimeContainer;
    /**
     * 医生通过时间标题
     */
    @FindViewById(R.id.refund_detail_pass_time_text)
    private TextView passTimeTitleView;
    /**
     * 医生通过退款时间
     */
    @FindViewById(R.id.refund_detail_pass_time)
    private TextView passTimeView;
    /**
     * 拒绝理由布局
     */
    @FindViewById(R.id.refund_detail_refuse_reason_container)
    private RelativeLayout refuseReasonContainer;
    /**
     * 拒绝理由标题
     */
    @FindViewById(R.id.refund_detail_refuse_reason_text)
    private TextView refuseReasonTitleView;
    /**
     * 拒绝退款理由
     */
    @FindViewById(R.id.refund_detail_refuse_reason)
    private TextView refuseReasonView;
    /**
     * 分隔线
     */
    @FindViewById(R.id.v_refund_detail_line)
    private View dividerView;
    /**
     * 审核操作区域（通过 / 拒绝）
     */
    @FindViewById(R.id.refund_confirm_or_refuse_container)
    private LinearLayout confirmOrRefuseContainer;
    /**
     * 通过按钮
     */
    @FindViewById(R.id.refund_detail_pass_btn)
    private TextView passButton;
    /**
     * 拒绝按钮
     */
    @FindViewById(R.id.refund_detail_refuse_btn)
    private TextView refuseButton;
    /**
     * 自动通过退款提示
     */
    @FindViewById(R.id.tv_tips_auto_pass)
    private TextView autoPassTipsView;

    /**
     * 申请详情实体
     */
    private RefundListContentInfo refundInfo;

    /**
     * 问诊单号
     */
    private String inquiryId = "";

    /**
     * 通过退款申请请求
     */
    private ImRefundVerifyRequest approveRequest;

    /**
     * 通过退款申请请求回调
     */
    private RequestCallback approveCallback = new RequestCallback<String>() {

        @Override
        public void onError(ResponseStatus status) {
            // Hides the dialog that onClick showed before sending, then shows the server's
            // message; refundInfo is left untouched.
            dismissLoadingDialog();
            showToastText(status.getMessage());
        }

        @Override
        public void onSuccess(String result, ResponseStatus status) {
            dismissLoadingDialog();
            showToastText("已通过，请等待示例平台审核");
            // The result is set before finish so the launcher sees RESULT_OK.
            setResult(RESULT_OK);
            // The local copy is moved to approved state "4", with an empty doctor reason and the
            // current time as approval time, so the views match the new state.
            refundInfo.setDoc_approve_reason("");
            refundInfo.setApply_state("4");
            refundInfo.setDoc_approve_dt(DateUtil.getDateFormatCustom(System.currentTimeMillis(),
                    "yyyy-MM-dd HH:mm:ss"));
            updateViews();
            updateButtonVisibility();
            finish();

        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * 根据问诊单号请求退款详情请求
     */
    private RefundDetailRequest refundDetailRequest;

    private RequestCallback detailCallback = new RequestCallback<RefundDetailInfo>() {

        @Override
        public void onError(ResponseStatus status) {
            // On failure only the dialog is closed; when the screen was opened by inquiry id,
            // refundInfo stays null and the views stay unfilled.
            dismissLoadingDialog();

        }

        @Override
        public void onSuccess(RefundDetailInfo result, ResponseStatus status) {
            dismissLoadingDialog();

            // The fetched detail replaces refundInfo entirely before both render methods run.
            fillRefundInfo(result);
            updateViews();
            updateButtonVisibility();

        }

        @Override
        public void onFinish() {
        }
    };


    private void onDataReady() {


    }

    /**
     * 跳转此界面的常用方法
     *
     * @param activity    启动入口/启动此界面的 activity
     * @param info        退款申请信息实体
     * @param timeOut     是否超时
     * @param requestCode 开启结果的请求码
     */
    public static void start(Activity activity, RefundListContentInfo info,
                             String timeOut, int requestCode) {
        // The info object goes in as a Serializable extra, matching getSerializableExtra in
        // readRefundExtras.
        Intent intent = new Intent(activity, CheckRefundDetailActivity.class);
        intent.putExtra("extra_key_refund_info", info);
        intent.putExtra("extra_key_time_out", timeOut);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转此界面的常用方法
     * 传入问诊单号，由此界面用问诊单号请求退款详情
     *
     * @param activity    启动入口/启动此界面的 activity
     * @param inquiryId   问诊单号
     * @param requestCode 开启结果的请求码
     */
    public static void startWithInquiryId(Activity activity, String inquiryId, int requestCode) {
        // Only the id is passed, so refundInfo stays null until the detail request succeeds.
        Intent intent = new Intent(activity, CheckRefundDetailActivity.class);
        intent.putExtra("extra_key_inquiry_id", inquiryId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {

    }

    /**
     * 绑定 UI 元素的点击事件监听
     */
    protected void bindClickListeners() {
        inquiryIdView.setOnClickListener(this);
        passButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_detail_layout;
    }

    @Override
    protected void initView() {
        // The extras must be read first because the render calls below depend on refundInfo, and
        // approveRequest must exist before the pass button can be tapped.
        readRefundExtras();
        bindClickListeners();
        initApproveRequest();
        updateViews();
        updateButtonVisibility();//设置通过拒绝，TextView 是否展示
        // Without an inquiry id, the screen shows only what came in the info extra and sends no
        // request.
        if (StringUtils.isEmpty(inquiryId)) {
            return;
        }
        requestRefundDetail();
        // The dialog is closed by detailCallback on either success or error.
        showLoadingDialog();
        onDataReady();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed results count; a cancelled refusal screen leaves the state unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 4097 matches the request code that onClick passes to RefuseReasonInputActivity.
        if (requestCode == 4097) {//拒绝审核
            if (data == null) {
                return;
            }
            // The refusal is applied to the local copy as state "5", with the entered reason and
            // the current time, and then rendered again.
            String reason = data.getStringExtra("extra_key_refuse_reason");
            refundInfo.setDoc_approve_reason(reason);
            refundInfo.setApply_state("5");
            refundInfo.setDoc_approve_dt(DateUtil.getDateFormatCustom(System.currentTimeMillis(),
                    "yyyy-MM-dd HH:mm:ss"));
            updateViews();
            updateButtonVisibility();
            // Unlike approval, the screen stays open after a refusal and only records RESULT_OK
            // for the launcher.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.refund_detail_inquiry_id) {//问诊单号
            // The id is taken from the text set by updateViews, which is the refund's inquiry id.
            InquiryDetailOrderActivity.start(this, inquiryIdView.getText().toString());
        } else if (vId == R.id.refund_detail_pass_btn) {//点击通过，申请退款
            showLoadingDialog();
            // Action code 4 with an empty reason means approval here; approveCallback then records
            // state "4".
            approveRequest.send(refundInfo.getInquiry_id(), 4, "");
        } else if (vId == R.id.refund_detail_refuse_btn) {//点击拒绝，申请退款
            // Busi type 9 and request code 4097 are passed on; the reason comes back through
            // onActivityResult.
            RefuseReasonInputActivity.start(this, refundInfo.getInquiry_id(), 9, 4097);
        }
    }

    /**
     * 根据申请不同的状态，动态更新按钮显示状态
     */
    @SuppressLint("StringFormatInvalid")
    private void updateButtonVisibility() {
        // State mapping: "0" shows the buttons and the divider; "3", "4" and "5" show the time
        // row; "3" and "5" show the refuse reason row; "6" shows the auto-pass tip and then hides
        // the time row.
        if (refundInfo == null) {
            return;
        }
        //通过拒绝显示状态
        confirmOrRefuseContainer.setVisibility(StringUtils.contentEquals(refundInfo.getApply_state(), "0")
                ? View.VISIBLE : View.GONE);
        dividerView.setVisibility(StringUtils.contentEquals(refundInfo.getApply_state(), "0")
                ? View.VISIBLE : View.GONE);
        passTimeContainer.setVisibility(StringUtils.contentEquals(refundInfo.getApply_state(), "5")
                || StringUtils.contentEquals(refundInfo.getApply_state(), "3")
                || StringUtils.contentEquals(refundInfo.getApply_state(), "4")
                ? View.VISIBLE : View.GONE);
        refuseReasonContainer.setVisibility(StringUtils.contentEquals(refundInfo.getApply_state(), "3")
                || StringUtils.contentEquals(refundInfo.getApply_state(), "5")
                ? View.VISIBLE : View.GONE);
        autoPassTipsView.setVisibility(StringUtils.contentEquals(refundInfo.getApply_state(), "6") ? View.VISIBLE : View.GONE);
        //展示自动退款提示时，不展示通过时间
        passTimeContainer.setVisibility(autoPassTipsView.getVisibility() == View.VISIBLE ? View.GONE : passTimeContainer.getVisibility());
    }

    private void readRefundExtras() {
        // Null when the screen was opened by inquiry id.
        refundInfo = (RefundListContentInfo) getIntent().getSerializableExtra("extra_key_refund_info");
        getIntent().getStringExtra("extra_key_time_out");
        inquiryId = getIntent().getStringExtra("extra_key_inquiry_id");
    }

    /**
     * 根据接口详情的返回，填充申请详情
     */
    private void fillRefundInfo(RefundDetailInfo info) {

        //通过问诊单号拿到申请数据
        refundInfo = new RefundListContentInfo();
        info.getTime_out();
        // Each detail field is copied into a fresh list entity, so one render path serves both
        // ways the screen can be opened.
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
    }

    /**
     * 拼接申请人性别与年龄展示数据
     */
    private String buildSexAndAge() {
        // Example: sex "男" and age "30" give "男 30岁"; an empty or null age gives just the sex.
        String sexAndAge = refundInfo.getPatient_sex() + " " + refundInfo.getAge();
        return TextUtils.isEmpty(refundInfo.getAge()) ? refundInfo.getPatient_sex() : sexAndAge + "岁";
    }

    /**
     * 用问诊单号查询退款申请详情
     */
    private void requestRefundDetail() {
        refundDetailRequest = new RefundDetailRequest(detailCallback);
        // The inquiry id is sent with busi type 9, the same value the refuse flow passes.
        refundDetailRequest.send(inquiryId, 9);
    }

    /**
     * 通过退款申请请求初始化
     */
    private void initApproveRequest() {
        approveRequest = new ImRefundVerifyRequest(approveCallback);
    }

    /**
     * 更新界面显示
     */
    private void updateViews() {
        if (refundInfo == null) {
            return;
        }
        // The avatar URL is built from the patient id, with the default avatar used as placeholder
        // and error image.
        ImageLoader.display(avatarView, R.mipmap.ic_login_avatar, R.mipmap.ic_login_avatar, ServerConfig.getPatientAvatarUrl(refundInfo.getPatient_id()));
        nameView.setText(refundInfo.getPatient_name());
        // The state label set next parses apply_state and pay_state with Integer.valueOf, so both
        // must be numeric strings or a NumberFormatException is thrown.
        sexAndAgeView.setText(buildSexAndAge());
        //自定义退款申请状态
        refundStateView.setText(RefundStateUtil.getRefundState(refundStateView,
                Integer.valueOf(refundInfo.getApply_state()),
                Integer.valueOf(refundInfo.getPay_state())));
        inquiryIdView.setText(refundInfo.getInquiry_id());
        requestTimeView.setText(refundInfo.getInsert_dt());
        refundPriceView.setText("￥" + formatPrice(refundInfo.getRefund_amount()));
        refundReasonView.setText(refundInfo.getReason());
        // A pending request ("0") titles the reason as the application reason; all other states
        // call it the refund reason.
        refundReasonTitleView.setText(StringUtils.contentEquals(refundInfo.getApply_state(),
                "0") ? "申请理由" : "退款理由");
        // In state "5" the time row holds the doctor's refusal time, otherwise the approval time,
        // both from doc_approve_dt.
        passTimeTitleView.setText(StringUtils.contentEquals(refundInfo.getApply_state(),
                "5") ?
                "医生拒绝时间" : "医生通过时间");
        passTimeView.setText(refundInfo.getDoc_approve_dt());
        // State "3" shows the platform's reason from busi_approve_reason; every other state shows
        // the doctor's reason.
        refuseReasonView.setText(StringUtils.contentEquals(refundInfo.getApply_state(), "3") ? refundInfo.getBusi_approve_reason() : refundInfo.getDoc_approve_reason());
        // The title follows the same split but tests "5", so in state "3" it names the platform.
        refuseReasonTitleView.setText(StringUtils.contentEquals(refundInfo.getApply_state(),
                "5") ?
                "医生拒绝理由" : "示例平台拒绝理由");
    }
}
