/*
 * Shows one prescription's patient, doctor, type and audit details with attached pictures, and
 * lets an auditing doctor pass or reject it. Every server call needs an app id, which fetchAppId
 * resolves through two chained requests (project app id, then prescription text) and caches in the
 * appId field. loadDetails, the type-1 pass and every state update all wait on fetchAppId before
 * sending. Loaded details are stored in checkDetails and drawn by bindDetails. A type-1 pass opens
 * a browser page with request code 100, and that page's RESULT_OK closes this screen with
 * RESULT_OK. Other passes and all rejections go through AuditSubmitCallback and
 * AuditStateCallback, which then reload or close the screen.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreCheckDetails;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectAppIdInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionOrderState;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.prescription.adapter.PreDetailsPicAdapter;
import cn.velmeria.hospital.doctor.ui.prescription.adapter.PrescriptionRpPadListAdapter;
import cn.velmeria.hospital.doctor.ui.prescription.dialog.PrescriptionAuditFailureDialog;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.doctor.util.ApplyOnlineUrls;
import app.common.ImageLoader;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionDetailsActivity extends NewBaseActivity {

    @FindViewById(R.id.act_prescription_no_pass_reason_tv)
    private TextView failureReasonTv;
    @FindViewById(R.id.act_prescription_doctor_advice_type_tv)
    private TextView adviceTypeTv;
    @FindViewById(R.id.act_prescription_doctor_advice_name_desc_tv)
    private TextView doctorAdviceNameTv;
    @FindViewById(R.id.act_prescription_doctor_advice_gender_desc_tv)
    private TextView genderTv;
    @FindViewById(R.id.act_prescription_doctor_advice_age_desc_tv)
    private TextView ageTv;
    @FindViewById(R.id.act_prescription_doctor_advice_medical_service_desc_tv)
    private TextView medicalServiceTv;
    @FindViewById(R.id.act_prescription_doctor_advice_id_card_desc_tv)
    private TextView idCardTv;
    @FindViewById(R.id.act_pre_check_state_seal_iv)
    private ImageView checkSealIv;
    @FindViewById(R.id.act_prescription_doctor_advice_icd_name_tv)
    private TextView icdNameTv;
    @FindViewById(R.id.act_prescription_details_advice_rp_tv)
    private TextView rpTv;
    @FindViewById(R.id.act_prescription_details_advice_rp_rv)
    private RecyclerView rpRv;
    @FindViewById(R.id.act_prescription_details_medicine_ll)
    private LinearLayout medicineLl;
    @FindViewById(R.id.act_prescription_details_medicine_option_desc_tv)
    private TextView medicineOptionDescTv;
    @FindViewById(R.id.act_prescription_details_annex_rv)
    private RecyclerView annexRv;
    @FindViewById(R.id.act_pre_details_doctor_tv)
    private TextView doctorTv;
    @FindViewById(R.id.act_pre_details_doctor_name_tv)
    private TextView doctorNameTv;
    @FindViewById(R.id.act_pre_details_audit_doctor_tv)
    private TextView auditDoctorTv;
    @FindViewById(R.id.act_pre_details_audit_doctor_name_tv)
    private TextView auditDoctorNameTv;
    @FindViewById(R.id.act_pre_details_doctor_ll)
    private LinearLayout doctorLl;
    @FindViewById(R.id.act_pre_details_check_tv)
    private TextView checkTv;
    @FindViewById(R.id.act_pre_details_check_name_tv)
    private TextView checkNameTv;
    @FindViewById(R.id.act_pre_details_issue_date_tv)
    private TextView issueDateTv;
    @FindViewById(R.id.act_prescription_details_audit_ll)
    private LinearLayout auditLl;
    @FindViewById(R.id.act_prescription_details_audit_failure_tv)
    private TextView auditFailureTv;
    @FindViewById(R.id.act_prescription_details_audit_pass_tv)
    private TextView auditPassTv;
    @FindViewById(R.id.act_pre_invalid_note_tv)
    private TextView invalidNoteTv;
    @FindViewById(R.id.act_pre_invalid_note_v)
    private View invalidNoteView;
    @FindViewById(R.id.act_pre_hospital_seal_iv)
    private ImageView hospitalSealIv;

    /**
     * Null until the first details request succeeds; submitAudit does nothing while it is null.
     */
    private PreCheckDetails checkDetails;
    /**
     * Used for the app id lookup, for the reload after a rejection, and in the detail URL sent
     * with a type-1 pass.
     */
    String projectId;
    private String rpId;
    /**
     * From the launching intent; the pass and reject buttons are only shown when this is true and
     * the prescription is still unaudited.
     */
    private boolean doctorType;
    private String channelNo;
    private PrescriptionRpPadListAdapter rpPadAdapter;
    private PreDetailsPicAdapter picAdapter;
    /**
     * Cache filled by fetchAppId with the prescription-text result; while it is null or empty,
     * every call repeats the two lookup requests.
     */
    private String appId = null;

    @Override
    protected int getContentViewId() {
        return R.layout.act_prescrition_details;
    }

    @Override
    protected void initDatas() {
        rpId = getIntent().getStringExtra("extra_data_key_prescription_rp_id");
        projectId = getIntent().getStringExtra(
                "extra_data_key_prescription_project_id");
        doctorType = getIntent().getBooleanExtra("extra_data_key_prescription_doctor_type",
                false);
        // Sent with the project id when looking up the app id; a missing extra leaves it null.
        channelNo = getIntent().getStringExtra("extra_key_to_query_channel_no");
        rpPadAdapter = new PrescriptionRpPadListAdapter(R.layout.item_pre_rp_pad_list, new ArrayList<>(0));
        picAdapter = new PreDetailsPicAdapter(R.layout.item_pre_details_pic, new ArrayList<>(0));
        picAdapter.setOnItemClickListener(
                (baseQuickAdapter, view, position) -> onPicClick(baseQuickAdapter, view, position));
    }

    @Override
    protected void initViews() {
        rpRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        rpRv.setAdapter(rpPadAdapter);
        // Attachment thumbnails are laid out in a grid of 5 columns.
        annexRv.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getThisActivity(), 5));
        annexRv.setAdapter(picAdapter);
        // Loading is asynchronous, so the views stay unbound until both the app id and the details
        // arrive.
        loadDetails(projectId, rpId);
        initClicks();
    }

    private void bindDoctorInfo(PreCheckDetails result) {
        //处方信息
        doctorNameTv.setText(result.getDoctorName());
        // Only the date part of the insert time is shown, reformatted as yyyy-MM-dd.
        issueDateTv.setText(DateUtils.reformatDateTime(result.getInsertDt(), "yyyy-MM-dd"));
        // The checker label and name are hidden together when no checker name is present.
        if (StringUtils.isEmpty(result.getProofUidName())) {
            checkTv.setVisibility(View.GONE);
            checkNameTv.setVisibility(View.GONE);
        } else {
            checkTv.setVisibility(View.VISIBLE);
            checkNameTv.setVisibility(View.VISIBLE);
            checkNameTv.setText(result.getProofUidName());
        }
        // The audit doctor row appears only for rp types 1 and 2 with a non-empty check name;
        // every other type hides it.
        if (result.getRpType() == 1 || result.getRpType() == 2) {
            if (StringUtils.isEmpty(result.getCheckUidName())) {
                doctorLl.setVisibility(View.GONE);
                auditDoctorTv.setVisibility(View.GONE);
                auditDoctorNameTv.setVisibility(View.GONE);
            } else {
                doctorLl.setVisibility(View.VISIBLE);
                auditDoctorTv.setVisibility(View.VISIBLE);
                auditDoctorNameTv.setVisibility(View.VISIBLE);
                auditDoctorNameTv.setText(result.getCheckUidName());
            }
        } else {
            doctorLl.setVisibility(View.GONE);
            auditDoctorTv.setVisibility(View.GONE);
            auditDoctorNameTv.setVisibility(View.GONE);
        }
    }

    private void bindPatientInfo(PreCheckDetails result) {
        //患者信息
        doctorAdviceNameTv.setText(result.getPatientName());
        // Gender 1 shows male; any other value shows female.
        genderTv.setText(result.getGender() == 1 ? R.string.gender_male : R.string.gender_female);
        ageTv.setText(getString(R.string.pre_details_patient_age, result.getAge()));
        medicalServiceTv.setText(result.getDoctorDepartment());
        idCardTv.setText(result.getIdCard());
        icdNameTv.setText(result.getIcd10Name());
    }

    private void bindDetails(PreCheckDetails result) {
        // Each bind method only reads from result, so they can run in any order; the adapters are
        // refilled last with the goods and file lists.
        bindPatientInfo(result);
        bindDoctorInfo(result);
        bindRpType(result);
        bindCheckState(result);
        rpPadAdapter.onSelectPosition(result.getRpType());
        rpPadAdapter.setNewData(result.getGoodsList());
        picAdapter.setNewData(result.getFileList());
    }

    private void bindCheckState(PreCheckDetails result) {
        int checkState = result.getCheckState();
        //审方信息
        if (result.getCheckState() == 2) {
            if (!StringUtils.isEmpty(result.getCheckDesc())) {
                failureReasonTv.setVisibility(View.VISIBLE);
                failureReasonTv.setText(result.getCheckDesc());
            }
        }
        // The validity note is hidden for rp types 3 and 4 and for rp state 3; otherwise rpValid
        // is formatted into the note text.
        if (result.getRpType() == 3 || result.getRpType() == 4 || result.getRpState() == 3) {
            invalidNoteTv.setVisibility(View.GONE);
            invalidNoteView.setVisibility(View.GONE);
        } else {
            invalidNoteTv.setVisibility(View.VISIBLE);
            invalidNoteView.setVisibility(View.VISIBLE);
            invalidNoteTv.setText(getString(R.string.pre_invalid_note, result.getRpValid()));
        }
        // Rp state 3 overrides the check state: it shows the invalid seal and hides the audit
        // buttons. Otherwise, for example with check state 0 and doctorType true, the buttons show
        // and the seal is cleared by resource 0; check state 2 shows the no-pass seal instead.
        if (result.getRpState() == 3) {
            checkSealIv.setImageResource(R.mipmap.ic_pre_chack_state_invalid);
            auditLl.setVisibility(View.GONE);
        } else {
            auditLl.setVisibility(result.getCheckState() == 0 && doctorType ? View.VISIBLE : View.GONE);
            if (checkState == 2) {
                checkSealIv.setImageResource(R.mipmap.ic_pre_check_state_no_pass);
            } else {
                checkSealIv.setImageResource(0);
            }
        }
    }

    private void bindRpType(PreCheckDetails result) {
        int rpType = result.getRpType();

        // Type 4 hides the doctor name and the hospital seal. Types 1 and 2 are paper
        // prescriptions with the same seal drawable. Type 3 relabels the section as products,
        // shows the advice text and uses the other seal drawable. Any unlisted type falls back to
        // the paper label without loading a seal.
        doctorTv.setVisibility(rpType == 4 ? View.GONE : View.VISIBLE);
        doctorNameTv.setVisibility(rpType == 4 ? View.GONE : View.VISIBLE);
        hospitalSealIv.setVisibility(rpType == 4 ? View.GONE : View.VISIBLE);

        //处方类型
        if (rpType == 1) {
            adviceTypeTv.setText(R.string.pre_type_paper);
            ImageLoader.loadImage(hospitalSealIv, R.drawable.ic_hospital_sign_for_guiyang6, R.drawable.ic_hospital_sign_for_guiyang6, result.getHospitalSign());
        } else if (rpType == 2) {
            ImageLoader.loadImage(hospitalSealIv, R.drawable.ic_hospital_sign_for_guiyang6, R.drawable.ic_hospital_sign_for_guiyang6, result.getHospitalSign());
            adviceTypeTv.setText(R.string.pre_type_paper);
        } else if (rpType == 3) {
            rpTv.setText("产品");
            ImageLoader.loadImage(hospitalSealIv, R.drawable.ic_hospital_sign_for_39, R.drawable.ic_hospital_sign_for_39, result.getHospitalSign());
            // This method only ever shows the medicine block; for other types its visibility comes
            // from the layout.
            medicineLl.setVisibility(View.VISIBLE);
            adviceTypeTv.setText(R.string.pre_type_medical_opinion);
            medicineOptionDescTv.setText(result.getAdviceDesc());
        } else if (rpType == 4) {
            adviceTypeTv.setText(R.string.pre_type_medicine_opinion);
        } else {
            adviceTypeTv.setText(R.string.pre_type_paper);
        }
    }

    /**
     * Gets the app id first, then requests the details by app id and rp id; success stores them
     * for the audit and binds them. If the app id cannot be resolved, nothing is bound.
     */
    private void loadDetails(String projectId, String rpId) {
        fetchAppId(new AppIdCallback() {
            @Override
            public void onAppIdReady(String appId) {
                PrescriptionRepository.getInstance().getPreCheckDetails(
                        appId,
                        rpId, new ResultCallback<PreCheckDetails>() {
                            @Override
                            public void onSuccess(PreCheckDetails result, ResponseStatus status) {
                                checkDetails = result;
                                bindDetails(result);
                            }
                        });
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void initClicks() {
        auditFailureTv.setOnClickListener(view -> onFailureClick(view));
        auditPassTv.setOnClickListener(view -> onPassClick(view));
    }

    /**
     * The browser receives every attachment URL in adapter order, with the tapped position as the
     * start index, so the user can swipe through all the pictures.
     */
    private void onPicClick(BaseQuickAdapter adapter, View view, int position) {
        BrowserPicEvent event = new BrowserPicEvent();
        event.setIndex(position);
        event.setAssistant(false);
        List<String> serverFilePaths = new ArrayList<>();
        for (PreCheckDetails.FileInfo info : picAdapter.getData()) {
            serverFilePaths.add(info.getRpFileUrl());
        }
        event.setServerFilePaths(serverFilePaths);
        getAppDisplay().startBrowserPicActivity(event, 0);
    }

    private void onFailureClick(View view) {
        showFailureDialog();
    }

    private void onPassClick(View view) {
        showPassDialog();
    }

    private void confirmPass() {
        submitAudit();
    }

    private void submitAudit() {
        if (checkDetails != null) {
            // Only type 1 goes through the prescription number page; other types send audit state
            // 1 (passed) at once.
            if (checkDetails.getRpType() == 1) {
                fetchAppId(new AppIdCallback() {
                    @Override
                    public void onAppIdReady(String appId) {
                        // Requests a prescription-number page for the rp number, with 2 and the
                        // detail URL of this project and rp id; a non-empty result is the URL to
                        // open.
                        PrescriptionRepository.getInstance().getPrescriptionNumber(appId,
                                checkDetails.getRpNo(), 2, ApplyOnlineUrls.recipeDetailUrl(projectId, rpId),
                                new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String result, ResponseStatus status) {
                                        if (!StringUtils.isEmpty(result)) {
                                            // the returned URL carries HTML-escaped ampersands
                                            result = result.replace("amp;", "");
                                            // Request code 100 matches onActivityResult, which
                                            // closes this screen when that page returns RESULT_OK.
                                            getAppDisplay().startBrowserActivity(result, "",
                                                    false, false, 100);
                                        }

                                    }
                                });
                    }

                    @Override
                    public void onFailed() {

                    }
                });

            } else {
                // Non-type-1 passes use the same state-update path as rejections, with state 1 and
                // an empty reason.
                submitFailure(rpId, 1, "");
            }
        }
    }

    private void showFailureDialog() {
        PrescriptionAuditFailureDialog dialog = PrescriptionAuditFailureDialog.newInstance();
        dialog.setListener(new PrescriptionAuditFailureDialog.AuditListener() {
            @Override
            public void onSubmit(String reason) {
                // The reason typed in the dialog is sent with audit state 2; cancelling sends
                // nothing.
                submitFailure(rpId, 2, reason);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), "PrescriptionAuditFailureDialog");
    }

    private void showPassDialog() {
        // The confirmation cannot be dismissed by back or by an outside tap; only the submit
        // button continues to confirmPass.
        new CommonDialog.CommonDialogBuilder(getThisActivity())
                .setTitle("处方审核")
                .setMessage("确定审核通过吗？")
                .setNegativeButton(R.string.video_dialog_cancel, () -> {

                })
                .setPositiveButton(R.string.pickerview_submit, () -> PrescriptionDetailsActivity.this.confirmPass())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }

    private void submitFailure(String rpId, int auditState, String reason) {
        // The callback keeps the rp id, state and reason, and sends the update once fetchAppId
        // supplies an app id.
        fetchAppId(new AuditSubmitCallback(this, rpId, auditState, reason));
    }

    /**
     * Holds the audit fields (state and reason) until the app id is ready, then sends the state
     * update.
     */
    private static class AuditSubmitCallback implements AppIdCallback {
        /**
         * Kept so AuditStateCallback can show dialogs on, reload or close this screen after the
         * server replies.
         */
        final PrescriptionDetailsActivity activity;
        final String rpId;
        final int auditState;
        final String reason;

        AuditSubmitCallback(PrescriptionDetailsActivity activity, String rpId, int auditState, String reason) {
            this.activity = activity;
            this.rpId = rpId;
            this.auditState = auditState;
            this.reason = reason;
        }

        @Override
        public void onAppIdReady(String appId) {
            // The reply goes to AuditStateCallback, which uses auditState to choose between
            // reloading and closing.
            PrescriptionRepository.getInstance().updatePrescriptionState(
                    rpId, appId, 2, auditState, reason,
                    new AuditStateCallback(this));
        }

        @Override
        public void onFailed() {
        }
    }

    /**
     * fetchAppId calls exactly one of these per request: onAppIdReady with the id, or onFailed if
     * either lookup request errors.
     */
    interface AppIdCallback {
        void onAppIdReady(String appId);

        void onFailed();
    }

    // Uses the cached value when present, otherwise resolves it from the project and caches it
    private void fetchAppId(AppIdCallback callback) {
        // With a cached id the callback runs at once, within this same call.
        if (!StringUtils.isEmpty(appId)) {
            callback.onAppIdReady(appId);
        } else {
            // Two steps: the project lookup gives an app id, which is then passed to
            // getPrescriptionText, and that text result is what gets cached and used as the app
            // id. A failure at either step calls onFailed and leaves the cache empty, so the next
            // call tries again.
            PrescriptionRepository.getInstance().getPreProjectAppId(projectId, channelNo, new ResultCallback<PreProjectAppIdInfo>() {
                @Override
                public void onError(ResponseStatus status) {
                    super.onError(status);
                    callback.onFailed();
                }

                @Override
                public void onSuccess(PreProjectAppIdInfo result, ResponseStatus status) {
                    PrescriptionRepository.getInstance().getPrescriptionText(result.getAppId(), new ResultCallback<String>() {
                        @Override
                        public void onError(ResponseStatus status) {
                            super.onError(status);
                            callback.onFailed();
                        }

                        @Override
                        public void onSuccess(String result, ResponseStatus status) {
                            appId = result;
                            callback.onAppIdReady(result);
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the browser page opened by a type-1 pass uses code 100; its success is passed on as
        // RESULT_OK to whoever opened this screen.
        if (resultCode == RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Receives the reply to a state update sent by AuditSubmitCallback and reads that callback's
     * audit state and activity.
     */
    private static class AuditStateCallback extends ResultCallback<PrescriptionOrderState> {
        final AuditSubmitCallback submitCallback;

        AuditStateCallback(AuditSubmitCallback submitCallback) {
            this.submitCallback = submitCallback;
        }

        @Override
        public void onError(ResponseStatus status) {
            super.onError(status);
            // Any error from the state update is reported to the user as the prescription having
            // already been audited by another doctor.
            new CommonDialog.CommonDialogBuilder(submitCallback.activity.getThisActivity())
                    .setMessage("您来晚一步，此处方已被其他医生审核")
                    .setPositiveButton(R.string.confirm, () -> {
                    })
                    .show();

        }

        @Override
        public void onSuccess(PrescriptionOrderState result, ResponseStatus status) {
            // A rejection (2) reloads to show the new state; a pass (1) closes with RESULT_OK, as
            // the signed type-1 pass does, so the caller's list reloads.
            if (submitCallback.auditState != 1) {
                submitCallback.activity.loadDetails(
                        submitCallback.activity.projectId, submitCallback.rpId);
            } else {
                submitCallback.activity.setResult(RESULT_OK);
                submitCallback.activity.finish();
            }
        }
    }
}
