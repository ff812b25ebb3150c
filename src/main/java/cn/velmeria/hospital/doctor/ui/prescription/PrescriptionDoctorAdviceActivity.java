/*
 * Runs the screen where a doctor fills in patient details, clinical diagnoses, up to five
 * medicines, optional advice text, pictures, a visit plan and a delivery method, then submits a
 * prescription. On start, initViews loads either the inquiry's patient record or the project's app
 * id, and from either one learns the openId; that openId then drives loads of the prescribing
 * doctor (with the doctor's department) and the project detail, whose rpAuth and delivery options
 * shape the form. Child screens send their results back through onActivityResult, keyed by request
 * code, and those results are appended to the lists the adapters display. submitPrescription
 * validates the form. Depending on the patient's age and on which dealers stock the medicines, it
 * then either submits directly or asks first and marks the submission as type 4. The server reply
 * then either returns a card to the caller, shows a QR dialog, or opens an authentication page
 * whose return closes the screen.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ImageLoader;
import app.common.ImagePicker;
import app.common.PhotoPickerDialog;
import app.config.ServerConfig;
import app.doctor.util.ApplyOnlineUrls;
import app.executor.AppExecutors;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.upload.request.CoverUploadRequest;
import cn.velmeria.upload.OnNginxUploadStateCallback;

import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.doctor.core.entity.prescription.AddPrescriptionDetailsRebackInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.ClinicalDiagnosisItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreAddMedicineItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreApproveDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreInquiryPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreMedicineItem;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectAppIdInfo;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectDetail;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionDetails;
import cn.velmeria.hospital.doctor.core.entity.prescription.PrescriptionDoctor;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.prescription.adapter.PreDoctorAdviceAddMedicineAdapter;
import cn.velmeria.hospital.doctor.ui.prescription.adapter.PreDoctorAdviceChoosePicAdapter;
import cn.velmeria.hospital.doctor.ui.prescription.adapter.PreDoctorAdviceClinicalDiagnosisAdapter;
import cn.velmeria.hospital.doctor.ui.prescription.dialog.PrescriptionGetDoctorAdviceDialog;
import cn.velmeria.hospital.doctor.ui.prescription.dialog.PrescritionAddMedicineDialog;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.RoundImageView;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;

import storage.StorageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three adapters are built on diagnosisList, medicineList and picList, so adapter addData and
 * remove act on those same lists. Fields such as openId, projectDetail and prescriptionDoctor are
 * filled by asynchronous loads and read later by clicks and by submission.
 */
