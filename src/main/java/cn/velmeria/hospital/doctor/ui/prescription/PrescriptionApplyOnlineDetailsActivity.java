/*
 * Shows a prescription project's details and lets the doctor submit an application for it.
 * initDatas reads the project id and channel number from the intent. initViews then starts
 * loadProjectDetail, a chain of three requests: the project's app id, then a text fetched with
 * that app id, then the project detail fetched with that text. Submitting requires the agreement
 * checkbox and may first query the electronic-sign state. It then runs the static callback chain
 * AppIdInfoCallback, ApplySignCallback, ApplySuccessCallback, which reloads the detail once the
 * submission succeeds.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.ElectronicSignState;
import cn.velmeria.hospital.doctor.core.entity.prescription.FDDVerifyResult;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectAppIdInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectDetail;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.prescription.dialog.PrescritionApplyOnlineDealDialog;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;

import com.blankj.utilcode.util.ToastUtils;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import app.config.ServerConfig;

import app.common.ImageLoader;

/**
 * 在线块铺-提交申请
 */
public class PrescriptionApplyOnlineDetailsActivity extends NewBaseActivity {
    @FindViewById(R.id.act_prescription_apply_online_details_auth_ll)
    private LinearLayout authLayout;
    @FindViewById(R.id.act_prescription_apply_online_details_auth_failure)
    private TextView authFailureText;
    @FindViewById(R.id.act_prescription_apply_online_details_auth_failure_reason)
    private TextView authFailureReasonText;
    @FindViewById(R.id.act_prescription_apply_online_details_project)
    private ImageView projectImage;
    @FindViewById(R.id.act_prescription_apply_online_details_project_content_tv)
    private TextView projectContentText;
    @FindViewById(R.id.act_prescription_apply_online_details_is_open_case)
    private CheckBox openCaseCheckBox;
    @FindViewById(R.id.act_prescription_apply_online_details_apply_ll)
    private LinearLayout applyLayout;

    /**
     * Null until the detail chain completes. While it is null, the apply button reloads the detail
     * instead of submitting.
     */
    private PreProjectDetail projectDetail;

    private String projectId;
    /**
     * Sent with the project id in every app-id request, both for loading and for submitting.
     */
    private String channelNo;

    /**
     * Asks the user whether to proceed for a sign state other than 10. Confirming runs applyByType
     * with that state, and cancelling calls the empty doNothing.
     */
    private void showApplyTipDialog(int signState) {
        new CommonDialog.CommonDialogBuilder(this.getThisActivity())
                .setMessage(R.string.pre_apply_content)
                .setNegativeButton(R.string.cancel, PrescriptionApplyOnlineDetailsActivity::doNothing)
                .setPositiveButton(R.string.go_to_apply, () -> PrescriptionApplyOnlineDetailsActivity.this.goToApply(signState))
                .show();
    }

    private static void doNothing() {

    }

    private void goToApply(int signState) {
        this.applyByType(signState);
    }

