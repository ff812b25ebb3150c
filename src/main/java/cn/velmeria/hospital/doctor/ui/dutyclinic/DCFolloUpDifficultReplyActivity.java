/*
 * Shows a difficult question raised by another doctor, together with the related patient's record,
 * and lets the user submit a handling result for it. The question arrives as a serialized extra in
 * handleIntent. initViews builds six media lists (pictures and voice for three record sections)
 * and fills the question fields. Only when the extra was present does it wire the submit button
 * and start two independent fetches keyed by the question's medical id. loadSpecialRecord finds a
 * record id, then fetchRecordById and fillRecordDetail fill the text and media lists, while
 * loadPatientInfo fills the patient block. Picture taps open a browser over that section's
 * pictures, voice taps play a recording, and a submit with status 0 closes the screen.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientDiseaseItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPrognoteDataInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyDataUploadPicAdapter;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyDataUploadVoiceAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import app.common.AudioPlayer;
import app.config.ServerConfig;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import doctor.consult.callbacks.ConsultViewListener;

import app.doctor.util.DoctorSectionUtil;

import java.util.ArrayList;
import java.util.List;

public class DCFolloUpDifficultReplyActivity extends NewBaseActivity {

    @FindViewById(R.id.item_doctor_value_tv)
    private TextView askDoctorText;               //上级医生
    @FindViewById(R.id.item_date_tv)
    private TextView dateText;                    //时间
    @FindViewById(R.id.problems_desc)
    private TextView problemDescText;             //问题描述
    @FindViewById(R.id.item_doctor_phone_value_tv)
    private TextView doctorPhoneText;             //联系方式
    @FindViewById(R.id.activity_processing_results_et)
    private EditText processingResultEdit;        //处理结果
    @FindViewById(R.id.activity_submi_btn)
    private Button submitButton;                  //提交按钮

    @FindViewById(R.id.act_dc_duty_patient_data_up_load_diagnosis_et)
    private TextView diagnosisText;               //初步诊断
    @FindViewById(R.id.act_dc_duty_patient_data_up_load_survey_pic_rv)
    private RecyclerView surveyPicList;            //初步检查 图片
    @FindViewById(R.id.act_dc_duty_front_page_of_medical_record_voice_rv)
    private RecyclerView surveyVoiceList;           //初步检查 录音
    @FindViewById(R.id.act_dc_duty_patient_data_up_load_survey_et)
    private TextView surveyText;                  //初步检查
    @FindViewById(R.id.act_dc_duty_course_record_et)
    private TextView courseRecordText;            //病程记录
    @FindViewById(R.id.act_dc_duty_discharge_record_et)
    private TextView dischargeRecordText;         //出院记录
    @FindViewById(R.id.act_dc_duty_course_record_pic_rv)
    private RecyclerView coursePicList;            //病程记录 图片
    @FindViewById(R.id.act_dc_duty_course_record_voice_rv)
    private RecyclerView courseVoiceList;           //病程记录 录音
    @FindViewById(R.id.act_dc_duty_discharge_record_pic_rv)
    private RecyclerView dischargePicList;         //出院记录 图片
    @FindViewById(R.id.act_dc_duty_discharge_record_voice_rv)
    private RecyclerView dischargeVoiceList;        //出院记录 录音

    @FindViewById(R.id.petient_name_textview)
    private TextView patientNameText;             //病人姓名
    @FindViewById(R.id.petient_age_textview)
    private TextView patientAgeText;               //病人年龄
    @FindViewById(R.id.petient_gender_textview)
    private TextView patientGenderText;           //病人性别
    @FindViewById(R.id.petient_phone_textview)
    private TextView patientPhoneText;              //病人手机号
    @FindViewById(R.id.petient_contact_phone_textview)
    private TextView contactPhoneText;               //联系人手机号
    @FindViewById(R.id.petient_idcard_textview)
    private TextView patientIdCardText;             //病人身份证号
    @FindViewById(R.id.petient_address_textview)
    private TextView patientAddressText;           //病人现居住址

    private DCDutyDataUploadPicAdapter surveyPicAdapter;
    private DCDutyDataUploadVoiceAdapter surveyVoiceAdapter;

    private DCDutyDataUploadPicAdapter dischargePicAdapter;
    private DCDutyDataUploadVoiceAdapter dischargeVoiceAdapter;

    private DCDutyDataUploadPicAdapter coursePicAdapter;
    private DCDutyDataUploadVoiceAdapter courseVoiceAdapter;

    /**
     * Created in initData, passed to the three voice adapters when initViews builds them, and
     * released in onDestroy.
     */
    private AudioPlayer voiceManager;

    /**
     * Stays null when the extra is missing; then the submit button is never wired and no fetch
     * runs.
     */
    private DCDutyDifficultProblemsInfo difficultProblemInfo;




    @Override
    protected int getLayoutId() {
        return R.layout.activity_followup_difficult_reply;
    }

    @Override
    protected void handleIntent(Intent intent,ConsultViewListener listener) {
        super.handleIntent(intent,listener);
        // The key must match the one the launching screen used to put the question into the
        // intent.
        difficultProblemInfo = (DCDutyDifficultProblemsInfo)intent.getSerializableExtra("extra_data_key_difficultproblem_info");
    }

    @Override
    protected void initViews() {

        // Each adapter starts with an empty list and is filled later by setNewData in
        // fillRecordDetail.
        surveyPicAdapter = new DCDutyDataUploadPicAdapter(R.layout.item_dc_duty_data_up_load_pic, new ArrayList<>(0));
        surveyPicAdapter.setDeleteEnabled(true);
        surveyPicAdapter.setOnItemClickListener((adapter, view, position) -> onSurveyPicClick(adapter, view, position));

        coursePicAdapter = new DCDutyDataUploadPicAdapter(R.layout.item_dc_duty_data_up_load_pic, new ArrayList<>(0));
        coursePicAdapter.setDeleteEnabled(true);
        coursePicAdapter.setOnItemClickListener(((adapter, view, position) -> onCoursePicClick(adapter, view, position)));

        dischargePicAdapter = new DCDutyDataUploadPicAdapter(R.layout.item_dc_duty_data_up_load_pic, new ArrayList<>(0));
        dischargePicAdapter.setDeleteEnabled(true);
        dischargePicAdapter.setOnItemClickListener((adapter, view, position) -> onDischargePicClick(adapter, view, position));

        // Voice adapters use child-click listeners, so the handlers can check which sub-view of
        // the row was tapped.
        surveyVoiceAdapter = new DCDutyDataUploadVoiceAdapter(voiceManager, R.layout.item_dc_duty_data_up_load_voice, new ArrayList<>(0));
        surveyVoiceAdapter.setDeleteEnabled(true);
        surveyVoiceAdapter.setOnItemChildClickListener((adapter, view, position) -> onSurveyVoiceClick(adapter, view, position));

        courseVoiceAdapter = new DCDutyDataUploadVoiceAdapter(voiceManager, R.layout.item_dc_duty_data_up_load_voice, new ArrayList<>(0));
        courseVoiceAdapter.setDeleteEnabled(true);
        courseVoiceAdapter.setOnItemChildClickListener((adapter, view, position) -> onCourseVoiceClick(adapter, view, position));

        dischargeVoiceAdapter = new DCDutyDataUploadVoiceAdapter(voiceManager, R.layout.item_dc_duty_data_up_load_voice, new ArrayList<>(0));
        dischargeVoiceAdapter.setDeleteEnabled(true);
        dischargeVoiceAdapter.setOnItemChildClickListener((adapter, view, position) -> onDischargeVoiceClick(adapter, view, position));

        // Picture lists use 3 columns and voice lists 2.
        surveyPicList.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getContext(), 3));
        surveyPicList.setAdapter(surveyPicAdapter);

        surveyVoiceList.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getContext(), 2));
        surveyVoiceList.setAdapter(surveyVoiceAdapter);

        coursePicList.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getContext(), 3));
        coursePicList.setAdapter(coursePicAdapter);

        courseVoiceList.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getContext(), 2));
        courseVoiceList.setAdapter(courseVoiceAdapter);

        dischargePicList.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getContext(), 3));
        dischargePicList.setAdapter(dischargePicAdapter);

        dischargeVoiceList.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(getContext(),2));
        dischargeVoiceList.setAdapter(dischargeVoiceAdapter);

        if(difficultProblemInfo != null){
            askDoctorText.setText(difficultProblemInfo.getAskDocName());
            dateText.setText(difficultProblemInfo.getInsertDt());
            problemDescText.setText(difficultProblemInfo.getQuestionDesc());
            doctorPhoneText.setText(difficultProblemInfo.getPhoneNum());
            // Puts an earlier answer into the edit box only when one exists, so the user can
            // revise it rather than retype it.
            if(!TextUtils.isEmpty(difficultProblemInfo.getQuestionAnswer()))
                processingResultEdit.setText(difficultProblemInfo.getQuestionAnswer());
            submitButton.setOnClickListener(this::onSubmitClick);
            loadSpecialRecord();
            loadPatientInfo();
        }
    }

    @Override
    protected void initData() {
        voiceManager = AudioPlayer.newInstance();
    }

    private void loadSpecialRecord(){
        DcDutyRepository.getInstance().listPatientDiseases(difficultProblemInfo.getMedicalId(), new ResultCallback<List<DCDutyPatientDiseaseItemInfo>>() {
            @Override
            public void onResult(List<DCDutyPatientDiseaseItemInfo> diseaseItemInfos, ResponseStatus status) {
                // Uses only the first non-null entry whose attr is 14 and stops there; if none
                // matches, the record section stays empty.
                for(DCDutyPatientDiseaseItemInfo itemInfo : diseaseItemInfos){
                    if(itemInfo != null){
                        int attr = itemInfo.getAttr();
                        if(attr == 14){
                            fetchRecordById(itemInfo.getRecordId());
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * A second request is needed because the list entry supplies only the record id, not the
     * section contents.
     */
    private void fetchRecordById(int recordId){
        DcDutyRepository.getInstance().getDiseaseItem(recordId, new ResultCallback<DCDutyPatientDiseaseItemInfo>() {
            @Override
            public void onResult(DCDutyPatientDiseaseItemInfo diseaseItemInfo, ResponseStatus status) {
                if(diseaseItemInfo != null){
                    fillRecordDetail(diseaseItemInfo);
                }
            }
        });
    }

    private void fillRecordDetail(DCDutyPatientDiseaseItemInfo diseaseItemInfo){
        // Section 1 fills only the diagnosis text, while sections 7, 8 and 9 feed the survey,
        // course and discharge blocks, each with text, pictures and voice.
        diagnosisText.setText(DoctorSectionUtil.getFirstDataValue(diseaseItemInfo, 1));
        surveyText.setText(DoctorSectionUtil.getFirstDataValue(diseaseItemInfo, 7));
        courseRecordText.setText(DoctorSectionUtil.getFirstDataValue(diseaseItemInfo, 8));
        dischargeRecordText.setText(DoctorSectionUtil.getFirstDataValue(diseaseItemInfo, 9));

        // Type3 lists go to the picture adapters and Type2 lists to the voice adapters.
        surveyPicAdapter.setNewData(DoctorSectionUtil.getType3DataList(diseaseItemInfo, 7));
        surveyVoiceAdapter.setNewData(DoctorSectionUtil.getType2DataList(diseaseItemInfo, 7));

        coursePicAdapter.setNewData(DoctorSectionUtil.getType3DataList(diseaseItemInfo, 8));
        courseVoiceAdapter.setNewData(DoctorSectionUtil.getType2DataList(diseaseItemInfo, 8));

        dischargePicAdapter.setNewData(DoctorSectionUtil.getType3DataList(diseaseItemInfo, 9));
        dischargeVoiceAdapter.setNewData(DoctorSectionUtil.getType2DataList(diseaseItemInfo, 9));
    }

    private void loadPatientInfo(){
        // Looks up the patient by the question's medical id, passing 0 as the first argument;
        // onFinish is left empty.
        DcDutyRepository.getInstance().getScreeningPatient(0, difficultProblemInfo.getMedicalId(), new ResultCallback<DCDutyScreeningPatientItemInfo>() {
            @Override
            public void onResult(DCDutyScreeningPatientItemInfo screeningPatientItemInfo, ResponseStatus status) {
                fillPatientInfo(screeningPatientItemInfo);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void fillPatientInfo(DCDutyScreeningPatientItemInfo screeningPatientItemInfo){
        // 1 maps to "男", 2 to "女", and any other value, for example 0, stays "保密".
        String gender = "保密";
        if(screeningPatientItemInfo.getGender() == 1){
            gender = "男";
        }else if(screeningPatientItemInfo.getGender() == 2){
            gender = "女";
        }

        patientNameText.setText(screeningPatientItemInfo.getPatientName());
        patientGenderText.setText(gender);
        // The age gets a "岁" suffix, so 35 is shown as "35岁".
        patientAgeText.setText(screeningPatientItemInfo.getAge() + "岁");
        patientPhoneText.setText(screeningPatientItemInfo.getPhoneNum());
        contactPhoneText.setText(screeningPatientItemInfo.getContactPhone());
        patientIdCardText.setText(screeningPatientItemInfo.getCardNo());
        patientAddressText.setText(screeningPatientItemInfo.getNowAddr());

    }

    private void onSubmitClick(View view){
        submitResult();
    }

    private void submitResult(){
        // The check is on length only, so text made only of spaces still passes and is submitted.
        if(TextUtils.isEmpty(processingResultEdit.getText().toString())){
            ToastUtils.showShort("请填写处理结果再提交!");
            return;
        }
        // Sends the question id with the typed result; a status code of 0 closes the screen, and
        // any other code keeps it open with the text still in place.
        DcDutyRepository.getInstance().renameVisitPlan(difficultProblemInfo.getId(), processingResultEdit.getText().toString(), new ResultCallback<Void>() {
            @Override
            public void onResult(Void aVoid, ResponseStatus status) {
                if(status.getCode() == 0){
                    finish();
                }
            }

        });
    }

    /**
     * The tapped position becomes the starting index of the picture browser, over all pictures of
     * this section.
     */
    private void onSurveyPicClick(BaseQuickAdapter adapter, View view, int position){
        previewPics(position, surveyPicAdapter.getData());
    }

    private void onCoursePicClick(BaseQuickAdapter adapter, View view, int position){
        previewPics(position, coursePicAdapter.getData());
    }

    private void onDischargePicClick(BaseQuickAdapter adapter, View view, int position){
        previewPics(position, dischargePicAdapter.getData());
    }

    private void onSurveyVoiceClick(BaseQuickAdapter adapter, View view, int position){
        // Only taps on the row container start playback; clicks on other child views of the row do
        // nothing here.
        if (view.getId() == R.id.item_dc_duty_data_up_load_voice_ll) {
            DCDutyPrognoteDataInfo dcDutyPrognoteInfo = (DCDutyPrognoteDataInfo) adapter.getItem(position);
            if (null != dcDutyPrognoteInfo) {
                // Passes the tapped row's icon view, looked up by position within this list, along
                // with the position.
                surveyVoiceAdapter.playVoice(position, (ImageView) adapter.getViewByPosition(surveyVoiceList, position,
                        R.id.item_dc_duty_data_up_load_voice_iv));
            }
        }
    }

    private void onCourseVoiceClick(BaseQuickAdapter adapter, View view, int position){
        if (view.getId() == R.id.item_dc_duty_data_up_load_voice_ll) {
            DCDutyPrognoteDataInfo dcDutyPrognoteInfo = (DCDutyPrognoteDataInfo) adapter.getItem(position);
            if (null != dcDutyPrognoteInfo) {
                courseVoiceAdapter.playVoice(position, (ImageView) adapter.getViewByPosition(courseVoiceList, position,
                        R.id.item_dc_duty_data_up_load_voice_iv));
            }
        }
    }

    private void onDischargeVoiceClick(BaseQuickAdapter adapter, View view, int position){
        if (view.getId() == R.id.item_dc_duty_data_up_load_voice_ll) {
            DCDutyPrognoteDataInfo dcDutyPrognoteInfo = (DCDutyPrognoteDataInfo) adapter.getItem(position);
            if (null != dcDutyPrognoteInfo) {
                dischargeVoiceAdapter.playVoice(position, (ImageView) adapter.getViewByPosition(dischargeVoiceList, position,
                        R.id.item_dc_duty_data_up_load_voice_iv));
            }
        }
    }

    /**
     * Builds full server paths by putting the configured base in front of each item's material
     * path, keeping list order so the given position still points at the tapped picture.
     */
    private void previewPics(int position, List<DCDutyPrognoteDataInfo> list){
        List<String> pics = new ArrayList<>();
        for(int i = 0; i < CollectionUtils.size(list); i++){
            pics.add(ServerConfig.getDfs3035Base() + list.get(i).getMaterialPic());
        }
        BrowserPicEvent browserPicEvent = new BrowserPicEvent();
        browserPicEvent.setIndex(position);
        // The browser opens at the given index over these server paths, with the assistant flag
        // off and 0 as the second argument.
        browserPicEvent.setAssistant(false);
        browserPicEvent.setServerFilePaths(pics);
        getNavigator().onPicBrowsed(browserPicEvent, 0);
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base class tears down the activity.
        voiceManager.release();
        super.onDestroy();
    }
}
