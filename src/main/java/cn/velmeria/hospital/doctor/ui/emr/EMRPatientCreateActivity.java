/*
 * Collects a patient's details and case pictures in one of two form layouts, a short one
 * (patternType 0) and a full one (patternType 1), and sends them through EMRRepository either to
 * create a case or, when the passed medical id is above zero, to save an existing one. initData
 * reads the intent extras and starts separate asynchronous loads for the blood, nation, address
 * and family-relationship lists, plus the existing case in edit mode; each picker reads its list
 * once it has arrived. Pictures from the camera or album go into picList ahead of a trailing add
 * tile and are uploaded one at a time: uploadNextPic starts the first waiting item only when none
 * is uploading, and every upload result, handled on the main thread, marks its item and calls
 * uploadNextPic again. Submitting the short form joins the server names of finished pictures and
 * refuses while any picture is still uploading.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ServerConfig;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import app.upload.request.ImageUploadRequest;

import app.common.ImagePicker;
import app.common.PhotoPickerDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import com.bigkoo.pickerview.view.OptionsPickerView;

import storage.StorageManager;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.base.AreaConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.base.BloodConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.base.CityConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.base.FamilyRelationshipConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.base.NationConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.base.ProvinceConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientCreateInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.MedicalCreateResultInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalSupplementExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.EMRUpdMedicalInfoEvent;
import cn.velmeria.hospital.doctor.core.entity.event.EMRUpdPatientListEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.data.repositories.EMRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRMedicalMaterialUploadAdapter;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import app.executor.AppExecutors;
import cn.velmeria.upload.OnNginxUploadStateCallback;

/**
 * 功能：创建/更新患者信息
 */
public class EMRPatientCreateActivity extends NewBaseActivity {

    /**
     * Its title is replaced in edit mode by initView; otherwise it keeps whatever the layout sets.
     */
    @FindViewById(R.id.activity_emr_patient_create_actionbar)
    private AppActionBar actionBar;
    /**
     * Tapping this row opens the pattern popup, which is anchored just below it; initView hides it
     * in edit mode so the layout cannot be switched back to short.
     */
    @FindViewById(R.id.activity_emr_patient_create_pattern_ll)
    private LinearLayout patternLl;
    @FindViewById(R.id.activity_emr_patient_create_pattern_tv)
    private TextView patternTv;
    /**
     * Exactly one of sampleLl and standardLl is visible at a time, chosen by setPatternType.
     */
    @FindViewById(R.id.activity_emr_patient_create_sample_ll)
    private LinearLayout sampleLl;
    @FindViewById(R.id.activity_emr_patient_create_standard_ll)
    private LinearLayout standardLl;
    @FindViewById(R.id.activity_emr_patient_create_patient_name_et)
    private EditText patientNameEt;
    @FindViewById(R.id.activity_emr_patient_create_patient_gender_rg)
    private RadioGroup genderRg;
    @FindViewById(R.id.activity_emr_patient_create_patient_age_et)
    private EditText ageEt;
    @FindViewById(R.id.activity_emr_patient_create_patient_age_unit_rg)
    private RadioGroup ageUnitRg;
    /**
     * In edit mode fillPatientInfo fills this field only when the stored card is marked real
     * (cardReal 1) and leaves it editable only when cardReal is 0.
     */
    @FindViewById(R.id.activity_emr_patient_create_standard_card_no_et)
    private EditText standardCardNoEt;
    @FindViewById(R.id.activity_emr_patient_create_nation_tv)
    private TextView nationTv;
    @FindViewById(R.id.activity_emr_patient_create_address_tv)
    private TextView addressTv;
    @FindViewById(R.id.activity_emr_patient_create_detail_address_et)
    private EditText detailAddressEt;
    @FindViewById(R.id.activity_emr_patient_create_contact_name_et)
    private EditText contactNameEt;
    @FindViewById(R.id.activity_emr_patient_create_family_relationship_tv)
    private TextView familyRelationshipTv;
    @FindViewById(R.id.activity_emr_patient_create_contact_phone_et)
    private EditText contactPhoneEt;
    @FindViewById(R.id.activity_emr_patient_create_sample_attending_disease_et)
    private EditText sampleAttendingDiseaseEt;
    @FindViewById(R.id.activity_emr_patient_create_patient_illness_et)
    private EditText patientIllnessEt;
    /**
     * Shown only in short mode, together with sampleCardNoLl.
     */
    @FindViewById(R.id.activity_emr_patient_create_sample_patient_phone_ll)
    private LinearLayout samplePatientPhoneLl;
    @FindViewById(R.id.activity_emr_patient_create_sample_patient_phone_et)
    private EditText samplePatientPhoneEt;
    @FindViewById(R.id.activity_emr_patient_create_sample_card_no_ll)
    private LinearLayout sampleCardNoLl;
    @FindViewById(R.id.activity_emr_patient_create_sample_card_no_et)
    private EditText sampleCardNoEt;
    @FindViewById(R.id.activity_emr_patient_create_patient_materials_rv)
    private RecyclerView materialsRv;
    @FindViewById(R.id.activity_emr_patient_create_standard_patient_phone_et)
    private EditText standardPatientPhoneEt;
    /**
     * Shown only in standard mode; tapping it opens the blood-type picker.
     */
    @FindViewById(R.id.activity_emr_patient_create_blood_ll)
    private LinearLayout bloodLl;
    @FindViewById(R.id.activity_emr_patient_create_blood_tv)
    private TextView bloodTv;
    @FindViewById(R.id.activity_emr_patient_create_attending_disease_et)
    private EditText attendingDiseaseEt;
    @FindViewById(R.id.activity_emr_patient_create_principal_et)
    private EditText principalEt;
    @FindViewById(R.id.activity_emr_patient_create_disease_history_et)
    private EditText diseaseHistoryEt;
    @FindViewById(R.id.activity_emr_patient_create_infectious_history_et)
    private EditText infectiousHistoryEt;
    @FindViewById(R.id.activity_emr_patient_create_vaccination_history_et)
    private EditText vaccinationHistoryEt;
    @FindViewById(R.id.activity_emr_patient_create_surgical_history_et)
    private EditText surgicalHistoryEt;
    @FindViewById(R.id.activity_emr_patient_create_blood_transfusion_history_et)
    private EditText bloodTransfusionHistoryEt;
    @FindViewById(R.id.activity_emr_patient_create_allergic_history_et)
    private EditText allergicHistoryEt;
    @FindViewById(R.id.activity_emr_patient_create_personal_history_et)
    private EditText personalHistoryEt;
    @FindViewById(R.id.activity_emr_patient_create_marriage_history_et)
    private EditText marriageHistoryEt;
    /**
     * Hidden while the male radio button is checked and shown for any other gender choice, by
     * onGenderChanged.
     */
    @FindViewById(R.id.activity_emr_patient_create_menstrual_history_ll)
    private LinearLayout menstrualHistoryLl;
    @FindViewById(R.id.activity_emr_patient_create_menstrual_history_et)
    private EditText menstrualHistoryEt;
    @FindViewById(R.id.activity_emr_patient_create_family_history_et)
    private EditText familyHistoryEt;
    @FindViewById(R.id.activity_emr_patient_create_standard_base_info_ll)
    private LinearLayout standardBaseInfoLl;
    /**
     * Its label and its click action both follow patternType: "确定" runs submitSample, "下一步" runs
     * submitStandard.
     */
    @FindViewById(R.id.activity_emr_patient_create_sure_btn)
    private Button sureBtn;

