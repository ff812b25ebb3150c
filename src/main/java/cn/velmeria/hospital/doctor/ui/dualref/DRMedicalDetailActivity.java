/*
 * Shows one medical record's patient summary and its list of record entries, keyed by the medical
 * id carried in the intent extra, and sends the doctor on to supplement, sheet, patient-edit,
 * opinion, launch and web-view screens. initData reads the extra and builds an empty adapter
 * before initView attaches the list and starts two independent repository requests: one fills the
 * patient fields and the other fills the adapter. The sticky event subscribers only raise flags
 * when an event's medical id matches this screen's, and onResume turns those flags into reloads.
 * Most buttons build a navigation extra by copying ids from the same extraInfo.
 */
package cn.velmeria.hospital.doctor.ui.dualref;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRPatientBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRIssueOpinionExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRLaunchExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalSupplementExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRSheetExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ELRWVExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdPatientInfoEvent;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdRecordInfoEvent;
import cn.velmeria.hospital.doctor.data.repositories.DRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dualref.adapter.DRMedicalListAdapter;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCProjectDetaislActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import user.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DRMedicalDetailActivity extends NewBaseActivity {

    /**
     * Injected session, used here only to read the user id that is appended to the URLs built in
     * onClick.
     */
    @AppApplication.Inject
    private UserSession userManager;

    @FindViewById(R.id.drmedical_detail_actionbar)
    private AppActionBar actionBar;

    @FindViewById(R.id.drpatient_base_info_name_tv)
    private TextView patientNameTv;
    @FindViewById(R.id.drpatient_base_info_age_tv)
    private TextView patientAgeTv;
    @FindViewById(R.id.drpatient_base_info_sex_tv)
    private TextView patientSexTv;
    @FindViewById(R.id.drpatient_base_info_contact_name_tv)
    private TextView contactNameTv;
    @FindViewById(R.id.drpatient_base_info_attending_disease_tv)
    private TextView attendingDiseaseTv;
    @FindViewById(R.id.drpatient_base_info_abstract_tv)
    private TextView abstractTv;
    @FindViewById(R.id.drpatient_base_info_up_down_tv)
    private TextView upDownTv;
    @FindViewById(R.id.drmedical_detail_revisit_iv)
    private ImageView revisitIv;

    @FindViewById(R.id.drmedical_supplement_medical_list_rv)
    private RecyclerView medicalListRv;

    /**
     * Set once in initData from the intent. Nearly every method dereferences it, so the starting
     * intent must carry it under the expected key.
     */
    private DRMedicalDetailExtraInfo extraInfo;
    /**
     * Null until the first getPatientBaseInfo success, and replaced on each later reload.
     */
    private DRPatientBaseInfo patientBaseInfo;
    private DRMedicalListAdapter medicalListAdapter;

    /**
     * False is the collapsed state, in which the toggle caps the abstract at two lines. Each
     * up/down click flips it.
     */
    private boolean isUpExpanded = false;
    /**
     * Raised by the sticky event subscribers and cleared in onResume, so each matching event
     * causes exactly one reload.
     */
    private boolean isPatientInfoUpdate = false;
    private boolean isRecordInfoUpdate = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drmedical_detail;
    }

    @Override
    protected boolean isActionBarVisible() {
        return true;
    }

    @Override
    protected void initData() {
        // The key must match the one the caller used. A value of a different type fails the cast
        // with a ClassCastException.
        extraInfo = (DRMedicalDetailExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");

        // Starts with an empty list so the RecyclerView can be attached before any records arrive.
        // loadRecordList later replaces the list.
        medicalListAdapter = new DRMedicalListAdapter(R.layout.item_drmedical, new ArrayList<>());
    }

    @Override
    protected void initView() {
        // The revisit icon is made visible only when a jump URL exists and the screen was not
        // opened from the YHBYEdit flow. In that flow the sure button consumes the jump URL
        // instead.
        if (!StringUtils.isEmpty(extraInfo.getJumpUrl()) && !extraInfo.isYHBYEdit()) {
            revisitIv.setVisibility(View.VISIBLE);
        }

        medicalListRv.setLayoutManager(new LinearLayoutManager(this));
        medicalListRv.setAdapter(medicalListAdapter);
        medicalListAdapter.setOnItemClickListener((adapter, view, position) -> {
            onMedicalItemClick(adapter, view, position);
        });

        actionBar.setRightBtnOnClickListener(view -> {
            onRightBtnClick(view);
        });

        // The two loads are separate requests, and neither callback waits for the other.
        loadPatientBaseInfo();

        loadRecordList();
    }

    private void showPatientBaseInfo() {
        patientNameTv.setText(patientBaseInfo.getPatientName());
        // An empty age is shown as "-".
        patientAgeTv.setText(StringUtils.isEmpty(patientBaseInfo.getAge()) ? "-" : patientBaseInfo.getAge());
        // Gender code 1 shows "男". Any other value, including 0, shows "女".
        patientSexTv.setText(patientBaseInfo.getGender() == 1 ? "男" : "女");
        contactNameTv.setText(patientBaseInfo.getPhoneNum());
        attendingDiseaseTv.setText(patientBaseInfo.getAttendingDisease());
        abstractTv.setText(patientBaseInfo.getPatientIllness());
    }

    private void loadPatientBaseInfo() {
        // Only onSuccess is overridden, so on failure the patient fields keep whatever text they
        // already had.
        DRRepository.getInstance().getPatientBaseInfo(extraInfo.getMedicalId(), new ResultCallback<DRPatientBaseInfo>() {
            @Override
            public void onSuccess(DRPatientBaseInfo data, ResponseStatus status) {
                patientBaseInfo = data;
                showPatientBaseInfo();
            }
        });
    }

    private void loadRecordList() {
        // The dialog is shown before the request starts and dismissed in onFinish rather than in
        // onSuccess or onError.
        final ProgressDialog dialog = showLoadingDialog(getString(R.string.loading));
        dialog.show();
        DRRepository.getInstance().getRecords(extraInfo.getMedicalId(), 0, new ResultCallback<List<DRRecordInfo>>() {
            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                ToastUtil.showToastRes(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(List<DRRecordInfo> medicalRecordInfoList, ResponseStatus status) {
                // setNewData replaces the whole list, so a reload triggered from onResume does not
                // append duplicates.
                medicalListAdapter.setNewData(medicalRecordInfoList);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
            }
        });
    }

    private void onMedicalItemClick(BaseQuickAdapter adapter, View view, int position) {
        DRRecordInfo recordInfo = medicalListAdapter.getItem(position);
        // Record types 1, 4, 6 and 7 open the supplement editor for the tapped record, and types 2
        // and 3 open the sheet screen. Any other type does nothing.
        switch (recordInfo.getRecordType()) {
            case 1:
            case 4:
            case 6:
            case 7: {
                DRMedicalSupplementExtraInfo supplementExtra = new DRMedicalSupplementExtraInfo();
                // Item and doctor ids come from this screen's extra, while the order, medical and
                // record ids come from the tapped record.
                supplementExtra.setItemId(extraInfo.getItemId());
                supplementExtra.setOrderId(recordInfo.getOrderId());
                supplementExtra.setMedicalId(recordInfo.getMedicalId());
                supplementExtra.setDoctorId(extraInfo.getDoctorId());
                supplementExtra.setRecordId(recordInfo.getRecordId());
                supplementExtra.setModifyAble(true);
                // Only the top row is flagged as item-modifiable. For example, position 0 gives
                // true and position 3 gives false.
                supplementExtra.setItemModify(position == 0);
                supplementExtra.setLaunch(extraInfo.isLaunch());
                getNavigator().openMedicalSupplement(supplementExtra);
                break;
            }
            case 2:
            case 3: {
                DRSheetExtraInfo sheetExtraInfo = new DRSheetExtraInfo();
                sheetExtraInfo.setItemId(extraInfo.getItemId());
                sheetExtraInfo.setOrderId(recordInfo.getOrderId());
                sheetExtraInfo.setMedicalId(recordInfo.getMedicalId());
                sheetExtraInfo.setType(2);
                getNavigator().openSheet(sheetExtraInfo);
                break;
            }
        }
    }

    private void onRightBtnClick(View view) {
        Intent intent = new Intent(this, DCProjectDetaislActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing DCProjectDetaislActivity in the task to the
        // front and removes the activities above it. This screen is also finished explicitly.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick({
            R.id.activity_drmedical_detail_add_tv, R.id.activity_drmedical_detail_sure_ll,
            R.id.drpatient_base_info_modify_tv, R.id.drpatient_base_info_up_down_ll,
            R.id.drmedical_detail_issue_opinion_iv, R.id.drmedical_detail_revisit_iv
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_drmedical_detail_add_tv: {
                DRMedicalSupplementExtraInfo supplementExtraInfo = new DRMedicalSupplementExtraInfo();
                supplementExtraInfo.setItemId(extraInfo.getItemId());
                supplementExtraInfo.setOrderId(extraInfo.getOrderId());
                supplementExtraInfo.setMedicalId(extraInfo.getMedicalId());
                supplementExtraInfo.setDoctorId(extraInfo.getDoctorId());
                // A record id of 0 opens the supplement editor for a new entry, unlike item
                // clicks, which pass an existing record's id. The item-modify flag is not set on
                // this path.
                supplementExtraInfo.setRecordId(0);
                supplementExtraInfo.setModifyAble(true);
                supplementExtraInfo.setLaunch(extraInfo.isLaunch());
                getNavigator().openMedicalSupplement(supplementExtraInfo);
                break;
            }
            case R.id.activity_drmedical_detail_sure_ll: {
                // The launch flow always forwards to the launch screen with clear-top. Otherwise
                // the result depends on whether the YHBYEdit flow opened this screen.
                if (extraInfo.isLaunch()) {
                    DRLaunchExtraInfo launchExtraInfo = new DRLaunchExtraInfo();
                    launchExtraInfo.setItemId(extraInfo.getItemId());
                    launchExtraInfo.setOrderId(extraInfo.getOrderId());
                    launchExtraInfo.setMedicalId(extraInfo.getMedicalId());
                    launchExtraInfo.setDoctorId(extraInfo.getDoctorId());
                    launchExtraInfo.setClearTop(true);
                    getNavigator().launch(launchExtraInfo);
                } else {
                    // 是否为YHBYEdit页面跳转 是-进行传参 并回调
                    if (extraInfo.isYHBYEdit()) {
                        // Query pairs are appended to the jump URL as-is. For example, item 5,
                        // doctor 9, user 12 and medical 33 give the jump URL followed by
                        // "&item_id=5&doctor_id=9&user_id=12&medical_id=33&order_cate=0", then the
                        // apply params.
                        StringBuilder stringBuilder = new StringBuilder(extraInfo.getJumpUrl());
                        stringBuilder.append("&item_id=").append(extraInfo.getItemId());//拼item_id
                        stringBuilder.append("&doctor_id=").append(extraInfo.getDoctorId());//拼doctor_id
                        stringBuilder.append("&user_id=").append(userManager.getUserInfo().getUserId());//拼user_id
                        stringBuilder.append("&medical_id=").append(extraInfo.getMedicalId());//拼medical_id
                        stringBuilder.append("&order_cate=").append(0);//拼order_cate
                        // Extra parameters follow in the map's own iteration order.
                        for (Map.Entry<String, String> params : extraInfo.getApplyUrlParams().entrySet()) {//拼请求参数
                            stringBuilder.append("&").append(params.getKey()).append("=").append(params.getValue());
                        }
                        Intent intent = new Intent();
                        // The built URL goes back to the calling screen under this key with
                        // RESULT_OK. The calling screen only receives it if it started this screen
                        // for a result.
                        intent.putExtra("extra_data_key_loading_url", stringBuilder.toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Outside the launch and YHBYEdit flows, the sure button only closes the
                        // screen and sets no result.
                        finish();
                    }
                }
                break;
            }
            case R.id.drpatient_base_info_modify_tv: {
                DRPatientCreateExtraInfo patientCreateExtraInfo = new DRPatientCreateExtraInfo();
                patientCreateExtraInfo.setItemId(extraInfo.getItemId());
                patientCreateExtraInfo.setOrderId(extraInfo.getOrderId());
                patientCreateExtraInfo.setMedicalId(extraInfo.getMedicalId());
                patientCreateExtraInfo.setDoctorId(extraInfo.getDoctorId());
                getNavigator().openPatientCreate(patientCreateExtraInfo);
                break;
            }
            case R.id.drpatient_base_info_up_down_ll: {
                isUpExpanded = !isUpExpanded;
                // Expanded allows up to 1000 lines, and collapsed limits the abstract to 2.
                abstractTv.setMaxLines(isUpExpanded ? 1000 : 2);
                upDownTv.setText(isUpExpanded ? "收起内容" : "展开内容");
                Drawable down = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_dr_down, null);
                Drawable up = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_dr_up, null);
                // setCompoundDrawables draws with the bounds already set on each drawable, so the
                // bounds are set to the minimum size first. Without this step the arrow would not
                // appear.
                down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                // The up arrow goes with the expanded state and the down arrow with the collapsed
                // one, both on the right side of the text.
                upDownTv.setCompoundDrawables(null, null, isUpExpanded ? up : down, null);
                break;
            }
            case R.id.drmedical_detail_issue_opinion_iv: {
                DRIssueOpinionExtraInfo issueOpinionExtraInfo = new DRIssueOpinionExtraInfo();
                issueOpinionExtraInfo.setItemId(extraInfo.getItemId());
                issueOpinionExtraInfo.setOrderId(extraInfo.getOrderId());
                issueOpinionExtraInfo.setMedicalId(extraInfo.getMedicalId());
                getNavigator().issueOpinion(issueOpinionExtraInfo);
                break;
            }
            case R.id.drmedical_detail_revisit_iv: {
                ELRWVExtraInfo webExtra = new ELRWVExtraInfo();
                // Unlike the sure-button URL, this one sends medical_id as 0, puts the real
                // medical id in selected_mid, sets order_cate to 1 and ends with an empty
                // visit_appeal value.
                StringBuilder sb = new StringBuilder(extraInfo.getJumpUrl());
                sb.append("&item_id=").append(extraInfo.getItemId());
                sb.append("&doctor_id=").append(extraInfo.getDoctorId());
                sb.append("&user_id=").append(userManager.getUserInfo().getUserId());
                sb.append("&medical_id=").append(0);
                sb.append("&patient_window=").append(0);
                sb.append("&selected_mid=").append(extraInfo.getMedicalId());
                sb.append("&emerg_level=").append(0);
                sb.append("&agree=").append(0);
                sb.append("&order_cate=").append(1);
                //拼visit_appeal
                sb.append("&visit_appeal=").append("");

                webExtra.setUrl(sb.toString());
                webExtra.setRevisit(true);
                getNavigator().openWebView(webExtra);
                // Finishing after opening the web view means Back from the web page does not
                // return here.
                finish();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared before its reload, so the next resume reloads nothing unless a new
        // matching event arrives.
        if (isPatientInfoUpdate) {
            isPatientInfoUpdate = false;
            loadPatientBaseInfo();
        }
        if (isRecordInfoUpdate) {
            isRecordInfoUpdate = false;
            loadRecordList();
        }
    }

    /**
     * As a sticky subscriber, this also receives an update event that was posted before the
     * subscriber was registered. It is delivered on the main thread, so writing the flag needs no
     * locking.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMedicalId(DRUpdPatientInfoEvent event) {
        int medicalId = event.getMedicalId();
        Logger.I(TAG + "#getMedicalId：" + medicalId);
        // Events for other medical ids are ignored, but they are still removed as sticky events
        // below.
        if (medicalId == extraInfo.getMedicalId()) {
            isPatientInfoUpdate = true;
        }
        // Removing the sticky event stops it from being delivered again to later subscribers, such
        // as another instance of this screen.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updRecordList(DRUpdRecordInfoEvent event) {
        int medicalId = event.getMedicalId();
        Logger.I(TAG + "#getMedicalId：" + medicalId);
        if (medicalId == extraInfo.getMedicalId()) {
            isRecordInfoUpdate = true;
        }
        EventBus.getDefault().removeStickyEvent(event);
    }
}