    /**
     * Picks one request by sign state, and values other than 1 to 4 do nothing. States 1 and 2
     * fetch a verify result and open its URL. State 3 fetches a count and shows the success toast
     * only when the count equals 1. State 4 requests a token and shows a toast saying whether the
     * seal was created.
     */
    private void applyByType(int signState) {
        if (signState == 1) {
            PrescriptionRepository.getInstance().getFddVerifyByCode(1, "", new ResultCallback<FDDVerifyResult>() {
                @Override
                public void onSuccess(FDDVerifyResult data, ResponseStatus responseStatus) {
                    openWebUrl(data.getUrl());
                }
            });
        } else if (signState == 2) {
            PrescriptionRepository.getInstance().getFddVerifyResult("", new ResultCallback<FDDVerifyResult>() {
                @Override
                public void onSuccess(FDDVerifyResult data, ResponseStatus responseStatus) {
                    openWebUrl(data.getUrl());
                }
            });
        } else if (signState == 3) {
            PrescriptionRepository.getInstance().getPreCount(new ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer data, ResponseStatus responseStatus) {
                    ToastUtils.showShort(data == 1 ? R.string.pre_fdd_real_name_apply_success : R.string.pre_fdd_real_name_apply_failed);
                }
            });
        } else if (signState == 4) {
            PrescriptionRepository.getInstance().getPrescriptionToken(new ResultCallback<String>() {
                @Override
                public void onError(ResponseStatus responseStatus) {
                    super.onError(responseStatus);
                    ToastUtils.showShort(R.string.pre_fdd_doctor_sign_seal_crate_failed);
                }

                @Override
                public void onSuccess(String data, ResponseStatus responseStatus) {
                    ToastUtils.showShort(R.string.pre_fdd_doctor_sign_seal_crate_success);
                }
            });
        }
    }

    private void openWebUrl(String url) {
        if (null != url) {
            // Strips every "amp;" so escaped separators become plain: "a=1&amp;b=2" becomes
            // "a=1&b=2". A null URL opens nothing.
            String fixedUrl = url.replace("amp;", "");
            this.getAppNavigator().showBrowser(fixedUrl, "", false, false, 102);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.act_prescription_apply_online_details;
    }

    @Override
    protected void initDatas() {
        this.projectId = this.getIntent().getStringExtra("extra_data_key_prescription_project_id");
        this.channelNo = this.getIntent().getStringExtra("extra_key_to_query_channel_no");
    }

    @Override
    protected void initViews() {
        this.loadProjectDetail(this.projectId);
    }

    /**
     * Each step starts only after the previous step succeeds and uses its data: app id, then text,
     * then detail. The detail is stored even when null, which resets projectDetail, but only a
     * non-null detail is drawn.
     */
    private void loadProjectDetail(String projectId) {
        PrescriptionRepository.getInstance().getPreProjectAppId(projectId, channelNo, new ResultCallback<PreProjectAppIdInfo>() {
            @Override
            public void onSuccess(PreProjectAppIdInfo data, ResponseStatus responseStatus) {
                PrescriptionRepository.getInstance().getPrescriptionText(data.getAppId(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data, ResponseStatus responseStatus) {
                        PrescriptionRepository.getInstance().getPreProjectDetail(data, projectId, new ResultCallback<PreProjectDetail>() {
                            @Override
                            public void onSuccess(PreProjectDetail data, ResponseStatus responseStatus) {
                                projectDetail = data;
                                if (data != null) {
                                    showProjectDetail(data);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Maps checkState to the visible panels. 0 shows the auth panel with the in-progress text, and
     * 1 hides it. 2 shows the auth panel with the failure text and the failure reason and also
     * shows the apply layout. -1 shows only the apply layout, with the auth panel hidden.
     */
    private void showProjectDetail(PreProjectDetail projectDetail) {
        int checkState = projectDetail.getCheckState();
        applyLayout.setVisibility((checkState == 2 || checkState == -1) ? View.VISIBLE : View.GONE);
        ImageLoader.displayImageWithPlaceholder(projectImage, R.mipmap.bg_prescription_project_default_pic, R.mipmap.bg_prescription_project_default_pic, projectDetail.getLtdAdvUrl());
        projectContentText.setText(projectDetail.getIntroduce());
        // Hidden first so a state that none of the branches below names ends with the panel hidden
        // and the in-progress text set.
        authLayout.setVisibility(View.GONE);
        authFailureReasonText.setVisibility(projectDetail.getCheckState() == 2 ? View.VISIBLE : View.GONE);
        authFailureReasonText.setText(projectDetail.getCheckDesc());
        int stringId = R.string.pre_apply_online_deal_ing;
        if (checkState == 0) {
            authLayout.setVisibility(View.VISIBLE);
        } else if (checkState == 1) {
            authLayout.setVisibility(View.GONE);
        } else if (checkState == 2) {
            authLayout.setVisibility(View.VISIBLE);
            stringId = R.string.pre_apply_online_failure;
        }
        authFailureText.setText(stringId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Apply: with no loaded detail it only reloads, and the tap must be repeated. Otherwise the
     * checkbox must be checked. When rpAuth is 1 the electronic-sign state is checked first;
     * otherwise the application is submitted directly. Protocol: opens a dialog for the protocol
     * page under the server's Ep base address.
     */
    @OnClick({R.id.act_prescription_apply_online_details_apply_tv, R.id.act_prescription_apply_online_details_protocol_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_prescription_apply_online_details_apply_tv://提交申请
                if (this.projectDetail == null) {
                    this.loadProjectDetail(this.projectId);
                    return;
                }
                if (this.openCaseCheckBox.isChecked()) {
                    if (this.projectDetail.getRpAuth() == 1) {
                        this.checkElectronicSign();
                    } else {
                        this.submitApply(this.projectId);
                    }

                } else {
                    ToastUtils.showShort(R.string.pre_item_protocol_note);
                }
                break;
            case R.id.act_prescription_apply_online_details_protocol_tv://协议查看
                PrescritionApplyOnlineDealDialog.newInstance(ServerConfig.getEpBase() + "Applyonline/protocol")
                        .show(this.getSupportFragmentManager(), "PrescritionApplyOnlineDealDialog");
                break;
            default:
                break;
        }
    }

    /**
     * Starts the submission chain with a new app-id request. Each callback holds the one before
     * it, so the last link can reach the activity and the project id.
     */
    private void submitApply(String projectId) {
        PrescriptionRepository.getInstance().getPreProjectAppId(projectId,
                channelNo, new AppIdInfoCallback(this, projectId));
    }

    /**
     * State 10 submits at once, and any other state shows the tip dialog, whose confirm button
     * runs applyByType. A null state object does nothing.
     */
    private void checkElectronicSign() {
        PrescriptionRepository.getInstance().getElectronicSignState(new ResultCallback<ElectronicSignState>() {
            @Override
            public void onSuccess(ElectronicSignState data, ResponseStatus responseStatus) {
                if (null != data) {
                    if (data.getState() == 10) {
                        submitApply(projectId);
                    } else {
                        showApplyTipDialog(data.getState());

                    }
                }
            }
        });
    }

    /**
     * First link of the submission chain: it uses the returned app id to fetch the text and passes
     * itself on so later links can read its activity and project id.
     */
    static class AppIdInfoCallback extends ResultCallback<PreProjectAppIdInfo> {
        final PrescriptionApplyOnlineDetailsActivity activity;
        final String projectId;

        AppIdInfoCallback(PrescriptionApplyOnlineDetailsActivity activity, String projectId) {
            this.activity = activity;
            this.projectId = projectId;
        }

        @Override
        public void onSuccess(PreProjectAppIdInfo data, ResponseStatus responseStatus) {
            PrescriptionRepository.getInstance().getPrescriptionText(data.getAppId(), new ApplySignCallback(this));
        }
    }

    /**
     * Second link: it submits the fetched text together with the project id held by the first
     * link.
     */
    static class ApplySignCallback extends ResultCallback<String> {
        final AppIdInfoCallback appIdCallback;

        ApplySignCallback(AppIdInfoCallback appIdCallback) {
            this.appIdCallback = appIdCallback;
        }

        @Override
        public void onSuccess(String data, ResponseStatus responseStatus) {
            PrescriptionRepository.getInstance().submitPrescription(
                    data, appIdCallback.projectId, new ApplySuccessCallback(this));
        }
    }

    /**
     * Final link: it shows a success toast and reloads the detail through the activity held by the
     * first link, so the panels show the new check state.
     */
    static class ApplySuccessCallback extends ResultCallback<Void> {
        final ApplySignCallback signCallback;

        ApplySuccessCallback(ApplySignCallback signCallback) {
            this.signCallback = signCallback;
        }

        @Override
        public void onSuccess(Void data, ResponseStatus responseStatus) {
            ToastUtils.showShort(R.string.pre_apply_online_success);
            signCallback.appIdCallback.activity.loadProjectDetail(signCallback.appIdCallback.projectId);
        }
    }

}
