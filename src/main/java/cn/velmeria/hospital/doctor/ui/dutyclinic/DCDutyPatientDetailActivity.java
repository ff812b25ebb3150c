/*
 * Shows one duty patient's header and two tabs, disease course and visit plan, and lets the doctor
 * upload a recording once microphone permission is granted. initParams reads the ids from the
 * intent. initView builds the tab pager and starts an asynchronous fetch of the patient, whose
 * result is cached in patientInfo for later rebinding and for the visit plan refresh.
 * bindPatientInfo replaces medicalId with the server value, so the upload screen, the web page and
 * later refreshes use that id. onResume refreshes the tab fragments each time the screen returns
 * to the front.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.fragment.DCDutyPatientDiseaseCourseFragment;
import cn.velmeria.hospital.doctor.ui.dutyclinic.fragment.DCDutyPatientVisitPlanFragment;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.CustomPermissionDialog;

import com.blankj.utilcode.util.ToastUtils;

import com.permissionx.guolindev.PermissionX;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import request.Request;

import app.common.ImageLoader;
import app.common.TabPagerController;

import app.config.ServerConfig;

import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

public class DCDutyPatientDetailActivity extends NewBaseActivity {

    @FindViewById(R.id.act_dcduty_patient_detail_aab)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_dcduty_patient_avatar_civ)
    private CircleImageView avatarView;
    @FindViewById(R.id.act_dcduty_patient_gender_tv)
    private TextView genderView;
    @FindViewById(R.id.act_dcduty_patient_name_tv)
    private TextView nameView;
    @FindViewById(R.id.act_dcduty_patient_age_tv)
    private TextView ageView;
    @FindViewById(R.id.act_dcduty_patient_hospital_name_tv)
    private TextView hospitalNameView;
    @FindViewById(R.id.act_dcduty_patient_detail_rg)
    private RadioGroup radioGroup;
    @FindViewById(R.id.act_dcduty_patient_detail_disease_course_rb)
    private RadioButton diseaseCourseRadio;
    @FindViewById(R.id.act_dcduty_patient_detail_visit_plan_rb)
    private RadioButton visitPlanRadio;
    @FindViewById(R.id.act_dcduty_patient_disease_up_load_iv)
    private TextView uploadView;

    private TabPagerController tabPager;
    private DCDutyPatientDiseaseCourseFragment diseaseCourseFragment;
    private DCDutyPatientVisitPlanFragment visitPlanFragment;
    /**
     * Starts as the intent extra and is replaced by the fetched patient's id in bindPatientInfo.
     */
    private int medicalId;
    private int projectId;
    private int planId;
    private String planName;
    /**
     * Null until the fetch succeeds with data. While it is null, onActivityResult and the visit
     * plan refresh both skip their work.
     */
    private DCDutyPatientItemInfo patientInfo;

    @Override
    protected void initParams(Intent intent, Request request) {
        super.initParams(intent, request);
        // Missing int extras default to 0 and planName stays null if absent. All four values are
        // passed on to the fragments or screens opened later.
        medicalId = intent.getIntExtra("extra_data_key_dc_duty_medical_id", 0);
        projectId = intent.getIntExtra("extra_data_key_dc_duty_project_id", 0);
        planId = getIntent().getIntExtra("extra_data_key_dc_duty_plan_id", 0);
        planName = getIntent().getStringExtra("extra_data_key_dc_duty_plan_name");

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The order of this list sets the tab indices: 0 is disease course and 1 is visit plan.
        // onTabChecked relies on these indices when it switches tabs.
        diseaseCourseFragment = new DCDutyPatientDiseaseCourseFragment(projectId);
        visitPlanFragment = new DCDutyPatientVisitPlanFragment();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(diseaseCourseFragment);
        fragmentList.add(visitPlanFragment);
        tabPager = new TabPagerController.Builder()
                .setContainerId(R.id.act_dcduty_patient_detail_fl)
                .setFragments(fragmentList)
                .setFragmentManager(obtainFragmentManager())
                .setDefaultIndex(0)
                .build();
        tabPager.attach();
        // Listeners are bound only after tabPager exists, so a tab change can switch fragments at
        // once.
        bindListeners();
        loadPatientInfo(medicalId);

    }

    private void loadPatientInfo(int medicalId) {
        DcDutyRepository.getInstance().getPatientItem(medicalId, new ResultCallback<DCDutyPatientItemInfo>() {
            @Override
            public void onSuccess(DCDutyPatientItemInfo data, ResponseStatus status) {
                // A null result is ignored, which leaves the header blank and patientInfo null.
                if (data != null) {
                    patientInfo = data;
                    DCDutyPatientDetailActivity.this.bindPatientInfo(data);
                }
            }
        });
    }

    private void bindPatientInfo(DCDutyPatientItemInfo data) {
        ImageLoader.displayImage(avatarView, getThisActivity(), data.getAvatar());
        genderView.setText(data.getGenderStr());
        nameView.setText(data.getPatientName());
        ageView.setText(data.getAge());
        hospitalNameView.setText(data.getHospitalName());
        // Overwrites the intent id, so the id returned by the server wins over the one the list
        // screen passed.
        this.medicalId = data.getMedicalId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the one used to open the upload screen. On success the header is
        // rebound from the cached item, without a new fetch.
        if (resultCode == RESULT_OK && requestCode == 100 && patientInfo != null) {
            bindPatientInfo(patientInfo);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void bindListeners() {
        actionBar.setLeftOnClickListener(this::onBackClick);
        radioGroup.setOnCheckedChangeListener(this::onTabChecked);
        uploadView.setOnClickListener(this::onUploadClick);


    }

    private void onUploadClick(View view) {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.RECORD_AUDIO);
        Map<String, String> permissionMap = new HashMap<>();
        permissionMap.put(Manifest.permission.RECORD_AUDIO, "麦克风:用于录制语音文件");
        // explainReasonBeforeRequest shows the rationale dialog before the system prompt. If the
        // permission has been permanently denied, onForwardToSettings shows a dialog that points
        // the user to the app settings. The map supplies the text shown for the microphone
        // permission in both dialogs.
        PermissionX.init(this).permissions(permissions).explainReasonBeforeRequest().onExplainRequestReason((scope, deniedPermissions) -> this.showAppPermissionRationale(permissionMap, scope, deniedPermissions))
                .onForwardToSettings((scope, deniedPermissions) -> this.showPermissionRationale(permissionMap, scope, deniedPermissions))
                .request((granted, grantedPermissions, deniedPermissions) -> this.onAudioPermissionResult(granted, grantedPermissions, deniedPermissions));
    }

    private void onAudioPermissionResult(boolean granted, List<String> grantedPermissions, List<String> deniedPermissions) {
        if (granted) {
            // Opens the upload screen with request code 100, which onActivityResult checks. The
            // zero and empty arguments are passed unchanged.
            getNavigator().startUploadActivity(projectId, medicalId, 0, 0, "", 100);
        } else {
            // A refusal only shows a long toast; nothing else changes.
            ToastUtils.showLong("您未开启麦克风权限,无法启用录音功能!");
        }
    }

    private void showPermissionRationale(Map<String, String> permissionMap, ForwardScope callback, List<String> deniedPermissions) {
        CustomPermissionDialog customPermissionDialog = new CustomPermissionDialog(this, "为了获得完整体验,需要您手动开启以下权限", deniedPermissions, permissionMap);
        callback.showForwardToSettingsDialog(customPermissionDialog);
    }

    private void showAppPermissionRationale(Map<String, String> permissionMap, ExplainScope callback, List<String> deniedPermissions) {
        CustomPermissionDialog customPermissionDialog = new CustomPermissionDialog(this, "为了获得完整体验,\"示例应用\"需要您开启以下权限", deniedPermissions, permissionMap);
        callback.showRequestReasonDialog(customPermissionDialog);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onTabChecked(RadioGroup group, int checkedId) {
        // Tab changes are ignored until the pager has been built.
        if (tabPager == null) {
            return;
        }
        // The selected tab gets size 18 text in the highlight color, and the other gets size 16 in
        // the dark color. The upload button is visible only on the disease course tab. Any other
        // checked id is ignored.
        if (checkedId == R.id.act_dcduty_patient_detail_disease_course_rb) {
            uploadView.setVisibility(View.VISIBLE);
            tabPager.switchTab(0);
            diseaseCourseRadio.setTextSize(18);
            diseaseCourseRadio.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_049eff));
            visitPlanRadio.setTextSize(16);
            visitPlanRadio.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_1a1a1a));
        } else if (checkedId == R.id.act_dcduty_patient_detail_visit_plan_rb) {
            uploadView.setVisibility(View.GONE);
            tabPager.switchTab(1);
            visitPlanRadio.setTextSize(18);
            visitPlanRadio.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_049eff));
            diseaseCourseRadio.setTextSize(16);
            diseaseCourseRadio.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_1a1a1a));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_dcduty_patient_detail;
    }

    @OnClick({R.id.more_right})
    public void onClick(View v) {
        if (v.getId() == R.id.more_right) {
            // Opens the patient's web page with the current medicalId in the path, so it uses the
            // server id once the fetch has finished. Request code 111 is not handled here.
            getNavigator().startBrowserActivity(ServerConfig.getAdwsBase() + "DoctorAdvice/patient_info/medical_id/" + medicalId, "", false, false, 111);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The course tab is refreshed on every resume with the current medical id, plan id and
        // plan name.
        if (diseaseCourseFragment != null) {
            diseaseCourseFragment.refreshCourse(medicalId, planId, planName);
        }
        // The visit plan needs the hospital name, so it is skipped on any resume before the
        // patient fetch has succeeded.
        if (visitPlanFragment != null && patientInfo != null) {
            visitPlanFragment.refreshVisitPlan(medicalId, projectId, patientInfo.getHospitalName());
        }
    }
}
