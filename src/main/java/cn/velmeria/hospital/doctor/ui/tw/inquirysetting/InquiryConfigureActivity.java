/*
 * Screen that shows a doctor's inquiry settings and routes taps to the matching settings, apply or
 * browser screens. loadData starts three independent requests: one for service authorities, which
 * decide which rows are visible; one for the electronic sign state label; and one for the
 * configuration, which fills the text and phone rows. The loaded configuration is kept in
 * configureInfo, and handlers that need it trigger a reload instead of navigating while it is
 * null. Screens started with a request code cause a configuration reload when they return
 * RESULT_OK, and request code 104 also refreshes the sign state.
 */
package cn.velmeria.hospital.doctor.ui.tw.inquirysetting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.ServiceAuthorityInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.ElectronicSignState;
import cn.velmeria.hospital.doctor.core.entity.prescription.FDDVerifyResult;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryConfigureInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryItemConfigInfo;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.tw.inquirysetting.nodisturbing.NoDisturbingActivity;
import cn.velmeria.hospital.doctor.ui.tw.inquirysetting.phoneconfig.PhoneInquiryDetailAndSettingsActivity;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;

import com.blankj.utilcode.util.ToastUtils;

import app.doctor.util.ApplyOnlineUrls;

import user.UserSession;

import java.text.DecimalFormat;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.request.InquiryConfigSetRequest;

/**
 * @desc : 问诊配置
 */
public class InquiryConfigureActivity extends NewBaseActivity {

    /**
     * View fields bound through FindViewById; updateServiceVisibility shows or hides the rows and
     * separators by service type once the authority list arrives.
     */
    @FindViewById(R.id.act_inquiry_configure_item_tv)
    private TextView twItemTv;
    @FindViewById(R.id.act_inquiry_configure_tw_item_ll)
    private LinearLayout twItemLayout;
    @FindViewById(R.id.act_inquiry_configure_tw_price_tv)
    private TextView twPriceTv;
    @FindViewById(R.id.act_inquiry_configure_tw_state_tv)
    private TextView twStateTv;
    @FindViewById(R.id.act_inquiry_configure_tw_item_v)
    private View twItemView;
    @FindViewById(R.id.act_inquiry_configure_phone_item_ll)
    private LinearLayout phoneItemLayout;
    @FindViewById(R.id.act_inquiry_configure_phone_item_v)
    private View phoneItemView;
    @FindViewById(R.id.act_inquiry_configure_video_item_ll)
    private LinearLayout videoItemLayout;
    @FindViewById(R.id.act_inquiry_configure_video_item_v)
    private View videoItemView;
    @FindViewById(R.id.act_inquiry_configure_nodisturbing_item_ll)
    private LinearLayout noDisturbingItemLayout;
    @FindViewById(R.id.act_inquiry_configure_tw_prescription_item_tv)
    private TextView twPrescriptionItemTv;
    @FindViewById(R.id.act_inquiry_configure_tw_prescription_item_ll)
    private LinearLayout twPrescriptionItemLayout;
    @FindViewById(R.id.act_inquiry_configure_tw_sign_item_v)
    private TextView twSignItemTv;
    @FindViewById(R.id.act_inquiry_configure_tw_sign_item_ll)
    private LinearLayout twSignItemLayout;
    @FindViewById(R.id.act_inquiry_configure_tw_sign_state_tv)
    private TextView twSignStateTv;

    /**
     * Injected session; loadData reads the current user's id from it to request that doctor's
     * service authorities.
     */
    @AppApplication.Inject
    private UserSession accountManager;
    @FindViewById(R.id.act_inquiry_configure_phone_price_tv)
    private TextView phonePriceTv;
    @FindViewById(R.id.act_inquiry_configure_phone_state_tv)
    private TextView phoneStateTv;

    /**
     * Last configuration returned by loadConfigure; null until the first successful load, and
     * replaced on every later success.
     */
    private InquiryConfigureInfo configureInfo;

