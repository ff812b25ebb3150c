/*
 * Shows an outpatient referral passed in through the intent and lets the doctor complete a
 * diagnosis-and-treatment opinion for it: patient details, attached pictures, drugs with usage and
 * dose, checks, and a follow-up visit plan. Pictures go into picInfos and upload one at a time
 * through uploadNextPic, uploadPic and handleUploadResult, and their state codes decide whether
 * submitting is allowed. Drugs and checks loaded from the server are copied unchecked into
 * customDrugs and selectedInspects, whose order must match the chip views in suggestionDrugLayout
 * and referralChecksLayout, because updates look chips up by list index. Submitting first saves a
 * medical draft, then confirms the order status, and the page closes only after that second call
 * succeeds. initView dereferences referralInfo, which only initData assigns, so initData has to
 * run first.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rounds.adapter.FirstCourseMedicalAdapter;
import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import common.VisitPlanPicker;
import app.config.ServerConfig;
import app.executor.AppExecutors;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import storage.StorageManager;
import app.upload.request.ImageUploadRequest;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.screen.ScreenUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDrugUsageDosageInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCInspectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCCustomDrugAdapter;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDrugUsageListAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.ScrollGridView;
import cn.velmeria.hospital.doctor.view.spinner.GenderSpinner;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DisplayUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发放诊疗意见页面
 */
public class DCReferralDiagnosisAndTreatmentOpinionsActivity extends NewBaseActivity implements VisitPlanPicker.OnVisitPlanSelectedListener{
    @FindViewById(R.id.activity_dcinput_patient_info_patient_name_et)
    private EditText patientNameEt;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private EditText patientPhoneEt;
    @FindViewById(R.id.dcinput_patient_info_patient_age_et)
    private EditText patientAgeEt;
    @FindViewById(R.id.activity_rounds_add_medical_mgv)
    private ScrollGridView picGridView;
    @FindViewById(R.id.gender_spinner)
    private GenderSpinner genderSpinner;
    @FindViewById(R.id.disease_diagnose_et)
    private EditText diseaseDiagnoseEt;