public class PrescriptionDoctorAdviceActivity extends NewBaseActivity {
    /**
     * Each request code routes a child screen's result to its own case in onActivityResult, so the
     * codes must stay distinct. REQUEST_CODE_AUTH_PAGE is given to the browser screen opened by
     * openAuthPage.
     */
    private static final int REQUEST_CODE_ADD_CLINICAL_DIAGNOSIS = 100;//添加临床诊断
    private static final int REQUEST_CODE_ADD_MEDICINE = 101;//添加处方药品
    private static final int REQUEST_CODE_CHOOSE_ALBUM = 105;//相册选择
    private static final int REQUEST_CODE_CHOOSE_CAMERA = 104;//拍照选择
    private static final int REQUEST_CODE_CHOOSE_VISIT = 107;//选择随访计划
    private static final int REQUEST_CODE_AUTH_PAGE = 109;//认证页面
    @FindViewById(R.id.act_pre_doctor_advice_aab)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_pre_doctor_advice_item_name_tv)
    private TextView itemNameTv;
    @FindViewById(R.id.act_prescription_doctor_advice_name_et)
    private EditText nameEt;
    @FindViewById(R.id.act_prescription_doctor_advice_age_et)
    private EditText ageEt;
    @FindViewById(R.id.act_prescription_doctor_advice_gender_rg)
    private RadioGroup genderRg;
    @FindViewById(R.id.act_prescription_doctor_advice_gender_man_rb)
    private RadioButton genderManRb;
    @FindViewById(R.id.act_prescription_doctor_advice_gender_women_rb)
    private RadioButton genderWomenRb;
    @FindViewById(R.id.act_prescription_doctor_advice_medical_service_et)
    private EditText medicalServiceEt;
    @FindViewById(R.id.act_prescription_doctor_advice_indentity_card_et)
    private EditText identityCardEt;
    @FindViewById(R.id.act_prescription_doctor_advice_rv)
    private RecyclerView clinicalDiagnosisRv;
    @FindViewById(R.id.act_prescription_add_choose_product_rv)
    private RecyclerView medicineRv;
    @FindViewById(R.id.act_prescription_add_choose_product_rl)
    private RelativeLayout chooseProductRl;
    @FindViewById(R.id.act_prescription_add_visit_plan_ll)
    private LinearLayout addVisitPlanLl;
    @FindViewById(R.id.act_prescription_choose_visit_ll)
    private LinearLayout chooseVisitLl;
    @FindViewById(R.id.act_prescription_choose_visit_plan_name_tv)
    private TextView visitPlanNameTv;
    @FindViewById(R.id.act_pre_doctor_advice_ll)
    private LinearLayout adviceLl;
    @FindViewById(R.id.act_prescription_doctor_advice_et)
    private EditText adviceEt;
    @FindViewById(R.id.act_pre_doctor_advice_choose_picture_ll)
    private LinearLayout choosePictureLl;
    @FindViewById(R.id.act_prescription_doctor_advice_picture_list_rv)
    private RecyclerView pictureListRv;
    @FindViewById(R.id.act_pre_doctor_advice_pickup_way_ll)
    private LinearLayout pickupWayLl;
    @FindViewById(R.id.act_prescription_doctor_advice_radio_group)
    private RadioGroup deliveryRg;
    @FindViewById(R.id.act_prescription_doctor_advice_radio_button_site)
    private RadioButton siteRb;
    @FindViewById(R.id.act_prescription_doctor_advice_radio_button_platform)
    private RadioButton platformRb;
    @FindViewById(R.id.act_prescription_doctor_advice_radio_button_order)
    private RadioButton orderRb;
    @FindViewById(R.id.act_prescription_doctor_advice_submission_btn)
    private TextView submitBtn;

    /**
     * Injected rather than built here; handleAddPrescriptionResult only checks it for null to
     * decide between the inquiry reply path and the standalone path.
     */
    @AppApplication.Inject
    private MsgManager msgManager;

    /**
     * Comes from the launching intent and is passed unchanged to every repository call and child
     * screen that needs a project.
     */
    private String projectId;
    /**
     * Starts out null and is set only by the first successful load (the inquiry patient or the
     * prescription text); every later load, child screen and submission reads it.
     */
    private String openId;
    private PreProjectDetail projectDetail;
    private List<ClinicalDiagnosisItem> diagnosisList = new ArrayList<>();
    private List<PreMedicineItem> medicineList = new ArrayList<>();

    private PreDoctorAdviceClinicalDiagnosisAdapter clinicalDiagnosisAdapter;
    private PreDoctorAdviceAddMedicineAdapter addMedicineAdapter;
    private PreDoctorAdviceChoosePicAdapter choosePicAdapter;

    private List<String> picList = new ArrayList<>();
    /**
     * Camera output path, chosen before the picker opens and saved across activity recreation so
     * the camera result can find its file.
     */
    private String photoPath;
    /**
     * Kept as a field so a second tap on a row cannot open another quantity dialog while one is
     * still showing.
     */
    private Dialog medicineNumDialog;
    private PrescriptionDoctor prescriptionDoctor;
    private DCDutyVisitPlantItem visitPlantItem;
    private static final List<String> frequencyUnit = Arrays.asList("岁", "月", "日", "小时", "分钟");

    private String inquiryId;
    /**
     * Set only in the inquiry flow; fillAndAddPrescription copies its channel, payment and notice
     * fields only when this is set and inquiryId is non-empty.
     */
    private PreInquiryPatientInfo preInquiryPatientInfo;

    /**
     * Holds 1 for the man button and 2 for the woman button, kept in step by the genderRg
     * listener; it starts at 1 before any button is touched.
     */
    private int gender = 1;
    /**
     * Holds "1", "2" or "3" for site, platform or order delivery. It stays empty until the project
     * offers a single option or the doctor picks one, and submission stops while it is empty if
     * the project lists any option.
     */
    private String deliveryType = "";
    /**
     * Rebuilt on every submit tap. It is kept in a field because the auth page's result, which
     * arrives later, reads it back.
     */
    private PrescriptionDetails prescriptionDetails;
    /**
     * The server reply from the last successful submission, reused when the auth page returns so
     * the caller still receives a card.
     */
    private AddPrescriptionDetailsRebackInfo addRebackInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_prescrition_doctor_advice;
    }

    @Override
    protected void initDatas() {

        Intent intent = getIntent();
        projectId = intent.getStringExtra("extra_data_key_prescription_project_id");
        inquiryId = intent.getStringExtra("extra_data_key_prescription_key_inquiry_id");

        clinicalDiagnosisAdapter = new PreDoctorAdviceClinicalDiagnosisAdapter(R.layout.item_pre_dcotor_advice_clinical_diagnosis, diagnosisList);
        addMedicineAdapter = new PreDoctorAdviceAddMedicineAdapter(R.layout.item_pre_dcotor_advice_add_medicine, medicineList);
        choosePicAdapter = new PreDoctorAdviceChoosePicAdapter(R.layout.item_pre_doctor_advice_up_load_pic, picList);
        clinicalDiagnosisAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only item view type 1 opens the diagnosis picker on a plain click; diagnosis
                // rows ignore plain clicks and are removed through their delete icon.
                if (adapter.getItemViewType(position) == 1) {
                    getNavigator().startClinicalDiagnosisActivity(projectId, openId, REQUEST_CODE_ADD_CLINICAL_DIAGNOSIS);
                }
            }
        });

        clinicalDiagnosisAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The add icon sits on the trailing add row, which holds no diagnosis item.
                switch (view.getId()) {
                    case R.id.item_pre_clinical_diagnosis_add_iv:
                        getNavigator().startClinicalDiagnosisActivity(projectId, openId, REQUEST_CODE_ADD_CLINICAL_DIAGNOSIS);
                        break;
                    case R.id.item_pre_clinical_diagnosis_delete_iv:
                        // remove updates diagnosisList and the displayed rows together, so the
                        // submitted disease list no longer contains the item.
                        adapter.remove(position);
                        break;
                }
            }
        });

        addMedicineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PreMedicineItem item = (PreMedicineItem) adapter.getItem(position);
                // A null item means there is no medicine at that position, so no dialog or removal
                // is attempted.
                if (item == null) {
                    return;
                }
                if (view.getId() == R.id.item_pre_doctor_advice_add_medicine_delete_tv) {
                    adapter.remove(position);
                } else if (view.getId() == R.id.item_pre_doctor_advice_add_medicine_rl) {
                    // Goods type "3" or "其他" only need a package count, so they get the quantity
                    // bottom dialog; every other type opens the full dosage dialog.
                    if (StringUtils.contentEquals(item.getGoodsType(), "3") || StringUtils.contentEquals(item.getGoodsType(), "其他")) {
                        showMedicineNumDialog(position, item);
                    } else {
                        showAddMedicineDialog(position, item);
                    }
                }
            }
        });

        choosePicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // View type 4 is the add-picture cell, which opens the album or camera chooser;
                // any other cell previews all uploaded pictures, starting from the tapped one.
                if (adapter.getItemViewType(position) == 4) {
                    showPhotoPicker(REQUEST_CODE_CHOOSE_ALBUM, REQUEST_CODE_CHOOSE_CAMERA);
                } else {
                    List<String> list = adapter.getData();
                    previewPictures(position, list);
                }
            }
        });

        choosePicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Asks before removing; removing only drops the stored file name from picList, so
                // it is no longer sent with the prescription.
                new CommonDialog.CommonDialogBuilder(getThisActivity())
                        .setTitle("确定将此图片删除？")
                        .setCancelable(false)
                        .setNegativeButton("取消", () -> {
                        })
                        .setPositiveButton("确定", () -> adapter.remove(position))
                        .show();
            }
        });

    }

    @Override
    protected void initViews() {
        // Flex direction 0 (row) and justify content 0 (flex start) make the diagnosis chips fill
        // each line from the left and wrap onto new lines.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);
        clinicalDiagnosisRv.setLayoutManager(layoutManager);
        clinicalDiagnosisRv.setAdapter(clinicalDiagnosisAdapter);

        medicineRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        medicineRv.setAdapter(addMedicineAdapter);

        // Four pictures per row; nested scrolling is off so the grid scrolls with the page instead
        // of on its own.
        pictureListRv.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(this, 4));
        pictureListRv.setNestedScrollingEnabled(false);
        pictureListRv.setAdapter(choosePicAdapter);

        // Listeners are bound before the loads start, so a gender button checked by the inquiry
        // load still reaches the gender field through the genderRg listener.
        bindListeners();

        // An inquiry id selects the inquiry flow, which prefills the patient; without one, the
        // openId is found through the project's app id and the patient fields stay for manual
        // entry.
        if (!StringUtils.isEmpty(inquiryId)) {
            loadInquiryPatient(inquiryId);
        } else {
            loadProjectAppId(projectId);
        }
    }

    /**
     * rpAuth 1 or 2 titles the screen as a prescription and hides the advice and picture sections,
     * 3 or 4 shows them, and any other value leaves the layout's defaults. The visit plan row
     * appears only when dcId is non-empty and hasDcTemp is not 0. Delivery types are split on
     * commas: "2" hides the chooser and sets deliveryType to "2", while "1,3" shows the chooser
     * with the site and order buttons made visible.
     */
    @SuppressLint("WrongConstant")
    private void showProjectDetail(PreProjectDetail projectDetail) {
        itemNameTv.setText(projectDetail.getItemName());
        if (projectDetail.getRpAuth() == 1 || projectDetail.getRpAuth() == 2) {
            actionBar.setTitle("开具处方");
            adviceLl.setVisibility(View.GONE);
            choosePictureLl.setVisibility(View.GONE);
        } else if (projectDetail.getRpAuth() == 3 || projectDetail.getRpAuth() == 4) {
            actionBar.setTitle("开具医嘱意见");
            adviceLl.setVisibility(View.VISIBLE);
            choosePictureLl.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(projectDetail.getDcId()) || projectDetail.getHasDcTemp() == 0) {
            addVisitPlanLl.setVisibility(View.GONE);
        } else {
            addVisitPlanLl.setVisibility(View.VISIBLE);
        }

        List<String> deliveryList = StringUtils.splitByComma(projectDetail.getDeliveryType());
        if (CollectionUtils.isNotEmpty(deliveryList)) {
            if (CollectionUtils.size(deliveryList) == 1) {
                pickupWayLl.setVisibility(View.GONE);
                deliveryType = deliveryList.get(0);
            } else {
                pickupWayLl.setVisibility(View.VISIBLE);
                if (deliveryList.contains("1")) {
                    siteRb.setVisibility(View.VISIBLE);
                }
                if (deliveryList.contains("2")) {
                    platformRb.setVisibility(View.VISIBLE);
                }
                if (deliveryList.contains("3")) {
                    orderRb.setVisibility(View.VISIBLE);
                }
            }
        } else {
            pickupWayLl.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the department field from the approving doctor's record; submission requires that
     * field, so without this load the submit stops with a toast asking the doctor to complete
     * their profile.
     */
    private void loadApproveDoctor(int doctorId) {
        PrescriptionRepository.getInstance().getPreApproveDoctor(doctorId, new ResultCallback<PreApproveDoctorInfo>() {
            @Override
            public void onSuccess(PreApproveDoctorInfo data, ResponseStatus status) {
                if (data != null) {
                    medicalServiceEt.setText(data.getDepartmentName());
                }
            }
        });
    }

    /**
     * Prefills name, age, ID card and sex from the inquiry. A patientSex of 1 checks the man
     * button and any other value checks the woman button. The openId learned here is what the
     * doctor and project loads need, so they are chained after it.
     */
    private void loadInquiryPatient(String inquiryId) {
        PrescriptionRepository.getInstance().getPreInquiryPatient(inquiryId, new ResultCallback<PreInquiryPatientInfo>() {
            @Override
            public void onSuccess(PreInquiryPatientInfo data, ResponseStatus status) {
                if (data != null) {
                    preInquiryPatientInfo = data;
                    openId = data.getOpenId();
                    nameEt.setText(data.getPatientName());
                    ageEt.setText(data.getPatientAge());
                    if (!StringUtils.isEmpty(data.getIdCard())) {
                        identityCardEt.setText(data.getIdCard());
                    }
                    if (data.getPatientSex() == 1) {
                        genderManRb.setChecked(true);
                    } else {
                        genderWomenRb.setChecked(true);
                    }
                    loadPrescriptionDoctor(openId, projectId);
                    loadProjectDetail(openId, projectId);
                }
            }
        });
    }

    /**
     * Looks up the project's app id under the fixed channel "100110", the same value
     * fillAndAddPrescription sends as channelNo outside the inquiry flow; the returned text is
     * then used as the openId for the two follow-up loads.
     */
    private void loadProjectAppId(String projectId) {
        PrescriptionRepository.getInstance().getPreProjectAppId(projectId, "100110", new ResultCallback<PreProjectAppIdInfo>() {
            @Override
            public void onSuccess(PreProjectAppIdInfo data, ResponseStatus status) {
                if (data == null) {
                    return;
                }
                PrescriptionRepository.getInstance().getPrescriptionText(data.getAppId(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s, ResponseStatus status1) {
                        openId = s;
                        loadPrescriptionDoctor(openId, projectId);
                        loadProjectDetail(openId, projectId);
                    }
                });
            }
        });
    }

    /**
     * Stores the prescribing doctor, whose dealer and store ids checkDealerAvailable compares
     * against the medicines, then chains the department lookup by the doctor's user id.
     */
    private void loadPrescriptionDoctor(String openId, String projectId) {
        PrescriptionRepository.getInstance().getPrescriptionDoctor(openId, projectId, new ResultCallback<PrescriptionDoctor>() {
            @Override
            public void onSuccess(PrescriptionDoctor data, ResponseStatus status) {
                if (data != null) {
                    prescriptionDoctor = data;
                    loadApproveDoctor(data.getUserId());
                }

            }
        });
    }

    /**
     * Storing projectDetail is what lets submission pass its "project still loading" check; the
     * same data then configures the form.
     */
    private void loadProjectDetail(String openId, String projectId) {
        PrescriptionRepository.getInstance().getPreProjectDetail(openId, projectId, new ResultCallback<PreProjectDetail>() {
            @Override
            public void onSuccess(PreProjectDetail data, ResponseStatus status) {
                if (data != null) {
                    projectDetail = data;
                    showProjectDetail(data);
                }
            }
        });
    }

    private void bindListeners() {
        chooseProductRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // medicineList is the medicine adapter's data, so this counts the rows on screen;
                // with 5 rows the picker is not opened.
                if (CollectionUtils.size(medicineList) < 5) {
                    getNavigator().startAddMedicineActivity(projectId, openId, REQUEST_CODE_ADD_MEDICINE);
                } else {
                    ToastUtils.showShort("最多添加5种药品");
                }
            }
        });

        chooseVisitLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigator().startChooseVisitPlanActivity(openId, projectId, REQUEST_CODE_CHOOSE_VISIT);
            }
        });

        genderRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.act_prescription_doctor_advice_gender_man_rb:
                        gender = 1;
                        break;
                    case R.id.act_prescription_doctor_advice_gender_women_rb:
                        gender = 2;
                        break;
                }
            }
        });

        // Maps each delivery button to its code; a button that was never made visible cannot be
        // checked, so only offered codes are stored.
        deliveryRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.act_prescription_doctor_advice_radio_button_order:
                        deliveryType = "3";
                        break;
                    case R.id.act_prescription_doctor_advice_radio_button_platform:
                        deliveryType = "2";
                        break;
                    case R.id.act_prescription_doctor_advice_radio_button_site:
                        deliveryType = "1";
                        break;
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPrescription();
            }
        });
    }

    /**
     * The camera app can cause this activity to be recreated; restoring photoPath here lets the
     * camera result still upload the file it wrote.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD_CLINICAL_DIAGNOSIS:
                ClinicalDiagnosisItem clinicalDiagnosisItem = (ClinicalDiagnosisItem) data.getSerializableExtra("extra_data_key_prescription_disease_content");
                // Diagnoses are compared by disease text. If "Fever" is already listed, picking
                // "Fever" again shows a toast and returns without adding.
                if (CollectionUtils.size(clinicalDiagnosisAdapter.getData()) > 0) {
                    for (ClinicalDiagnosisItem item : clinicalDiagnosisAdapter.getData()) {
                        if (StringUtils.contentEquals(clinicalDiagnosisItem.getDisease(), item.getDisease())) {
                            ToastUtils.showShort(item.getDisease() + "已经加入疾病诊断");
                            return;
                        }
                    }
                }
                clinicalDiagnosisAdapter.addData(clinicalDiagnosisItem);
                break;
            case REQUEST_CODE_ADD_MEDICINE:
                PreMedicineItem medicineItem = (PreMedicineItem) data.getSerializableExtra("extra_data_key_prescription_add_medicine_item");
                // Medicines are not checked for duplicates here; only the limit of five, enforced
                // before the picker opens, applies.
                addMedicineAdapter.addData(medicineItem);
                break;
            case REQUEST_CODE_CHOOSE_VISIT:
                visitPlantItem = (DCDutyVisitPlantItem) data.getSerializableExtra("extra_data_key_prescription_visit_plan_item");
                visitPlanNameTv.setText(visitPlantItem.getTempName());
                break;
            case REQUEST_CODE_CHOOSE_CAMERA:
                // The camera wrote to the photoPath chosen in showPhotoPicker, so that path is
                // uploaded.
                uploadImage(photoPath);
                break;
            case REQUEST_CODE_CHOOSE_ALBUM:
                handlePickResult(data);
                break;
            case REQUEST_CODE_AUTH_PAGE:
                // Reached after the auth page closes with RESULT_OK. Only when a submission has
                // already succeeded does it return a type 1 card to the caller and close this
                // screen.
                if (prescriptionDetails != null) {
                    if (addRebackInfo != null) {
                        Intent intent = new Intent();
                        AddPrescriptionDetailsRebackInfo rebackInfo = fillRebackInfo(1, prescriptionDetails, addRebackInfo);
                        intent.putExtra("extra_data_key_prescription_key_inquiry_card", rebackInfo);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Shows the prescription's QR code. Revise only closes the dialog, leaving the form open for
     * edits; cancel closes the screen with RESULT_OK and no data intent.
     */
    private void showGetDoctorAdviceDialog(AddPrescriptionDetailsRebackInfo rebackInfo, int rpType, boolean isReact) {
        PrescriptionGetDoctorAdviceDialog dialog = new PrescriptionGetDoctorAdviceDialog(getThisActivity(),
                R.style.custom_noActionbar_window_style);
        String rebackData = rebackInfo.getQrcodeUrl();
        dialog.setqRCodeUrl(rebackData);
        dialog.setRpType(rpType);
        dialog.setReact(isReact);
        dialog.setOnDialogClickListener(new PrescriptionGetDoctorAdviceDialog.DialogClickListener() {
            @Override
            public void onRevise() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Requires at least one medicine, which submitPrescription checks first. For delivery type 3
     * it searches the first medicine's dealers for one that every other medicine also lists: with
     * first {7, 9} and second {9}, dealer 7 fails on the second medicine, dealer 9 matches, and
     * the result is true; a single medicine always passes. For other delivery types every medicine
     * must list the doctor's dealer id; on success the doctor's dealer and store ids are copied
     * into the details, and with no doctor loaded the result is false.
     */
    private boolean checkDealerAvailable(PrescriptionDetails prescriptionDetails) {
        boolean canAdd = false;
        List<PreMedicineItem> addMedicineList = addMedicineAdapter.getData();
        List<PreMedicineItem.DealerListBean> bean = addMedicineList.get(0).getDealerList();
        if (StringUtils.parseInteger(deliveryType) == 3) {
            if (CollectionUtils.size(addMedicineList) > 1) {
                for (int i = 0; i < bean.size(); i++) {
                    int dealerId = bean.get(i).getDealerId();
                    for (int j = 1; j < addMedicineList.size(); j++) {
                        List<PreMedicineItem.DealerListBean> beans = addMedicineList.get(j).getDealerList();
                        // Reset for each further medicine so that a match found for an earlier
                        // medicine does not carry over.
                        canAdd = false;
                        for (int k = 0; k < beans.size(); k++) {
                            if (beans.get(k).getDealerId() == dealerId) {
                                canAdd = true;
                            } else {
                                canAdd = false;
                            }
                            if (canAdd) {
                                break;
                            }
                        }
                        if (!canAdd) {
                            break;
                        }
                    }
                    if (canAdd) {
                        break;
                    }
                }
            } else {
                canAdd = true;
            }
        } else {
            if (prescriptionDoctor != null) {
                for (PreMedicineItem medicineItem : addMedicineList) {
                    List<PreMedicineItem.DealerListBean> dealerList = medicineItem.getDealerList();
                    // Reset for each medicine so that one medicine stocking the doctor's dealer
                    // cannot cover another that does not.
                    canAdd = false;
                    for (PreMedicineItem.DealerListBean dealerListBean : dealerList) {
                        if (dealerListBean.getDealerId() == prescriptionDoctor.getDealerId()) {
                            canAdd = true;
                        } else {
                            canAdd = false;
                        }
                        if (canAdd) {
                            break;
                        }
                    }
                    if (!canAdd) {
                        break;
                    }
                }
                if (canAdd) {
                    prescriptionDetails.setDealerId(prescriptionDoctor.getDealerId());
                    prescriptionDetails.setDstoreId(prescriptionDoctor.getDstoreId());
                }
            }
        }
        return canAdd;
    }

    @SuppressLint("WrongConstant")
    private void submitPrescription() {
        // A fresh object each tap, so fields left from an earlier failed attempt are not sent
        // again.
        prescriptionDetails = new PrescriptionDetails();
        String patientName = getEditTextString(nameEt);
        if (StringUtils.isEmpty(patientName)) {
            ToastUtils.showShort("请填写患者姓名");
            return;
        }
        String age = getEditTextString(ageEt);
        if (StringUtils.isEmpty(age)) {
            ToastUtils.showShort("请填写患者年龄");
            return;
        }
        if (gender == 0) {
            ToastUtils.showShort("请选择患者性别");
            return;
        }
        String medicalService = getEditTextString(medicalServiceEt);
        if (StringUtils.isEmpty(medicalService)) {
            ToastUtils.showShort("请联系示例平台完善个人资料");
            return;
        }
        String identityCard = getEditTextString(identityCardEt);
        if (projectDetail != null && projectDetail.getRpAuth() == 1) {
            if (StringUtils.isEmpty(identityCard)) {
                ToastUtils.showShort("请填写患者身份证号码");
                return;
            }
        }
        if (CollectionUtils.isEmpty(clinicalDiagnosisAdapter.getData())) {
            ToastUtils.showShort("未填写临床诊断");
            return;
        }
        if (CollectionUtils.isEmpty(addMedicineAdapter.getData())) {
            ToastUtils.showShort("未添加处方药品");
            return;
        }
        if (projectDetail == null) {
            ToastUtils.showShort("项目信息加载中，请稍后再试");
            return;
        }
        List<String> deliveryList = StringUtils.splitByComma(projectDetail.getDeliveryType());
        if (CollectionUtils.isNotEmpty(deliveryList)) {
            if (StringUtils.isEmpty(deliveryType)) {
                ToastUtils.showShort("请选择取货方式");
                return;
            }
        }
        String advice = getEditTextString(adviceEt);
        if (projectDetail != null && projectDetail.getRpAuth() == 3) {
            if (StringUtils.isEmpty(advice)) {
                ToastUtils.showShort("请填写医嘱意见");
                return;
            }
        }
        // The age check comes before the dealer check, so a patient aged 5 gets only the under-six
        // dialog; the dealer check is skipped and no dealer or store ids are set. Confirming in
        // either dialog submits as type 4; passing both checks submits with the project's rpAuth
        // as the type.
        if (StringUtils.parseInteger(age) < 6) {
            new CommonDialog.CommonDialogBuilder(getThisActivity())
                    .setMessage("根据互联网诊疗办法规定，不得为六岁以下儿童开具用药处方，若确认提交，本次出具的处方将作为用药建议发送给患者。")
                    .setNegativeButtonRes(R.string.cancel, () -> {
                    })
                    .setPositiveButton("提交", () -> {
                        submitAsDoctorAdvice(patientName, medicalService, age, identityCard, advice);
                    }).show();
        } else if (!checkDealerAvailable(prescriptionDetails)) {
            new CommonDialog.CommonDialogBuilder(getThisActivity())
                    .setMessage("药品无法正常购买，建议更换药品，若继续提交则生成「用药建议」给咨询的患者。")
                    .setNegativeButton("返回更换", () -> {

                    })
                    .setPositiveButton("继续提交", () -> {
                        submitAsDoctorAdviceAfterWarning(patientName, medicalService, age, identityCard, advice);
                    }).show();
        } else {
            prescriptionDetails.setRpType(projectDetail.getRpAuth());
            fillAndAddPrescription(prescriptionDetails, patientName, medicalService, age, identityCard, advice);
        }

    }

    /**
     * Forces type 4 before filling and sending, so the server receives the prescription as
     * medication advice.
     */
    private void submitAsDoctorAdvice(String patientName, String medicalService, String age, String identityCard, String advice) {
        prescriptionDetails.setRpType(4);
        fillAndAddPrescription(prescriptionDetails, patientName, medicalService, age, identityCard, advice);
    }

    /**
     * Same type 4 downgrade as submitAsDoctorAdvice, reached when the doctor continues past the
     * dealer warning.
     */
    private void submitAsDoctorAdviceAfterWarning(String patientName, String medicalService, String age, String identityCard, String advice) {
        prescriptionDetails.setRpType(4);
        fillAndAddPrescription(prescriptionDetails, patientName, medicalService, age, identityCard, advice);
    }

    /**
     * Copies the form and the three lists into the details. Medicines are converted to the submit
     * item type and picture names are joined into one string. The visit plan is added only if one
     * was chosen. The inquiry flow adds the patient's channel, payment and notice fields, while
     * the standalone flow sends the fixed channel "100110". The progress dialog is closed in
     * onFinish.
     */
    private void fillAndAddPrescription(PrescriptionDetails prescriptionDetails, String patientName, String medical, String age,
                                        String identityCard, String advice) {
        prescriptionDetails.setOpenId(openId);
        prescriptionDetails.setItemId(projectId);
        prescriptionDetails.setPatientName(patientName);
        prescriptionDetails.setDoctorDepartment(medical);
        prescriptionDetails.setAge(StringUtils.parseInteger(age));
        prescriptionDetails.setGender(gender);
        prescriptionDetails.setIdCard(identityCard);
        prescriptionDetails.setAdviceDesc(advice);
        prescriptionDetails.setDiseaseList(clinicalDiagnosisAdapter.getData());
        prescriptionDetails.setGoodsList(toAddMedicineItems(addMedicineAdapter.getData()));
        prescriptionDetails.setFileList(joinFileList(choosePicAdapter.getData()));
        prescriptionDetails.setDeliveryType(deliveryType);
        if (visitPlantItem != null) {
            prescriptionDetails.setDcTempId(visitPlantItem.getTempId());
        }
        if (preInquiryPatientInfo != null && !StringUtils.isEmpty(inquiryId)) {
            prescriptionDetails.setPatientOpenId(preInquiryPatientInfo.getPatientOpenId());
            prescriptionDetails.setChannelNo(preInquiryPatientInfo.getChannelNo());
            prescriptionDetails.setNoticeUrl(preInquiryPatientInfo.getNoticeUrl());
            prescriptionDetails.setPayUrl(preInquiryPatientInfo.getPayUrl());
            prescriptionDetails.setInuqiryId(preInquiryPatientInfo.getInquiryId());
            prescriptionDetails.setReserved(preInquiryPatientInfo.getReserved());
        } else {
            prescriptionDetails.setChannelNo("100110");
        }
        ProgressDialog progressDialog = createProgressDialog("合理用药监测中", false);
        progressDialog.show();
        PrescriptionRepository.getInstance().addPrescriptionDetails(openId, prescriptionDetails, new RequestCallback<AddPrescriptionDetailsRebackInfo>() {
            @Override
            public void onError(ResponseStatus status) {
                // -3: the prescription contains illegal medicines
                if (status.getCode() == -3) {
                    // The server's own message is shown in a dialog, so the doctor sees which
                    // medicines were rejected.
                    showIllegalMedicineDialog(status.getMessage());
                } else {
                    ToastUtils.showShort(R.string.data_upload_faild);
                }
            }

            @Override
            public void onSuccess(AddPrescriptionDetailsRebackInfo data, ResponseStatus status) {
                if (data != null) {
                    // The reply is handled only when it carries data; the progress dialog still
                    // closes through onFinish.
                    handleAddPrescriptionResult(data, prescriptionDetails);
                }
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * In the inquiry flow, type 1 requests a prescription number with a recipe-detail link and
     * then opens the auth page, while other types return a card to the caller at once. Outside
     * that flow, type 1 does the same but with a QR-code link, and types 2, 3 and 4 show the QR
     * dialog, with the react flag set only for type 3.
     */
    private void handleAddPrescriptionResult(AddPrescriptionDetailsRebackInfo rebackInfo, PrescriptionDetails details) {
        // Kept so the auth page's return in onActivityResult can still build the caller's card.
        addRebackInfo = rebackInfo;
        if (msgManager != null && !StringUtils.isEmpty(inquiryId)) {
            if (details.getRpType() == 1) {
                String rpNo = rebackInfo.getRpNo();
                String reserved = ApplyOnlineUrls.recipeDetailUrl(projectId, rebackInfo.getRpId());
                PrescriptionRepository.getInstance().getPrescriptionNumber(openId, rpNo, 1, reserved, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s, ResponseStatus status) {
                        openAuthPage(s, details);
                    }
                });
            } else {
                Intent intent = new Intent();
                AddPrescriptionDetailsRebackInfo rebackInfoDetails = fillRebackInfo(details.getRpType(), details, rebackInfo);
                intent.putExtra("extra_data_key_prescription_key_inquiry_card", rebackInfoDetails);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            if (details.getRpType() == 1) {
                String rpNo = rebackInfo.getRpNo();
                String reserved = ApplyOnlineUrls.qrcodeUrl(rebackInfo.getRpNo());
                requestPrescriptionNumber(rpNo, reserved, details);
            } else if (details.getRpType() == 2) {
                showGetDoctorAdviceDialog(rebackInfo, 2, false);
            } else if (details.getRpType() == 3) {
                showGetDoctorAdviceDialog(rebackInfo, 3, true);
            } else {
                showGetDoctorAdviceDialog(rebackInfo, 4, false);
            }
        }
    }

    /**
     * An empty reply means there is no auth page, so the doctor gets a toast and the screen stays
     * open.
     */
    private void openAuthPage(String data, PrescriptionDetails details) {
        if (!StringUtils.isEmpty(data)) {
            // Every "amp;" is removed so HTML-escaped ampersands become plain ones. For example,
            // "a=1&amp;b=2" becomes "a=1&b=2".
            String url = data.replace("amp;", "");
            getNavigator().startBrowserActivity(url, "", false, false, REQUEST_CODE_AUTH_PAGE);
        } else {
            ToastUtils.showShort("暂时无法认证");
        }
    }

    /**
     * Builds a new submit item per medicine by copying fields one by one; the medicine's price is
     * sent as goodsPrice.
     */
    private List<PreAddMedicineItem> toAddMedicineItems(List<PreMedicineItem> medicineItems) {
        List<PreAddMedicineItem> list = new ArrayList<>();
        for (PreMedicineItem item : medicineItems) {
            PreAddMedicineItem medicineItem = new PreAddMedicineItem();
            medicineItem.setGoodsId(item.getGoodsId());
            medicineItem.setGoodsName(item.getGoodsName());
            medicineItem.setGoodsType(item.getGoodsType());
            medicineItem.setPackingSpec(item.getPackingSpec());
            medicineItem.setPackingNum(item.getPackingNum());
            medicineItem.setGoodsCompany(item.getGoodsCompany());
            medicineItem.setGoodsExplain(item.getGoodsExplain());
            medicineItem.setUseMethod(item.getUseMethod());
            medicineItem.setUseDose(item.getUseDose());
            medicineItem.setUseUnit(item.getUseUnit());
            medicineItem.setUseFrequency(item.getUseFrequency());
            medicineItem.setUseCycle(item.getUseCycle());
            medicineItem.setUseDesc(item.getUseDesc());
            medicineItem.setGoodsNum(item.getGoodsNum());
            medicineItem.setSpecUnit(item.getSpecUnit());
            medicineItem.setPackingUnit(item.getPackingUnit());
            medicineItem.setPackingNum(item.getPackingNum());
            medicineItem.setGoodsPrice(item.getPrice());

            list.add(medicineItem);
        }
        return list;
    }

    /**
     * Edits the passed reply in place and returns it. Types 1 and 2 are named as an electronic
     * prescription, 3 as medical advice and anything else as medication advice. Disease names and
     * goods names are each joined with StringUtils.joinByComma, and a null or empty list gives an
     * empty name list.
     */
    private AddPrescriptionDetailsRebackInfo fillRebackInfo(int rpType, PrescriptionDetails details, AddPrescriptionDetailsRebackInfo rebackInfo) {
        if (rpType == 1 || rpType == 2) {
            rebackInfo.setRpName("电子处方笺");
        } else if (rpType == 3) {
            rebackInfo.setRpName("医嘱建议");
        } else {
            rebackInfo.setRpName("用药建议");
        }
        List<String> diseaseNames = new ArrayList<>();
        List<String> goodsName = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(details.getDiseaseList())) {
            for (ClinicalDiagnosisItem item : details.getDiseaseList()) {
                diseaseNames.add(item.getDisease());
            }
        }
        if (CollectionUtils.isNotEmpty(details.getGoodsList())) {
            for (PreAddMedicineItem item : details.getGoodsList()) {
                goodsName.add(item.getGoodsName());
            }
        }
        rebackInfo.setRpDiagnosis(StringUtils.joinByComma(diseaseNames));
        rebackInfo.setRpMedicine(StringUtils.joinByComma(goodsName));
        return rebackInfo;
    }

    /**
     * Same number request as the inquiry branch of handleAddPrescriptionResult, used outside the
     * inquiry flow with the caller's link.
     */
    private void requestPrescriptionNumber(String rpNo, String reserved, PrescriptionDetails details) {
        PrescriptionRepository.getInstance().getPrescriptionNumber(openId, rpNo, 1, reserved, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s, ResponseStatus status) {
                openAuthPage(s, details);
            }
        });
    }

    /**
     * Appends a comma after every non-empty entry that is not at the last index, so ["a", "b",
     * "c"] becomes "a,b,c"; an empty or null list gives "".
     */
    private String joinFileList(List<String> paths) {
        if (CollectionUtils.isNotEmpty(paths)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < paths.size(); i++) {
                if (!StringUtils.isEmpty(paths.get(i))) {
                    builder.append(paths.get(i));
                    if (i <= paths.size() - 2) {
                        builder.append(",");
                    }
                }
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    private void retryUpload(String path) {
        uploadImage(path);
    }

    /**
     * The suffix is taken after the last dot, or is the whole path when there is no dot. Upload
     * callbacks hand adapter and dialog work to the main-thread executor. A response whose JSON
     * has a "file_name" adds that name to picList; a parse error or an upload exception opens the
     * retry dialog for the original path, so a retry compresses the file again.
     */
    private void uploadImage(String data) {
        final String filePath;
        String suffix = data.substring(data.lastIndexOf(".") + 1);
        Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + suffix);
        // PNG, JPEG and JPG in any letter case are converted to a new compressed JPEG in the image
        // cache before upload, leaving the picked file untouched.
        if (suffix.matches("[pP][nN][gG]") || suffix.matches("[jJ][pP][eE][gG]") ||
                suffix.matches("[jJ][pP][gG]")) {
            // A timestamped name keeps each compressed copy from overwriting an earlier one in the
            // image cache.
            String fileCompress = StorageManager.getInstance().getImageCacheDir() + System.currentTimeMillis() + ".jpg";
            BitmapUtil.savePNG2JPEG(data, fileCompress);
            BitmapUtil.compressImageFile(fileCompress);
            filePath = fileCompress;
        } else {
            filePath = data;
        }
        ProgressDialog progressDialog = createProgressDialog("正在上传...", false);
        progressDialog.show();
        CoverUploadRequest request = new CoverUploadRequest(new OnNginxUploadStateCallback() {
            @Override
            public void onUploadProgresssChange(String localPath, long successBytes, long blockByte, long totalBytes) {

            }

            @Override
            public void onUploadComplete(String localPath, int httpStatusCode, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when "file_name" is absent, which sends the
                    // upload down the retry path.
                    String fileName = jsonObject.getString("file_name");
                    AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            choosePicAdapter.addData(fileName);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppExecutors.getInstance().getMainThreadExecutor().execute(() -> notifyUploadFail(data));
                }
                progressDialog.dismiss();
            }

            @Override
            public void onUploadException(String localPath, Exception e) {
                progressDialog.dismiss();
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                    notifyUploadFail(data);
                });
            }

            private void notifyUploadFail(String data) {
                showUploadFailDialog(data);
            }

            @Override
            public void onUploadCancle(String localPath) {
                progressDialog.dismiss();
            }
        });
        request.setFilePath(filePath);
        request.upload();
    }

    /**
     * Retry restarts the upload from the same path; cancel does nothing more.
     */
    private void showUploadFailDialog(String data) {
        new CommonDialog.CommonDialogBuilder(getThisActivity())
                .setMessageRes(R.string.dc_duty_pic_upload_fail)
                .setNegativeButtonRes(R.string.dc_duty_upload_cancel, () -> {
                })
                .setPositiveButtonRes(R.string.dc_duty_upload_retry, () -> {
                    retryUpload(data);
                })
                .show();
    }

    /**
     * Each returned path is uploaded on its own, each with its own progress dialog.
     */
    private void handlePickResult(Intent data) {
        if (data != null) {
            List<String> result = ImagePicker.getPathsFromResult(data);
            for (String path : result) {
                uploadImage(path);
            }
        }
    }

    /**
     * The dialog edits the same PreMedicineItem held in medicineList, so refreshing the row is
     * enough to show the new dosage.
     */
    private void showAddMedicineDialog(int position, PreMedicineItem item) {
        PrescritionAddMedicineDialog dialog = new PrescritionAddMedicineDialog(getThisActivity(),
                R.style.custom_noActionbar_window_style);
        dialog.setPreMedicineItem(item);
        dialog.setOnAddMedicineListListener(new PrescritionAddMedicineDialog.OnAddMedicineListener() {
            @Override
            public void onMedicineAdded(PreMedicineItem item) {
                item.setPackingNum(item.getPackingNum());
                item.setUseMethod(item.getUseMethod());
                item.setUseDose(item.getUseDose());
                item.setUseUnit(item.getUseUnit());
                item.setUseFrequency(item.getUseFrequency());
                item.setUseCycle(item.getUseCycle());
                addMedicineAdapter.notifyItemChanged(position);
            }
        });
        dialog.setReact(true);
        dialog.show();
    }

    /**
     * A new timestamped camera path is chosen each time the picker opens and stored in photoPath,
     * which the camera result and saved state both use.
     */
    private void showPhotoPicker(int requestAlbum, int requestCamera) {
        photoPath = StorageManager.getInstance().getImageCacheDir() + System.currentTimeMillis() + ".jpg";
        new PhotoPickerDialog().setActivity(getThisActivity())
                .setCancelable(false)
                .setMaxCount(1)
                .setAlbumRequestCode(requestAlbum)
                .setCameraRequestCode(requestCamera)
                .setPhotoPath(photoPath)
                .show();
    }

    /**
     * The count is kept in a one-element array so the click handlers can change it. A stored count
     * below 1 is shown as 1. Minus never goes below 1, and plus from a stored 0 shows 2. Done
     * saves the displayed text, so opening a stored 0 and tapping done saves 1.
     */
    private void showMedicineNumDialog(int position, PreMedicineItem item) {
        if (medicineNumDialog != null && medicineNumDialog.isShowing()) {
            return;
        }
        int[] num = {item.getGoodsNum()};
        View view = LayoutInflater.from(getThisActivity()).inflate(R.layout.layout_choice_ep_medicine_dialog, null);
        // Built as a full-width, content-height window anchored at the bottom of the screen, with
        // the custom layout set after show.
        medicineNumDialog = new AlertDialog.Builder(getThisActivity(), R.style.custom_noActionbar_window_style).create();
        medicineNumDialog.show();
        medicineNumDialog.setContentView(view);
        medicineNumDialog.setCanceledOnTouchOutside(true);
        Window window = medicineNumDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        RoundImageView imageView = view.findViewById(R.id.layout_perscrition_add_medicine_ep_riv);
        ImageLoader.load(imageView, getThisActivity(), item.getThumbnailUrl());

        TextView nameTv = view.findViewById(R.id.layout_perscrition_add_medicine_name_ep_tv);
        nameTv.setText(item.getGoodsName());

        TextView amountTv = view.findViewById(R.id.layout_perscrition_add_medicine_amount_ep_tv);
        amountTv.setText(item.getPackingSpec());

        TextView factoryNameTv = view.findViewById(R.id.layout_perscrition_add_medicine_factory_name_ep_tv);
        factoryNameTv.setText(item.getGoodsCompany());

        TextView goodsExplainTv = view.findViewById(R.id.layout_perscrition_add_medicine_ep_goods_explain_tv);
        goodsExplainTv.setText(item.getGoodsExplain());

        ImageView jianIv = view.findViewById(R.id.medicine_num_substract_ep_iv);
        TextView numTv = view.findViewById(R.id.medicine_num_ep_tv);
        ImageView addIv = view.findViewById(R.id.medicine_num_add_ep_iv);
        TextView doneTv = view.findViewById(R.id.layout_prescrition_add_medicine_dialog_add_medicine_list_ep_tv);
        doneTv.setText("完成");

        if (num[0] < 1) {
            numTv.setText("1");
        } else {
            numTv.setText(num[0] + "");
        }
        jianIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num[0] > 1) {
                    num[0]--;
                } else {
                    num[0] = 1;
                }
                numTv.setText(num[0] + "");
            }
        });

        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num[0] = Math.max(num[0], 1) + 1;
                if (num[0] < 1) {
                    numTv.setText("1");
                } else {
                    numTv.setText(num[0] + "");
                }
            }
        });

        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setGoodsNum(StringUtils.parseInteger(numTv.getText().toString()));
                addMedicineAdapter.notifyItemChanged(position);
                medicineNumDialog.dismiss();
            }
        });
    }

    /**
     * Shows the rejection message with a single button that only closes the dialog.
     */
    private void showIllegalMedicineDialog(String msg) {
        new CommonDialog.CommonDialogBuilder(getThisActivity())
                .setTitleRes(R.string.pre_medicines_illegal_title)
                .setMessage(msg)
                .setPositiveButtonRes(R.string.pre_medicines_illegal_confirm, () -> {

                })
                .show();
    }

    /**
     * Each stored file name is turned into a server URL by prefixing the DFS base and a fixed
     * path, so "x.jpg" becomes the base followed by "3041/0/x.jpg"; the viewer then opens at the
     * tapped index.
     */
    private void previewPictures(int position, List<String> list) {
        List<String> serverFilePath = new ArrayList<>();
        for (int i = 0; i < CollectionUtils.size(list); i++) {
            serverFilePath.add(ServerConfig.getDfsBase() + "3041/0/" + list.get(i));
        }
        BrowserPicEvent event = new BrowserPicEvent();
        event.setIndex(position);
        event.setAssistant(false);
        event.setServerFilePaths(serverFilePath);
        getNavigator().startBrowserPicActivity(event, 0);
    }

}