    /**
     * Read from the intent in initData; a medical id of 0 means create, above 0 means edit.
     * initView, loadPatientInfo and both submit paths call getMedicalId on it, so it must be set
     * before any of them runs.
     */
    private EMRPatientCreateExtraInfo extraInfo;   // 传递过来的基本参数

    /**
     * Starts at 0, so the first setPatternType(0) does nothing; the value is also sent to
     * createEmrMedical and decides whether the supplement handler runs after creation.
     */
    private int patternType = 0;       // 类型 0精简  1标准
    /**
     * 1 for the male radio button, 2 for any other choice; sent as the "gender" value.
     */
    private int gender = 1;            // 患者性别
    /**
     * 1 for years, 2 for months; submit turns it into the unit text "岁" or "月".
     */
    private int ageUnit = 1;           // 患者年龄单位

    /**
     * These four lists start empty and are replaced wholesale by the load callbacks; each picker
     * returns early while its list is still empty.
     */
    private List<BloodConfigInfo> bloodConfigs = new ArrayList<>();                    // 血型数据源
    private List<NationConfigInfo> nationConfigs = new ArrayList<>();                  // 民族数据源
    private List<ProvinceConfigInfo> provinceConfigs = new ArrayList<>();              // 省市区数据源
    private List<FamilyRelationshipConfigInfo> relationshipConfigs = new ArrayList<>();// 家属关系数据源
    /**
     * The three address lists are parallel: provinceNames.get(i) owns cityNames.get(i), and each
     * city j of that province owns districtNames.get(i).get(j), which is the shape the three-level
     * picker expects.
     */
    private List<String> provinceNames = new ArrayList<>();                            // 地址一级标签列表
    private List<List<String>> cityNames = new ArrayList<>();                          // 地址二级标签列表
    private List<List<List<String>>> districtNames = new ArrayList<>();                // 地址三级标签列表

    /**
     * Set only when the user picks "暂时无法提供" in the ID prompt and never cleared, so every later
     * submit in that mode skips the prompt.
     */
    private boolean sampleWithoutCardNo;             // 精简模式不输入身份证
    private boolean standardWithoutCardNo;           // 标准模式不输入身份证
    /**
     * These three stay null until the user picks a value or fillPatientInfo rebuilds them from
     * stored ids; submitStandard sends an empty string for any that are null.
     */
    private NationConfigInfo nationInfo;             // 民族信息
    private BloodConfigInfo bloodInfo;               // 血型信息
    private FamilyRelationshipConfigInfo relationshipInfo;    // 家属关系信息
    /**
     * Empty until an address is chosen or loaded; submitStandard sends them as they are.
     */
    private String province = "";         // 省
    private String city = "";             // 市
    private String district = "";         // 区

    EMRMedicalMaterialUploadAdapter materialAdapter; //图片列表适配器
    /**
     * Saved in onSaveInstanceState and restored in onCreate so the camera result (request 201) can
     * still find the file if the activity was recreated in between.
     */
    private String photoPath;                         // 相机拍照的图片路径
    /**
     * Null until loadPatientInfo succeeds; submitStandard uses it for the stored card number and
     * updateMedical passes it to the supplement handler.
     */
    private EMRPatientCreateInfo patientCreateInfo;   // 编辑模式下的病例基本信息
    /**
     * The last entry is always the add tile created in initView, because new pictures are inserted
     * at size() - 1. Upload states used here: 0 waiting, 1 uploading, 2 failed, 3 done.
     */
    List<FirstJourneyPicInfo> picList = new ArrayList<>();   // 图片列表
    /**
     * Path of the file now being uploaded. Upload callbacks compare it with their own path to
     * tell whether a result still belongs to the current upload.
     */
    String uploadingPicPath = "";                            // 正在上传的图片路径