    @FindViewById(R.id.disease_diagnose_tv)
    private TextView diseaseDiagnoseTv;
    @FindViewById(R.id.illness_abstract_et)
    private EditText illnessAbstractEt;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_checks_fl)
    private FlexboxLayout referralChecksLayout;
    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout notFillingPatientLayout;
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout haveFillingPatientLayout;
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView patientNameTv;
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView patientPhoneTv;
    @FindViewById(R.id.follow_up_text)
    private TextView followUpTv;
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout metaListLayout;
    @FindViewById(R.id.layout_dcissue_order_dialog_suggestion_drug_fl)
    private FlexboxLayout suggestionDrugLayout;
    @FindViewById(R.id.layout_dcissue_order_dialog_suggestion_add_drug_et)
    private EditText addDrugEt;
    @FindViewById(R.id.layout_dcissue_order_dialog_suggestion_drug_usage_dosage_rv)
    private RecyclerView drugUsageDosageRecyclerView;
    @FindViewById(R.id.layout_dcissue_order_dialog_referral_check_item)
    private EditText checkItemEt;
    /**
     * Grid adapter over picInfos; delete and item-click events are routed back to removePic and
     * onPicClick.
     */
    private FirstCourseMedicalAdapter picAdapter;
    /**
     * The four usage-list adapters below are rebuilt every time a cycle or dose dialog opens, and
     * each dismiss listener reads the adapter fields from the most recent dialog.
     */
    private DCDrugUsageListAdapter cycleAdapter;
    private DCDrugUsageListAdapter cycleNumAdapter;
    private DCCustomDrugAdapter customDrugAdapter;
    private DCDrugUsageListAdapter doseAdapter;
    private DCDrugUsageListAdapter doseUnitAdapter;
    /**
     * Target file for a camera shot. showPhotoPicker sets it before the picker opens and the
     * result for request 201 reads it, so it is saved and restored with the instance state.
     */
    private  String photoPath;
    /**
     * Referral read from the intent in initData; almost every method here reads it without a null
     * check.
     */
    private OutpatientReferralInfo referralInfo;
    /**
     * Gender code sent on submit: the spinner position plus one, or the referral's own gender when
     * fillPatientInfo prefilled it.
     */
    private int gender;
    private List<DCDutyVisitPlantItem> visitPlantItems;
    /**
     * Plan sent on submit. loadVisitPlan defaults it to the first server plan, and submit is
     * refused while it is still null.
     */
    private DCDutyVisitPlantItem selectedVisitPlantItem;

    private List<String> genderList = new ArrayList<>();
    /**
     * Pictures in grid order. Upload state codes used here: 0 waiting, 1 uploading, 2 failed, 3
     * uploaded or already on the server.
     */
    private List<FirstJourneyPicInfo> picInfos = new ArrayList<>();
    /**
     * Option lists for the cycle and dose dialogs. Each list works as a single choice through its
     * selected flags, which every dismiss clears again.
     */
    private List<DCDrugUsageDosageInfo> cycleList = new ArrayList<>();
    private List<DCDrugUsageDosageInfo> cycleNumList = new ArrayList<>();
    private List<DCDrugUsageDosageInfo> doseList = new ArrayList<>();
    private List<DCDrugUsageDosageInfo> doseUnitList = new ArrayList<>();
    /**
     * Replaced wholesale by the list from loadDrugs; copyDrugs reads it to build unchecked copies.
     */
    private List<DCDrugInfo> serverDrugs = new ArrayList<>(4);
    /**
     * Only the checked drugs. It backs customDrugAdapter, so only these get usage and dose rows.
     */
    private List<DCDrugInfo> selectedDrugs = new ArrayList<>(4);
    private List<DCInspectInfo> serverInspects = new ArrayList<>();
    /**
     * Every check shown, checked or not, in the same order as the chips in referralChecksLayout;
     * the whole list is sent on submit with each entry's checked flag.
     */
    private List<DCInspectInfo> selectedInspects = new ArrayList<>();
    /**
     * Every drug shown, from the server or typed in, in the same order as the chips in
     * suggestionDrugLayout; the whole list is sent on submit.
     */
    private List<DCDrugInfo> customDrugs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_diagnosis_and_treatment_opinions;
    }

    @Override
    protected void initData() {
        // Without this extra referralInfo stays null, and the picture loop is skipped.
        referralInfo =(OutpatientReferralInfo) getIntent().getSerializableExtra("extra_data_key_outpatientreferral_info");
        if (referralInfo != null){
            List<String> picList = referralInfo.getPicList();
            // Pictures already on the referral use the same string as local path and service URL
            // and are marked 3, so submit accepts them and uploadNextPic never picks them up.
            for (String file:picList) {
                FirstJourneyPicInfo info = new FirstJourneyPicInfo();
                info.setServiceUrl(file);
                info.setPicPath(file);
                info.setUpLoadState(3);
                picInfos.add(info);
            }
        }
        // Both loads run asynchronously. Their handlers append chips after anything the user has
        // added in the meantime, so the order of responses does not break the list-to-chip
        // alignment.
        loadInspects();
        loadDrugs();
    }

    @Override
    protected void initView() {
        // The order of these labels matters: position 0 becomes gender 1 and position 1 becomes
        // gender 2 in the listener below.
        genderList.add("男");
        genderList.add("女");
        // Only the first transfer entry's description is shown, so an empty transfer list would
        // throw here.
        diseaseDiagnoseTv.setText(referralInfo.getTransArr().get(0).getReferralDesc());
        genderSpinner.setData(genderList);
        genderSpinner.setOnItemSelectedListener(new GenderSpinner.OnGenderSelectedListener() {
            @Override
            public void onGenderSelected(int position) {
                        gender = position+1;
            }
        });
        picAdapter = new FirstCourseMedicalAdapter(this, picInfos);
        picAdapter.setOnDeleteListener(position -> DCReferralDiagnosisAndTreatmentOpinionsActivity.this.removePic(position));
        picAdapter.setOnItemClickListener(position -> DCReferralDiagnosisAndTreatmentOpinionsActivity.this.onPicClick(position));
        picGridView.setAdapter(picAdapter);
        // A value of 1 shows the read-only block and fetches the registered patient; any other
        // value shows editable fields prefilled from the referral.
        int isRegPatient = referralInfo.getIsRegPatient();
        if (1 == isRegPatient){
            notFillingPatientLayout.setVisibility(View.GONE);
            haveFillingPatientLayout.setVisibility(View.VISIBLE);
            loadRegisteredPatient();
        }else {
            notFillingPatientLayout.setVisibility(View.VISIBLE);
            haveFillingPatientLayout.setVisibility(View.GONE);
            fillPatientInfo();
        }
        //初始化服药列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        drugUsageDosageRecyclerView.setLayoutManager(linearLayoutManager);
        drugUsageDosageRecyclerView.setNestedScrollingEnabled(false);
        // Backed by selectedDrugs rather than customDrugs, so updateDrugCheck has to keep that
        // list in step with each chip toggle before it notifies this adapter.
        customDrugAdapter = new DCCustomDrugAdapter(R.layout.item_dcissue_order_custom_drug, selectedDrugs);
        customDrugAdapter.setOnItemChildClickListener((adapter,view,position) -> DCReferralDiagnosisAndTreatmentOpinionsActivity.this.onDrugChildClick(adapter, view, position));
        drugUsageDosageRecyclerView.setAdapter(customDrugAdapter);
        loadVisitPlan();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brings back the camera path written in onSaveInstanceState, so a result for request 201
        // that arrives after the activity was recreated still finds the photo.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("state_camera_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("state_camera_path", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing. Request codes 200 and 201 are the album and camera
        // codes that showPhotoPicker registers.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 200:
                    if (data == null) {
                        return;
                    }
                    List<String> pathList = ImagePicker.getPathsFromResult(data);
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径："+pathList);
                    for (String dcr : pathList) {
                        // Each album file is copied into the picture cache as
                        // <millis>_<count>.jpg. The count suffix keeps names apart inside one
                        // loop: with two pictures already present, two files picked in the same
                        // millisecond become ..._2.jpg and ..._3.jpg.
                        String newPath = StorageManager.getInstance().getPicCacheDir() + System.currentTimeMillis() + "_" + picInfos.size() + ".jpg";
                        FileUtil.copyFile(dcr, newPath);


                        // A file is added only if the copy actually produced it, so a failed copy
                        // drops that picture quietly.
                        if (FileUtil.isFileExist(newPath)) {
                            FirstJourneyPicInfo info = new FirstJourneyPicInfo();

                            info.setPicPath(newPath);
                            info.setUpLoadState(0);
                            picInfos.add(info);
                            picAdapter.notifyDataSetChanged();
                            // Called once per file, but it returns early while another picture is
                            // in state 1, so the new entries wait their turn as state 0.
                            uploadNextPic();
                        }
                    }
                    break;
                case 201:
                    // photoPath is null if the camera was started without showPhotoPicker or the
                    // saved state was lost; a missing file means the shot was not taken.
                    if (photoPath == null) {
                        return;
                    }
                    File file = new File(photoPath);
                    if (!file.exists()) {
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()file.exists()："+ file.exists());
                        return;
                    }
                    FirstJourneyPicInfo info = new FirstJourneyPicInfo();
                    info.setPicPath(photoPath);
                    info.setUpLoadState(0);
                    picInfos.add(info);
                    picAdapter.notifyDataSetChanged();
                    uploadNextPic();
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过相机拍摄的图片路径："+photoPath);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onVisitPlanSelected(DCDutyVisitPlantItem planItem) {
        followUpTv.setText(planItem.getTempName());
        // Stored after the label so submit uses whatever the picker last chose, replacing the
        // first-plan default.
        selectedVisitPlantItem = planItem;
    }

    @OnClick({R.id.follow_up_text, R.id.activity_dc_referral_input_patient_info_call_btn, R.id.layout_dcissue_order_dialog_suggestion_add_drug_btn, R.id.layout_dcissue_order_dialog_referral_add_check_btn, R.id.see_details})
    public void onClick(View v) {
        if (v.getId() == R.id.activity_dc_referral_input_patient_info_call_btn) {
            //提交用户信息
            String patientName = readText(patientNameEt);
            String patientPhone = readText(patientPhoneEt);
            int patientGender = gender;
            int patientAge;
            try {
                // An empty age field counts as 0. Text that is not a number stops the submit with
                // a toast instead of throwing.
                patientAge = TextUtils.isEmpty(readText(patientAgeEt)) ? 0 : Integer.valueOf(readText(patientAgeEt));
            } catch (NumberFormatException e) {
                ToastUtils.showShort("请填写正确的患者年龄");
                return;
            }
            // For a registered patient the typed fields are ignored and the referral's values are
            // used. The age string there is parsed without the try above, so a non-numeric value
            // would throw.
            if (1 == referralInfo.getIsRegPatient()){
                patientName = referralInfo.getPatientName();
                patientPhone = referralInfo.getPhoneNum();
                patientAge = Integer.valueOf(referralInfo.getAge());
                patientGender = referralInfo.getGender();
            }
            if (StringUtils.isEmpty(patientName)) {
                ToastUtils.showShort("请填写患者姓名");
                return;
            }
            // The phone must be exactly 11 characters; content is not checked, so 11 letters pass
            // this test.
            if (StringUtils.isEmpty(patientPhone) || patientPhone.length() != 11) {
                ToastUtils.showShort("请填写正确的手机号码");
                return;
            }
            String patientPic = "";
            // Every picture must be in state 3. A waiting, uploading or failed picture blocks
            // submit, and the user has to delete a failed one before submitting.
            if (picInfos.size() != 0){
                for (FirstJourneyPicInfo pic:picInfos) {
                    if (pic.getUpLoadState() != 3){
                        ToastUtils.showShort("资料图片正在上传，请稍等");
                        return;
                    }
                    patientPic += pic.getServiceUrl()+",";
                }
            }
            // Removes the trailing comma left by the loop: "a.jpg,b.jpg," becomes "a.jpg,b.jpg".
            // With no pictures the empty string is sent.
            if (patientPic.length() != 0) patientPic = patientPic.substring(0, patientPic.length() - 1);
            if (selectedVisitPlantItem == null) {
                ToastUtils.showShort("暂无计划模板");
                return;
            }
            final Dialog loadingDialog = showLoadingDialog(getString(R.string.data_committing));
            loadingDialog.show();
            // The first argument is 0 and the remark argument is empty. All of customDrugs and
            // selectedInspects are sent with their checked flags, not just the chosen entries.
            // itemId is parsed from a string here and in loadVisitPlan.
            DcDutyRepository.getInstance().saveMedicalDraft(0, referralInfo.getOrderId(), referralInfo.getMedicalId(), patientName,
                    patientPhone, patientGender, patientAge, "", referralInfo.getCureDt(), diseaseDiagnoseEt.getText().toString().trim(),
                    illnessAbstractEt.getText().toString().trim(), patientPic, customDrugs, selectedInspects,Integer.valueOf(referralInfo.getItemId()),"" +selectedVisitPlantItem.getTempId(), new ResultCallback<Void>() {
                        @Override
                        public void onError(ResponseStatus status) {
                            super.onError(status);
                            // Codes 120 and 102 show the same phone-number message; every other
                            // error code shows the network message.
                            if (status.getCode() == 120 ){
                                ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                            }else if (status.getCode() == 102){
                                ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                            }else {
                                ToastUtils.showShort(R.string.no_network_connection);
                            }
                        }

                        @Override
                        public void onSuccess(Void result, ResponseStatus status) {
                            // The order status change is sent next, and the page closes once it
                            // succeeds.
                            updateOrderStatus(referralInfo.getMedicalId(), 2);
                        }

                        @Override
                        public void onFinish() {
                            // Runs after either callback, so the loading dialog closes on success
                            // too, before the status update below has answered.
                            loadingDialog.dismiss();
                        }
                    });
        } else if (v.getId() == R.id.layout_dcissue_order_dialog_suggestion_add_drug_btn) {
            final String drugName = addDrugEt.getText().toString().trim();
            if (StringUtils.isEmpty(drugName)) {
                ToastUtils.showShort("药品名称不能为空");
                return;
            }
            // The input is cleared before the duplicate check, so a rejected name also disappears
            // from the field.
            addDrugEt.setText("");
            // Exact, case-sensitive match against every shown drug, server copies included, so
            // "Aspirin" and "aspirin" are both accepted.
            for (DCDrugInfo info : customDrugs) {   // 防止添加重复药品
                if (info.getDrugName().equals(drugName)){
                    ToastUtils.showShort("该药品已经存在，请勿重复添加");
                    return;
                }
            }
            // A typed drug starts checked with fixed default cycle, count, dose and unit, which
            // the usage dialogs can change later.
            DCDrugInfo info = new DCDrugInfo();
            info.setDrugName(drugName);
            info.setCycle("一天");
            info.setCycleNum("三次");
            info.setDose("2");
            info.setDoseUnit("mg");
            info.setChecked(true);
            // Added to both lists and appended as the last chip, so the chip index stays equal to
            // the index in customDrugs and the new row appears in the usage list.
            customDrugs.add(info);
            selectedDrugs.add(info);
            addDrugView(info);
            customDrugAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.layout_dcissue_order_dialog_referral_add_check_btn) {
            final String check = checkItemEt.getText().toString().trim();
            if (StringUtils.isEmpty(check)) {
                ToastUtils.showShort("检查检验不能为空");
                return;
            }
            checkItemEt.setText("");
            // Duplicates are checked against every shown check, server ones included, by exact
            // text.
            for (DCInspectInfo info : selectedInspects) {  //筛选重复的检查
                if (info.getInspect().equals(check)){
                    ToastUtils.showShort("该检查检验已经存在，请勿重复添加");
                    return;
                }
            }
            // Typed checks start checked and are appended to the end of the list and the layout,
            // which keeps the list-to-chip alignment.
            DCInspectInfo info = new DCInspectInfo();
            info.setInspect(check);
            info.setChecked(true);
            selectedInspects.add(info);
            addInspectView(info);
        }else if (v.getId() == R.id.see_details) {
            // Opens the registration detail page for this patient in the app's web view with
            // request code 111.
            getNavigator().openWebView(ServerConfig.getAdwsBase() + "DoctorAdvice/register_info/patient_id/" + referralInfo.getRegPatientId(),"",false,false,111);
        } else if (v.getId() ==R.id.follow_up_text){   // 显示复诊安排列表
            showVisitPlanPicker(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        suggestionDrugLayout.removeAllViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initView has already asked for it,
        // so the registered patient's details are fetched again when the user comes back, for
        // example from the detail page.
        loadRegisteredPatient();
    }

    /**
     * 添加药品view
     */
    private void addDrugView(DCDrugInfo info) {
        // The chip background and text colour follow the drug's checked flag at the moment it is
        // added: checked drugs get the filled style and white text.
        View dcheckView = LayoutInflater.from(this).inflate(R.layout.layout_dccheck_item, null);
        final TextView checkItem = dcheckView.findViewById(R.id.layout_dccheck_item_title);
        checkItem.setText(info.getDrugName());
        checkItem.setBackgroundResource(info.isChecked() ?
                R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
        checkItem.setTextColor(getColorCompat(info.isChecked() ? R.color.color_white : R.color.color_666666));
        suggestionDrugLayout.addView(dcheckView);

        // Clicking flips this exact object's flag; updateDrugCheck then restyles the chip and
        // updates selectedDrugs.
        dcheckView.setOnClickListener(v -> DCReferralDiagnosisAndTreatmentOpinionsActivity.this.toggleDrug(info,v));

    }

    /**
     * 添加检查检验view
     *
     * @param inspectInfo 检查信息
     */
    private void addInspectView(final DCInspectInfo inspectInfo) {
        Logger.logD("tag_common", "IssueReferralAndSuggestionDialog->addInspect()->info:" + inspectInfo);

        // Check chips use the same item layout and styles as drug chips.
        View dcheckView = LayoutInflater.from(this).inflate(R.layout.layout_dccheck_item, null);
        final TextView checkItem = dcheckView.findViewById(R.id.layout_dccheck_item_title);
        checkItem.setText(inspectInfo.getInspect());
        checkItem.setBackgroundResource(inspectInfo.isChecked() ?
                R.drawable.bg_solid_049eff_radius_45 :
                R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
        checkItem.setTextColor(getColorCompat(inspectInfo.isChecked() ?
                R.color.color_white : R.color.color_666666));
        referralChecksLayout.addView(dcheckView);

        dcheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the shared object, which is also the entry in
                // selectedInspects, so updateInspectCheck only needs to restyle it.
                inspectInfo.setChecked(!inspectInfo.isChecked());
                updateInspectCheck(inspectInfo);
            }
        });
    }

    /**
     * 添加患者信息条目
     *
     * @param metaList 列表
     */
    private void addMetaViews(List<String> metaList) {
        // Clears first because onResume can call this again for the same patient; without it the
        // rows would pile up.
        metaListLayout.removeAllViews();
        for (int i = 0; i < metaList.size(); i++) {
            View metaView = LayoutInflater.from(this).inflate(R.layout.item_screening_patient_meta, null);
            TextView metaTv = metaView.findViewById(R.id.patient_meta_textview);
            metaTv.setText(metaList.get(i));

            metaListLayout.addView(metaView);
        }
    }

    /**
     * 更新检查检验状态
     *
     * @param info 检查信息
     */
    private void updateInspectCheck(DCInspectInfo info) {
        // Finds the first entry with the same text and restyles the child at that same index,
        // which is correct only while selectedInspects and referralChecksLayout keep the same
        // order.
        for (int i = 0; i < selectedInspects.size(); i++) { //更新本地状态
            DCInspectInfo item = selectedInspects.get(i);
            if (item.getInspect().equals(info.getInspect())) {
                item.setChecked(info.isChecked());

                View itemView = referralChecksLayout.getChildAt(i);
                TextView item_title = itemView.findViewById(R.id.layout_dccheck_item_title);
                item_title.setBackgroundResource(info.isChecked() ?
                        R.drawable.bg_solid_049eff_radius_45 :
                        R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
                item_title.setTextColor(getColorCompat(info.isChecked() ?
                        R.color.color_white : R.color.color_666666));
                break;
            }
        }
    }

    /**
     * 更新药品状态
     *
     * @param info 药品信息
     */
    private void updateDrugCheck(DCDrugInfo info) {
        // The chip is found by index in customDrugs; a name match stops at the first entry, and
        // duplicates are kept out by the add-button check.
        for (int i = 0; i < customDrugs.size(); i++) { //更新本地状态
            DCDrugInfo item = customDrugs.get(i);
            if (item.getDrugName().equals(info.getDrugName())) {
                item.setChecked(info.isChecked());
                //获取设置布局设置选中状态
                TextView item_title = suggestionDrugLayout.getChildAt(i).findViewById(R.id.layout_dccheck_item_title);
                item_title.setBackgroundResource(info.isChecked() ? R.drawable.bg_solid_049eff_radius_45 : R.drawable.bg_solid_ffffff_stroke_666666_radius_45);
                item_title.setTextColor(getColorCompat(info.isChecked() ? R.color.color_white : R.color.color_666666));
                break;
            }
        }

        // Checked drugs are appended to the end of the usage list, so the rows follow toggle
        // order, not chip order. Toggles alternate, so an entry is never added twice.
        if (info.isChecked()) {
            selectedDrugs.add(info);
        }else {
            selectedDrugs.remove(info);
        }

        customDrugAdapter.notifyDataSetChanged();

    }

    /**
     * 获取检查检验选择状态
     */
    private void loadInspects() {
        // Response handling keeps checks typed before the response arrived at the front. Example:
        // the user added X, the server returns A and B. copyInspects rebuilds the list as A, B
        // unchecked, X is put back at index 0 giving X, A, B, and only indices 1 and 2 get new
        // chips after X's chip.
        DcDutyRepository.getInstance().listInspectItems(new ResultCallback<List<DCInspectInfo>>() {
            @Override
            public void onSuccess(List<DCInspectInfo> inspectList, ResponseStatus status) {
                serverInspects.addAll(inspectList);
                List<DCInspectInfo> addedInspects = new ArrayList<>(selectedInspects);
                copyInspects();
                selectedInspects.addAll(0, addedInspects);
                for (int i = addedInspects.size(); i < selectedInspects.size(); i++) {
                    addInspectView(selectedInspects.get(i));
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取添加的药品列表
     */
    private void loadDrugs() {
        DcDutyRepository.getInstance().listDrugs(new ResultCallback<List<DCDrugInfo>>() {
            @Override
            public void onSuccess(List<DCDrugInfo> drugList, ResponseStatus status) {
                // A null list leaves earlier state untouched; nothing is copied and no chips are
                // added.
                if (drugList == null) {
                    return;
                }
                serverDrugs = drugList;
                // Remembers how many drugs were added by hand before the response. Example: one
                // typed drug and three from the server give chips for indices 1 to 3, appended
                // after the typed one.
                int firstNew = customDrugs.size();
                copyDrugs();
                for (int i = firstNew; i < customDrugs.size(); i++) {
                    addDrugView(customDrugs.get(i));
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取复诊安排
     */
    private void loadVisitPlan() {

        // The plan list depends on the referral's item id, which is parsed from a string.
        DcDutyRepository.getInstance().listVisitPlans(Integer.valueOf(referralInfo.getItemId()), new ResultCallback<List<DCDutyVisitPlantItem>>() {
            @Override
            public void onSuccess(List<DCDutyVisitPlantItem> visitItems, ResponseStatus status) {
                visitPlantItems = visitItems;
                // A null or empty result leaves selectedVisitPlantItem null, so submit shows the
                // no-plan toast and the picker gets no plans.
                if (!CollectionUtils.isEmpty(visitPlantItems) && visitPlantItems.size() != 0){
                    followUpTv.setText(visitPlantItems.get(0).getTempName());
                    selectedVisitPlantItem = visitPlantItems.get(0);
                }
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * 获取筛选页面患者数据
     */
    private void loadRegisteredPatient() {
        int isRegPatient = referralInfo.getIsRegPatient();
        // Unregistered patients have nothing to fetch; their fields were filled once from the
        // referral in fillPatientInfo.
        if (1 == isRegPatient){

            DcDutyRepository.getInstance().getScreeningPatient(referralInfo.getRegPatientId(), referralInfo.getMedicalId(), new ResultCallback<DCDutyScreeningPatientItemInfo>() {
                @Override
                public void onSuccess(DCDutyScreeningPatientItemInfo patient, ResponseStatus status) {
                    fillRegisteredPatient(patient);
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * 复制服务端药品列表，默认不选中
     */
    private void copyDrugs() {
        // Copies each server drug field by field into a new unchecked object and appends it
        // without clearing, so drugs typed earlier stay and checking a copy never changes
        // serverDrugs.
        for (int i = 0; i < this.serverDrugs.size(); i++) {
            DCDrugInfo info = serverDrugs.get(i);
            DCDrugInfo newDrug = new DCDrugInfo();
            newDrug.setId(info.getId());
            newDrug.setDrugName(info.getDrugName());
            newDrug.setCycle(info.getCycle());
            newDrug.setCycleNum(info.getCycleNum());
            newDrug.setDose(info.getDose());
            newDrug.setDoseUnit(info.getDoseUnit());
            newDrug.setRemark(info.getRemark());
            newDrug.setInsertDt(info.getInsertDt());
            newDrug.setChecked(false);
            customDrugs.add(newDrug);
        }
    }

    /**
     * 复制服务端检查检验列表，默认不选中
     */
    private void copyInspects() {
        // Clearing is required before refilling from the server; loadInspects saves and reinserts
        // the user's own entries around this call.
        selectedInspects.clear();
        for (int i = 0; i < this.serverInspects.size(); i++) {
            DCInspectInfo inspectInfo = serverInspects.get(i);
            DCInspectInfo newInfo = new DCInspectInfo();
            newInfo.setInspect(inspectInfo.getInspect());
            newInfo.setChecked(false);
            selectedInspects.add(newInfo);
        }
    }

    /**
     * 点击药品复选框处理事件
     */
    private void toggleDrug(DCDrugInfo info, View v) {
        // The view argument is not needed; the flag flip alone drives updateDrugCheck.
        info.setChecked(!info.isChecked());
        updateDrugCheck(info);
    }

    /**
     * 移除第一程病历,通过adapter删除
     */
    private void removePic(int position) {
        // Deletes the entry at once whatever its upload state; the indices of later pictures shift
        // down by one.
        picInfos.remove(position);
        picAdapter.notifyDataSetChanged();
    }

    /**
     * 查看第一程病历
     */
    private void onPicClick(int position) {
        Logger.logD("tag_appointment", "FirstJourneyUploader->setOnItemClickListener->position()" + position);

        // A position at or past the end of picInfos opens the photo picker; any other position
        // opens the browser at that picture with every local path and full server URL.
        if (position < picInfos.size()) {
            ArrayList<String> localUrls = new ArrayList<>();
            ArrayList<String> serverUrls = new ArrayList<>();
            for (FirstJourneyPicInfo info : picInfos) {
                localUrls.add(info.getPicPath());
                // Each stored service name gets the picture server base in front; entries without
                // an uploaded name still get an entry so the two lists stay the same length.
                serverUrls.add(ServerConfig.getDfs3035Base() + info.getServiceUrl());
            }
            Intent intent = new Intent(getContext(), FirstJourneyPicBrowseActivity.class);
            intent.putExtra("extra_data_key_first_journey_pic_list", localUrls);
            intent.putExtra("extra_data_key_server_url", serverUrls);
            intent.putExtra("extra_data_key_index", position);
            startActivity(intent);
        } else {
            showPhotoPicker();
        }
    }


    /**
     * 服药列表点击事件
     */
    private void onDrugChildClick(BaseQuickAdapter adapter, View v, int position) {

        // The item comes from the adapter backed by selectedDrugs, and the dialogs change that
        // same object, which is also in customDrugs and so goes with the submit.
        DCDrugInfo drugInfo = (DCDrugInfo) adapter.getItem(position);
        int childId = v.getId();
        if (childId == R.id.item_dcissue_order_custom_drug_drug_usage_ll) {  //选择用法周期
            showCycleDialog(drugInfo);
        } else if (childId == R.id.item_dcissue_order_custom_drug_drug_dosage_ll) { //选择剂量
            showDoseDialog(drugInfo);
        }

    }

    /**
     * 更新订单状态
     */
    private void updateOrderStatus(int medicalId, int orderStatus) {
        // Sends the medical id with status 2. Only success closes the page; on failure the toast
        // shows and the user stays, and submitting again saves the draft again before retrying
        // this call.
        DcDutyRepository.getInstance().confirmVisitPlan(medicalId, orderStatus, new RequestCallback<Void>() {
            @Override
            public void onError(ResponseStatus status) {
                ToastUtils.showShort("订单状态更新失败，请重试");
            }

            @Override
            public void onSuccess(Void result, ResponseStatus status) {
                finish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 展示剂量和单位的对话框
     *
     * @param drugInfo 药品信息
     */
    private void showDoseDialog(final DCDrugInfo drugInfo) {
        // Reuses the cycle window layout: its first list shows doseList and its second shows
        // doseUnitList.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dcdrug_usage_window, null);
        final Dialog dialog = new Dialog(this, R.style.custom_noActionbar_window_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        //窗口设置
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();              //调整dialog背景大小
        // The dialog is the screen width minus 30 dp, with its height following the content.
        lp.width = ScreenUtil.getScreenWidth() - DisplayUtils.dip2px(30.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Switching to free-text entry dismisses this dialog; its dismiss listener only changes
        // the drug if both lists had a selection.
        view.findViewById(R.id.layout_dcdrug_usage_window_add_dosage_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDoseDialog(drugInfo);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.layout_dcdrug_usage_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView doseRv = view.findViewById(R.id.layout_dcdrug_usage_window_cycle_rv);
        RecyclerView doseUnitRv = view.findViewById(R.id.layout_dcdrug_usage_window_cyclenum_rv);
        LinearLayoutManager doseLayoutManager = new LinearLayoutManager(this);
        doseLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        doseRv.setLayoutManager(doseLayoutManager);
        LinearLayoutManager doseUnitLayoutManager = new LinearLayoutManager(this);
        doseUnitLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        doseUnitRv.setLayoutManager(doseUnitLayoutManager);


        // Picking an item marks it the only selected entry in doseList, compared by title. The
        // dialog closes only once doseUnitList also has a selection, so the user can choose the
        // two lists in either order.
        doseAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, doseList);
        doseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo info = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo cycleInfo : doseList) {
                    if (info.getTitle().equals(cycleInfo.getTitle())) {
                        cycleInfo.setSelected(true);
                    } else {
                        cycleInfo.setSelected(false);
                    }
                }
                doseAdapter.notifyDataSetChanged();
                for (DCDrugUsageDosageInfo info1 : doseUnitList) {
                    if (info1.isSelected()) {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });
        doseRv.setAdapter(doseAdapter);


        doseUnitAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, doseUnitList);
        doseUnitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo info = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo cycleInfo : doseUnitList) {
                    if (info.getTitle().equals(cycleInfo.getTitle())) {
                        cycleInfo.setSelected(true);
                    } else {
                        cycleInfo.setSelected(false);
                    }
                }
                doseUnitAdapter.notifyDataSetChanged();
                for (DCDrugUsageDosageInfo info1 : doseList) {
                    if (info1.isSelected()) {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });
        doseUnitRv.setAdapter(doseUnitAdapter);

        // Runs on every dismiss: close button, back key, or a completed pair. The drug is updated
        // only when both lists have a selection, and then all selections are cleared so the next
        // dialog opens with nothing chosen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (drugInfo == null) {
                    return;
                }
                String cycle = "";
                for (DCDrugUsageDosageInfo info : doseList) {
                    if (info.isSelected()) {
                        cycle = info.getTitle();
                        break;
                    }
                }
                String cycleNum = "";
                for (DCDrugUsageDosageInfo info : doseUnitList) {
                    if (info.isSelected()) {
                        cycleNum = info.getTitle();
                        break;
                    }
                }
                // Here the first list's title becomes the dose and the second list's title becomes
                // the unit, despite the local names.
                if (!StringUtils.isEmpty(cycle) && !StringUtils.isEmpty(cycleNum)) {   //滑动dismiss不更新数据
                    drugInfo.setDose(cycle);
                    drugInfo.setDoseUnit(cycleNum);
                }

                for (DCDrugUsageDosageInfo info : doseList) {
                    info.setSelected(false);
                }
                for (DCDrugUsageDosageInfo info : doseUnitList) {
                    info.setSelected(false);
                }
                doseAdapter.notifyDataSetChanged();
                doseUnitAdapter.notifyDataSetChanged();
                customDrugAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    private void showVisitPlanPicker(View anchor) {
        // visitPlantItems may still be null or empty if the plan load has not returned or found
        // nothing.
        new VisitPlanPicker()
                .with(getContext(), this)
                .anchor(anchor)
                .show(visitPlantItems);
    }

    /**
     * 展示周期和次数的对话框
     *
     * @param drugInfo 药品信息
     */
    private void showCycleDialog(final DCDrugInfo drugInfo) {
        // Same flow as showDoseDialog, but over cycleList and cycleNumList, and the chosen titles
        // become the drug's cycle and count.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dcdrug_usage_window, null);
        final Dialog dialog = new Dialog(this, R.style.custom_noActionbar_window_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        //窗口设置
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();              //调整dialog背景大小
        lp.width = ScreenUtil.getScreenWidth() - DisplayUtils.dip2px(30.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        view.findViewById(R.id.layout_dcdrug_usage_window_add_dosage_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomCycleDialog(drugInfo);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.layout_dcdrug_usage_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView cycleRv = view.findViewById(R.id.layout_dcdrug_usage_window_cycle_rv);
        RecyclerView cycleNumRv = view.findViewById(R.id.layout_dcdrug_usage_window_cyclenum_rv);
        LinearLayoutManager cycleLayoutManager = new LinearLayoutManager(this);
        cycleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cycleRv.setLayoutManager(cycleLayoutManager);
        LinearLayoutManager cycleNumLayoutManager = new LinearLayoutManager(this);
        cycleNumLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cycleNumRv.setLayoutManager(cycleNumLayoutManager);


        // Selection is single-choice by title within cycleList; the dialog closes only after
        // cycleNumList also has a selection.
        cycleAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, cycleList);
        cycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo info = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo cycleInfo : cycleList) {
                    if (info.getTitle().equals(cycleInfo.getTitle())) {
                        cycleInfo.setSelected(true);
                    } else {
                        cycleInfo.setSelected(false);
                    }
                }
                cycleAdapter.notifyDataSetChanged();
                for (DCDrugUsageDosageInfo info1 : cycleNumList) {
                    if (info1.isSelected()) {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });
        cycleRv.setAdapter(cycleAdapter);


        cycleNumAdapter = new DCDrugUsageListAdapter(R.layout.item_dcdrug_usage, cycleNumList);
        cycleNumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DCDrugUsageDosageInfo info = (DCDrugUsageDosageInfo) adapter.getData().get(position);
                for (DCDrugUsageDosageInfo cycleInfo : cycleNumList) {
                    if (info.getTitle().equals(cycleInfo.getTitle())) {
                        cycleInfo.setSelected(true);
                    } else {
                        cycleInfo.setSelected(false);
                    }
                }
                cycleNumAdapter.notifyDataSetChanged();
                for (DCDrugUsageDosageInfo info1 : cycleList) {
                    if (info1.isSelected()) {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });
        cycleNumRv.setAdapter(cycleNumAdapter);

        // Clears every selection after use so reopening the dialog shows a fresh choice; a partial
        // choice is dropped without changing the drug.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (drugInfo == null) {
                    return;
                }
                String cycle = "";
                for (DCDrugUsageDosageInfo info : cycleList) {
                    if (info.isSelected()) {
                        cycle = info.getTitle();
                        break;
                    }
                }
                String cycleNum = "";
                for (DCDrugUsageDosageInfo info : cycleNumList) {
                    if (info.isSelected()) {
                        cycleNum = info.getTitle();
                        break;
                    }
                }
                if (!StringUtils.isEmpty(cycle) && !StringUtils.isEmpty(cycleNum)) {   //滑动dismiss不更新数据
                    drugInfo.setCycle(cycle);
                    drugInfo.setCycleNum(cycleNum);
                }

                for (DCDrugUsageDosageInfo info : cycleList) {
                    info.setSelected(false);
                }
                for (DCDrugUsageDosageInfo info : cycleNumList) {
                    info.setSelected(false);
                }
                cycleAdapter.notifyDataSetChanged();
                cycleNumAdapter.notifyDataSetChanged();
                customDrugAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * 自定义周期和次数的对话框
     */
    private void showCustomCycleDialog(DCDrugInfo drugInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dcdrug_usage_custom_window, null);
        final Dialog dialog = new Dialog(this, R.style.custom_noActionbar_window_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        //窗口设置
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();              //调整dialog背景大小
        lp.width = ScreenUtil.getScreenWidth() - DisplayUtils.dip2px(30.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Both fields are free text; whatever is typed, trimmed, is stored as the cycle and count
        // without checking format or numbers.
        EditText cycleEt = view.findViewById(R.id.layotu_dcdrug_usage_custom_window_cycle_et);
        EditText cycleNumEt = view.findViewById(R.id.layotu_dcdrug_usage_custom_window_cyclenum_et);
        view.findViewById(R.id.layotu_dcdrug_usage_custom_window_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String cycle = cycleEt.getText().toString().trim();
                String cycleNum = cycleNumEt.getText().toString().trim();
                // Both fields are required; an empty one keeps the dialog open with a toast.
                if (StringUtils.isEmpty(cycle)) {
                    ToastUtils.showShort("请输入天数");
                    return;
                }
                if (StringUtils.isEmpty(cycleNum)) {
                    ToastUtils.showShort("请输入次数");
                    return;
                }
                if (drugInfo != null) {
                    drugInfo.setCycle(cycle);
                    drugInfo.setCycleNum(cycleNum);
                }
                cycleEt.setText("");
                cycleNumEt.setText("");
                dialog.dismiss();
                // The drug object is shared with selectedDrugs, so notifying the usage adapter
                // shows the new values.
                customDrugAdapter.notifyDataSetChanged();

            }
        });
        view.findViewById(R.id.layotu_dcdrug_usage_custom_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 自定义剂量和单位的对话框
     */
    private void showCustomDoseDialog(DCDrugInfo drugInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dcdrug_usage_custom_window, null);
        final Dialog dialog = new Dialog(this, R.style.custom_noActionbar_window_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        //窗口设置
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();              //调整dialog背景大小
        lp.width = ScreenUtil.getScreenWidth() - DisplayUtils.dip2px(30.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Reuses the custom cycle layout and only changes the hints, so the cycle-named fields
        // here hold dose and unit.
        EditText doseEt = view.findViewById(R.id.layotu_dcdrug_usage_custom_window_cycle_et);
        doseEt.setHint("请输入剂量");
        EditText doseUnitEt = view.findViewById(R.id.layotu_dcdrug_usage_custom_window_cyclenum_et);
        doseUnitEt.setHint("请输入单位");
        view.findViewById(R.id.layotu_dcdrug_usage_custom_window_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String dose = doseEt.getText().toString().trim();
                String doseUnit = doseUnitEt.getText().toString().trim();
                if (StringUtils.isEmpty(dose)) {
                    ToastUtils.showShort("请输入剂量");
                    return;
                }
                if (StringUtils.isEmpty(doseUnit)) {
                    ToastUtils.showShort("请输入单位");
                    return;
                }
                // drugInfo is null only if the adapter returned no item; then the typed values are
                // dropped and the dialog still closes.
                if (drugInfo != null) {
                    drugInfo.setDose(dose);
                    drugInfo.setDoseUnit(doseUnit);
                }
                doseEt.setText("");
                doseUnitEt.setText("");
                dialog.dismiss();
                customDrugAdapter.notifyDataSetChanged();

            }
        });
        view.findViewById(R.id.layotu_dcdrug_usage_custom_window_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 填写患者信息
     */
    private void fillPatientInfo() {
        // Prefills the editable fields from the referral; setting the gender field as well means
        // submitting without touching the spinner keeps the referral's gender.
        patientNameEt.setText(referralInfo.getPatientName());
        patientPhoneEt.setText(referralInfo.getPhoneNum());
        genderSpinner.showData(referralInfo.getGender());
        patientAgeEt.setText(referralInfo.getAge());
        gender = referralInfo.getGender();
    }

    /**
     * 填充筛选页面中已登记患者内容
     */
    private void fillRegisteredPatient(DCDutyScreeningPatientItemInfo patient) {
        // A gender of 0 or 1 is shown with the first label and any other value with the second;
        // this local string leaves the gender field unchanged.
        String gender = "女";
        if (patient.getGender() == 0 || patient.getGender() == 1){
            gender = "男";
        }
        patientNameTv.setText("患者:"+ patient.getPatientName() + "  "+gender + "  " + patient.getAge());
        patientPhoneTv.setText("联系电话:" + patient.getPhoneNum());
        addMetaViews(patient.getMetaList());

    }
    /**
     * 选择图片（相册或拍照）
     */
    private void showPhotoPicker() {
        // A fresh timestamped path is chosen on every open and kept in photoPath before the picker
        // starts, so the camera result handler for request 201 finds the shot.
        photoPath = StorageManager.getInstance().getPicCacheDir() + System.currentTimeMillis() + ".jpg";
        // The album and camera request codes must stay equal to the cases in onActivityResult.
        // Album picks are limited to 99 files at once.
        new PhotoPickerDialog().setActivity(getContext()).setAlbumRequestCode(200)
                .setCameraRequestCode(201)
                .setPhotoPath(photoPath)
                .setOffset(0)
                .setCancelable(true).setMaxCount(99).show();
    }

    /**
     * 上传下一个图片
     */
    private void uploadNextPic() {

        boolean isUploading = false;
        // Only one picture uploads at a time: any entry in state 1 means the current upload's
        // callback will call this again when it ends.
        for (FirstJourneyPicInfo info : picInfos) {  //判断是否正在上传(顺序上传)
            if (info.getUpLoadState() == 1) { //正在上传
                isUploading = true;
                break;
            }
        }
        if (isUploading) {  //如果正在上传中就直接返回,等待上传完成后再继续
            return;
        }
        // Takes the first entry in state 0, in grid order. Failed entries in state 2 are skipped
        // and never retried.
        for (int i = 0; i < picInfos.size(); i++) {    //查找待上传图片位置
            String path = picInfos.get(i).getPicPath();
            if (picInfos.get(i).getUpLoadState() == 0) {
                String ext = path.substring(path.lastIndexOf(".") + 1);
                Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + ext);
                // Case-insensitive png, jpeg or jpg files are converted and compressed into a .jpg
                // copy that is then uploaded. Example: /cache/123_0.PNG gives ext PNG and desPath
                // /cache/123_0.jpg. Other extensions are uploaded as they are.
                if (ext.matches("[pP][nN][gG]") || ext.matches("[jJ][pP][eE][gG]") || ext.matches("[jJ][pP][gG]")) {   //转为jpg并压缩
                    String desPath = path.replace(ext, "jpg");
                    BitmapUtil.savePNG2JPEG(path, desPath);
                    BitmapUtil.compressImageFile(desPath);
                    path = desPath;
                }

                // The state is set to 1 before the upload starts, so calls arriving in the
                // meantime see an upload running and return.
                picInfos.get(i).setUpLoadState(1);
                uploadPic(path, i);
                break;
            }
        }
    }

    /**
     * 上传第一程病历图片
     */
    private void uploadPic(String path, final int index) {

        // Every callback hands its work to the main thread executor before touching picInfos or
        // the adapter, which keeps list and view changes on the UI thread. index is the picture's
        // position when the upload started.
        final ImageUploadRequest imageUploadRequest = new ImageUploadRequest(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadCancle(String localPath) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + localPath);
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onUploadComplete(String localPath, int code, final String content) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + localPath + ",s1:" + content);
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> DCReferralDiagnosisAndTreatmentOpinionsActivity.this.handleUploadResult(content, index));
            }

            @Override
            public void onUploadException(String localPath, Exception e) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + localPath + " ,e:" + e);
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A thrown upload marks the picture 2, which blocks submit until it is
                        // removed, and moves on to the next waiting picture.
                        picInfos.get(index).setUpLoadState(2);
                        picAdapter.notifyDataSetChanged();
                        uploadNextPic();
                    }
                });
            }

            @Override
            public void onUploadProgresssChange(final String localPath, final long successBytes, long blockByte, final long totalBytes) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + localPath + ",l:" + successBytes + ",l1:" + blockByte + ",l2:" + totalBytes);
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // successBytes over totalBytes as a percentage, so 512 of 2048 gives 25.0.
                        float progress = (float) successBytes / (float) totalBytes * 100;
                        picInfos.get(index).setProgress(progress);
                        picAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        imageUploadRequest.setFilePath(path);
        // The extension sent is always jpg, matching the conversion in uploadNextPic, even for a
        // file that was not converted.
        imageUploadRequest.setExt("jpg");

        imageUploadRequest.upload();
    }

    /**
     * 处理上传结果
     *
     * @param content 返回值
     * @param index   图片角标
     */
    private void handleUploadResult(String content, int index) {
        String residUrl = "";
        try {
            // The server reply must be JSON with a file_name string; a missing key or invalid JSON
            // leaves residUrl empty and is only logged.
            JSONObject jsonObject = new JSONObject(content);
            residUrl = jsonObject.getString("file_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A response that could not be read marks the picture failed. Its service URL then keeps
        // the value it had before.
        picInfos.get(index).setUpLoadState(StringUtils.isEmpty(residUrl) ? 2 : 3);
        if (!StringUtils.isEmpty(residUrl)) {
            picInfos.get(index).setServiceUrl(residUrl);
        }
        Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + picInfos);
        picAdapter.notifyDataSetChanged();
        // Starts the next waiting picture, so the queue keeps draining after both success and
        // failure.
        uploadNextPic();
    }
}
