/*
 * Runs a two-step Android form that collects a patient's details, history, test results and
 * attached pictures, then posts them as one record through RoundsRepository.createEnterpriseOrder.
 * initViews gives each of seventeen picture type codes its own list, adapter and grid, each list
 * seeded with an "add" placeholder, and then starts two async loads: the option config and the
 * province/city/area tree. Photos chosen from the album or taken with the camera come back through
 * onActivityResult, which inserts them before the placeholder and appends them to the shared
 * uploadingPics queue. uploadNextPic, uploadPic and the result handlers drain that queue one head
 * picture at a time. submitForm refuses to run while the queue is non-empty, then builds nested
 * parameter objects from the fields, the chosen options and the comma-joined server names of
 * successful uploads. On success it returns a URL, built from the launch extra, as the activity
 * result.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.xunlu;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.base.AreaConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.base.CityConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.base.ProvinceConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLBaseCheckInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLBaseConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLBaseConfigList;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLCartInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLCreateHistoryInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLCreateParamInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLCreatePatientInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLCreatePhysiqueInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLGatherInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLInspectInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLLabInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLMMCartInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLOptionCheckInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.XLToxicityInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.XLCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.EMRRepository;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalMaterialUploadAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.upload.OnNginxUploadStateCallback;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.DateUtils;
import cn.velmeria.utils.ToastUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ServerConfig;

import app.common.ImagePicker;
import app.common.PhotoPickerDialog;

import app.upload.request.ImageUploadRequest;

import app.executor.AppExecutors;

import storage.StorageManager;

import com.bigkoo.pickerview.view.OptionsPickerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

public class XLCreateActivity extends NewBaseActivity {

    /**
     * Set by openPicPicker before the picker dialog opens, then read by onActivityResult for
     * camera request 201. It is also written to and read from the instance state, so a camera
     * result that arrives after the activity is recreated still finds the file it should use.
     */
    private String cameraPhotoPath;

    @FindViewById(R.id.activity_xl_create_actionbar)
    private AppActionBar actionBar;
    /**
     * Scrolled back to the top each time goToSecondStep or showFirstStep swaps the visible step.
     */
    @FindViewById(R.id.activity_xl_create_container_nsv)
    private NestedScrollView containerNsv;

    //region 第一步
    @FindViewById(R.id.layout_xl_create_first_container_ll)
    private LinearLayout firstContainerLl;
    /**
     * Optional; its trimmed text is sent as the inpatient number and is not checked.
     */
    @FindViewById(R.id.layout_xl_create_first_hospital_num_et)
    private EditText hospitalNumEt;
    /**
     * Required: if the trimmed text is empty, both goToSecondStep and submitForm stop with a
     * toast.
     */
    @FindViewById(R.id.layout_xl_create_first_name_et)
    private EditText nameEt;
    /**
     * Its checked-change listener writes the gender field, which submitForm reads instead of
     * querying the group.
     */
    @FindViewById(R.id.layout_xl_create_first_gender_rg)
    private RadioGroup genderRg;
    /**
     * Required. It counts as filled only once it holds text with a '-', which is the test
     * getDateText applies, and only onDateSet writes such text.
     */
    @FindViewById(R.id.layout_xl_create_first_birthday_tv)
    private TextView birthdayTv;
    @FindViewById(R.id.layout_xl_create_first_phonenum_et)
    private EditText phoneNumEt;
    /**
     * Shows the picked province, city and district joined with no separator; submitForm sends the
     * three selected* fields separately, not this text.
     */
    @FindViewById(R.id.layout_xl_create_first_address_tv)
    private TextView addressTv;
    @FindViewById(R.id.layout_xl_create_first_detail_address_et)
    private EditText detailAddressEt;
    @FindViewById(R.id.layout_xl_create_first_cure_dt_tv)
    private TextView cureDtTv;
    /**
     * Filled by the date picker and sent as the inpatient date; it is treated as empty until a
     * date has been picked.
     */
    @FindViewById(R.id.activity_xl_create_hospital_dt_tv)
    private TextView hospitalDtTv;
    // 个人史
    @FindViewById(R.id.layout_xl_create_first_personal_history_et)
    private EditText personalHistoryEt;
    /**
     * Each history date is optional. When it is empty and its block is sent, submitForm
     * substitutes DateUtils.getTodayDate().
     */
    @FindViewById(R.id.layout_xl_create_first_personal_history_date_tv)
    private TextView personalHistoryDateTv;
    /**
     * The grid for picture type 11, bound to personalHistoryAdapter in setupPicRecycler.
     */
    @FindViewById(R.id.layout_xl_create_first_personal_history_materials_rv)
    private RecyclerView personalHistoryMaterialsRv;
    // 家族史
    @FindViewById(R.id.layout_xl_create_first_family_history_et)
    private EditText familyHistoryEt;
    @FindViewById(R.id.layout_xl_create_first_family_history_date_tv)
    private TextView familyHistoryDateTv;
    @FindViewById(R.id.layout_xl_create_first_family_history_materials_rv)
    private RecyclerView familyHistoryMaterialsRv;
    // 既往诊疗史
    @FindViewById(R.id.layout_xl_create_first_cure_history_et)
    private EditText cureHistoryEt;
    @FindViewById(R.id.layout_xl_create_first_cure_history_date_tv)
    private TextView cureHistoryDateTv;
    @FindViewById(R.id.layout_xl_create_first_cure_history_materials_rv)
    private RecyclerView cureHistoryMaterialsRv;
    // MM诊断
    @FindViewById(R.id.layout_xl_create_first_mm_diagnosis_et)
    private EditText mmDiagnosisEt;
    @FindViewById(R.id.layout_xl_create_first_mm_diagnosis_date_tv)
    private TextView mmDiagnosisDateTv;
    @FindViewById(R.id.layout_xl_create_first_mm_diagnosis_materials_rv)
    private RecyclerView mmDiagnosisMaterialsRv;
    // CRAB
    @FindViewById(R.id.layout_xl_create_first_crab_et)
    private EditText crabEt;
    @FindViewById(R.id.layout_xl_create_first_crab_date_tv)
    private TextView crabDateTv;
    @FindViewById(R.id.layout_xl_create_first_crab_materials_rv)
    private RecyclerView crabMaterialsRv;
    // 肝肾功能
    @FindViewById(R.id.layout_xl_create_first_liver_kidney_fun_et)
    private EditText liverKidneyFunEt;
    @FindViewById(R.id.layout_xl_create_first_liver_kidney_fun_date_tv)
    private TextView liverKidneyFunDateTv;
    @FindViewById(R.id.layout_xl_create_first_liver_kidney_fun_materials_rv)
    private RecyclerView liverKidneyFunMaterialsRv;
    // 清除
    @FindViewById(R.id.layout_xl_create_first_clear_et)
    private EditText clearEt;
    /**
     * The clear, separate-collection and bridging rows have no picture grid, so their blocks are
     * sent with an empty file string and only when text was typed.
     */
    @FindViewById(R.id.layout_xl_create_first_clear_date_tv)
    private TextView clearDateTv;
    // 分离采集
    @FindViewById(R.id.layout_xl_create_first_separate_collection_et)
    private EditText separateCollectionEt;
    @FindViewById(R.id.layout_xl_create_first_separate_collection_date_tv)
    private TextView separateCollectionDateTv;
    // 桥接
    @FindViewById(R.id.layout_xl_create_first_bridging_et)
    private EditText bridgingEt;
    @FindViewById(R.id.layout_xl_create_first_bridging_date_tv)
    private TextView bridgingDateTv;
    // 疗效评估
    @FindViewById(R.id.layout_xl_create_first_efficacy_evaluation_ease_value_tv)
    private TextView efficacyEaseValueTv;
    @FindViewById(R.id.layout_xl_create_first_efficacy_evaluation_ease_date_tv)
    private TextView efficacyEaseDateTv;
    @FindViewById(R.id.layout_xl_create_first_efficacy_evaluation_mrd_value_tv)
    private TextView efficacyMrdValueTv;
    @FindViewById(R.id.layout_xl_create_first_efficacy_evaluation_mrd_date_tv)
    private TextView efficacyMrdDateTv;
    @FindViewById(R.id.layout_xl_create_first_efficacy_evaluation_adverse_reaction_value_tv)
    private TextView adverseReactionValueTv;
    @FindViewById(R.id.layout_xl_create_first_efficacy_evaluation_adverse_reaction_date_tv)
    private TextView adverseReactionDateTv;
    // 毒性管理
    @FindViewById(R.id.layout_xl_create_first_toxicity_manager_tv)
    private TextView toxicityManagerTv;
    @FindViewById(R.id.layout_xl_create_first_toxicity_manager_et)
    private EditText toxicityManagerEt;
    /**
     * The grid for picture type 17. Its date comes from toxicityManagerTv, which the onClick
     * toxicity row fills through the date picker.
     */
    @FindViewById(R.id.layout_xl_create_first_toxicity_manager_materials_rv)
    private RecyclerView toxicityMaterialsRv;


    /**
     * Next button for step one. It is hidden while step two shows and made visible again by
     * showFirstStep.
     */
    @FindViewById(R.id.activity_xl_create_first_sure_btn)
    private Button sureBtn;
    //endregion
    //region 第二步
    @FindViewById(R.id.layout_xl_create_second_container_ll)
    private LinearLayout secondContainerLl;
    // 身体测量
    @FindViewById(R.id.layout_xl_create_second_height_et)
    private EditText heightEt;
    @FindViewById(R.id.layout_xl_create_second_weight_et)
    private EditText weightEt;
    @FindViewById(R.id.layout_xl_create_second_breath_et)
    private EditText breathEt;
    @FindViewById(R.id.layout_xl_create_second_systolic_et)
    private EditText systolicEt;
    @FindViewById(R.id.layout_xl_create_second_diastolic_et)
    private EditText diastolicEt;
    /**
     * Takes a bare number. submitForm wraps a non-empty value with a fixed prefix and the unit m²
     * before sending it.
     */
    @FindViewById(R.id.layout_xl_create_second_body_area_et)
    private EditText bodyAreaEt;
    // 血常规、凝血、电解质
    @FindViewById(R.id.layout_xl_create_second_blood_date_tv)
    private TextView bloodDateTv;
    /**
     * The blood, coagulation and electrolyte sections hold pictures only, so each block is sent
     * only when at least one of its uploads has succeeded.
     */
    @FindViewById(R.id.activity_xl_create_first_blood_materials_rv)
    private RecyclerView bloodMaterialsRv;
    @FindViewById(R.id.layout_xl_create_second_coagulation_date_tv)
    private TextView coagulationDateTv;
    @FindViewById(R.id.activity_xl_create_first_coagulation_materials_rv)
    private RecyclerView coagulationMaterialsRv;
    @FindViewById(R.id.layout_xl_create_second_electrolyte_date_tv)
    private TextView electrolyteDateTv;
    @FindViewById(R.id.layout_xl_create_second_electrolyte_materials_rv)
    private RecyclerView electrolyteMaterialsRv;
    // 血氧饱和度、ECOG
    @FindViewById(R.id.layout_xl_create_second_oxygen_saturation_et)
    private EditText oxygenSaturationEt;
    @FindViewById(R.id.layout_xl_create_second_oxygen_saturation_date_tv)
    private TextView oxygenSaturationDateTv;
    /**
     * Shows the option picked from the ecog_score config, and the item itself is stored in
     * ecogScoreOption.
     */
    @FindViewById(R.id.layout_xl_create_second_ecog_patient_score_tv)
    private TextView ecogPatientScoreTv;
    @FindViewById(R.id.layout_xl_create_second_ecog_et)
    private EditText ecogEt;
    @FindViewById(R.id.layout_xl_create_second_ecog_date_tv)
    private TextView ecogDateTv;
    // BCMA
    @FindViewById(R.id.layout_xl_create_second_bcma_et)
    private EditText bcmaEt;
    @FindViewById(R.id.layout_xl_create_second_bcma_date_tv)
    private TextView bcmaDateTv;
    @FindViewById(R.id.layout_xl_create_second_bcma_materials_rv)
    private RecyclerView bcmaMaterialsRv;
    /**
     * Shows the option picked from the immung_inspect config, and the item itself is stored in
     * immungInspectOption.
     */
    @FindViewById(R.id.layout_xl_create_second_immunogenicity_detection_value_tv)
    private TextView immunogenicityValueTv;
    @FindViewById(R.id.layout_xl_create_second_immunogenicity_detection_date_tv)
    private TextView immunogenicityDateTv;
    // 实验室检查
    @FindViewById(R.id.layout_xl_create_second_laboratory_et)
    private EditText laboratoryEt;
    @FindViewById(R.id.layout_xl_create_second_laboratory_date_tv)
    private TextView laboratoryDateTv;
    @FindViewById(R.id.layout_xl_create_second_laboratory_materials_rv)
    private RecyclerView laboratoryMaterialsRv;
    @FindViewById(R.id.layout_xl_create_second_microglobulin_date_tv)
    private TextView microglobulinDateTv;
    @FindViewById(R.id.layout_xl_create_second_microglobulin_materials_rv)
    private RecyclerView microglobulinMaterialsRv;
    @FindViewById(R.id.layout_xl_create_second_serum_free_date_tv)
    private TextView serumFreeDateTv;
    @FindViewById(R.id.layout_xl_create_second_serum_free_materials_rv)
    private RecyclerView serumFreeMaterialsRv;
    @FindViewById(R.id.layout_xl_create_second_serum_calcium_date_tv)
    private TextView serumCalciumDateTv;
    @FindViewById(R.id.layout_xl_create_second_serum_calcium_materials_rv)
    private RecyclerView serumCalciumMaterialsRv;
    @FindViewById(R.id.layout_xl_create_second_serum_creatinine_date_tv)
    private TextView serumCreatinineDateTv;
    @FindViewById(R.id.layout_xl_create_second_serum_creatinine_materials_rv)
    private RecyclerView serumCreatinineMaterialsRv;
    @FindViewById(R.id.layout_xl_create_second_mrd_date_tv)
    private TextView mrdDateTv;
    @FindViewById(R.id.layout_xl_create_second_mrd_materials_rv)
    private RecyclerView mrdMaterialsRv;

    /**
     * Holds the previous and submit buttons for step two; it is swapped with sureBtn when the step
     * changes.
     */
    @FindViewById(R.id.activity_xl_create_second_btns_ll)
    private LinearLayout secondBtnsLl;
    //endregion

    // region 个人史
    private EMRMedicalMaterialUploadAdapter personalHistoryAdapter;
    /**
     * Each picture list is passed to its adapter's constructor as the adapter's data, so any add
     * or remove must be followed by a notify call on that adapter. initViews seeds it with one
     * placeholder, and new pictures are inserted just before the last element.
     */
    private List<FirstJourneyPicInfo> personalHistoryPics = new ArrayList<>();
    // endregion

    // region 家族史
    private EMRMedicalMaterialUploadAdapter familyHistoryAdapter;
    private List<FirstJourneyPicInfo> familyHistoryPics = new ArrayList<>();
    // endregion

    private EMRMedicalMaterialUploadAdapter cureHistoryAdapter;
    private List<FirstJourneyPicInfo> cureHistoryPics = new ArrayList<>();

    private EMRMedicalMaterialUploadAdapter mmDiagnosisAdapter;
    private List<FirstJourneyPicInfo> mmDiagnosisPics = new ArrayList<>();

    private EMRMedicalMaterialUploadAdapter crabAdapter;
    private List<FirstJourneyPicInfo> crabPics = new ArrayList<>();

    private EMRMedicalMaterialUploadAdapter liverKidneyFunAdapter;
    private List<FirstJourneyPicInfo> liverKidneyFunPics = new ArrayList<>();

    private EMRMedicalMaterialUploadAdapter toxicityAdapter;
    private List<FirstJourneyPicInfo> toxicityPics = new ArrayList<>();

    private EMRMedicalMaterialUploadAdapter bloodAdapter;
    private List<FirstJourneyPicInfo> bloodPics = new ArrayList<>();

    private EMRMedicalMaterialUploadAdapter coagulationAdapter;
    private List<FirstJourneyPicInfo> coagulationPics = new ArrayList<>();

    private EMRMedicalMaterialUploadAdapter electrolyteAdapter;
    private List<FirstJourneyPicInfo> electrolytePics = new ArrayList<>();

    private EMRMedicalMaterialUploadAdapter bcmaAdapter;
    private List<FirstJourneyPicInfo> bcmaPics = new ArrayList<>();

    private EMRMedicalMaterialUploadAdapter laboratoryAdapter;
    private List<FirstJourneyPicInfo> laboratoryPics = new ArrayList<>();

    private EMRMedicalMaterialUploadAdapter microglobulinAdapter;
    private List<FirstJourneyPicInfo> microglobulinPics = new ArrayList<>();

    private EMRMedicalMaterialUploadAdapter serumFreeAdapter;
    private List<FirstJourneyPicInfo> serumFreePics = new ArrayList<>();

    private EMRMedicalMaterialUploadAdapter serumCalciumAdapter;
    private List<FirstJourneyPicInfo> serumCalciumPics = new ArrayList<>();

    private EMRMedicalMaterialUploadAdapter serumCreatinineAdapter;
    private List<FirstJourneyPicInfo> serumCreatininePics = new ArrayList<>();

    private EMRMedicalMaterialUploadAdapter mrdAdapter;
    private List<FirstJourneyPicInfo> mrdPics = new ArrayList<>();

    // 图片类型，每种类型对应一个材料图片列表
    private Integer[] picTypes = {11, 12, 13, 14, 15, 16, 17, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
    /**
     * A fixed-size list view over picTypes; it is only iterated, in initViews.
     */
    private List<Integer> picTypeList = Arrays.asList(picTypes);

    /**
     * Empty strings until onAreaSelected runs; submitForm sends them as they are, so an address
     * that was never picked goes out as three empty strings.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedDistrict = "";
    /**
     * Replaced as a whole by the loadProvinces result, then flattened by buildAreaLists into the
     * three name lists below.
     */
    private List<ProvinceConfigInfo> provinces = new ArrayList<>();

    /**
     * Three levels in the shape OptionsPickerView.setPicker takes. cityNames.get(i) lists the
     * cities of province i, and areaNames.get(i).get(j) lists the areas of city j in province i,
     * so an index chosen at one level selects the list at the next.
     */
    private List<String> provinceNames = new ArrayList<>();
    private List<List<String>> cityNames = new ArrayList<>();
    private List<List<List<String>>> areaNames = new ArrayList<>();


    /**
     * FIFO upload queue shared by every grid; only the head is ever uploaded. Entries leave on
     * completion, failure, cancel or delete, and the retry button adds them back. submitForm
     * refuses to submit while the queue is non-empty.
     */
    private List<FirstJourneyPicInfo> uploadingPics = new ArrayList<>();

    /**
     * Null until getEnterpriseConfig succeeds with a non-null result. While it is null,
     * getConfigList returns null and showConfigPicker shows a toast instead of a picker.
     */
    private XLBaseConfigList configList;
    /**
     * A null value means no option was picked. submitForm skips the matching option block in that
     * case, except ECOG, which is still sent when ecogEt has text.
     */
    private XLBaseConfigInfo ecogScoreOption;
    private XLBaseConfigInfo immungInspectOption;
    private XLBaseConfigInfo effectAdrsOption;
    private XLBaseConfigInfo effectMitiOption;
    private XLBaseConfigInfo effectMrdOption;

    // 1：男，2：女
    private int gender = 1;
    /**
     * The launch extra. Its item id is used when loading the config and when submitting, and its
     * URL and JSON parameter string build the result URL. loadConfigList dereferences it, so the
     * activity must be started with this extra.
     */
    private XLCreateExtraInfo extraInfo;

    /**
     * The type code of the grid whose picker was opened last. onActivityResult uses it to pick the
     * list and adapter that receive new pictures, and it is saved across recreation.
     */
    private int currentPicType;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_xl_create;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Read under the key the launching screen must use. A missing extra leaves extraInfo null,
        // and loadConfigList in initViews then fails.
        extraInfo = (XLCreateExtraInfo) intent.getSerializableExtra("extra_data_key_extra_data");
    }

    @Override
    protected void initViews() {
        // Routes the action-bar back arrow through handleBack, the same path the hardware back key
        // takes in onKeyDown, so step two goes back to step one before the activity finishes.
        actionBar.setLeftOnClickListener(v -> onBackClick(v));

        // Keeps gender in sync with the radio group; 1 stays the value when the user never touches
        // it.
        genderRg.setOnCheckedChangeListener((group, checkedId) -> onGenderChanged(group, checkedId));

        // Each seed item is a placeholder: isAdd is true so getUploadedUrls and the browse list
        // skip it, and its state is 3, the success value given in the uploadNextPic comment, so it
        // never looks pending or failed.
        for (Integer picType : picTypeList) {
            FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
            picInfo.setAdd(true);
            picInfo.setPicType(picType);
            picInfo.setUpLoadState(3);
            // In every case the adapter is assigned before setupPicRecycler runs, because
            // setupPicRecycler looks the adapter up through getAdapter. Reversing that order would
            // hand a null adapter to the RecyclerView and to the listener call.
            switch (picType) {
                case 11:
                    personalHistoryPics.add(picInfo);
                    personalHistoryAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, personalHistoryPics);
                    setupPicRecycler(picType);
                    break;
                case 12:
                    familyHistoryPics.add(picInfo);
                    familyHistoryAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, familyHistoryPics);
                    setupPicRecycler(picType);
                    break;
                case 13:
                    cureHistoryPics.add(picInfo);
                    cureHistoryAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, cureHistoryPics);
                    setupPicRecycler(picType);
                    break;
                case 14:
                    mmDiagnosisPics.add(picInfo);
                    mmDiagnosisAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, mmDiagnosisPics);
                    setupPicRecycler(picType);
                    break;
                case 15:
                    crabPics.add(picInfo);
                    crabAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, crabPics);
                    setupPicRecycler(picType);
                    break;
                case 16:
                    liverKidneyFunPics.add(picInfo);
                    liverKidneyFunAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, liverKidneyFunPics);
                    setupPicRecycler(picType);
                    break;
                case 17:
                    toxicityPics.add(picInfo);
                    toxicityAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, toxicityPics);
                    setupPicRecycler(picType);
                    break;
                case 21:
                    bloodPics.add(picInfo);
                    bloodAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, bloodPics);
                    setupPicRecycler(picType);
                    break;
                case 22:
                    coagulationPics.add(picInfo);
                    coagulationAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, coagulationPics);
                    setupPicRecycler(picType);
                    break;
                case 23:
                    electrolytePics.add(picInfo);
                    electrolyteAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, electrolytePics);
                    setupPicRecycler(picType);
                    break;
                case 24:
                    bcmaPics.add(picInfo);
                    bcmaAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, bcmaPics);
                    setupPicRecycler(picType);
                    break;
                case 25:
                    laboratoryPics.add(picInfo);
                    laboratoryAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, laboratoryPics);
                    setupPicRecycler(picType);
                    break;
                case 26:
                    microglobulinPics.add(picInfo);
                    microglobulinAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, microglobulinPics);
                    setupPicRecycler(picType);
                    break;
                case 27:
                    serumFreePics.add(picInfo);
                    serumFreeAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, serumFreePics);
                    setupPicRecycler(picType);
                    break;
                case 28:
                    serumCalciumPics.add(picInfo);
                    serumCalciumAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, serumCalciumPics);
                    setupPicRecycler(picType);
                    break;
                case 29:
                    serumCreatininePics.add(picInfo);
                    serumCreatinineAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, serumCreatininePics);
                    setupPicRecycler(picType);
                    break;
                case 30:
                    mrdPics.add(picInfo);
                    mrdAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, mrdPics);
                    setupPicRecycler(picType);
                    break;
            }
        }

        // The config and province loads run in parallel and asynchronously. The config pickers and
        // the area picker only have data once their callbacks have filled configList and the name
        // lists.
        loadConfigList();

        // 获取省市区列表
        loadProvinces();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, including a cancelled picker or camera. The
        // file slot prepared in cameraPhotoPath is then left unused.
        if (resultCode == RESULT_OK) {
            // Both lookups use currentPicType, so new pictures go to the grid whose add cell
            // opened the picker, even after a restore, because that value is saved.
            List<FirstJourneyPicInfo> pics = getPicList(currentPicType);
            RecyclerView.Adapter adapter = getAdapter(currentPicType);
            switch (requestCode) {
                // Album result, request code 200 as set in openPicPicker.
                case 200: {
                    if (data == null) {
                        return;
                    }
                    // A null Intent returns early above, before these paths are read.
                    List<String> paths = ImagePicker.getPathsFromResult(data);
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + paths);

                    for (String item : paths) {
                        // Each chosen image is copied into the app image directory under the
                        // current millis plus the current list size. With only the placeholder the
                        // first copy ends "_1.jpg"; the size grows after each successful copy, so
                        // images copied in the same millisecond still get distinct names.
                        String newPath = StorageManager.getInstance().getImageDir() + System.currentTimeMillis() + "_" + pics.size() + ".jpg";
                        FileUtil.copyFile(item, newPath);
                        // An image whose copy did not produce a file is skipped with no message;
                        // only copied files are shown and queued.
                        if (FileUtil.isFileExist(newPath)) {
                            FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                            picInfo.setPicPath(newPath);
                            picInfo.setUpLoadState(0);
                            picInfo.setPicType(currentPicType);
                            // Inserting at size-1 keeps the placeholder last: [add] becomes [p1,
                            // add], then [p1, p2, add]. onPicItemChildClick relies on this to
                            // recognise the last cell as the add button.
                            pics.add(pics.size() - 1, picInfo);
                            uploadingPics.add(picInfo);
                        }
                    }
                    // uploadNextPic only starts work when the queue head is not already uploading,
                    // so adding pictures during an upload just lengthens the queue.
                    adapter.notifyDataSetChanged();
                    uploadNextPic();
                    break;
                }

                // Camera result, request code 201. The camera was told to write to
                // cameraPhotoPath, so the picture is taken from that file and no Intent data is
                // read.
                case 201: {
                    if (cameraPhotoPath == null) {
                        return;
                    }

                    File file = new File(cameraPhotoPath);
                    // If the camera wrote nothing, for example when the user backs out after the
                    // app reported RESULT_OK, nothing is added.
                    if (!file.exists()) {
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()file.exists()：" + file.exists());
                        return;
                    }

                    FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                    picInfo.setPicPath(cameraPhotoPath);
                    picInfo.setUpLoadState(0);
                    picInfo.setPicType(currentPicType);
                    // The same insert-before-placeholder rule as for the album. The camera file is
                    // used in place, without a copy.
                    pics.add(pics.size() - 1, picInfo);
                    adapter.notifyDataSetChanged();

                    uploadingPics.add(picInfo);
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过相机拍摄的图片路径：" + cameraPhotoPath);
                    uploadNextPic();
                    break;
                }
            }
        }
    }

    /**
     * One handler serves every clickable row. Date rows open showDatePicker on their text view,
     * option rows open showConfigPicker with a config name, and the three buttons move between
     * steps or submit. An id added here also needs a case below, or its click does nothing.
     */
    @OnClick({R.id.layout_xl_create_first_address_ll, R.id.activity_xl_create_first_sure_btn,
            R.id.layout_xl_create_first_birthday_ll,
            R.id.activity_xl_create_hospital_dt_ll, R.id.layout_xl_create_first_cure_dt_ll,
            R.id.layout_xl_create_first_personal_history_date_ll, R.id.layout_xl_create_first_family_history_date_ll,
            R.id.layout_xl_create_first_cure_history_date_ll, R.id.layout_xl_create_first_mm_diagnosis_date_ll,
            R.id.layout_xl_create_first_crab_date_ll, R.id.layout_xl_create_first_liver_kidney_fun_date_ll,
            R.id.layout_xl_create_first_clear_date_ll, R.id.layout_xl_create_first_separate_collection_date_ll,
            R.id.layout_xl_create_first_bridging_date_ll, R.id.layout_xl_create_first_efficacy_evaluation_ease_value_ll,
            R.id.layout_xl_create_first_efficacy_evaluation_ease_date_ll, R.id.layout_xl_create_first_efficacy_evaluation_mrd_value_ll,
            R.id.layout_xl_create_first_efficacy_evaluation_mrd_date_ll, R.id.layout_xl_create_first_efficacy_evaluation_adverse_reaction_value_ll,
            R.id.layout_xl_create_first_efficacy_evaluation_adverse_reaction_date_ll, R.id.layout_xl_create_first_toxicity_manager_ll,
            R.id.layout_xl_create_second_blood_date_ll, R.id.layout_xl_create_second_coagulation_date_ll,
            R.id.layout_xl_create_second_electrolyte_date_ll, R.id.layout_xl_create_second_oxygen_saturation_date_ll,
            R.id.layout_xl_create_second_ecog_patient_score_ll, R.id.layout_xl_create_second_ecog_date_ll,
            R.id.layout_xl_create_second_bcma_date_ll, R.id.layout_xl_create_second_immunogenicity_detection_value_ll,
            R.id.layout_xl_create_second_immunogenicity_detection_date_ll, R.id.layout_xl_create_second_laboratory_date_ll,
            R.id.layout_xl_create_second_microglobulin_date_ll, R.id.layout_xl_create_second_serum_free_date_ll,
            R.id.layout_xl_create_second_serum_calcium_date_ll, R.id.layout_xl_create_second_serum_creatinine_date_ll,
            R.id.layout_xl_create_second_mrd_date_ll, R.id.activity_xl_create_second_previous_btn,
            R.id.activity_xl_create_second_sure_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_xl_create_first_birthday_ll:
                showDatePicker(birthdayTv);
                break;
            case R.id.activity_xl_create_hospital_dt_ll:
                showDatePicker(hospitalDtTv);
                break;
            case R.id.layout_xl_create_first_address_ll:
                showAreaPicker();
                break;
            case R.id.layout_xl_create_first_personal_history_date_ll:
                showDatePicker(personalHistoryDateTv);
                break;
            case R.id.layout_xl_create_first_family_history_date_ll:
                showDatePicker(familyHistoryDateTv);
                break;
            case R.id.layout_xl_create_first_cure_history_date_ll:
                showDatePicker(cureHistoryDateTv);
                break;
            case R.id.layout_xl_create_first_mm_diagnosis_date_ll:
                showDatePicker(mmDiagnosisDateTv);
                break;
            case R.id.layout_xl_create_first_crab_date_ll:
                showDatePicker(crabDateTv);
                break;
            case R.id.layout_xl_create_first_liver_kidney_fun_date_ll:
                showDatePicker(liverKidneyFunDateTv);
                break;
            case R.id.layout_xl_create_second_blood_date_ll:
                showDatePicker(bloodDateTv);
                break;
            case R.id.layout_xl_create_second_coagulation_date_ll:
                showDatePicker(coagulationDateTv);
                break;
            case R.id.layout_xl_create_second_electrolyte_date_ll:
                showDatePicker(electrolyteDateTv);
                break;
            case R.id.layout_xl_create_second_oxygen_saturation_date_ll:
                showDatePicker(oxygenSaturationDateTv);
                break;
            case R.id.layout_xl_create_second_ecog_date_ll:
                showDatePicker(ecogDateTv);
                break;
            case R.id.layout_xl_create_second_bcma_date_ll:
                showDatePicker(bcmaDateTv);
                break;
            case R.id.layout_xl_create_second_immunogenicity_detection_date_ll:
                showDatePicker(immunogenicityDateTv);
                break;
            case R.id.layout_xl_create_second_immunogenicity_detection_value_ll:
                // The config name passed here must match a case in both getConfigList and
                // onConfigSelected, or the picker shows an empty list or the pick is not stored.
                showConfigPicker(immunogenicityValueTv, "immung_inspect");
                break;
            case R.id.layout_xl_create_second_laboratory_date_ll:
                showDatePicker(laboratoryDateTv);
                break;
            case R.id.layout_xl_create_second_microglobulin_date_ll:
                showDatePicker(microglobulinDateTv);
                break;
            case R.id.layout_xl_create_second_serum_free_date_ll:
                showDatePicker(serumFreeDateTv);
                break;
            case R.id.layout_xl_create_second_serum_calcium_date_ll:
                showDatePicker(serumCalciumDateTv);
                break;
            case R.id.layout_xl_create_second_serum_creatinine_date_ll:
                showDatePicker(serumCreatinineDateTv);
                break;
            case R.id.layout_xl_create_second_mrd_date_ll:
                showDatePicker(mrdDateTv);
                break;
            case R.id.layout_xl_create_first_cure_dt_ll:
                showDatePicker(cureDtTv);
                break;
            case R.id.layout_xl_create_first_clear_date_ll:
                showDatePicker(clearDateTv);
                break;
            case R.id.layout_xl_create_first_separate_collection_date_ll:
                showDatePicker(separateCollectionDateTv);
                break;
            case R.id.layout_xl_create_first_bridging_date_ll:
                showDatePicker(bridgingDateTv);
                break;
            case R.id.layout_xl_create_first_efficacy_evaluation_ease_value_ll:
                showConfigPicker(efficacyEaseValueTv, "effect_miti");
                break;
            case R.id.layout_xl_create_first_efficacy_evaluation_ease_date_ll:
                showDatePicker(efficacyEaseDateTv);
                break;
            case R.id.layout_xl_create_first_efficacy_evaluation_mrd_value_ll:
                showConfigPicker(efficacyMrdValueTv, "effect_mrd");
                break;
            case R.id.layout_xl_create_first_efficacy_evaluation_mrd_date_ll:
                showDatePicker(efficacyMrdDateTv);
                break;
            case R.id.layout_xl_create_first_efficacy_evaluation_adverse_reaction_value_ll:
                showConfigPicker(adverseReactionValueTv, "effect_adrs");
                break;
            case R.id.layout_xl_create_first_efficacy_evaluation_adverse_reaction_date_ll:
                showDatePicker(adverseReactionDateTv);
                break;
            case R.id.layout_xl_create_first_toxicity_manager_ll:
                // Unlike the other toxicity views, this row fills toxicityManagerTv with a date,
                // and submitForm reads that view as the toxicity block's date.
                showDatePicker(toxicityManagerTv);
                break;
            case R.id.layout_xl_create_second_ecog_patient_score_ll:
                showConfigPicker(ecogPatientScoreTv, "ecog_score");
                break;
            case R.id.activity_xl_create_first_sure_btn:
                // Validates the step-one required fields before showing step two.
                goToSecondStep();
                break;
            case R.id.activity_xl_create_second_previous_btn:
                // Going back to step one keeps everything entered in step two, because the views
                // are only hidden.
                showFirstStep();
                break;
            case R.id.activity_xl_create_second_sure_btn:
                // Submits from step two. submitForm checks the required step-one fields again, in
                // case the data changed after step one was left.
                submitForm();
        }
    }

    private void loadConfigList() {
        // Only onSuccess is overridden. A failure or null result leaves configList null, and every
        // option picker then shows its toast.
        RoundsRepository.getInstance().getEnterpriseConfig(extraInfo.getItemId(), new ResultCallback<XLBaseConfigList>() {
            @Override
            public void onSuccess(XLBaseConfigList result, ResponseStatus resp) {
                if (result == null) {
                    return;
                }
                configList = result;
            }
        });
    }

    private void loadProvinces() {
        // As with the config load, only success is handled, and a null list leaves the area picker
        // with empty name lists.
        EMRRepository.getInstance().listProvinces(new ResultCallback<List<ProvinceConfigInfo>>() {
            @Override
            public void onSuccess(List<ProvinceConfigInfo> result, ResponseStatus resp) {
                if (result == null) {
                    return;
                }
                provinces = result;
                // buildAreaLists appends to the name lists without clearing them; this runs once
                // per activity, from initViews.
                buildAreaLists();
            }


        });
    }

    /**
     * Flattens the province tree into the parallel name lists, one entry per province at every
     * level. For example, a province with cities A (areas a1, a2) and B (area b1) adds cities [A,
     * B] and areas [[a1, a2], [b1]] at the same index.
     */
    private void buildAreaLists() {
        for (ProvinceConfigInfo provinceItem : provinces) {
            provinceNames.add(provinceItem.getProvince());
            List<String> cities = new ArrayList<>();
            List<List<String>> areaList = new ArrayList<>();
            // The nested getters are iterated directly, so every province must carry a city list
            // and every city an area list.
            for (CityConfigInfo cityItem : provinceItem.getCityList()) {
                cities.add(cityItem.getCity());
                List<String> areas = new ArrayList<>();
                for (AreaConfigInfo areaItem : cityItem.getAreaList()) {
                    areas.add(areaItem.getArea());
                }
                areaList.add(areas);
            }
            cityNames.add(cities);
            areaNames.add(areaList);
        }
    }

    private void submitForm() {
        // The upload queue is checked first: a submission while pictures are pending or in flight
        // would leave their server names out of the file fields.
        if (uploadingPics.size() > 0) {
            ToastUtil.showToast("有未完成上传的图片，请稍候！");
            return;
        }

        // The same two required checks as goToSecondStep, run again because the user can go back
        // and clear them.
        if (StringUtils.isEmpty(nameEt.getText().toString().trim())) {
            ToastUtil.showToast("请完整填写必填信息再提交！");
            return;
        }

        if (StringUtils.isEmpty(getDateText(birthdayTv))) {
            ToastUtil.showToast("请完整填写必填信息再提交！");
            return;
        }

        XLCreateParamInfo paramInfo = new XLCreateParamInfo();
        // The record is tied to the item id from the launch extra, the same id the option config
        // was loaded for.
        paramInfo.setItemId(extraInfo.getItemId());

        // region 一、患者基本信息
        XLCreatePatientInfo patientInfo = new XLCreatePatientInfo();
        // Patient fields are sent as trimmed strings with no format checks; phone and address may
        // be empty.
        patientInfo.setInpatientNo(hospitalNumEt.getText().toString().trim());
        patientInfo.setPatientName(nameEt.getText().toString().trim());
        patientInfo.setGender(gender);
        patientInfo.setBirthday(getDateText(birthdayTv));
        patientInfo.setPhoneNum(phoneNumEt.getText().toString().trim());
        // The area values come from the picker and are empty strings if nothing was picked.
        patientInfo.setProvince(selectedProvince);
        patientInfo.setCity(selectedCity);
        patientInfo.setDistrict(selectedDistrict);
        patientInfo.setAddress(detailAddressEt.getText().toString().trim());
        // Dates pass through getDateText, so a row whose date was never picked sends an empty
        // string here rather than the view's current text.
        patientInfo.setCureDt(getDateText(cureDtTv));
        patientInfo.setInpatientDt(getDateText(hospitalDtTv));
        paramInfo.setPatient(patientInfo);
        // endregion

        // region 二、病史
        XLCreateHistoryInfo historyInfo = new XLCreateHistoryInfo();
        // The history blocks follow a pattern repeated through this method: a block is created
        // only when the description or the uploaded-URL string is non-empty, and a missing date
        // falls back to today. For example, text with no pictures and no date sends that text,
        // today's date and file "".
        String personalDesc = personalHistoryEt.getText().toString().trim();
        // Only pictures whose upload succeeded are included; failed ones stay in the grid but are
        // not sent.
        String personalFile = getUploadedUrls(11);
        if (!StringUtils.isEmpty(personalDesc) || !StringUtils.isEmpty(personalFile)) {
            XLBaseCheckInfo personalInfo = new XLBaseCheckInfo();
            String date = getDateText(personalHistoryDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            personalInfo.setDate(date);
            personalInfo.setDesc(personalDesc);
            personalInfo.setFile(personalFile);
            historyInfo.setPersonal(personalInfo);
        }
        String familyDesc = familyHistoryEt.getText().toString().trim();
        String familyFile = getUploadedUrls(12);
        if (!StringUtils.isEmpty(familyDesc) || !StringUtils.isEmpty(familyFile)) {
            XLBaseCheckInfo familyInfo = new XLBaseCheckInfo();
            String date = getDateText(familyHistoryDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            familyInfo.setDate(date);
            familyInfo.setDesc(familyDesc);
            familyInfo.setFile(familyFile);
            historyInfo.setFamily(familyInfo);
        }
        String treatDesc = cureHistoryEt.getText().toString().trim();
        String treatFile = getUploadedUrls(13);
        if (!StringUtils.isEmpty(treatDesc) || !StringUtils.isEmpty(treatFile)) {
            XLBaseCheckInfo treatInfo = new XLBaseCheckInfo();
            String date = getDateText(cureHistoryDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            treatInfo.setDate(date);
            treatInfo.setDesc(treatDesc);
            treatInfo.setFile(treatFile);
            historyInfo.setTreat(treatInfo);
        }
        // The container is set even when none of its blocks were created, so an empty history
        // object is always part of the request.
        paramInfo.setHistory(historyInfo);
        // endregion

        // region 三、MM
        XLMMCartInfo mmCartInfo = new XLMMCartInfo();
        String mmDesc = mmDiagnosisEt.getText().toString().trim();
        String mmFile = getUploadedUrls(14);
        if (!StringUtils.isEmpty(mmDesc) || !StringUtils.isEmpty(mmFile)) {
            XLBaseCheckInfo mmInfo = new XLBaseCheckInfo();
            String date = getDateText(mmDiagnosisDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            mmInfo.setDate(date);
            mmInfo.setDesc(mmDesc);
            mmInfo.setFile(mmFile);
            mmCartInfo.setMm(mmInfo);
        }
        String crabDesc = crabEt.getText().toString().trim();
        String crabFile = getUploadedUrls(15);
        if (!StringUtils.isEmpty(crabDesc) || !StringUtils.isEmpty(crabFile)) {
            XLBaseCheckInfo crabInfo = new XLBaseCheckInfo();
            String date = getDateText(crabDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            crabInfo.setDate(date);
            crabInfo.setDesc(crabDesc);
            crabInfo.setFile(crabFile);
            mmCartInfo.setCrab(crabInfo);
        }
        String lkhlDesc = liverKidneyFunEt.getText().toString().trim();
        String lkhlFile = getUploadedUrls(16);
        if (!StringUtils.isEmpty(lkhlDesc) || !StringUtils.isEmpty(lkhlFile)) {
            XLBaseCheckInfo lkhlInfo = new XLBaseCheckInfo();
            String date = getDateText(liverKidneyFunDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            lkhlInfo.setDate(date);
            lkhlInfo.setDesc(lkhlDesc);
            lkhlInfo.setFile(lkhlFile);
            mmCartInfo.setLkhl(lkhlInfo);
        }
        // Like history, the MM container goes out even when all three of its blocks are null.
        paramInfo.setMmcart(mmCartInfo);
        // endregion

        // region 四、采集
        XLGatherInfo gatherInfo = new XLGatherInfo();
        // The gather section's text-only blocks need typed text; a date without text sends
        // nothing, and the file is always an empty string.
        String goShuqiDesc = separateCollectionEt.getText().toString().trim();
        if (!StringUtils.isEmpty(goShuqiDesc)) {
            XLBaseCheckInfo goShuqiInfo = new XLBaseCheckInfo();
            String date = getDateText(separateCollectionDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            goShuqiInfo.setDate(date);
            goShuqiInfo.setDesc(goShuqiDesc);
            goShuqiInfo.setFile("");
            gatherInfo.setInspect(goShuqiInfo);
        }
        String dqDesc = bridgingEt.getText().toString().trim();
        if (!StringUtils.isEmpty(dqDesc)) {
            XLBaseCheckInfo dqInfo = new XLBaseCheckInfo();
            String date = getDateText(bridgingDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            dqInfo.setDate(date);
            dqInfo.setDesc(dqDesc);
            dqInfo.setFile("");
            gatherInfo.setBridge(dqInfo);
        }
        String lbDesc = clearEt.getText().toString().trim();
        if (!StringUtils.isEmpty(lbDesc)) {
            XLBaseCheckInfo lbInfo = new XLBaseCheckInfo();
            String date = getDateText(clearDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            lbInfo.setDate(date);
            lbInfo.setDesc(lbDesc);
            lbInfo.setFile("");
            gatherInfo.setGonorrhea(lbInfo);
        }
        // The option blocks are sent only when an option was picked. They carry the config item's
        // id and name, an optional date that falls back to today, and empty desc and file values.
        if (effectMitiOption != null) {
            XLOptionCheckInfo xiaoliInfo = new XLOptionCheckInfo();
            String date = getDateText(efficacyEaseDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            xiaoliInfo.setSelectId(effectMitiOption.getId());
            xiaoliInfo.setSelectVal(effectMitiOption.getName());
            xiaoliInfo.setDate(date);
            xiaoliInfo.setDesc("");
            xiaoliInfo.setFile("");
            gatherInfo.setEffectMiti(xiaoliInfo);
        }
        if (effectMrdOption != null) {
            XLOptionCheckInfo xingyuInfo = new XLOptionCheckInfo();
            String date = getDateText(efficacyMrdDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            xingyuInfo.setSelectId(effectMrdOption.getId());
            xingyuInfo.setSelectVal(effectMrdOption.getName());
            xingyuInfo.setDate(date);
            xingyuInfo.setDesc("");
            xingyuInfo.setFile("");
            gatherInfo.setEffectMrd(xingyuInfo);
        }
        if (effectAdrsOption != null) {
            XLOptionCheckInfo fangyingInfo = new XLOptionCheckInfo();
            String date = getDateText(adverseReactionDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            fangyingInfo.setSelectId(effectAdrsOption.getId());
            fangyingInfo.setSelectVal(effectAdrsOption.getName());
            fangyingInfo.setDate(date);
            fangyingInfo.setDesc("");
            fangyingInfo.setFile("");
            gatherInfo.setEffectAdrs(fangyingInfo);
        }
        paramInfo.setGather(gatherInfo);
        // endregion

        // region 五、毒性管理
        XLToxicityInfo toxicityInfo = new XLToxicityInfo();
        // Toxicity pairs the toxicity text with the type 17 pictures, and its date comes from
        // toxicityManagerTv.
        String xiaoduDesc = toxicityManagerEt.getText().toString().trim();
        String xiaoduFile = getUploadedUrls(17);
        if (!StringUtils.isEmpty(xiaoduDesc) || !StringUtils.isEmpty(xiaoduFile)) {
            XLBaseCheckInfo xiaoduInfo = new XLBaseCheckInfo();
            String date = getDateText(toxicityManagerTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            xiaoduInfo.setDate(date);
            xiaoduInfo.setDesc(xiaoduDesc);
            xiaoduInfo.setFile(xiaoduFile);
            toxicityInfo.setBase(xiaoduInfo);
        }
        paramInfo.setToxicity(toxicityInfo);
        // endregion

        // region 六、身体测量
        XLCreatePhysiqueInfo physiqueInfo = new XLCreatePhysiqueInfo();
        // Body measurements are sent as the raw trimmed strings, with no numeric parsing; empty
        // fields are sent as empty strings.
        physiqueInfo.setHeight(heightEt.getText().toString().trim());
        physiqueInfo.setWeight(weightEt.getText().toString().trim());
        physiqueInfo.setBreath(breathEt.getText().toString().trim());
        // The form has no pulse field, so no pulse is sent.
        physiqueInfo.setPulse("");
        physiqueInfo.setHypertension(systolicEt.getText().toString().trim());
        physiqueInfo.setHypotension(diastolicEt.getText().toString().trim());
        // A non-empty value such as "1.7" becomes "体表面积1.7m²"; an empty value stays empty and is
        // sent that way.
        String surfaceArea = bodyAreaEt.getText().toString().trim();
        if (!StringUtils.isEmpty(surfaceArea)) {
            surfaceArea = "体表面积" + surfaceArea + "m²";
        }
        physiqueInfo.setSurfaceArea(surfaceArea);
        paramInfo.setPhysique(physiqueInfo);
        // endregion

        // region 七、检查
        XLInspectInfo inspectInfo = new XLInspectInfo();
        // Oxygen saturation is text-only: it needs typed text, and its file is empty.
        String ysbhdDesc = oxygenSaturationEt.getText().toString().trim();
        if (!StringUtils.isEmpty(ysbhdDesc)) {
            XLBaseCheckInfo ysbhdInfo = new XLBaseCheckInfo();
            String date = getDateText(oxygenSaturationDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            ysbhdInfo.setDate(date);
            ysbhdInfo.setDesc(ysbhdDesc);
            ysbhdInfo.setFile("");
            inspectInfo.setOxygen(ysbhdInfo);
        }

        String risqijbyc = ecogEt.getText().toString().trim();
        // ECOG is sent when either text was typed or a score was picked. Without a picked option,
        // the id falls back to 0 and the value to "", so text alone still produces a block.
        if (!StringUtils.isEmpty(risqijbyc) || ecogScoreOption != null) {
            XLOptionCheckInfo risqijbycInfo = new XLOptionCheckInfo();
            int ecogId = ecogScoreOption == null ? 0 : ecogScoreOption.getId();
            String ecogVal = ecogScoreOption == null ? "" : ecogScoreOption.getName();
            risqijbycInfo.setSelectId(ecogId);
            risqijbycInfo.setSelectVal(ecogVal);
            String date = getDateText(ecogDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            risqijbycInfo.setDate(date);
            risqijbycInfo.setDesc(risqijbyc);
            risqijbycInfo.setFile("");
            inspectInfo.setEcog(risqijbycInfo);
        }


        // The blood, coagulation and electrolyte blocks are driven only by uploaded pictures. The
        // joined server names go in file and desc stays empty, so a date picked with no uploaded
        // picture is dropped.
        String xieleiDesc = getUploadedUrls(21);
        if (!StringUtils.isEmpty(xieleiDesc)) {
            XLBaseCheckInfo xieleiInfo = new XLBaseCheckInfo();
            String date = getDateText(bloodDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            xieleiInfo.setDate(date);
            xieleiInfo.setDesc("");
            xieleiInfo.setFile(xieleiDesc);
            inspectInfo.setBlood(xieleiInfo);
        }

        String jnxDesc = getUploadedUrls(22);
        if (!StringUtils.isEmpty(jnxDesc)) {
            XLBaseCheckInfo jnxInfo = new XLBaseCheckInfo();
            String date = getDateText(coagulationDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            jnxInfo.setDate(date);
            jnxInfo.setDesc("");
            jnxInfo.setFile(jnxDesc);
            inspectInfo.setCoagulation(jnxInfo);
        }

        String dfzDesc = getUploadedUrls(23);
        if (!StringUtils.isEmpty(dfzDesc)) {
            XLBaseCheckInfo dfzInfo = new XLBaseCheckInfo();
            String date = getDateText(electrolyteDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            dfzInfo.setDate(date);
            dfzInfo.setDesc("");
            dfzInfo.setFile(dfzDesc);
            inspectInfo.setElectrolyte(dfzInfo);
        }

        paramInfo.setInspect(inspectInfo);
        // endregion

        // region 八、Cart
        XLCartInfo cartInfo = new XLCartInfo();
        // The BCMA block combines typed text with the type 24 pictures and is sent when either is
        // present.
        String s6desc = bcmaEt.getText().toString().trim();
        String s6file = getUploadedUrls(24);
        if (!StringUtils.isEmpty(s6desc) || !StringUtils.isEmpty(s6file)) {
            XLBaseCheckInfo s6obj = new XLBaseCheckInfo();
            String date = getDateText(bcmaDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            s6obj.setDate(date);
            s6obj.setDesc(s6desc);
            s6obj.setFile(s6file);
            cartInfo.setMaterial(s6obj);
        }
        // The immunogenicity block is option-only; it is sent only after a value was picked from
        // immung_inspect.
        if (immungInspectOption != null) {
            XLOptionCheckInfo mybythjcInfo = new XLOptionCheckInfo();
            String date = getDateText(immunogenicityDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            mybythjcInfo.setSelectId(immungInspectOption.getId());
            mybythjcInfo.setSelectVal(immungInspectOption.getName());
            mybythjcInfo.setDate(date);
            mybythjcInfo.setDesc("");
            mybythjcInfo.setFile("");
            cartInfo.setImmung(mybythjcInfo);
        }
        paramInfo.setCart(cartInfo);
        // endregion

        // region 九、实验检查
        XLLabInfo labInfo = new XLLabInfo();
        // The laboratory block takes text plus type 25 pictures. The five blocks that follow take
        // pictures only, types 26 to 30, each with its own date view.
        String s7desc = laboratoryEt.getText().toString().trim();
        String s7file = getUploadedUrls(25);
        if (!StringUtils.isEmpty(s7desc) || !StringUtils.isEmpty(s7file)) {
            XLBaseCheckInfo s7obj = new XLBaseCheckInfo();
            String date = getDateText(laboratoryDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            s7obj.setDate(date);
            s7obj.setDesc(s7desc);
            s7obj.setFile(s7file);
            labInfo.setInspect(s7obj);
        }
        String slhjcDesc = getUploadedUrls(26);
        if (!StringUtils.isEmpty(slhjcDesc)) {
            XLBaseCheckInfo slhjcInfo = new XLBaseCheckInfo();
            String date = getDateText(microglobulinDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            slhjcInfo.setDate(date);
            slhjcInfo.setDesc("");
            slhjcInfo.setFile(slhjcDesc);
            labInfo.setMicroglobulin(slhjcInfo);
        }
        String xqyjcDesc = getUploadedUrls(27);
        if (!StringUtils.isEmpty(xqyjcDesc)) {
            XLBaseCheckInfo xqyjcInfo = new XLBaseCheckInfo();
            String date = getDateText(serumFreeDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            xqyjcInfo.setDate(date);
            xqyjcInfo.setDesc("");
            xqyjcInfo.setFile(xqyjcDesc);
            labInfo.setSerumDiss(xqyjcInfo);
        }
        String sqgDesc = getUploadedUrls(28);
        if (!StringUtils.isEmpty(sqgDesc)) {
            XLBaseCheckInfo sqgInfo = new XLBaseCheckInfo();
            String date = getDateText(serumCalciumDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            sqgInfo.setDate(date);
            sqgInfo.setDesc("");
            sqgInfo.setFile(sqgDesc);
            labInfo.setSerumCa(sqgInfo);
        }
        String xqgyasDesc = getUploadedUrls(29);
        if (!StringUtils.isEmpty(xqgyasDesc)) {
            XLBaseCheckInfo xqgyasInfo = new XLBaseCheckInfo();
            String date = getDateText(serumCreatinineDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            xqgyasInfo.setDate(date);
            xqgyasInfo.setDesc("");
            xqgyasInfo.setFile(xqgyasDesc);
            labInfo.setBloodCrea(xqgyasInfo);
        }
        String gsmrdDesc = getUploadedUrls(30);
        if (!StringUtils.isEmpty(gsmrdDesc)) {
            XLBaseCheckInfo gsmrdInfo = new XLBaseCheckInfo();
            String date = getDateText(mrdDateTv);
            if (StringUtils.isEmpty(date)) {
                date = DateUtils.getTodayDate();
            }
            gsmrdInfo.setDate(date);
            gsmrdInfo.setDesc("");
            gsmrdInfo.setFile(gsmrdDesc);
            labInfo.setBoneMrd(gsmrdInfo);
        }
        paramInfo.setLab(labInfo);
        // endregion

        ProgressDialog dialog = showProgressDialog(R.string.loading_data);
        // The progress dialog shown just above is dismissed in onFinish. On error the activity and
        // every field stay as they were, so the user can submit again.
        RoundsRepository.getInstance().createEnterpriseOrder(paramInfo, new RequestCallback<Void>() {
            @Override
            public void onError(ResponseStatus responseStatus) {
                // Only a toast is shown; pictures and text are kept, and a second submit sends the
                // same data again.
                ToastUtils.showShort(R.string.data_upload_faild);
            }

            @Override
            public void onSuccess(Void t, ResponseStatus responseStatus) {
                try {
                    // Builds the result URL by appending "&key=value" for each key in the JSON
                    // parameter string. For example, base "p?a=1" with params {"id":5} gives
                    // "p?a=1&id=5". The base URL is expected to already contain a query part.
                    StringBuilder url = new StringBuilder(extraInfo.getUrl());
                    JSONObject urlParamData = new JSONObject(extraInfo.getUrlParams());
                    Iterator<String> keys = urlParamData.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        url.append("&").append(key).append("=").append(urlParamData.opt(key));
                    }
                    Intent intent = new Intent();
                    // The caller receives the built URL under this key together with RESULT_OK,
                    // and then this activity finishes.
                    intent.putExtra("extra_data_key_loading_url", url.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }

    private void onBackClick(View view) {
        // Shares handleBack with the hardware back key.
        handleBack();
    }

    private void onGenderChanged(RadioGroup group, int checkedId) {
        // Every checked id other than the male button maps to 2, matching the 1/2 encoding given
        // on the gender field.
        gender = checkedId == R.id.layout_xl_create_first_gender_male_rb ? 1 : 2;
    }

    /**
     * Maps a picture type code to the adapter built for it in initViews, and returns null for any
     * code not in picTypes.
     */
    private EMRMedicalMaterialUploadAdapter getAdapter(int picType) {
        switch (picType) {
            case 11:
                return personalHistoryAdapter;
            case 12:
                return familyHistoryAdapter;
            case 13:
                return cureHistoryAdapter;
            case 14:
                return mmDiagnosisAdapter;
            case 15:
                return crabAdapter;
            case 16:
                return liverKidneyFunAdapter;
            case 17:
                return toxicityAdapter;
            case 21:
                return bloodAdapter;
            case 22:
                return coagulationAdapter;
            case 23:
                return electrolyteAdapter;
            case 24:
                return bcmaAdapter;
            case 25:
                return laboratoryAdapter;
            case 26:
                return microglobulinAdapter;
            case 27:
                return serumFreeAdapter;
            case 28:
                return serumCalciumAdapter;
            case 29:
                return serumCreatinineAdapter;
            case 30:
                return mrdAdapter;
            default:
                return null;
        }
    }

    /**
     * Maps a type code to its picture list, the same object the adapter holds, so changes made
     * through it show up in the grid once the adapter is notified.
     */
    private List<FirstJourneyPicInfo> getPicList(int picType) {
        switch (picType) {
            case 11:
                return personalHistoryPics;
            case 12:
                return familyHistoryPics;
            case 13:
                return cureHistoryPics;
            case 14:
                return mmDiagnosisPics;
            case 15:
                return crabPics;
            case 16:
                return liverKidneyFunPics;
            case 17:
                return toxicityPics;
            case 21:
                return bloodPics;
            case 22:
                return coagulationPics;
            case 23:
                return electrolytePics;
            case 24:
                return bcmaPics;
            case 25:
                return laboratoryPics;
            case 26:
                return microglobulinPics;
            case 27:
                return serumFreePics;
            case 28:
                return serumCalciumPics;
            case 29:
                return serumCreatininePics;
            case 30:
                return mrdPics;
            default:
                return null;
        }
    }

    /**
     * Returns -1 once the picture has been deleted from its grid while its upload was still
     * running. The upload handlers check index >= 0 before notifying, so a deleted picture's late
     * result does not touch the grid.
     */
    private int indexOfPic(FirstJourneyPicInfo picInfo) {
        List<FirstJourneyPicInfo> pics = getPicList(picInfo.getPicType());
        return pics.indexOf(picInfo);
    }

    /**
     * Maps a type code to the RecyclerView bound in the layout, and returns null for unknown
     * codes.
     */
    private RecyclerView getRecyclerView(int picType) {
        switch (picType) {
            case 11:
                return personalHistoryMaterialsRv;
            case 12:
                return familyHistoryMaterialsRv;
            case 13:
                return cureHistoryMaterialsRv;
            case 14:
                return mmDiagnosisMaterialsRv;
            case 15:
                return crabMaterialsRv;
            case 16:
                return liverKidneyFunMaterialsRv;
            case 17:
                return toxicityMaterialsRv;
            case 21:
                return bloodMaterialsRv;
            case 22:
                return coagulationMaterialsRv;
            case 23:
                return electrolyteMaterialsRv;
            case 24:
                return bcmaMaterialsRv;
            case 25:
                return laboratoryMaterialsRv;
            case 26:
                return microglobulinMaterialsRv;
            case 27:
                return serumFreeMaterialsRv;
            case 28:
                return serumCalciumMaterialsRv;
            case 29:
                return serumCreatinineMaterialsRv;
            case 30:
                return mrdMaterialsRv;
            default:
                return null;
        }
    }

    /**
     * Sets a four-column grid for the type. The click lambda captures this type's own list, so
     * each grid's clicks act on its own pictures.
     */
    private void setupPicRecycler(int picType) {
        BaseQuickAdapter adapter = getAdapter(picType);
        List<FirstJourneyPicInfo> pics = getPicList(picType);
        RecyclerView rv = getRecyclerView(picType);
        rv.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(this, 4));
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onPicItemChildClick(picType, pics, adapter1, view, position));
    }

    /**
     * Handles the three child views of a picture cell: the image, the delete icon and the retry
     * icon. mAdapter is looked up again by type, but it is the same adapter that raised the click.
     */
    private void onPicItemChildClick(int picType, List<FirstJourneyPicInfo> pics, BaseQuickAdapter adapter, View view, int position) {
        RecyclerView.Adapter mAdapter = getAdapter(picType);
        switch (view.getId()) {
            case R.id.item_emr_medical_material_upload_pic_iv:
                // Because the placeholder is kept last, a tap on the last cell opens the picker,
                // and a tap on any other cell opens the browser.
                if (position == adapter.getData().size() - 1) {
                    openPicPicker(picType);
                    return;
                }
                // Builds two parallel lists over the real pictures: local paths, and server URLs
                // made from the ServerConfig base plus each serviceUrl. The placeholder is last,
                // so a tapped position equals the index of that picture in these lists.
                ArrayList<String> picUrls = new ArrayList<>();
                ArrayList<String> serverUrls = new ArrayList<>();
                for (FirstJourneyPicInfo item : pics) {
                    if (!item.isAdd()) {
                        picUrls.add(item.getPicPath());
                        serverUrls.add(ServerConfig.getDfs3035Base() + item.getServiceUrl());
                    }
                }

                Intent intent = new Intent(getThisActivity(), FirstJourneyPicBrowseActivity.class);
                intent.putExtra("extra_data_key_first_journey_pic_list", picUrls);
                intent.putExtra("extra_data_key_server_url", serverUrls);
                intent.putExtra("extra_data_key_index", position);
                startActivity(intent);
                break;
            case R.id.item_emr_medical_material_upload_delete_iv:
                // Removes the picture from its grid and from the upload queue. If it was the head
                // being uploaded, the upload still finishes, and the handlers then find it missing
                // (index -1) and just move the queue on.
                FirstJourneyPicInfo item = pics.remove(position);
                mAdapter.notifyDataSetChanged();
                uploadingPics.remove(item);
                break;
            case R.id.item_emr_medical_material_upload_fail_retry_iv:
                // Retry resets the picture to pending, appends it to the end of the queue and
                // refreshes only its cell. uploadNextPic starts it right away only if nothing else
                // is uploading.
                pics.get(position).setUpLoadState(0);
                mAdapter.notifyItemChanged(position);
                uploadingPics.add(pics.get(position));
                uploadNextPic();
                break;
        }
    }

    private void openPicPicker(int picType) {
        // A fresh camera file path is made on every open, so each camera capture gets its own file
        // named by the current millis.
        cameraPhotoPath = StorageManager.getInstance().getImageDir() + System.currentTimeMillis() + ".jpg";
        new PhotoPickerDialog()
                .setActivity(getThisActivity())
                .setAlbumRequestCode(200)
                .setCameraRequestCode(201)
                .setPhotoPath(cameraPhotoPath)
                .setOffset(0)
                .setCancelable(true)
                .setMaxCount(99)
                .show();
        // Set after show() returns, but still before any result can come back, since the dialog
        // does not block. The album allows up to 99 images per pick.
        currentPicType = picType;
    }

    private void showAreaPicker() {
        // The keyboard is hidden first so it does not cover the picker. If the province load has
        // not finished, the picker is given the still-empty lists.
        hideSoftInput();
        OptionsPickerView pickerDialog = new OptionsPickerBuilder(this,
                (options1, option2, option3, v) -> onAreaSelected(options1, option2, option3, v)
        ).build();
        pickerDialog.setPicker(provinceNames, cityNames, areaNames);
        pickerDialog.show();
    }

    private void showConfigPicker(TextView tv, String confName) {
        // This local list shadows the configList field. A missing config and an empty option list
        // both give the same toast and show no picker.
        List<XLBaseConfigInfo> configList = getConfigList(confName);
        if (CollectionUtils.isEmpty(configList)) {
            ToastUtils.showShort("未获取到相关配置！");
            return;
        }
        hideSoftInput();
        List<String> names = new ArrayList<>();
        for (XLBaseConfigInfo item : configList) {
            names.add(item.getName());
        }
        // The lambda captures the list and text view for this call, so the picked index is
        // resolved against the list that was shown.
        OptionsPickerView pickerDialog = new OptionsPickerBuilder(this,
                (options1, option2, option3, v) -> onConfigSelected(configList, tv, confName, options1, option2, option3, v)
        ).build();
        pickerDialog.setPicker(names);
        pickerDialog.show();
    }

    private void onAreaSelected(int options1, int option2, int option3, View v) {
        // Each level is read only when its list is non-empty, and an empty level gives "". The
        // district guard checks cityNames.size(), which equals areaNames.size() because
        // buildAreaLists appends to both once per province. For example, picks (2, 0, 1) give
        // province 2, its first city, and that city's second area.
        selectedProvince = provinceNames.size() > 0 ? provinceNames.get(options1) : "";
        selectedCity = cityNames.size() > 0 ? cityNames.get(options1).size() > 0 ? cityNames.get(options1).get(option2) : "" : "";
        selectedDistrict = cityNames.size() > 0 ? areaNames.get(options1).size() > 0 ? areaNames.get(options1).get(option2).size() > 0 ? areaNames.get(options1).get(option2).get(option3) : "" : "" : "";

        // Joined with no separator for display only; the three parts are stored separately above.
        String result = selectedProvince + selectedCity + selectedDistrict;
        addressTv.setText(result);
        addressTv.setTextColor(ContextCompat.getColor(this, R.color.color_1a1a1a));
    }

    private void onConfigSelected(List<XLBaseConfigInfo> configList, TextView tv, String confName, int options1, int option2, int option3, View v) {
        // Shows the picked name and stores the item in the option field that matches confName.
        // submitForm reads those fields to decide whether each option block is sent and to take
        // its id and name.
        XLBaseConfigInfo item = configList.get(options1);
        tv.setText(item.getName());
        tv.setTextColor(ContextCompat.getColor(this, R.color.color_1a1a1a));
        switch (confName) {
            case "ecog_score":
                ecogScoreOption = item;
                break;
            case "immung_inspect":
                immungInspectOption = item;
                break;
            case "effect_adrs":
                effectAdrsOption = item;
                break;
            case "effect_miti":
                effectMitiOption = item;
                break;
            case "effect_mrd":
                effectMrdOption = item;
                break;
        }
    }

    /**
     * Returns null before the config loads, and an empty list for an unknown name. A getter may
     * still return null, which showConfigPicker's isEmpty check also catches.
     */
    private List<XLBaseConfigInfo> getConfigList(String confName) {
        if (configList == null) {
            return null;
        }

        List<XLBaseConfigInfo> result = new ArrayList<>();
        switch (confName) {
            case "ecog_score":
                result = configList.getEcogScoreList();
                break;
            case "immung_inspect":
                result = configList.getImmungInspectList();
                break;
            case "effect_adrs":
                result = configList.getEffectAdrsList();
                break;
            case "effect_miti":
                result = configList.getEffectMitiList();
                break;
            case "effect_mrd":
                result = configList.getEffectMrdList();
                break;
        }

        return result;
    }

    /**
     * Runs the same required checks as submitForm, then scrolls to the top before swapping which
     * step's container and buttons are visible.
     */
    private void goToSecondStep() {
        if (StringUtils.isEmpty(nameEt.getText().toString().trim())) {
            ToastUtil.showToast("请完整填写必填信息再提交！");
            return;
        }

        if (StringUtils.isEmpty(getDateText(birthdayTv))) {
            ToastUtil.showToast("请完整填写必填信息再提交！");
            return;
        }

        containerNsv.scrollTo(0, 0);
        firstContainerLl.setVisibility(View.GONE);
        sureBtn.setVisibility(View.GONE);
        secondContainerLl.setVisibility(View.VISIBLE);
        secondBtnsLl.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of goToSecondStep. Views are only hidden, so no entered data is lost.
     */
    private void showFirstStep() {
        containerNsv.scrollTo(0, 0);
        secondContainerLl.setVisibility(View.GONE);
        secondBtnsLl.setVisibility(View.GONE);
        firstContainerLl.setVisibility(View.VISIBLE);
        sureBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Step two counts as current when its container is visible. Back then returns to step one, and
     * the activity finishes only from step one.
     */
    private void handleBack() {
        if (secondContainerLl.getVisibility() == View.VISIBLE) {
            showFirstStep();
        } else {
            finish();
        }
    }

    /**
     * The dialog opens at today's date on every call, even when the view already holds a picked
     * date.
     */
    private void showDatePicker(TextView tv) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getThisActivity(), DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, (view, year1, month1, dayOfMonth) -> onDateSet(tv, view, year1, month1, dayOfMonth), year, month, day);
        dialog.show();
    }

    private void onDateSet(TextView tv, DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are 0-based, hence +1. Parts are not zero-padded: year Y with month
        // index 2 and day 5 becomes "Y-3-5", and the '-' is what getDateText looks for.
        tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
        tv.setTextColor(ContextCompat.getColor(this, R.color.color_1a1a1a));
    }

    // 上传队列中的下一张图片（上传状态：0 待上传，1 上传中，2 失败，3 成功）
    private void uploadNextPic() {
        if (CollectionUtils.isEmpty(uploadingPics)) {
            return;
        }
        // The head being in state 1 means an upload is running. Returning here lets any caller
        // trigger the queue without starting a second parallel upload.
        if (uploadingPics.get(0).getUpLoadState() == 1) {
            return;
        }

        String path = uploadingPics.get(0).getPicPath();
        // The extension is the text after the last dot, for example "PNG" from "a.PNG". The
        // regexes match png, jpeg and jpg in any case.
        String ext = path.substring(path.lastIndexOf(".") + 1);
        Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + ext);
        if (ext.matches("[pP][nN][gG]") || ext.matches("[jJ][pP][eE][gG]") || ext.matches("[jJ][pP][gG]")) {
            // For those formats the image is converted and compressed into a path whose extension
            // text is replaced by "jpg", and that path is uploaded. For a ".jpg" file this path is
            // the same as the original, so the file is rewritten in place.
            String temp = path.replace(ext, "jpg");
            BitmapUtil.savePNG2JPEG(path, temp);

            BitmapUtil.compressImageFile(temp);
            path = temp;
        }

        // The state is marked uploading before the request starts, so calls made while it runs
        // wait at the state-1 check above.
        uploadingPics.get(0).setUpLoadState(1);
        uploadPic(uploadingPics.get(0), path);
    }


    /**
     * 上传图片
     *
     * @param photoInfo 图片数据模型
     * @param photoPath 图片地址
     */
    private void uploadPic(FirstJourneyPicInfo photoInfo, String photoPath) {
        // Callbacks may arrive off the main thread, so progress, failure and completion work is
        // posted to the main executor before it touches the lists or adapters.
        ImageUploadRequest request = new ImageUploadRequest(new OnNginxUploadStateCallback() {

            @Override
            public void onUploadProgresssChange(String key, long successBytes, long blockByte, long totalBytes) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + key + ",l:" + successBytes + ",l1:" + blockByte + ",l2:" + totalBytes);
                // Only the picture's progress value is updated, on the main thread.
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> updateProgress(successBytes, totalBytes, photoInfo));
            }

            @Override
            public void onUploadException(String key, Exception e) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + key + " ,e:" + e);
                // An empty queue means onDestroy has already cleared it, and then a late failure
                // is ignored.
                if (uploadingPics.size() == 0) {
                    return;
                }
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> handleUploadFailure(photoInfo));
            }

            @Override
            public void onUploadComplete(String key, int code, String content) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + key + ",s1:" + content);
                // The picture leaves the queue on the main thread, before the result is parsed. A
                // server-side failure therefore also unblocks submitForm; that picture is marked 2
                // and left out of the sent URLs.
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                    if (uploadingPics.size() == 0) {
                        return;
                    }
                    uploadingPics.remove(photoInfo);
                    handleUploadResult(content, photoInfo);
                });
            }

            @Override
            public void onUploadCancle(String key) {
                Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + key);
                // Cancel removes the picture from the queue on the callback's thread, without
                // changing its upload state.
                if (uploadingPics.size() == 0) {
                    return;
                }
                uploadingPics.remove(photoInfo);

            }
        });
        request.setFilePath(photoPath);
        // The upload is labelled jpg for every file, including files whose extension was not
        // converted.
        request.setExt("jpg");
        request.upload();
    }


    private void updateProgress(long successBytes, long totalBytes, FirstJourneyPicInfo photoInfo) {
        // An empty queue, after onDestroy, skips the update.
        if (uploadingPics.size() == 0) {
            return;
        }
        // Percent of bytes sent: 512 of 2048 gives 25.0.
        float progress = (float) successBytes / totalBytes * 100;
        photoInfo.setProgress(progress);
    }

    /**
     * Expects a JSON reply with an int "code" and, on success, a "file_name". Code 0 marks the
     * picture 3; any other code marks it 2 and refreshes its cell; unparsable JSON goes to
     * handleUploadFailure. Every path ends by moving the queue on.
     */
    private void handleUploadResult(String res, FirstJourneyPicInfo photoInfo) {

        JSONObject jo;
        String serviceUrl = "";
        try {
            jo = new JSONObject(res);
            int ret = jo.getInt("code");
            if (ret == 0) {
                serviceUrl = jo.getString("file_name");
            } else {
                photoInfo.setUpLoadState(2);
                int index = indexOfPic(photoInfo);
                if (index >= 0) {
                    getAdapter(photoInfo.getPicType()).notifyItemChanged(index);
                }
                uploadNextPic();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handleUploadFailure(photoInfo);
            return;
        }

        photoInfo.setUpLoadState(3);
        // A success reply with an empty name still marks the picture 3, but leaves serviceUrl
        // unset, so getUploadedUrls then appends whatever serviceUrl holds for it.
        if (!StringUtils.isEmpty(serviceUrl)) {
            photoInfo.setServiceUrl(serviceUrl);
        }

        int index = indexOfPic(photoInfo);
        if (index >= 0) {
            getAdapter(photoInfo.getPicType()).notifyItemChanged(index);
        }
        uploadNextPic();
    }

    /**
     * Used for transport errors and unparsable replies. It removes the picture from the queue,
     * marks it failed so its cell shows retry, and moves on to the next picture, so one failure
     * does not stall the rest.
     */
    private void handleUploadFailure(FirstJourneyPicInfo photoInfo) {
        uploadingPics.remove(photoInfo);
        photoInfo.setUpLoadState(2);
        int index = indexOfPic(photoInfo);
        if (index >= 0) {
            getAdapter(photoInfo.getPicType()).notifyItemChanged(index);
        }
        uploadNextPic();
    }

    private String getDateText(TextView tv) {
        // Any text without a '-' counts as no date. Every value written by onDateSet contains one,
        // so only picked dates pass this check.
        String result = tv.getText().toString();
        if (!result.contains("-")) {
            return "";
        }
        return result;
    }

    /**
     * Joins the server names of the successful pictures of one type with commas, skipping the
     * placeholder and any picture not in state 3. For example, [ok "a", failed, ok "b", add] gives
     * "a,b", and only failures gives "".
     */
    private String getUploadedUrls(int picType) {
        List<FirstJourneyPicInfo> pics = getPicList(picType);
        if (CollectionUtils.isEmpty(pics)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (FirstJourneyPicInfo pic : pics) {
            if (pic.isAdd()) {
                continue;
            }
            if (pic.getUpLoadState() != 3) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(pic.getServiceUrl());
        }

        return sb.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through handleBack, so from step two it shows step
        // one instead of closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue makes upload callbacks that arrive after destruction return early at
        // their size checks.
        uploadingPics.clear();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the two values onActivityResult depends on, so a picker result delivered to a
        // recreated activity still finds its target grid and camera file.
        outState.putInt("current_pic_type", currentPicType);
        outState.putString("state_camera_path", cameraPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current value when the key is missing; the camera path becomes null if
        // it was never saved.
        currentPicType = savedInstanceState.getInt("current_pic_type", currentPicType);
        cameraPhotoPath = savedInstanceState.getString("state_camera_path");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