    /**
     * 切换病例模式
     */
    private void setPatternType(int type) {
        // Returning early when the type is unchanged keeps repeated taps on the same option from
        // redoing the view changes.
        if (patternType == type) {return;}

        patternType = type;
        patternTv.setText(patternType ==0 ? "精简" : "标准");
        sureBtn.setText(patternType == 0 ? "确定" : "下一步");

        // Short mode shows its own phone and card rows; standard mode shows the blood row and the
        // extended base-information section instead.
        samplePatientPhoneLl.setVisibility(patternType == 0 ? View.VISIBLE : View.GONE);
        sampleCardNoLl.setVisibility(patternType == 0 ? View.VISIBLE : View.GONE);
        bloodLl.setVisibility(patternType == 1 ? View.VISIBLE : View.GONE);
        standardBaseInfoLl.setVisibility(patternType == 1 ? View.VISIBLE : View.GONE);

        sampleLl.setVisibility(patternType == 0 ? View.VISIBLE : View.GONE);
        standardLl.setVisibility(patternType == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 填充基本信息信息
     */
    private void fillPatientInfo(){
        // Runs only from loadPatientInfo's success path, after patientCreateInfo has been set, so
        // every getter below reads loaded data.
        gender = patientCreateInfo.getGender();
        ageUnit = patientCreateInfo.getAgeUnit1();
        // A stored id above zero rebuilds the selection object so submitStandard resends the same
        // id; an id of 0 leaves the field null, and it goes out as an empty string.
        if(patientCreateInfo.getNational() > 0) {
            nationInfo = new NationConfigInfo();
            nationInfo.setNationId(patientCreateInfo.getNational());
            nationInfo.setNationDesc(patientCreateInfo.getNationalDes());
        }
        if(patientCreateInfo.getBloodAbo() > 0) {
            bloodInfo = new BloodConfigInfo();
            bloodInfo.setType(patientCreateInfo.getBloodAbo());
            bloodInfo.setName(patientCreateInfo.getBloodAboDes());
        }
        province = patientCreateInfo.getProvince();
        city = patientCreateInfo.getCity();
        district = patientCreateInfo.getDistrict();
        if(patientCreateInfo.getContactsRelation() > 0){
            relationshipInfo = new FamilyRelationshipConfigInfo();
            relationshipInfo.setId(patientCreateInfo.getContactsRelation());
            relationshipInfo.setName(patientCreateInfo.getContactsRelationDes());
        }

        patientNameEt.setText(patientCreateInfo.getPatientName());
        // RadioGroup.check fires the change listener when the selection changes, so if initView
        // has registered it this also updates gender and the menstrual-history row through
        // onGenderChanged.
        genderRg.check(patientCreateInfo.getGender() == 1 ? R.id.activity_emr_patient_create_patient_gender_male_rb : R.id.activity_emr_patient_create_patient_gender_female_rb);
        // Prefixing "" turns the int age into text, so a stored age of 3 shows as "3".
        ageEt.setText("" + patientCreateInfo.getAge1());
        ageUnitRg.check(patientCreateInfo.getAgeUnit1() == 1 ? R.id.activity_emr_patient_create_patient_age_unit_year_rb : R.id.activity_emr_patient_create_patient_age_unit_month_rb);
        // A card marked real is shown and locked; otherwise the field is left blank and editable,
        // and submitStandard falls back to the stored card number if it is still blank.
        standardCardNoEt.setText(patientCreateInfo.getCardReal() == 1 ? patientCreateInfo.getCardNo() : "");
        standardCardNoEt.setEnabled(patientCreateInfo.getCardReal() == 0);
        // The picker labels keep their placeholder look unless a stored description exists; the
        // darker color marks a filled value.
        if(!StringUtils.isEmpty(patientCreateInfo.getNationalDes())){
            nationTv.setText(patientCreateInfo.getNationalDes());
            nationTv.setTextColor(ContextCompat.getColor(this,R.color.color_1a1a1a));
        }
        // The address label is the three parts joined with no separator, the same format
        // onAddressSelected writes.
        if(!StringUtils.isEmpty(patientCreateInfo.getProvince()) || !StringUtils.isEmpty(patientCreateInfo.getCity()) || !StringUtils.isEmpty(patientCreateInfo.getDistrict())){
            addressTv.setText(patientCreateInfo.getProvince()+patientCreateInfo.getCity()+patientCreateInfo.getDistrict());
            addressTv.setTextColor(ContextCompat.getColor(this,R.color.color_1a1a1a));
        }
        detailAddressEt.setText(patientCreateInfo.getAddress());
        contactNameEt.setText(patientCreateInfo.getContactsName());
        if(!StringUtils.isEmpty(patientCreateInfo.getContactsRelationDes())){
            familyRelationshipTv.setText(patientCreateInfo.getContactsRelationDes());
            familyRelationshipTv.setTextColor(ContextCompat.getColor(this,R.color.color_1a1a1a));
        }
        contactPhoneEt.setText(patientCreateInfo.getContactsPhone());
        standardPatientPhoneEt.setText(patientCreateInfo.getPhoneNum());
        if(!StringUtils.isEmpty(patientCreateInfo.getBloodAboDes())){
            bloodTv.setText(patientCreateInfo.getBloodAboDes());
            bloodTv.setTextColor(ContextCompat.getColor(this,R.color.color_1a1a1a));
        }
        attendingDiseaseEt.setText(patientCreateInfo.getDiagDesc());
        principalEt.setText(patientCreateInfo.getAttendingComplaint());
        diseaseHistoryEt.setText(patientCreateInfo.getIllnessHistory());
        infectiousHistoryEt.setText(patientCreateInfo.getInfectHistory());
        vaccinationHistoryEt.setText(patientCreateInfo.getInoculateHistory());
        surgicalHistoryEt.setText(patientCreateInfo.getSurgeryHistory());
        bloodTransfusionHistoryEt.setText(patientCreateInfo.getBloodHistory());
        allergicHistoryEt.setText(patientCreateInfo.getAllergyHistory());
        personalHistoryEt.setText(patientCreateInfo.getPersonalHistory());
        marriageHistoryEt.setText(patientCreateInfo.getMarriageHistory());
        menstrualHistoryEt.setText(patientCreateInfo.getMenstrualHistory());
        familyHistoryEt.setText(patientCreateInfo.getFamilyHistory());
    }

    /**
     * 初始化血型数据源
     */
    private void loadBloodConfigs(){
        // The callback only stores a non-null list; no error branch is given, so after a failed
        // load the list stays empty and showBloodPicker shows nothing.
        EMRRepository.getInstance().listBloodConfigs(new ResultCallback<List<BloodConfigInfo>>() {
            @Override
            public void onSuccess(List<BloodConfigInfo> blood, ResponseStatus status) {
                if(blood == null){
                    return;
                }
                bloodConfigs = blood;
            }
        });
    }

    /**
     * 初始化家属关系数据源
     */
    private void loadFamilyRelationships(){
        // Same pattern as loadBloodConfigs: a non-null result replaces relationshipConfigs,
        // anything else leaves the current list in place.
        EMRRepository.getInstance().listFamilyRelationships(new ResultCallback<List<FamilyRelationshipConfigInfo>>() {
            @Override
            public void onSuccess(List<FamilyRelationshipConfigInfo> contactsRelation, ResponseStatus status) {
                if(contactsRelation == null){
                    return;
                }
                relationshipConfigs = contactsRelation;
            }
        });
    }

    /**
     * 初始化民族数据源
     */
    private void loadNations(){
        // Same pattern again: only a non-null result replaces nationConfigs, which
        // showNationPicker and onNationSelected index by position.
        EMRRepository.getInstance().listNations(new ResultCallback<List<NationConfigInfo>>() {
            @Override
            public void onSuccess(List<NationConfigInfo> nationList, ResponseStatus status) {
                if(nationList == null){
                    return;
                }
                nationConfigs = nationList;
            }
        });
    }

    /**
     * 初始化省、市、区数据源
     */
    private void loadProvinces(){
        // Unlike the other loads, a successful result here also rebuilds the three address label
        // lists through buildAddressData.
        EMRRepository.getInstance().listProvinces(new ResultCallback<List<ProvinceConfigInfo>>() {
            @Override
            public void onSuccess(List<ProvinceConfigInfo> provinceList, ResponseStatus status) {
                if(provinceList == null){
                    return;
                }
                provinceConfigs = provinceList;
                buildAddressData();
            }
        });
    }

    /**
     * 获取编辑病例的信息
     */
    private void loadPatientInfo() {
        // Create mode has nothing to load, so no progress dialog is shown.
        if (extraInfo.getMedicalId() == 0) return;

        // The dialog is dismissed in onFinish, which covers both success and error.
        ProgressDialog progressDialog = showProgressDialog(R.string.loading_data);

        EMRRepository.getInstance().getEmrPatientCreate(extraInfo.getMedicalId(), new RequestCallback<EMRPatientCreateInfo>() {
            @Override
            public void onSuccess(EMRPatientCreateInfo info, ResponseStatus status) {
                // A null body leaves the form blank and patientCreateInfo null.
                if(info == null){return;}

                patientCreateInfo = info;
                fillPatientInfo();
            }

            @Override
            public void onError(ResponseStatus status) {
                // The form stays open with whatever defaults it had; the user can still fill it
                // and submit.
                ToastUtils.showShort(R.string.data_upload_faild);
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 地址数据源构建
     */
    private void buildAddressData() {
        // Appends to the label lists without clearing them. Example: one province A with cities X
        // (areas p, q) and Y (area r) gives provinceNames [A], cityNames [[X, Y]] and
        // districtNames [[[p, q], [r]]].
        for (ProvinceConfigInfo info : provinceConfigs) {
            provinceNames.add(info.getProvince());
            List<String> cityList = new ArrayList<>();
            List<List<String>> districtList = new ArrayList<>();
            for (CityConfigInfo cityInfo : info.getCityList()) {
                cityList.add(cityInfo.getCity());

                List<String> district = new ArrayList<>();
                for (AreaConfigInfo areaInfo : cityInfo.getAreaList()) {
                    district.add(areaInfo.getArea());
                }
                districtList.add(district);
            }
            cityNames.add(cityList);
            districtNames.add(districtList);
        }
    }

    /**
     * 患者性别变化监听
     */
    private void onGenderChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the male button maps to 2.
        int gender = checkedId == R.id.activity_emr_patient_create_patient_gender_male_rb ? 1 : 2;
        this.gender = gender;
        // The menstrual-history row is hidden for 1 and shown for 2; its text is still sent on
        // submit either way.
        menstrualHistoryLl.setVisibility(gender == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * 患者年龄单位变化监听
     */
    private void onAgeUnitChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the year button maps to 2 (months).
        ageUnit = checkedId == R.id.activity_emr_patient_create_patient_age_unit_year_rb ? 1 : 2;
    }

    /**
     * 图片点击事件
     */
    private void onMaterialItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Handles clicks on child views of a picture cell; position is the adapter position, which
        // matches the picList index because the adapter was built on picList.
        switch (view.getId()) {
            case R.id.item_emr_medical_material_upload_pic_iv:    // 点击图片
                {
                    // The last position is the add tile, since pictures are always inserted before
                    // it; tapping it opens the photo source dialog.
                    if (position == adapter.getData().size() - 1) {
                        takePhoto();
                    } else {
                        // Both lists skip the add tile; as the tile is last, the clicked position
                        // indexes the same picture in these lists.
                        ArrayList<String> picPathList = new ArrayList<>();           //本地文件路径
                        ArrayList<String> servicePicPathList = new ArrayList<>();    //服务器文件路径
                        for (FirstJourneyPicInfo info : picList) {
                            if (info.isAdd()) {
                                continue;
                            }
                            picPathList.add(info.getPicPath());

                            // The browser gets each picture's server address as the file-server
                            // base joined with its stored server name, alongside the local path.
                            String mServicePicPath = ServerConfig.getDfs3035Base() + info.getServiceUrl();
                            servicePicPathList.add(mServicePicPath);
                        }
                        Intent intent = new Intent(getContext(), FirstJourneyPicBrowseActivity.class);
                        intent.putExtra("extra_data_key_first_journey_pic_list", picPathList);
                        intent.putExtra("extra_data_key_server_url", servicePicPathList);
                        intent.putExtra("extra_data_key_index", position);
                        startActivity(intent);
                    }
                    break;
                }

            // Putting the item back to waiting (0) lets uploadNextPic pick it up, but only once no
            // other picture is uploading.
            case R.id.item_emr_medical_material_upload_fail_retry_iv:   // 上传失败重试
                picList.get(position).setUpLoadState(0);
                materialAdapter.notifyItemChanged(position);
                uploadNextPic();
                break;

            case R.id.item_emr_medical_material_upload_delete_iv:   // 删除图片
                // Upload callbacks find their item by path, so removing an item shifts no result.
                // If the removed item was uploading, the next waiting picture starts.
                FirstJourneyPicInfo info = picList.remove(position);
                // A full refresh is used because every cell after the removed one moves up a
                // position.
                materialAdapter.notifyDataSetChanged();
                uploadNextPic();
                break;

            default:
        }
    }

    /**
     * 精简模式不输入身份证，提交病例
     */
    private void confirmSampleWithoutIdCard() {
        // The flag stays set, so the resubmit and any later short-mode submit skip the ID prompt.
        sampleWithoutCardNo = true;
        submitSample();
    }

    /**
     * 精简模式下返回填写身份证
     */
    private void focusSampleCardNo() {
        // Only moves focus back; nothing is submitted until the user presses the button again.
        sampleCardNoEt.requestFocus();
    }

    /**
     * 血型选择
     */
    private void onBloodSelected(int options1, int options2, int options3, View v) {
        // options1 indexes bloodConfigs directly because showBloodPicker built the label list in
        // the same order; the other two indexes are unused with a single-level picker.
        bloodTv.setText(bloodConfigs.get(options1).getName());
        bloodTv.setTextColor(ContextCompat.getColor(this, R.color.color_1a1a1a));
        bloodInfo = bloodConfigs.get(options1);
    }

    /**
     * 家属关系选择
     */
    private void onRelationshipSelected(int options1, int options2, int options3, View v) {
        // Same index mapping as onBloodSelected, over relationshipConfigs.
        familyRelationshipTv.setText(relationshipConfigs.get(options1).getName());
        familyRelationshipTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1a1a1a));
        relationshipInfo = relationshipConfigs.get(options1);
    }

    /**
     * 民族选择
     */
    private void onNationSelected(int options1, int options2, int options3, View v) {
        // Same index mapping, over nationConfigs, whose labels come from getNationDesc.
        nationTv.setText(nationConfigs.get(options1).getNationDesc());
        nationTv.setTextColor(ContextCompat.getColor(this, R.color.color_1a1a1a));
        nationInfo = nationConfigs.get(options1);
    }

    /**
     * 地址选择
     */
    private void onAddressSelected(int options1, int options2, int options3, View v) {
        // Each level is read only when its list is non-empty, otherwise that part becomes "".
        // Example with the lists from buildAddressData's example and options (0, 1, 0): province
        // A, city Y, district r, label "AYr".
        province = provinceNames.size() > 0 ? provinceNames.get(options1) : "";
        city = cityNames.size() > 0 && cityNames.get(options1).size() > 0 ?
                cityNames.get(options1).get(options2) : "";
        district = cityNames.size() > 0 && districtNames.get(options1).size() > 0 && districtNames.get(options1).get(options2).size() > 0 ?
                districtNames.get(options1).get(options2).get(options3) : "";

        String text = province + city + district;
        addressTv.setText(text);
        addressTv.setTextColor(ContextCompat.getColor(this, R.color.color_1a1a1a));
    }

    /**
     * 选择精简模式
     */
    private void onSampleSelected(PopupWindow popWin, View view) {
        // The popup is closed after the switch, whether or not the type changed.
        setPatternType(0);
        popWin.dismiss();
    }

    /**
     * 选择标准模式
     */
    private void onStandardSelected(PopupWindow popWin, View view) {
        setPatternType(1);
        popWin.dismiss();
    }

    /**
     * 标准模板不输入身份证，提交病例
     */
    private void confirmStandardWithoutIdCard() {
        standardWithoutCardNo = true;
        submitStandard();
    }

    /**
     * 标准模式下返回填写身份证
     */
    private void focusStandardCardNo() {
        standardCardNoEt.requestFocus();
    }

    /**
     * 精简模式提交病例
     */
    private void submitSample() {
        // Name, age and the illness description are required; they are trimmed first, so blanks
        // alone count as empty.
        String patientName = patientNameEt.getText().toString().trim();
        String patientAge = ageEt.getText().toString().trim();
        String patientIllness = patientIllnessEt.getText().toString().trim();
        if (StringUtils.isEmpty(patientName) || StringUtils.isEmpty(patientAge) || StringUtils.isEmpty(patientIllness)) {
            ToastUtils.showShort("请完整填写信息！");
            return;
        }

        // A blank card without a prior opt-out stops here and shows a non-cancelable prompt:
        // "暂时无法提供" sets the flag and resubmits, "返回填写" only focuses the card field.
        String patientCard = sampleCardNoEt.getText().toString().trim();
        if (StringUtils.isEmpty(patientCard) && !sampleWithoutCardNo) {      // 精简模式不输入身份证
            new CommonDialog.CommonDialogBuilder(getContext())
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage("请填写身份证")
                    .setNegativeButton("暂时无法提供", this::confirmSampleWithoutIdCard)
                    .setPositiveButton("返回填写", this::focusSampleCardNo)
                    .show();
            return;
        }

        String patientPhone = samplePatientPhoneEt.getText().toString().trim();
        String attendingDisease = sampleAttendingDiseaseEt.getText().toString().trim();

        // Collects server names of finished pictures (state 3), separated by commas. Example:
        // states [3 "a", 2, 3 "b"] plus the tile give "a,b"; failed or waiting pictures are left
        // out, while any picture still uploading (1) stops the submit.
        StringBuffer materials = new StringBuffer();
        for (int i = 0; i < picList.size(); i++) {
            FirstJourneyPicInfo info = picList.get(i);
            if(info.isAdd()){
                continue;
            }
            // A finished picture always has a server name, because handleUploadResult sets state 3
            // only when one was returned.
            if (info.getUpLoadState() == 3) {
                // A comma goes before every included entry except the first one.
                if (materials.length() > 0) {
                    materials.append(",");
                }
                materials.append(info.getServiceUrl());
            } else if(info.getUpLoadState() == 1){
                // Nothing is sent; the user has to press the button again after the upload ends.
                ToastUtils.showShort("您有照片正在上传，请稍候");
                return;
            }
        }

        // A JSONException is only logged; createMedical still runs with whatever was put before
        // it.
        JSONObject patient = new JSONObject();
        JSONObject medical = new JSONObject();
        try {
            // patient
            patient.put("patient_name", patientName);
            patient.put("gender", gender);
            patient.put("age", patientAge);
            // The unit is sent as text, not as the numeric ageUnit.
            patient.put("age_unit", ageUnit == 1 ? "岁" : "月");
            patient.put("phone_num", patientPhone);
            patient.put("card_no", patientCard);
            // medical
            medical.put("diag_desc", attendingDisease);
            medical.put("patient_illness", patientIllness);
            medical.put("material_list", materials.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Short mode always creates; the medical id is not consulted here.
        createMedical(patient, medical);
    }

    /**
     * 选择血型
     */
    private void showBloodPicker() {
        // An empty list means the load has not arrived or returned nothing, so no picker opens.
        if (bloodConfigs.size() == 0) {
            return;
        }
        // Hiding the keyboard first keeps it from covering the bottom picker.
        hideKeyboard();

        List<String> bloodList = new ArrayList<>();
        for (BloodConfigInfo info : bloodConfigs) {
            bloodList.add(info.getName());
        }

        // The picker reports the chosen index to onBloodSelected, which indexes bloodConfigs with
        // it.
        OptionsPickerView pickerDialog = new OptionsPickerBuilder(this, this::onBloodSelected).build();
        pickerDialog.setPicker(bloodList);
        pickerDialog.show();
    }

    /**
     * 选择家属关系
     */
    private void showRelationPicker() {
        // Same empty check as showBloodPicker, for the relationship list.
        if (relationshipConfigs.size() == 0) {
            return;
        }
        hideKeyboard();

        List<String> contactsRelation = new ArrayList<>();
        for (FamilyRelationshipConfigInfo info : relationshipConfigs) {
            contactsRelation.add(info.getName());
        }

        // Selection goes to onRelationshipSelected with the index into relationshipConfigs.
        OptionsPickerView pickerDialog = new OptionsPickerBuilder(this, this::onRelationshipSelected).build();
        pickerDialog.setPicker(contactsRelation);
        pickerDialog.show();
    }

    /**
     * 选择民族
     */
    private void showNationPicker() {
        // Same empty check, for the nation list.
        if (nationConfigs.size() == 0) {
            return;
        }
        hideKeyboard();

        List<String> nation = new ArrayList<>();
        for (NationConfigInfo info : nationConfigs) {
            nation.add(info.getNationDesc());
        }

        // Selection goes to onNationSelected with the index into nationConfigs.
        OptionsPickerView pickerDialog = new OptionsPickerBuilder(this, this::onNationSelected).build();
        pickerDialog.setPicker(nation);
        pickerDialog.show();
    }

    /**
     * 地址选择框
     */
    private void showAddressPicker() {
        // There is no empty check here; onAddressSelected guards against empty lists itself.
        hideKeyboard();

        OptionsPickerView pickerDialog = new OptionsPickerBuilder(this, this::onAddressSelected).build();
        // The three nested lists give a linked picker in which the second and third columns follow
        // the chosen province and city.
        pickerDialog.setPicker(provinceNames, cityNames, districtNames);
        pickerDialog.show();
    }

    /**
     * 选择病例模式（精简 or 标准）弹框
     */
    private void showPatternPopup() {
        // The popup is rebuilt on every tap; each option switches the layout and then dismisses
        // it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_win_emr_pattern_type, null);
        PopupWindow popWin = new PopupWindow(contentView);
        // Focusable plus outside-touchable lets a tap outside close the popup without a choice.
        popWin.setFocusable(true);
        popWin.setOutsideTouchable(true);
        popWin.update();
        popWin.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView sample_tv = contentView.findViewById(R.id.pop_win_emr_pattern_type_sample_tv);
        TextView standard_tv = contentView.findViewById(R.id.pop_win_emr_pattern_type_standard_tv);
        sample_tv.setOnClickListener(view -> onSampleSelected(popWin, view));
        standard_tv.setOnClickListener(view -> onStandardSelected(popWin, view));

        // Shown just below the pattern row, moved down by 6 pixels.
        popWin.showAsDropDown(patternLl, 0, 6);
    }

    /**
     * 使用摄像头拍摄照片
     */
    private void takePhoto() {
        // The time in milliseconds gives each capture its own file name under the storage root;
        // the path is kept so the 201 result can find the file.
        photoPath = StorageManager.getInstance().getRootPath() + System.currentTimeMillis() + ".jpg";
        // Request codes 200 (album) and 201 (camera) are the ones onActivityResult handles.
        new PhotoPickerDialog()
                .setActivity(getContext())
                .setAlbumRequestCode(200)
                .setCameraRequestCode(201)
                .setPhotoPath(photoPath)       //相机拍照后存放这个路径
                .setOffset(0)
                .setCancelable(true)
                .setMaxCount(99)
                .show();
    }

    /**
     * 标准模式提交病例
     */
    private void submitStandard() {
        // Note that the local attendingDisease holds the principal-complaint field and is sent as
        // "attending_complaint"; "diag_desc" comes from attendingDiseaseEt further down. Name, age
        // and complaint are required.
        String patientName = patientNameEt.getText().toString().trim();
        String patientAge = ageEt.getText().toString().trim();
        String attendingDisease = principalEt.getText().toString().trim();

        if (StringUtils.isEmpty(patientName) || StringUtils.isEmpty(patientAge) || StringUtils.isEmpty(attendingDisease)) {
            ToastUtils.showShort("请完整填写信息！");
            return;
        }

        String patientCard = standardCardNoEt.getText().toString().trim();
        // Same non-cancelable ID prompt as in submitSample, with its own flag for standard mode.
        if (StringUtils.isEmpty(patientCard) && !standardWithoutCardNo) {      // 标准模式不输入身份证
            new CommonDialog.CommonDialogBuilder(getContext())
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage("请填写身份证")
                    .setNegativeButton("暂时无法提供", this::confirmStandardWithoutIdCard)
                    .setPositiveButton("返回填写", this::focusStandardCardNo)
                    .show();
            return;
        }

        /*没有填身份证且更新病历模式,则取原身份证号*/
        if(extraInfo.getMedicalId() > 0 && StringUtils.isEmpty(patientCard) && patientCreateInfo != null){
            // Reached only after the user has opted out of entering a card, so the stored number
            // is sent instead of a blank.
            patientCard = patientCreateInfo.getCardNo();
        }

        String patientPhone = standardPatientPhoneEt.getText().toString().trim();
        String patientAddr = detailAddressEt.getText().toString().trim();
        String contactName = contactNameEt.getText().toString().trim();
        String contactPhone = contactPhoneEt.getText().toString().trim();
        String diseaseName = attendingDiseaseEt.getText().toString().trim();
        String diseaseHistory = diseaseHistoryEt.getText().toString().trim();
        String infectiousHistory = infectiousHistoryEt.getText().toString().trim();
        String vaccinationHistory = vaccinationHistoryEt.getText().toString().trim();
        String surgicalHistory = surgicalHistoryEt.getText().toString().trim();
        String bloodHistory = bloodTransfusionHistoryEt.getText().toString().trim();
        String allergicHistory = allergicHistoryEt.getText().toString().trim();
        String personalHistory = personalHistoryEt.getText().toString().trim();
        String marriageHistory = marriageHistoryEt.getText().toString().trim();
        String menstrualHistory = menstrualHistoryEt.getText().toString().trim();
        String familyHistory = familyHistoryEt.getText().toString().trim();

        JSONObject patient = new JSONObject();
        JSONObject medical = new JSONObject();
        try {
            // patient
            patient.put("patient_name", patientName);
            patient.put("gender", gender);
            patient.put("age", patientAge);
            patient.put("age_unit", ageUnit == 1 ? "岁" : "月");
            patient.put("phone_num", patientPhone);
            patient.put("card_no", patientCard);
            // Without a choice these keys carry an empty string instead of a numeric id.
            patient.put("national", nationInfo == null ? "" : nationInfo.getNationId());
            patient.put("blood_abo", bloodInfo == null ? "" : bloodInfo.getType());
            patient.put("province", province);
            patient.put("city", city);
            patient.put("district", district);
            patient.put("address", patientAddr);
            patient.put("contacts_name", contactName);
            patient.put("contacts_relation", relationshipInfo != null ? relationshipInfo.getId() : "");
            patient.put("contacts_phone", contactPhone);
            // medical
            medical.put("diag_desc", diseaseName);
            medical.put("attending_complaint", attendingDisease);
            medical.put("illness_history", diseaseHistory);
            medical.put("infect_history", infectiousHistory);
            medical.put("inoculate_history", vaccinationHistory);
            medical.put("surgery_history", surgicalHistory);
            medical.put("blood_history", bloodHistory);
            medical.put("allergy_history", allergicHistory);
            medical.put("personal_history", personalHistory);
            medical.put("marriage_history", marriageHistory);
            medical.put("menstrual_history", menstrualHistory);
            medical.put("family_history", familyHistory);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A medical id of 0 means the form was opened to create a case; any other id saves the
        // edit.
        if (extraInfo.getMedicalId() == 0) {
            createMedical(patient, medical);
        } else {
            updateMedical(patient, medical);
        }
    }

    /**
     * 上传下一张图片
     */
    void uploadNextPic() {
        // First pass: any picture already at state 1 means an upload is running, and only one may
        // run at a time.
        int hadUploading = 0;       // 0开始上传
        for (FirstJourneyPicInfo info : picList) {
            if(info.isAdd()){
                continue;
            }
            int state = info.getUpLoadState();
            if (state == 1) {
                hadUploading++;
            }
        }

        if (hadUploading != 0) return;

        // Second pass: the first waiting picture (state 0) in list order is started, skipping the
        // add tile.
        for (int i = 0; i < picList.size(); i++) {
            if(!picList.get(i).isAdd()){
                String sourcePicPath = picList.get(i).getPicPath();
                int state = picList.get(i).getUpLoadState();
                if (state == 0) {
                    // The extension is the text after the last dot, e.g. "PNG" for "/r/1700.PNG".
                    String fileExt = sourcePicPath.substring(sourcePicPath.lastIndexOf(".") + 1);
                    Logger.logD("tag_appointment", "->startUpload()->文件后缀名:" + fileExt);
                    // Case-insensitive match for png, jpeg and jpg; only these are converted and
                    // compressed before upload.
                    if (fileExt.matches("[pP][nN][gG]") || fileExt.matches("[jJ][pP][eE][gG]") || fileExt.matches("[jJ][pP][gG]")) {
                        // Example: "/r/1700.png" becomes "/r/1700.jpg"; the converted file is
                        // written there and then compressed in place.
                        String targetPath = sourcePicPath.replace(fileExt, "jpg");
                        BitmapUtil.savePNG2JPEG(sourcePicPath, targetPath);     //png格式转jpg
                        BitmapUtil.compressImageFile(targetPath);             //压缩jpg格式
                        sourcePicPath = targetPath;
                    }
                    // Marking the item uploading before the request starts makes any call to
                    // uploadNextPic in the meantime return at the first pass.
                    picList.get(i).setUpLoadState(1);
                    uploadPic(sourcePicPath, i);
                    // Only one upload is started per call; the next begins from the result
                    // handler.
                    return;
                }
            }
        }
    }

    /**
     * 更新病例
     */
    private void updateMedical(JSONObject patient, JSONObject medical) {
        // The dialog is dismissed in onFinish for both outcomes.
        ProgressDialog progressDialog = this.showProgressDialog(R.string.data_uploading);
        EMRRepository.getInstance().saveEmrDraft(extraInfo.getMedicalId(), patient, medical, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result, ResponseStatus status) {
                // Both events carry the edited medical id so listeners can refresh that case and
                // the patient list.
                EventBus.getDefault().post(new EMRUpdMedicalInfoEvent(extraInfo.getMedicalId()));
                EventBus.getDefault().post(new EMRUpdPatientListEvent(extraInfo.getMedicalId()));

                // The handler receives the medical id and the info as loaded by loadPatientInfo,
                // which is null if that load did not succeed.
                EMRMedicalSupplementExtraInfo supplementInfo = new EMRMedicalSupplementExtraInfo();
                supplementInfo.setPatientCreateInfo(patientCreateInfo);
                supplementInfo.setMedicalId(extraInfo.getMedicalId());
                getSupplementHandler().handleSupplement(supplementInfo);

                // The activity closes only on success; on error the form stays open so the user
                // can retry.
                finish();
            }

            @Override
            public void onError(ResponseStatus status) {
                ToastUtils.showShort(R.string.data_upload_faild);
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 创建病例
     */
    private void createMedical(JSONObject patient, JSONObject medical) {
        ProgressDialog progressDialog = this.showProgressDialog(R.string.data_uploading);
        // patternType is sent as the template type of the new case.
        EMRRepository.getInstance().createEmrMedical(patternType, patient, medical, new RequestCallback<MedicalCreateResultInfo>() {
            @Override
            public void onSuccess(MedicalCreateResultInfo result, ResponseStatus status) {
                // 标准模式创建后进入补充病历
                if (patternType == 1) {
                    EMRMedicalSupplementExtraInfo supplementExtra = new EMRMedicalSupplementExtraInfo();
                    supplementExtra.setMedicalId(result.getMedicalId());
                    getSupplementHandler().handleSupplement(supplementExtra);
                }
                EventBus.getDefault().post(new EMRUpdPatientListEvent(extraInfo.getMedicalId()));
                finish();
            }

            @Override
            public void onError(ResponseStatus status) {
                ToastUtils.showShort(R.string.data_upload_faild);
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 上传图片
     * @param mPicPath 本地图片路径
     * @param position 图片在列表中的位置
     */
    private void uploadPic(String mPicPath, final int position)
    {
        // This must come before the callback is built, because UploadCallback copies
        // uploadingPicPath as the path it answers for.
        this.uploadingPicPath = mPicPath;
        ImageUploadRequest request = new ImageUploadRequest(new UploadCallback(this, position));
        request.setFilePath(mPicPath);
        // The extension is always "jpg", matching the conversion done in uploadNextPic.
        request.setExt("jpg");
        request.upload();
    }

    @Override
    protected void initData() {
        // Must run before initView, which reads the medical id from it.
        extraInfo = (EMRPatientCreateExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
        // The five requests start together and complete in any order; nothing here waits for one
        // before another.
        loadBloodConfigs();
        loadNations();
        loadProvinces();
        loadFamilyRelationships();
        loadPatientInfo();
    }

    @Override
    protected void initView() {
        // Edit mode forces standard mode and hides the selector; as patternType starts at 0,
        // setPatternType(1) applies all the view changes.
        if(extraInfo.getMedicalId() > 0){
            patternLl.setVisibility(View.GONE);
            setPatternType(1);
            actionBar.setTitle("修改患者信息");
        }
        // Registered after any earlier checks, so only later changes (including those from
        // fillPatientInfo) reach these handlers.
        genderRg.setOnCheckedChangeListener(this::onGenderChanged);
        ageUnitRg.setOnCheckedChangeListener(this::onAgeUnitChanged);

        // The add tile has isAdd set, which makes uploadNextPic, submitSample and the picture
        // browser skip it; it stays last as pictures are inserted before it.
        FirstJourneyPicInfo info = new FirstJourneyPicInfo();
        info.setAdd(true);
        info.setUpLoadState(3);
        picList.add(info);
        materialAdapter = new EMRMedicalMaterialUploadAdapter(R.layout.item_emr_medical_material_upload, picList);

        // Pictures show in a grid of four columns.
        materialsRv.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(this, 4));
        materialsRv.setAdapter(materialAdapter);
        materialAdapter.setOnItemChildClickListener(this::onMaterialItemChildClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emr_patient_create;
    }

    @OnClick({R.id.activity_emr_patient_create_pattern_ll, R.id.activity_emr_patient_create_sure_btn,
            R.id.activity_emr_patient_create_blood_ll, R.id.activity_emr_patient_create_family_relationship_ll,
            R.id.activity_emr_patient_create_nation_ll, R.id.activity_emr_patient_create_address_ll})
    public void onClick(View view) {
        // Each handled id is one of those listed in the OnClick annotation above.
        switch (view.getId()) {
            case R.id.activity_emr_patient_create_pattern_ll:       // 选择精简/标准模式
                showPatternPopup();
                break;

            case R.id.activity_emr_patient_create_sure_btn:         // 确定
                // The submit method follows the current layout, not the medical id; submitStandard
                // then chooses create or update.
                if (patternType == 0) {
                    submitSample();
                } else {
                    submitStandard();
                }
                break;

            case R.id.activity_emr_patient_create_blood_ll:         // 选择血型
                showBloodPicker();
                break;
            case R.id.activity_emr_patient_create_family_relationship_ll: // 选择家属关系
                showRelationPicker();
                break;
            case R.id.activity_emr_patient_create_nation_ll:        // 选择民族
                showNationPicker();
                break;
            case R.id.activity_emr_patient_create_address_ll:       // 选择省市
                showAddressPicker();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the path lets a camera result delivered to a recreated activity still find the
        // captured file.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("state_camera_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null; onCreate then restores null and the 201 branch returns early.
        outState.putString("state_camera_path", photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 201:     // 相机拍摄
                    // A null path means no capture path is known, so there is nothing to add.
                    if (photoPath == null) {
                        return;
                    }

                    File capturePic = new File(photoPath);
                    // If the camera wrote no file, nothing is added and no upload starts.
                    if (!capturePic.exists()) {
                        Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()file.exists()：" + capturePic.exists());
                        return;
                    }
                    FirstJourneyPicInfo picInfo = new FirstJourneyPicInfo();
                    picInfo.setPicPath(photoPath);
                    picInfo.setUpLoadState(0);
                    // Inserting at size() - 1 keeps the add tile last; e.g. [tile] becomes [photo,
                    // tile].
                    picList.add(picList.size() - 1, picInfo);
                    materialAdapter.notifyDataSetChanged();
                    // Starts this picture at once if nothing else is uploading; otherwise it waits
                    // at state 0.
                    uploadNextPic();
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过相机拍摄的图片路径：" + photoPath);
                    break;

                case 200:  // 相册照片
                    // A null intent carries no picked paths.
                    if (intent == null) {return;}
                    List<String> paths = ImagePicker.getPathsFromResult(intent);
                    Logger.logD("tag_appointment", "RoundsPatientAddActivity->onActivityResult()通过选择相册的图片路径：" + paths);
                    for (String path : paths) {
                        // The name joins the current time with the list size so several copies
                        // made in the same millisecond still differ, e.g. "T_1.jpg" then "T_2.jpg"
                        // as each successful add grows the list.
                        String copiedPath = StorageManager.getInstance().getRootPath() + System.currentTimeMillis() + "_" + picList.size() + ".jpg";
                        FileUtil.copyFile(path, copiedPath);
                        // A failed copy is skipped; only copies that exist are queued.
                        if (FileUtil.isFileExist(copiedPath)) {
                            FirstJourneyPicInfo newInfo = new FirstJourneyPicInfo();
                            newInfo.setPicPath(copiedPath);
                            newInfo.setUpLoadState(0);
                            picList.add(picList.size() - 1, newInfo);
                        }
                    }
                    // One refresh and one upload start cover all pictures added in this batch.
                    materialAdapter.notifyDataSetChanged();
                    uploadNextPic();
                    break;

                default:
            }
        }
    }

    /**
     * Receives upload events for one picture, identified by the path being uploaded when it was created.
     * Results are applied on the main thread to the item that still holds that path, and only while it
     * is the current upload named by uploadingPicPath.
     */
    static class UploadCallback implements OnNginxUploadStateCallback {

        /**
         * The activity is used on the main thread to find the item, change its state and start the
         * next upload.
         */
        final EMRPatientCreateActivity activity;
        /**
         * The list position at upload start; the progress handler reads it directly, while
         * completion and failure look the item up by path instead.
         */
        final int position;
        /**
         * Copied from uploadingPicPath when the callback is built, so uploadPic sets that field
         * first.
         */
        final String picPath;

        UploadCallback(EMRPatientCreateActivity activity, int position) {
            this.activity = activity;
            this.position = position;
            this.picPath = activity.uploadingPicPath;
        }

        /**
         * Returns -1 in two cases: another upload has since become current (the paths differ), or
         * no item holds the path any more. Example: with [a, b, tile] and b uploading, deleting a
         * moves b to index 0, and the result is applied at 0, not at the stale position 1.
         */
        private int currentIndex() {
            if (!StringUtils.contentEquals(picPath, activity.uploadingPicPath)) {
                return -1;
            }
            for (int i = 0; i < activity.picList.size(); i++) {
                if (StringUtils.contentEquals(activity.picList.get(i).getPicPath(), picPath)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void onUploadComplete(String uploadId, int reCode, String result) {
            // Runs on the uploader's thread; only logging happens here before the hop to the main
            // thread.
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->String()" + uploadId + ",s1:" + result);

            // The item is looked up by path on the main thread; a deleted item or a superseded
            // upload drops its result.
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                int index = currentIndex();
                if (index >= 0) {
                    handleUploadResult(result, index);
                }
            });
        }

        /**
         * Expects a JSON body with an int "code" and, on success, a string "file_name";
         * selectPoint is the index found by currentIndex.
         */
        private void handleUploadResult(String content, final int selectPoint) {
            String serviceUrl = "";

            try {
                JSONObject jsonObject = new JSONObject(content);
                // A missing or non-int code throws JSONException, which skips to the catch with
                // serviceUrl still empty.
                int code = jsonObject.getInt("code");
                // A nonzero code marks the picture failed (2) and moves on to the next waiting one.
                if (code != 0){
                    activity.picList.get(selectPoint).setUpLoadState(2);
                    activity.materialAdapter.notifyItemChanged(selectPoint);
                    activity.uploadNextPic();
                    return;
                }
                // A missing "file_name" also throws, leaving serviceUrl empty so the item is
                // marked failed below.
                serviceUrl = jsonObject.getString("file_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Also reached when the reply cannot be parsed; the item is then marked failed with no
            // server name set.
            activity.picList.get(selectPoint).setUpLoadState(StringUtils.isEmpty(serviceUrl) ? 2 : 3);
            // A failed item keeps whatever server name it had before; only a successful reply
            // writes a new one.
            if (!StringUtils.isEmpty(serviceUrl)) {
                activity.picList.get(selectPoint).setServiceUrl(serviceUrl);
            }
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadComplete->mFirstJourneyPicList:" + activity.picList);
            // Refreshing only this cell and then starting the next waiting picture keeps the queue
            // moving whether this one finished or failed.
            activity.materialAdapter.notifyItemChanged(selectPoint);
            activity.uploadNextPic();
        }

        @Override
        public void onUploadProgresssChange(String uploadId, long done, long chunk, long total) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadProgresssChange->String()" + uploadId + ",l:" + done + ",l1:" + chunk + ",l2:" + total);
            AppExecutors.getInstance().getMainThreadExecutor().execute(new ProgressRunnable(this, done, total));
        }

        /**
         * An exception follows the same failure path as a nonzero reply code: the item goes to
         * state 2 and the next waiting picture starts.
         */
        @Override
        public void onUploadException(String uploadId, Exception e) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadException->String()" + uploadId + " ,e:" + e);
            // The same path lookup as in onUploadComplete runs on the main thread.
            AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadFailRunnable(this));
        }

        @Override
        public void onUploadCancle(String uploadId) {
            Logger.logD("tag_appointment", "FirstJourneyUploader->onUploadCancle->String()" + uploadId);
            if (activity.picList.size() > position && StringUtils.contentEquals(activity.picList.get(position).getPicPath(), activity.uploadingPicPath)) {
                AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * Carries one progress reading from the uploader thread to the main thread.
     */
    static class ProgressRunnable implements Runnable {

        final UploadCallback uploadCallback;
        final long done;
        final long total;

        ProgressRunnable(UploadCallback uploadCallback, long done, long total) {
            this.uploadCallback = uploadCallback;
            this.done = done;
            this.total = total;
        }

        @Override
        public void run() {
            // Uses the stored position, and applies only while the item there still holds the path
            // now being uploaded.
            if (uploadCallback.activity.picList.size() > uploadCallback.position && StringUtils.contentEquals(uploadCallback.activity.picList.get(uploadCallback.position).getPicPath(), uploadCallback.activity.uploadingPicPath)) {
                // The cast makes this a float division; e.g. done 512 of total 2048 gives 0.25 *
                // 100 = 25.0.
                float progress = (float) done / total * 100.0F;
                uploadCallback.activity.picList.get(uploadCallback.position).setProgress(progress);
            }
        }
    }

    /**
     * Marks the current upload failed after an exception and continues the queue, using the same
     * path lookup as a completed upload.
     */
    static class UploadFailRunnable implements Runnable {

        final UploadCallback uploadCallback;

        UploadFailRunnable(UploadCallback uploadCallback) {
            this.uploadCallback = uploadCallback;
        }

        @Override
        public void run() {
            int index = uploadCallback.currentIndex();
            // A negative index means the item was removed or another upload has become current, so
            // this failure changes nothing.
            if (index < 0) {
                return;
            }
            // State 2 shows the retry control; the retry click resets it to 0 so uploadNextPic can
            // pick it up again.
            uploadCallback.activity.picList.get(index).setUpLoadState(2);
            uploadCallback.activity.materialAdapter.notifyItemChanged(index);
            uploadCallback.activity.uploadNextPic();
        }
    }
}