    @OnClick({2131362114, 2131362125, 2131362116, 2131362119, 2131362110, 2131362107, 2131362355})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_inquiry_configure_tw_item_ll:
                // With no configuration yet, the tap only starts a reload; the user has to tap
                // again after it succeeds.
                if (configureInfo == null) {
                    loadConfigure();
                } else if (configureInfo.getIm().getAuth() == 1) {
                    getNavigator().startImInquirySettings(configureInfo.getIm(), 102);
                } else getNavigator().startImInquiryApply(configureInfo.getIm(), 100);
                break;
            case R.id.act_inquiry_configure_phone_item_ll:
                if (configureInfo == null) {
                    loadConfigure();
                    break;
                }
                // Request code 104 here means a RESULT_OK return also reloads the sign state, not
                // just the configuration.
                PhoneInquiryDetailAndSettingsActivity.start(this, configureInfo.getPhone(), 104);
                break;
            case R.id.act_remote_outpatient_and_online_referral_item_ll:
                //远程门诊与线上转诊
                getNavigator().startRemoteOutpatientReferral("");
                break;
            case R.id.act_inquiry_configure_tw_prescription_item_ll:
                //处方管理
                getNavigator().startPrescriptionManage(1);
                break;
            case R.id.act_inquiry_configure_tw_sign_item_ll:
                // Fetches the sign state again instead of reusing the label, then offers the apply
                // dialog based on the fresh status.
                loadSignState(true);
                break;
            case R.id.act_inquiry_configure_nodisturbing_item_ll:
                if (configureInfo == null) {
                    loadConfigure();
                    break;
                }
                // Passes the current do-not-disturb window to the editor; a RESULT_OK return
                // reloads the configuration to show the change.
                NoDisturbingActivity.startForResult(this, configureInfo.getNotDisturbBeginTime(), configureInfo.getNotDisturbEndTiem(), 103);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_inquiry_configure;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        // The three requests run independently and may finish in any order; each one updates only
        // its own views.
        loadServiceAuthority(accountManager.getUserInfo().getUserId());
        loadSignState(false);
        loadConfigure();
    }

    private void loadServiceAuthority(int doctorId) {
        // A failure shows the server message and leaves row visibility unchanged.
        DoctorRepository.getInstance().listServiceAuthorities(doctorId, new ResultCallback<List<ServiceAuthorityInfo>>() {
            @Override
            public void onFailed(ResponseStatus state) {
                super.onFailed(state);
                ToastUtils.showShort(state.getMessage());
            }

            @Override
            public void onSuccess(List<ServiceAuthorityInfo> serviceAuthorityInfos, ResponseStatus state) {
                updateServiceVisibility(serviceAuthorityInfos);
            }
        });
    }

    private void updateServiceVisibility(List<ServiceAuthorityInfo> serviceAuthorityList) {
        // The text section header stays visible while any of types 4, 9 or 5 is authorized. The
        // do-not-disturb row follows type 9 with the phone row, and type 6 controls both the
        // prescription and sign rows. Each call scans the list again.
        if (hasServiceAuthority(serviceAuthorityList, 4) || hasServiceAuthority(serviceAuthorityList, 9) || hasServiceAuthority(serviceAuthorityList, 5)) {
            twItemTv.setVisibility(View.VISIBLE);
        } else twItemTv.setVisibility(View.GONE);
        twItemLayout.setVisibility(getServiceVisibility(serviceAuthorityList, 4));
        twItemView.setVisibility(getServiceVisibility(serviceAuthorityList, 4));
        phoneItemLayout.setVisibility(getServiceVisibility(serviceAuthorityList, 9));
        phoneItemView.setVisibility(getServiceVisibility(serviceAuthorityList, 9));
        noDisturbingItemLayout.setVisibility(getServiceVisibility(serviceAuthorityList, 9));
        videoItemLayout.setVisibility(getServiceVisibility(serviceAuthorityList, 5));
        videoItemView.setVisibility(getServiceVisibility(serviceAuthorityList, 5));
        twPrescriptionItemTv.setVisibility(getServiceVisibility(serviceAuthorityList, 6));
        twPrescriptionItemLayout.setVisibility(getServiceVisibility(serviceAuthorityList, 6));
        twSignItemTv.setVisibility(getServiceVisibility(serviceAuthorityList, 6));
        twSignItemLayout.setVisibility(getServiceVisibility(serviceAuthorityList, 6));
    }

    /**
     * GONE rather than INVISIBLE, so hidden rows take no space in the layout.
     */
    private int getServiceVisibility(List<ServiceAuthorityInfo> serviceAuthorityList, int serviceType) {
        return hasServiceAuthority(serviceAuthorityList, serviceType) ? View.VISIBLE : View.GONE;
    }

    /**
     * A null list counts as no authority, which hides every row. The search stops at the first
     * entry with a matching type, so duplicate entries change nothing.
     */
    private boolean hasServiceAuthority(List<ServiceAuthorityInfo> serviceAuthorityList, int serviceType) {
        if (serviceAuthorityList == null) {
            return false;
        }
        for (ServiceAuthorityInfo serviceAuthority : serviceAuthorityList) {
            if (serviceAuthority.getServiceType() == serviceType) {
                return true;
            }
        }
        return false;
    }

    private void loadSignState(boolean showDialog) {
        // Only success is handled here, and a null state is ignored, so on failure or null the
        // label and dialog are left untouched.
        PrescriptionRepository.getInstance().getElectronicSignState(new ResultCallback<ElectronicSignState>() {
            @Override
            public void onSuccess(ElectronicSignState electronicSignState, ResponseStatus state) {
                if (electronicSignState != null) {
                    updateSignState(showDialog, electronicSignState);
                }
            }
        });
    }

    /**
     * Status 10 is treated as signed. In dialog mode the prompt appears only for other statuses
     * and the label is not updated. In label mode, status 10 is shown in blue and every other
     * status in grey, with the server's state text.
     */
    private void updateSignState(boolean showDialog, ElectronicSignState state) {
        int status = state.getState();
        if (showDialog) {
            if (status != 10) {
                new CommonDialog.CommonDialogBuilder(getActivity())
                        .setMessage(R.string.pre_apply_content)
                        .setNegativeButton(R.string.cancel, InquiryConfigureActivity::doNothing)
                        .setPositiveButton(R.string.go_to_apply, () -> performFddAction(status))
                        .show();
            }
        } else {
            twSignStateTv.setTextColor(getCompatColor(status == 10 ? R.color.color_049EFF : R.color.color_999999));
            twSignStateTv.setText(state.getStateStr());
        }
    }

    private void performFddAction(int status){
        dispatchFddAction(status);
    }

    /**
     * No-op cancel callback.
     */
    private static void doNothing(){

    }

    /**
     * Picks the next step from the sign status. Status 1 requests a verify URL by code 1, and
     * status 2 requests a verify result; both open the returned URL in the browser. Status 3
     * checks the application outcome, and status 4 creates the seal. Any other status does
     * nothing; status 10 never gets here because the dialog is skipped.
     */
    private void dispatchFddAction(int status) {
        if (status == 1) {
            // The sign-success URL is passed so the verification page has a return address.
            PrescriptionRepository.getInstance().getFddVerifyByCode(1, ApplyOnlineUrls.signSuccessUrl(), new ResultCallback<FDDVerifyResult>() {
                @Override
                public void onSuccess(FDDVerifyResult fddVerifyResult, ResponseStatus state) {
                    openFddUrl(fddVerifyResult.getUrl());
                }
            });
        } else if (status == 2) {
            PrescriptionRepository.getInstance().getFddVerifyResult(ApplyOnlineUrls.signSuccessUrl(), new ResultCallback<FDDVerifyResult>() {
                @Override
                public void onSuccess(FDDVerifyResult fddVerifyResult, ResponseStatus state) {
                    openFddUrl(fddVerifyResult.getUrl());
                }
            });
        } else if (status == 3) {//医生申请
            PrescriptionRepository.getInstance().getPreCount(new ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer type, ResponseStatus state) {
                    // A result of 1 shows the success toast; any other value shows the failure
                    // toast.
                    ToastUtils.showShort(type == 1 ? R.string.pre_fdd_real_name_apply_success : R.string.pre_fdd_real_name_apply_failed);
                }
            });
        } else if (status == 4) {//生成印章
            PrescriptionRepository.getInstance().getPrescriptionToken(new ResultCallback<String>() {
                @Override
                public void onFailed(ResponseStatus state) {
                    super.onFailed(state);
                    ToastUtils.showShort(R.string.pre_fdd_doctor_sign_seal_crate_failed);
                }

                @Override
                public void onSuccess(String tokenInfo, ResponseStatus state) {
                    ToastUtils.showShort(R.string.pre_fdd_doctor_sign_seal_crate_success);
                    // The seal changes the status, so only the label is refreshed, without opening
                    // the dialog again.
                    loadSignState(false);
                }
            });
        }
    }

    private void openFddUrl(String url) {
        // A null URL opens nothing.
        if (url != null) {
            // Removes every "amp;" so escaped separators become plain ones, e.g. "a=1&amp;b=2"
            // becomes "a=1&b=2". Any other "amp;" in the URL is stripped too.
            url = url.replace("amp;", "");
            // Request code 104 makes a RESULT_OK return from the browser refresh both the
            // configuration and the sign label.
            getNavigator().startBrowser(url, "", false, false, 104);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            loadConfigure();
            if(requestCode == 104){
                loadSignState(false);
            }
        }
    }

    private void loadConfigure() {
        // The request is built with its callback and runs through execute; a failure shows a
        // generic load-error toast and keeps the previous configureInfo.
        new InquiryConfigSetRequest(new ResultCallback<InquiryConfigureInfo>() {
            @Override
            public void onFailed(ResponseStatus state) {
                super.onFailed(state);
                ToastUtils.showShort(R.string.load_data_faild);
            }

            @Override
            public void onSuccess(InquiryConfigureInfo inquiryConfigureInfo, ResponseStatus state) {
                // Assigned before updateImItem runs, because updateImItem reads configureInfo
                // directly and would fail on null otherwise.
                configureInfo = inquiryConfigureInfo;
                updateImItem(inquiryConfigureInfo.getIm());
                updatePhoneItem(inquiryConfigureInfo.getPhone());
            }
        }).execute();
    }

    private void updatePhoneItem(InquiryItemConfigInfo itemConfigInfo) {
        // Auth 1 shows the price and an "opened" label in blue; any other value shows them grey
        // with "not opened". For example, auth 0 and price 30 give a grey "¥30.00".
        if (itemConfigInfo.getAuth() == 1) {
            phonePriceTv.setTextColor(ContextCompat.getColor(this, R.color.color_049eff));
            phoneStateTv.setTextColor(ContextCompat.getColor(this, R.color.color_049eff));
            phoneStateTv.setText("已开通");
        } else {
            phonePriceTv.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            phoneStateTv.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            phoneStateTv.setText("未开通");
        }
        phonePriceTv.setText("¥" + formatPrice(itemConfigInfo.getPrice()));
    }

    private void updateImItem(InquiryItemConfigInfo itemConfigInfo) {
        // First styled from the given item, then styled again from configureInfo's im item.
        // Because loadConfigure passes that same object, both passes give the same colors and
        // text.
        if (itemConfigInfo.getAuth() == 1) {
            twPriceTv.setTextColor(ContextCompat.getColor(this, R.color.color_049eff));
            twStateTv.setTextColor(ContextCompat.getColor(this, R.color.color_049eff));
            twStateTv.setText("已开通");
        } else {
            twPriceTv.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            twStateTv.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            twStateTv.setText("未开通");
        }
        twPriceTv.setText("¥" + formatPrice(itemConfigInfo.getPrice()));
        if (configureInfo.getIm().getAuth() == 1) {
            twPriceTv.setTextColor(getCompatColor(R.color.color_049eff));
            twStateTv.setTextColor(getCompatColor(R.color.color_049eff));
            twStateTv.setText("已开通");
        } else {
            twPriceTv.setTextColor(getCompatColor(R.color.color_999999));
            twStateTv.setTextColor(getCompatColor(R.color.color_999999));
            twStateTv.setText("未开通");
        }
        twPriceTv.setText("¥" + formatPrice(configureInfo.getIm().getPrice()));
    }

    private String formatPrice(double price) {
        // Pattern "0.00" always gives two decimals, at least one integer digit and no grouping,
        // e.g. 0.5 becomes "0.50" and 1234.5 becomes "1234.50". A new formatter is created on each
        // call.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(price);
    }

}
