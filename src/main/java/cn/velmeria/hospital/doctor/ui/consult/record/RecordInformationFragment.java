/*
 * Shows the record of one consultation appointment to a doctor. The appointment id comes from the
 * fragment arguments, and every start of the fragment fires three requests through the appointment
 * manager: one for the appointment, one for the patient and one for the order. The appointment
 * callback fills the application section, looks up two doctors and an assistant, and sets the
 * viewer's role by comparing the session user id with ids stored in the appointment. Doctor
 * results are cached in maps keyed by doctor type 2 and 3, which the text views and the button
 * dialogs both read. The patient callback fills demographics, vital signs, histories and three
 * plan lists built from inflated rows. A voice note is downloaded on demand and played or stopped
 * through one shared AMR player.
 */
package cn.velmeria.hospital.doctor.ui.consult.record;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.ApplyDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentOrderInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DrugPlanInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.HistoryInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.OperationPlanInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.PhysicalPlanInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.doctor.AssistantDoctorRequester;
import cn.velmeria.hospital.doctor.core.manager.VoiceDownloader;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.core.manager.common.BaseConfigManager;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.core.manager.user.DoctorManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseFragment;
import cn.velmeria.hospital.doctor.util.ConsultUtil;
import cn.velmeria.hospital.doctor.view.dialog.DoctorInfoDialog;

import com.calrovio.PPAmrPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordInformationFragment extends BaseFragment{
    /* 预约id */
    public static final String EXTRA_DATA_KEY_APPOINTMENT_ID = "extra_data_key_appointment_id";


    /**
     * Header rows for patient name, phone and first diagnosis, all written by setPatientBase.
     */
    @FindViewById(R.id.fragment_record_information_patient_name_tv) private TextView mPatientNameTv;
    @FindViewById(R.id.fragment_record_information_contact_information_tv) private TextView mContactInformationTv;
    @FindViewById(R.id.fragment_record_information_first_diagnosis_tv) private TextView mFirstDiagnosisTv;

    /**
     * Section title, purpose label and doctor label. setAppointment switches their wording
     * according to the service type.
     */
    @FindViewById(R.id.fragment_record_information_info_title_tv) private TextView mInfoTitleTv;
    @FindViewById(R.id.fragment_record_information_info_aim_tv) private TextView mInfoAim;
    @FindViewById(R.id.fragment_record_information_info_doctor_tv) private TextView mInfoDoctor;
    // 咨询申请信息
    @FindViewById(R.id.fragment_record_information_apply_time_tv) private TextView mApplyTimeTv;
    /**
     * Receives the description of the doctor stored under key 3, which getDoctorInfo fetches by
     * the attending doctor user id.
     */
    @FindViewById(R.id.fragment_record_information_apply_doctor_tv) private TextView mApplyDoctorTv;
    /**
     * Receives the description of the doctor stored under key 2, which getDoctorInfo fetches by
     * the appointment's doctor user id.
     */
    @FindViewById(R.id.fragment_record_information_consult_doctor_tv) private TextView mConsultDoctorTv;
    /**
     * Written only by the assistant request callback, through getDoctorDesc with type 1.
     */
    @FindViewById(R.id.fragment_record_information_doctor_assistant_tv) private TextView mDoctorAssistantTv;
    @FindViewById(R.id.fragment_record_information_consult_purpose_tv) private TextView mConsultPurposeTv;
    @FindViewById(R.id.fragment_record_information_consult_num_tv) private TextView mConsultNumTv;
    @FindViewById(R.id.fragment_record_information_patient_readme_tv) private TextView mPatientReadmeTv;
    /**
     * The voice block is made visible, and the "no voice" text hidden, only when the appointment
     * carries a voice file path; otherwise the two swap.
     */
    @FindViewById(R.id.fragment_record_information_voice_readme_ll) private LinearLayout mVoiceReadmeLl;
    @FindViewById(R.id.fragment_record_information_voice_readme_time_tv) private TextView mVoiceReadmeTimeTv;
    @FindViewById(R.id.fragment_record_information_voice_readme_no_have_tv) private TextView mVoiceReadmeNoTv;
    /**
     * Hidden when the apply description has an empty profile.
     */
    @FindViewById(R.id.fragment_record_information_illness_digest_tv) private TextView mIllnessDigestTv;
    @FindViewById(R.id.fragment_record_information_status_tv) private TextView mStatusTv;
    // 基本信息
    @FindViewById(R.id.fragment_record_information_name_tv) private TextView mNameTv;
    @FindViewById(R.id.fragment_record_information_age_tv) private TextView mAgeTv;
    @FindViewById(R.id.fragment_record_information_sex_tv) private TextView mSexTv;
    @FindViewById(R.id.fragment_record_information_consult_hospital_tv) private TextView mConsultHospitalTv;
    @FindViewById(R.id.fragment_record_information_consult_time_tv) private TextView mConsultTimeTv;
    @FindViewById(R.id.fragment_record_information_main_narrator_tv) private TextView mMainNarratorTv;
    @FindViewById(R.id.fragment_record_information_height_tv) private TextView mHeightTv;
    @FindViewById(R.id.fragment_record_information_weight_tv) private TextView mWeightTv;
    @FindViewById(R.id.fragment_record_information_pulse_tv) private TextView mPulseTv;
    @FindViewById(R.id.fragment_record_information_temperature_tv) private TextView mTemperatureTv;
    @FindViewById(R.id.fragment_record_information_blood_pressure_tv) private TextView mBloodPressureTv;
    @FindViewById(R.id.fragment_record_information_breathing_tv) private TextView mBreathingTv;
    @FindViewById(R.id.fragment_record_information_recovery_situation_tv) private TextView mRecoverySituationTv;
    @FindViewById(R.id.fragment_record_information_check_tv) private TextView mCheckTv;
    /**
     * Shown and hidden together with mCheckTv, according to whether the sign description is empty.
     */
    @FindViewById(R.id.fragment_record_information_check_view_tv) private View mCheckView;
    // 病史
    @FindViewById(R.id.fragment_record_information_present_medical_history_tv) private TextView mPresentMedicalHistoryTv;
    @FindViewById(R.id.fragment_record_information_allergic_history_tv) private TextView mAllergicHistoryTv;
    @FindViewById(R.id.fragment_record_information_family_history_tv) private TextView mFamilyHistoryTv;
    @FindViewById(R.id.fragment_record_information_past_medical_history_tv) private TextView mPastMedicalHistoryTv;
    @FindViewById(R.id.fragment_record_information_operation_history_tv) private TextView mOperationHistoryTv;
    @FindViewById(R.id.fragment_record_information_menstrual_history_tv) private TextView mMenstrualHistoryTv;
    @FindViewById(R.id.fragment_record_information_personal_history_tv) private TextView mPersonalHistoryTv;
    @FindViewById(R.id.fragment_record_information_obstetric_history_tv) private TextView mObstetricHistoryTv;
    //月经史
    @FindViewById(R.id.fragment_record_information_menstrual_ll) private LinearLayout mMenstrualLl;
    @FindViewById(R.id.fragment_record_information_menstrual_start_age_tv) private TextView mMenstrualStartAgeTv;
    @FindViewById(R.id.fragment_record_information_menstrual_days_tv) private TextView mMenstrualDaysTv;
    @FindViewById(R.id.fragment_record_information_menstrual_tv_2) private TextView mMenstrualCycleTv;
    @FindViewById(R.id.fragment_record_information_menstrual_Last_tv) private TextView mMenstrualLastTv;
    // 病史陈述者
    @FindViewById(R.id.fragment_record_information_medical_history_narrator_tv) private TextView mMedicalHistoryNarratorTv;
    // 医疗方案
    @FindViewById(R.id.fragment_record_information_medical_treatment_tv) private TextView mMedicalTreatmentTv;
    /**
     * Each treatment container is cleared and refilled with inflated rows. Its header text view is
     * hidden when no row ends up being added.
     */
    @FindViewById(R.id.fragment_record_information_medical_treatment_ll) private LinearLayout mMedicalTreatmentLl;
    @FindViewById(R.id.fragment_record_information_surgical_treatment_tv) private TextView mSurgicalTreatmentTv;
    @FindViewById(R.id.fragment_record_information_surgical_treatment_ll) private LinearLayout mSurgicalTreatmentLl;
    @FindViewById(R.id.fragment_record_information_physics_treatment_tv) private TextView mPhysicsTreatmentTv;
    @FindViewById(R.id.fragment_record_information_physics_treatment_ll) private LinearLayout mPhysicsTreatmentLl;
    //相关医生
    @FindViewById(R.id.fragment_record_information_first_doctor_btn) private Button mFirstDoctorBtn;
    @FindViewById(R.id.fragment_record_information_assistant_doctor_btn) private Button mAssistantDoctorBtn;
    @FindViewById(R.id.fragment_record_information_patient_linkman_btn) private Button mPatientLinkmanBtn;
    // 录音
    @FindViewById(R.id.fragment_record_information_voice_readme_layout_ll) private LinearLayout mVoiceReadmeLayoutLl;
    @FindViewById(R.id.fragment_record_information_voice_readme_icon_iv) private ImageView mVoiceReadmeIconIv;


    /**
     * Managers that serve the appointment, patient, order and doctor lookups.
     */
    @AppApplication.Manager private BaseConfigManager mConfigManager;
    @AppApplication.Manager private AppointmentManager mAppointmentManager;
    @AppApplication.Manager private DoctorManager mDoctorManager;

    /**
     * Stays 0 when the fragment has no arguments, because it is only assigned from the bundle.
     */
    private int appointmentId;
    //本次咨询基本信息
    private AppointmentInfo mAppointmentInfo;
    // 患者信息
    private PatientInfo mPatientInfo;
    private Map<Integer , ApplyDoctorInfo> applyDoctorInfoMap = new HashMap<>();
    /**
     * Keyed by doctor type: 3 holds the attending-doctor lookup and 2 holds the doctor-user
     * lookup. Only entries with a non-empty real name are stored.
     */
    private Map<Integer , DoctorBaseInfo> mDoctorBaseInfoMap = new HashMap<>();
    /**
     * Uses the same keys as mDoctorBaseInfoMap, and so does the department map below it. Both are
     * filled by the hospital and department callbacks, each of which also redraws the matching
     * doctor text view.
     */
    private Map<Integer,HospitalInfo>mHospitalInfoMap=new HashMap<>();
    private Map<Integer,DepartmentInfo>mDepartmentInfoMap=new HashMap<>();

    /**
     * Optional host callbacks, fired only after the loaded data has been applied to the views.
     * When null, nobody is notified.
     */
    private OnGetAppointmentResultListener mOnGetAppointmentResultListener;
    private OnGetPatientResultListener mOnGetPatientResultListener;

    /**
     * Starts as an empty object in initData and is replaced by whatever the assistant request
     * returns.
     */
    private AssistantDoctorInfo mAssistantDoctorInfo;
    /**
     * Recreated on every appointment request. It is cancelled on a failed request or when the
     * key-2 doctor lookup answers.
     */
    private ProgressDialog mProgressDialog;
    /**
     * A single player for the whole fragment, created in initData and stopped in onDestroy if it
     * is still playing.
     */
    private PPAmrPlayer mPlayer;

    /**
     * Supplies the current user id that setUserType compares against the appointment's ids.
     */
    @AppApplication.Manager UserSession mUserInfoManager;
    /**
     * Stays 0 until setUserType finds a match. The match sets 2 for the appointment's doctor user,
     * 3 for the attending doctor user and 1 for the admin; when nothing matches, the old value is
     * kept.
     */
    private int mUserType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_record_information,null);
        // Injection must happen before onStart sends requests, because the callbacks write
        // straight into the annotated view fields.
        ViewInjecter.inject(this,view);
        initData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment reloads all three sections. The
        // treatment setters clear their containers first, so rows are not duplicated.
        getData(appointmentId);
    }

    private void initData() {
        // This non-null placeholder lets the assistant button open a dialog with empty fields
        // before the assistant request returns.
        mAssistantDoctorInfo = new AssistantDoctorInfo();
        Bundle bundle = getArguments();
        if(bundle != null){
            // Reads with a literal string that has the same value as
            // EXTRA_DATA_KEY_APPOINTMENT_ID.
            appointmentId = bundle.getInt("extra_data_key_appointment_id");
            Logger.logI(2,"appointmentId:" + appointmentId);
        }
        mPlayer = new PPAmrPlayer();
    }

    /**
     * Sends three independent requests. Each callback writes its own fields and views, so none
     * needs another to have arrived first; only the contact button needs both the appointment and
     * the patient.
     */
    private void getData(int appointmentId) {
        Logger.logI(2,"getData:");
        getAppointmentInfo(appointmentId);
        getPatientInfo(appointmentId);
        getAppointmentOrder(appointmentId);
    }

    @OnClick({R.id.fragment_record_information_first_doctor_btn,R.id.fragment_record_information_assistant_doctor_btn,
            R.id.fragment_record_information_patient_linkman_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.fragment_record_information_first_doctor_btn:
                // Type 2 shows the doctor stored under key 3 and type 3 shows the one under key 2.
                // Any other value, including 0 before the appointment has loaded, makes this
                // button do nothing.
                if(mUserType == 2){
                    if(mDoctorBaseInfoMap.containsKey(3)){
                        DoctorBaseInfo doctorBaseInfo = mDoctorBaseInfoMap.get(3);
                        String hospitalName="";
                        String departmentName="";
                        // Hospital and department are both optional. The content line becomes
                        // "hospital\tdepartment", or just the one that is present, or an empty
                        // string.
                        if(mHospitalInfoMap.get(3)!=null)
                            hospitalName =mHospitalInfoMap.get(3).getHospitalName();
                        if(mDepartmentInfoMap.get(3)!=null)
                            departmentName=mDepartmentInfoMap.get(3).getDepartmentName();
                        new DoctorInfoDialog.Builder(getActivity(),3)
                                .setTitle(R.string.first_doctor)
                                .setName(!TextUtils.isEmpty(doctorBaseInfo.getRealName())?doctorBaseInfo.getRealName():"")
                                .setContent(
                                        (!TextUtils.isEmpty(hospitalName)?hospitalName+"\t":"")+
                                                (TextUtils.isEmpty(departmentName)?"":departmentName),
                                        !TextUtils.isEmpty(doctorBaseInfo.getDoctorTitle())?doctorBaseInfo.getDoctorTitle():"",
                                        !TextUtils.isEmpty(doctorBaseInfo.getPhoneNum())?getString(R.string.phone_num,doctorBaseInfo.getPhoneNum()):"")
                                .setLeftButton(R.string.close, new DoctorInfoDialog.OnLeftClickListener() {
                                    // The single button only closes the dialog.
                                    @Override
                                    public void onLeftClicked() {
                                        //do nothing
                                    }
                                })
                                .setAvatarToken(doctorBaseInfo.getAvaterToken())
                                .setDoctorId(doctorBaseInfo.getUserId())
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .show();
                    }else {
                        showToast("没有首诊医生");
                    }

                }else if(mUserType == 3){
                    // Mirrors the branch above, using key 2 and the superior-doctor title, and
                    // also logs the cached entry.
                    if(mDoctorBaseInfoMap.containsKey(2)){
                        DoctorBaseInfo doctorBaseInfo = mDoctorBaseInfoMap.get(2);
                        String hospitalName="";
                        String departmentName="";
                        Logger.logI(2,"onClick->doctorBaseInfo:"+doctorBaseInfo);
                        if(mHospitalInfoMap.get(2)!=null)
                            hospitalName =mHospitalInfoMap.get(2).getHospitalName();
                        if(mDepartmentInfoMap.get(2)!=null)
                            departmentName=mDepartmentInfoMap.get(2).getDepartmentName();
                        new DoctorInfoDialog.Builder(getActivity(),2)
                                .setTitle(R.string.user_type_superior_doctor)
                                .setName(!TextUtils.isEmpty(doctorBaseInfo.getRealName())?doctorBaseInfo.getRealName():"")
                                .setContent(
                                        (!TextUtils.isEmpty(hospitalName)?hospitalName+"\t":"")+
                                                (TextUtils.isEmpty(departmentName)?"":departmentName),
                                        !TextUtils.isEmpty(doctorBaseInfo.getDoctorTitle())?doctorBaseInfo.getDoctorTitle():"",
                                        !TextUtils.isEmpty(doctorBaseInfo.getPhoneNum())?getString(R.string.phone_num,doctorBaseInfo.getPhoneNum()):"")
                                .setLeftButton(R.string.close, new DoctorInfoDialog.OnLeftClickListener() {
                                    @Override
                                    public void onLeftClicked() {
                                        //do nothing
                                    }
                                })
                                .setAvatarToken(doctorBaseInfo.getAvaterToken())
                                .setDoctorId(doctorBaseInfo.getUserId())
                                .setCanceledOnTouchOutside(false)
                                .setCancelable(false)
                                .show();
                    }else {
                        showToast("没有上级专家");
                    }

                }
                break;
            case R.id.fragment_record_information_assistant_doctor_btn:
                // True once initData has run, unless the assistant request later delivered null.
                if(mAssistantDoctorInfo != null){
                    new DoctorInfoDialog.Builder(getActivity(),1)
                            .setTitle(R.string.doctor_assistant)
                            .setName(!TextUtils.isEmpty(mAssistantDoctorInfo.getUserName())?mAssistantDoctorInfo.getUserName():"")
                            .setAssistantName(mAssistantDoctorInfo.getAvaterFile())
                            .setContent(getString(R.string.job_num,
                                            ""+mAssistantDoctorInfo.getUserId()),
                                    getString(R.string.phone_num,
                                            TextUtils.isEmpty(mAssistantDoctorInfo.getPhoneNum())?"":mAssistantDoctorInfo.getPhoneNum())
                            )
                            .setLeftButton(R.string.contact_assistant_doctor, new DoctorInfoDialog.OnLeftClickListener() {
                                @Override
                                public void onLeftClicked() {
                                    // Dialing needs a non-empty number. ACTION_DIAL only opens the
                                    // dialer with the number filled in and places no call.
                                    if(!TextUtils.isEmpty(mAssistantDoctorInfo.getPhoneNum())){
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mAssistantDoctorInfo.getPhoneNum()));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }else {
                                        showToast("没有电话号码");
                                    }
                                }
                            })
                            .setRightButton(R.string.close, new DoctorInfoDialog.OnRightClickListener() {
                                @Override
                                public void onRightClicked() {
                                    //do nothing
                                }
                            })
                            .setDoctorId(mAssistantDoctorInfo.getUserId())
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .show();
                }else {
                    showToast("没有医生助理");
                }
                break;
            case R.id.fragment_record_information_patient_linkman_btn:
                // Both objects are needed, because the name comes from the appointment's narrator
                // and the phone from the patient's base info. If either is null, the toast is
                // shown instead.
                if(mAppointmentInfo == null || mPatientInfo == null){
                    showToast("没有患者联系人");
                }else if(TextUtils.isEmpty(mAppointmentInfo.getApplyDescInfo().getNarrator()) && TextUtils.isEmpty(mPatientInfo.getPatientBaseInfo().getPhoneNum())){
                    showToast("没有患者联系人");
                }else {
                    new DoctorInfoDialog.Builder(getActivity(),-1)
                            .setTitle(R.string.patient_linkman)
                            .setName(!TextUtils.isEmpty(mAppointmentInfo.getApplyDescInfo().getNarrator())
                                    ?mAppointmentInfo.getApplyDescInfo().getNarrator():getResources().getString(R.string.oneself))
                            .setContent(!TextUtils.isEmpty(mPatientInfo.getPatientBaseInfo().getPhoneNum())
                                            ?getString(R.string.phone_num,mPatientInfo.getPatientBaseInfo().getPhoneNum()):"")
                            .setLeftButton(R.string.close, new DoctorInfoDialog.OnLeftClickListener() {
                                @Override
                                public void onLeftClicked() {
                                    //do nothing
                                }
                            })
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .show();
                }
                break;

        }
    }

    private void getAppointmentInfo(int appointmentId){
        // Created before the request so that the callbacks can cancel it. progressCancel depends
        // on this having run.
        mProgressDialog = createProgressDialog(getString(R.string.loading_data));
        mAppointmentManager.getAppointmentInfo(appointmentId, new OnResultListener<AppointmentInfo>() {
            @Override
            public void onResult(BaseResult baseResult, AppointmentInfo appointmentInfo) {
                // isAdded guards against the fragment having detached while the request was in
                // flight, since setAppointment calls getString and touches views.
                if (baseResult.getCode() == 0 && appointmentInfo != null && isAdded()) {
                    Logger.logI(2, "getAppointmentInfo->appointmentInfo:" + appointmentInfo);
                    mAppointmentInfo = appointmentInfo;
                    setAppointment();

                    if (mOnGetAppointmentResultListener != null) {
                        mOnGetAppointmentResultListener.onResult(appointmentInfo);
                    }
                }else {
                    // Failure, null data or detachment cancels the dialog here. On success it is
                    // cancelled later, by the key-2 doctor callback in getDoctorInfo.
                    progressCancel();
                }
            }
        });


    }

    private void getPatientInfo(int appointmentId){
        // There is no progress handling here. A failed or empty result is ignored, and the patient
        // sections keep their previous content.
        mAppointmentManager.getPatientInfo(appointmentId, new OnResultListener<PatientInfo>() {
            @Override
            public void onResult(BaseResult baseResult, PatientInfo patientInfo) {
                if (baseResult.getCode() == 0 && patientInfo != null && isAdded()) {
                    mPatientInfo = patientInfo;
                    setPatient();
                    if (mOnGetPatientResultListener != null) {
                        mOnGetPatientResultListener.onResult(patientInfo);
                    }
                }
            }
        });
    }

    private void getAppointmentOrder(int appointmentId){
        mAppointmentManager.getAppointmentOrder(appointmentId, new OnResultListener<AppointmentOrderInfo>() {
            @Override
            public void onResult(BaseResult baseResult, AppointmentOrderInfo appointmentOrderInfo) {
                if (baseResult.getCode() == 0 && appointmentOrderInfo != null && isAdded()) {
                    displayAppointmentOrderInfo(appointmentOrderInfo);
                }
            }
        });
    }

    private void displayAppointmentOrderInfo(AppointmentOrderInfo appointmentOrderInfo){

    }

    /**
     * Requires mAppointmentInfo with non-null base info and apply description info. It fills the
     * application section, starts the voice download when needed, launches the doctor lookups,
     * then sets the role and the service-dependent labels.
     */
    private void setAppointment(){

        Logger.log(2,"setAppointment->mAppointmentInfo:"+mAppointmentInfo);
        // An insert date containing "2099" is shown as the time-to-be-determined string; any other
        // value is shown as received.
        mApplyTimeTv.setText(mAppointmentInfo.getBaseInfo().getInsertDt().contains("2099")?getString(R.string.time_to_be_determined):mAppointmentInfo.getBaseInfo().getInsertDt());
        setConsultPurpose(mAppointmentInfo.getBaseInfo().getPatientDescType());

        mConsultNumTv.setText(String.valueOf(mAppointmentInfo.getBaseInfo().getAppointmentId()));
        mPatientReadmeTv.setText(getString(R.string.patient_readme,TextUtils.isEmpty(mAppointmentInfo.getBaseInfo().getPatientDesc())?getString(R.string.no_have):mAppointmentInfo.getBaseInfo().getPatientDesc()));
        if(!TextUtils.isEmpty(mAppointmentInfo.getBaseInfo().getFilePath())){
            mVoiceReadmeLl.setVisibility(View.VISIBLE);
            mVoiceReadmeNoTv.setVisibility(View.GONE);
            // The local path is derived from the remote file path plus the appointment id, so
            // later loads and dealVoice find the same file.
            final String filePath = SdManager.getInstance().getOrderVoicePath(mAppointmentInfo.getBaseInfo().getFilePath(),
                    "" + mAppointmentInfo.getBaseInfo().getAppointmentId());
            Logger.log(2,"setAppointment->mAppointmentInfo.getBaseInfo().getFilePath():"+mAppointmentInfo.getBaseInfo().getFilePath());
            // Downloads only when the file is missing. The duration label is filled either right
            // away or once the download finishes.
            if (!FileUtil.isFileExist(filePath)) {
                new VoiceDownloader(mAppointmentInfo.getBaseInfo().getFilePath(),mAppointmentInfo.getBaseInfo().getAppointmentId(),new VoiceDownloader.OnDownloadFinishedListener() {
                    @Override
                    public void onFinished() {
                        Logger.log(2,"setAppointment->onFinished");
                        // The label update is posted to the UI thread before it touches the view.
                        AppHandlerProxy.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // Duration is the player's millisecond count divided by 1000,
                                // followed by a double-quote mark used as the seconds sign.
                                String time=PPAmrPlayer.getFileMs(filePath)/1000+"\"";
                                mVoiceReadmeTimeTv.setText(time);
                            }
                        });
                    }
                }).start();
            }else {
                String time = PPAmrPlayer.getFileMs(filePath)/1000 + "\"";
                mVoiceReadmeTimeTv.setText(time);
            }
        }else {
            mVoiceReadmeLl.setVisibility(View.GONE);
            mVoiceReadmeNoTv.setVisibility(View.VISIBLE);
        }

        // Tapping the duration toggles playback. The listener reads mAppointmentInfo at click
        // time, so it always uses the most recently loaded appointment.
        mVoiceReadmeTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealVoice(mAppointmentInfo.getBaseInfo());
            }
        });

        if(TextUtils.isEmpty(mAppointmentInfo.getApplyDescInfo().getProfile())){
            mIllnessDigestTv.setVisibility(View.GONE);
        }else {
            mIllnessDigestTv.setVisibility(View.VISIBLE);
            mIllnessDigestTv.setText(getString(R.string.illness_digest,mAppointmentInfo.getApplyDescInfo().getProfile()));
        }

        // The narrator is inserted into the format even when it is empty.
        mMedicalHistoryNarratorTv.setText(getString(R.string.table_medical_history_narrator,mAppointmentInfo.getApplyDescInfo().getNarrator()));

        // The doctor lookups can only start here, because the ids they need come from the
        // appointment's base info.
        getDoctorInfo(mAppointmentInfo.getBaseInfo());

        mStatusTv.setText(ConsultUtil.getAppointStateDesc(getActivity(),mAppointmentInfo));
        // Must run after mAppointmentInfo is assigned. Both the button label below and onClick
        // read the resulting role.
        setUserType();
        if(mUserType == 2){
            mFirstDoctorBtn.setText(R.string.first_doctor);
        }else if(mUserType == 3){
            mFirstDoctorBtn.setText(R.string.user_type_superior_doctor);
        }

        // Default service type used when there is no extends info. Three specific codes select the
        // consultation labels; every other code, this default included, selects the advice labels.
        int serviceType = 101002;
        if(mAppointmentInfo != null && mAppointmentInfo.getExtendsInfo() != null)
            serviceType = mAppointmentInfo.getExtendsInfo().getServiceType();
        if(101003 == serviceType || 101001 == serviceType || 102001 == serviceType){
            mInfoTitleTv.setText(getString(R.string.table_consultation_information));
            mInfoAim.setText(getString(R.string.table_consult_purpose));
            mInfoDoctor.setText(getString(R.string.table_consult_doctor));
        }else {
            //其他类型的服务
            mInfoTitleTv.setText(getString(R.string.table_medical_consultation_information));
            mInfoAim.setText(getString(R.string.table_advice_purpose));
            mInfoDoctor.setText(getString(R.string.table_advice_doctor));
        }
    }


    /**
     * Codes 0 to 3 each pick a purpose string. Any other code leaves the previous text unchanged.
     */
    private void setConsultPurpose(int type) {
        switch (type){
            case 0:
                mConsultPurposeTv.setText(R.string.patient_desc_type_diagnosis_and_therapeutic);
                break;
            case 1:
                mConsultPurposeTv.setText(R.string.patient_desc_type_diagnosis);
                break;
            case 2:
                mConsultPurposeTv.setText(R.string.patient_desc_type_therapeutic);
                break;
            case 3:
                mConsultPurposeTv.setText(R.string.patient_desc_type_other);
                break;
            default:
                break;
        }
    }
    /**
     * Compares the session user id with the doctor, attending doctor and admin ids, in that order,
     * so a user matching several gets the first match. Logging happens before the comparison and
     * needs the same non-null objects.
     */
    private void setUserType(){
        Logger.logI(2,"UserId:"+mUserInfoManager.getCurrentUserInfo().getUserId());
        Logger.logI(2,"DoctorUserId:"+mAppointmentInfo.getBaseInfo().getDoctorUserId());
        Logger.logI(2,"AttendingDoctorUserId:"+mAppointmentInfo.getBaseInfo().getAttendingDoctorUserId());
        Logger.logI(2,"AdminId:"+mAppointmentInfo.getBaseInfo().getAdminId());
        if(mUserInfoManager.getCurrentUserInfo().getUserId() == mAppointmentInfo.getBaseInfo().getDoctorUserId()){
            mUserType = 2;
        }else if(mUserInfoManager.getCurrentUserInfo().getUserId() == mAppointmentInfo.getBaseInfo().getAttendingDoctorUserId()){
            mUserType = 3;
        }else if(mUserInfoManager.getCurrentUserInfo().getUserId() == mAppointmentInfo.getBaseInfo().getAdminId()){
            mUserType = 1;
        }
    }

    /**
     * Lets a host read the role after the appointment callback. It returns 0 before then.
     */
    public int getUserType() {
        return mUserType;
    }

    /**
     * Starts two doctor lookups and the assistant request. The doctor callbacks only store
     * entries; the text views are rebuilt only from the hospital and department callbacks, using
     * whatever doctor entry is stored at that moment.
     */
    private void getDoctorInfo(AppointmentBaseInfo baseInfo){
        mDoctorManager.getDoctor(baseInfo.getAttendingDoctorUserId(),new DoctorManager.OnGetDoctorListener() {
            @Override
            public void onGetDoctor(DoctorBaseInfo doctorBaseInfo) {
                // Entries without a real name are not stored, so the first-doctor button later
                // shows the no-doctor toast for them.
                if(doctorBaseInfo != null && !TextUtils.isEmpty(doctorBaseInfo.getRealName()) && isAdded()){
                    mDoctorBaseInfoMap.put(3,doctorBaseInfo);
                }
            }

            @Override
            public void onGetHospital(HospitalInfo hospitalInfo) {
                if(hospitalInfo != null&&isAdded()){
                    mHospitalInfoMap.put(3,hospitalInfo);
                    displayDoctorInfo(3);

                }
            }

            @Override
            public void onGetDepartment(DepartmentInfo departmentInfo) {
                if(departmentInfo != null&&isAdded()){
                    mDepartmentInfoMap.put(3,departmentInfo);
                    displayDoctorInfo(3);
                }
            }
        });
        mDoctorManager.getDoctor(baseInfo.getDoctorUserId(),new DoctorManager.OnGetDoctorListener() {
            @Override
            public void onGetDoctor(DoctorBaseInfo doctorBaseInfo) {
                if(doctorBaseInfo != null && !TextUtils.isEmpty(doctorBaseInfo.getRealName()) && isAdded()){
                    mDoctorBaseInfoMap.put(2,doctorBaseInfo);
                }
                // Runs whatever the result, so loading ends when the key-2 doctor answers,
                // independent of the key-3, hospital and department callbacks.
                progressCancel();

            }

            @Override
            public void onGetHospital(HospitalInfo hospitalInfo) {
                if(hospitalInfo != null&&isAdded()){
                    mHospitalInfoMap.put(2,hospitalInfo);
                    displayDoctorInfo(2);
                }
            }

            @Override
            public void onGetDepartment(DepartmentInfo departmentInfo) {
                if(departmentInfo != null&&isAdded()){
                    mDepartmentInfoMap.put(2,departmentInfo);
                    displayDoctorInfo(2);
                }
            }
        });
        // The assistant is looked up by the appointment's admin id.
        getAssistDoctor(baseInfo.getAdminId());

    }

    /**
     * Every part is optional. Base info is applied only when present and histories only when the
     * list is non-empty. Each plan list either builds rows or hides its header.
     */
    private void setPatient(){

        if(mPatientInfo.getPatientBaseInfo() != null) setPatientBase(mPatientInfo.getPatientBaseInfo());
        if(mPatientInfo.getHistoryInfoList() != null && mPatientInfo.getHistoryInfoList().size() > 0) setHistory(mPatientInfo.getHistoryInfoList());
        if(mPatientInfo.getDrugPlanList() != null && mPatientInfo.getDrugPlanList().size() > 0) setMedicalTreatment(mPatientInfo.getDrugPlanList());
        else mMedicalTreatmentTv.setVisibility(View.GONE);
        if(mPatientInfo.getOperationPlanList() != null && mPatientInfo.getOperationPlanList().size() > 0) setSurgicalTreatment(mPatientInfo.getOperationPlanList());
        else mSurgicalTreatmentTv.setVisibility(View.GONE);
        if(mPatientInfo.getPhysicalPlanList() != null && mPatientInfo.getPhysicalPlanList().size() > 0) setPhysicsTreatment(mPatientInfo.getPhysicalPlanList());
        else mPhysicsTreatmentTv.setVisibility(View.GONE);
    }

    private void setPatientBase(PatientBaseInfo patientBaseInfo){
        mPatientNameTv.setText(patientBaseInfo.getRealName());
        mContactInformationTv.setText(patientBaseInfo.getPhoneNum());
        mFirstDiagnosisTv.setText(getString(R.string.first_diagnosis,TextUtils.isEmpty(patientBaseInfo.getFirstCureResult())?getString(R.string.no_have):patientBaseInfo.getFirstCureResult()));

        mNameTv.setText(patientBaseInfo.getRealName());
        // An age starting with "0" is shown blank; for example "0" is blank and "35" is shown as
        // is.
        mAgeTv.setText(patientBaseInfo.getAge().startsWith("0")? "":patientBaseInfo.getAge());
        mSexTv.setText(getGender(patientBaseInfo.getGender()));
        mConsultHospitalTv.setText(getString(R.string.table_consult_hospital,patientBaseInfo.getFirstCureHosp()));
        // A record date starting with "0000" is shown blank; any other date is passed into the
        // format.
        mConsultTimeTv.setText(getString(R.string.table_record_time,patientBaseInfo.getRecordDt().startsWith("0000")?"":patientBaseInfo.getRecordDt()));
        mMainNarratorTv.setText(getString(R.string.table_main_narrator,TextUtils.isEmpty(patientBaseInfo.getFirstCureDesc())?getString(R.string.no_have):patientBaseInfo.getFirstCureDesc()));
        // Numeric vitals are turned into strings by concatenating with an empty string, then
        // placed into format resources. Blood pressure takes two values: hypertension first, then
        // hypotension.
        mHeightTv.setText(getString(R.string.patient_height_format,""+patientBaseInfo.getHeight()));
        mTemperatureTv.setText(getString(R.string.patient_temperature_format,""+patientBaseInfo.getTemperature()));
        mWeightTv.setText(getString(R.string.patient_weight_format,""+patientBaseInfo.getWeight()));
        mPulseTv.setText(getString(R.string.patient_pluse_format,""+patientBaseInfo.getPluse()));
        mBloodPressureTv.setText(getString(R.string.patient_blood_pressure_format,""+patientBaseInfo.getHypertension(),""+patientBaseInfo.getHypotension()));
        mBreathingTv.setText(getString(R.string.patient_breath_format,""+patientBaseInfo.getBreath()));
        mRecoverySituationTv.setText(getRecoverySituation(patientBaseInfo.getFirstCureSitu()));

        // The sign description and its companion view are shown only together, and only when the
        // text is non-empty.
        if(TextUtils.isEmpty(patientBaseInfo.getSignDesc())){
            mCheckTv.setVisibility(View.GONE);
            mCheckView.setVisibility(View.GONE);
        }else {
            mCheckTv.setText(patientBaseInfo.getSignDesc());
            mCheckTv.setVisibility(View.VISIBLE);
            mCheckView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Codes 1, 2 and 3 map to good, general and bad. Any other code gives an empty string, which
     * blanks the view.
     */
    private String getRecoverySituation(int situ){
        String str = "";
        switch (situ){
            case 1:
                str = getString(R.string.recovery_situation_good);
                break;
            case 2:
                str = getString(R.string.recovery_situation_general);
                break;
            case 3:
                str = getString(R.string.recovery_situation_bad);
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Each entry writes to the view for its type, so a later entry of the same type overwrites an
     * earlier one. Types 1 to 6, 8 and 9 are handled and others are ignored. Empty descriptions
     * show the no-have string, except type 6, which is passed to getMenstrual.
     */
    private void setHistory(List<HistoryInfo> historyInfoList){
        for (HistoryInfo historyInfo : historyInfoList){
            switch (historyInfo.getHistoryType()){
                case 1:
                    mPresentMedicalHistoryTv.setText(getString(R.string.table_present_medical_history_format,TextUtils.isEmpty(historyInfo.getHistoryDesc())?getString(R.string.no_have):historyInfo.getHistoryDesc()));
                    break;
                case 2:
                    mAllergicHistoryTv.setText(getString(R.string.table_allergic_history_format,TextUtils.isEmpty(historyInfo.getHistoryDesc())?getString(R.string.no_have):historyInfo.getHistoryDesc()));
                    break;
                case 3:
                    mFamilyHistoryTv.setText(getString(R.string.table_family_history_format,TextUtils.isEmpty(historyInfo.getHistoryDesc())?getString(R.string.no_have):historyInfo.getHistoryDesc()));
                    break;
                case 4:
                    mPastMedicalHistoryTv.setText(getString(R.string.table_past_medical_history_format,TextUtils.isEmpty(historyInfo.getHistoryDesc())?getString(R.string.no_have):historyInfo.getHistoryDesc()));
                    break;
                case 5:
                    mOperationHistoryTv.setText(getString(R.string.table_operation_history_format,TextUtils.isEmpty(historyInfo.getHistoryDesc())?getString(R.string.no_have):historyInfo.getHistoryDesc()));
                    break;
                case 6:
                    getMenstrual(historyInfo.getHistoryDesc());
                    break;
                case 8:
                    mPersonalHistoryTv.setText(getString(R.string.table_personal_history_format,TextUtils.isEmpty(historyInfo.getHistoryDesc())?getString(R.string.no_have):historyInfo.getHistoryDesc()));
                    break;
                case 9:
                    mObstetricHistoryTv.setText(getString(R.string.table_obstetric_history_format,TextUtils.isEmpty(historyInfo.getHistoryDesc())?getString(R.string.no_have):historyInfo.getHistoryDesc()));
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Fields are separated by a literal "|||". For example, "13|||28|||5" shows 13 as start age,
     * 28 as cycle and 5 as days, while the last-period view stays unchanged because there are
     * fewer than five parts.
     */
    private void getMenstrual(String str){
        if(TextUtils.isEmpty(str)){
            mMenstrualStartAgeTv.setText(R.string.no_have);
        }else {
            // split drops trailing empty strings. A value made only of separators therefore yields
            // zero parts and falls into the no-have branch.
            String[]spStr = str.split("\\|\\|\\|");
            if(spStr.length == 0){
                mMenstrualStartAgeTv.setText(R.string.no_have);
            }else {
                mMenstrualLl.setVisibility(View.VISIBLE);
                mMenstrualStartAgeTv.setText(spStr[0]);
                // Each index is guarded by its own length check, so a short string leaves the
                // remaining views untouched.
                if (spStr.length>=3){
                    mMenstrualDaysTv.setText(spStr[2]);
                }if(spStr.length >= 2)
                    mMenstrualCycleTv.setText(spStr[1]);
                if (spStr.length>=5){
                    mMenstrualLastTv.setText(spStr[4]);
                }
            }
        }
    }

    /**
     * Makes the header visible first, then decides its final visibility from how many rows were
     * actually added.
     */
    private void setMedicalTreatment(List<DrugPlanInfo> drugPlanInfoList){
        mMedicalTreatmentTv.setVisibility(View.VISIBLE);
        // Clearing first stops rows from piling up when onStart reloads the patient.
        mMedicalTreatmentLl.removeAllViews();
        for (DrugPlanInfo drugPlanInfo : drugPlanInfoList){
            // Each row is inflated without a parent and filled before the name check. Only rows
            // with a non-empty drug name are added.
            View medicalTreatmentLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_medical_treatment,null);
            TextView mMedicalName = medicalTreatmentLayout.findViewById(R.id.item_medical_treatment_medical_name_tv);
            mMedicalName.setText(drugPlanInfo.getDrugName());
            TextView mDosage = medicalTreatmentLayout.findViewById(R.id.item_medical_treatment_dosage_tv);
            mDosage.setText(drugPlanInfo.getDrugWay());
            TextView mTreatmentCourseTv = medicalTreatmentLayout.findViewById(R.id.item_medical_treatment_treatment_course_tv);
            mTreatmentCourseTv.setText(drugPlanInfo.getDrugDt());
            if(!TextUtils.isEmpty(drugPlanInfo.getDrugName()))
                mMedicalTreatmentLl.addView(medicalTreatmentLayout);
        }
        // If every entry had an empty name, no row was added and the header is hidden again.
        if(mMedicalTreatmentLl.getChildCount() > 0){
            mMedicalTreatmentTv.setVisibility(View.VISIBLE);
        }else {
            mMedicalTreatmentTv.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one row per entry with a non-empty operation way. The header is then shown or hidden by
     * the container's child count.
     */
    private void setSurgicalTreatment(List<OperationPlanInfo> operationPlanInfoList){
        mSurgicalTreatmentTv.setVisibility(View.VISIBLE);
        mSurgicalTreatmentLl.removeAllViews();
        for (OperationPlanInfo operationPlanInfo : operationPlanInfoList){
            View surgicalTreatmentLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_surgical_treatment,null);
            TextView mSurgicalInfo = surgicalTreatmentLayout.findViewById(R.id.item_surgical_treatment_surgical_info_tv);
            mSurgicalInfo.setText(operationPlanInfo.getOperationWay());
            // Matches the add condition below, so every added row shows its text.
            mSurgicalInfo.setVisibility(!TextUtils.isEmpty(operationPlanInfo.getOperationWay())?View.VISIBLE:View.GONE);
            if(!TextUtils.isEmpty(operationPlanInfo.getOperationWay()))
                mSurgicalTreatmentLl.addView(surgicalTreatmentLayout);
        }
        if(mSurgicalTreatmentLl.getChildCount() > 0){
            mSurgicalTreatmentTv.setVisibility(View.VISIBLE);
        }else {
            mSurgicalTreatmentTv.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other two plan setters, this one inflates rows only for entries with a non-empty
     * way, so no row is built and then discarded.
     */
    private void setPhysicsTreatment(List<PhysicalPlanInfo> physicalPlanInfoList){
        mPhysicsTreatmentTv.setVisibility(View.VISIBLE);
        mPhysicsTreatmentLl.removeAllViews();
        for (PhysicalPlanInfo physicalPlanInfo : physicalPlanInfoList){
            if(!TextUtils.isEmpty(physicalPlanInfo.getPhysicaWay())){
                View physicsTreatmentLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_physics_treatment,null);
                TextView mName = physicsTreatmentLayout.findViewById(R.id.item_physics_treatment_name_tv);
                mName.setText(physicalPlanInfo.getPhysicaWay());
                mPhysicsTreatmentLl.addView(physicsTreatmentLayout);
            }

        }

        if(mPhysicsTreatmentLl.getChildCount() > 0){
            mPhysicsTreatmentTv.setVisibility(View.VISIBLE);
        }else {
            mPhysicsTreatmentTv.setVisibility(View.GONE);
        }
    }

    /**
     * 0 maps to male and 1 to female. Any other code gives an empty string.
     */
    private String getGender(int gender){
        String genderStr = "";
        switch (gender){
            case 0:
                genderStr = getString(R.string.gender_male);
                break;
            case 1:
                genderStr = getString(R.string.gender_female);
                break;
            default:
                break;
        }
        return genderStr;
    }

    /**
     * Cancels only a dialog that is showing, so a second call, after a failure and then a doctor
     * callback, has no effect. It requires getAppointmentInfo to have created the dialog.
     */
    private void progressCancel() {
        if (mProgressDialog.isShowing())
            mProgressDialog.cancel();
    }

    /**
     * The requester takes the id through a public field, which must be set before doPost.
     */
    private void getAssistDoctor(int assistId) {
        AssistantDoctorRequester requester = new AssistantDoctorRequester(new OnResultListener<AssistantDoctorInfo>() {
            @Override
            public void onResult(BaseResult baseResult, AssistantDoctorInfo assistantDoctorInfo) {

                // Assigned before the result code is checked. The assistant button therefore
                // reflects the latest response object, and shows the no-assistant toast if that
                // object is null.
                mAssistantDoctorInfo = assistantDoctorInfo;
                if (baseResult.getCode() == 0 && assistantDoctorInfo != null && isAdded()) {
                    mDoctorAssistantTv.setText(getDoctorDesc(1, assistantDoctorInfo));
                }
            }
        });
        requester.assistantId = assistId;
        requester.doPost();
    }

    /**
     * Type 2 updates the consult-doctor view and type 3 the apply-doctor view; other types are
     * ignored. The text is rebuilt from the maps, so it reflects every entry stored so far.
     */
    private void displayDoctorInfo(int doctorType) {
        switch (doctorType) {
            case 2:
                mConsultDoctorTv.setText(getDoctorDesc(doctorType,null));
                break;
            case 3:
                mApplyDoctorTv.setText(getDoctorDesc(doctorType,null));
                break;
            default:
                break;
        }
    }

    /**
     * Type 1 builds text from the passed assistant, which must be non-null: the name, then a fixed
     * hospital-name label, then the phone, each on its own line when present. Types 2 and 3 read
     * the three maps and join up to three non-empty lines.
     */
    private String getDoctorDesc(int doctorType , AssistantDoctorInfo assistantDoctorInfo) {
        DoctorBaseInfo doctorBaseInfo = mDoctorBaseInfoMap.get(doctorType);
        HospitalInfo hospitalInfo=mHospitalInfoMap.get(doctorType);
        DepartmentInfo departmentInfo=mDepartmentInfoMap.get(doctorType);

        String content;
        if (1==doctorType) {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(assistantDoctorInfo.getUserName())){
                builder.append(assistantDoctorInfo.getUserName());
                builder.append("\n");
            }
            builder.append(getString(R.string.table_hospital_name));
            if (!TextUtils.isEmpty(assistantDoctorInfo.getPhoneNum())){
                builder.append("\n");
                builder.append(assistantDoctorInfo.getPhoneNum());
            }
            content = builder.toString();
        }else{
            // For example, a stored name and title plus only a department, with no phone, give
            // "Name\tTitle\nDepartment".
            List<String>list=new ArrayList<>();
            StringBuilder builder = new StringBuilder();
            if (doctorBaseInfo!=null && !TextUtils.isEmpty(doctorBaseInfo.getRealName())) {
                builder.append(doctorBaseInfo.getRealName());
                builder.append("\t");
            }
            if (doctorBaseInfo!=null && !TextUtils.isEmpty(doctorBaseInfo.getDoctorTitle()))
                builder.append(doctorBaseInfo.getDoctorTitle());
            // Trimming removes the tab left when the title is missing, and the line is skipped
            // entirely when nothing was appended.
            if(!TextUtils.isEmpty(builder.toString().trim())){
                list.add(builder.toString().trim());
            }
            builder = new StringBuilder();
            if(hospitalInfo!=null && !TextUtils.isEmpty(hospitalInfo.getHospitalName())) {
                builder.append(hospitalInfo.getHospitalName());
                builder.append("\t");
            }
            if (departmentInfo!=null && !TextUtils.isEmpty(departmentInfo.getDepartmentName()))
                builder.append(departmentInfo.getDepartmentName());
            if(!TextUtils.isEmpty(builder.toString().trim())){
                list.add(builder.toString().trim());
            }
            builder = new StringBuilder();
            if (doctorBaseInfo != null&& !TextUtils.isEmpty(doctorBaseInfo.getPhoneNum()))
                builder.append(getString(R.string.phone_format, doctorBaseInfo.getPhoneNum()));
            if(!TextUtils.isEmpty(builder.toString().trim())){
                list.add(builder.toString().trim());
            }
            builder = new StringBuilder();
            // Lines are joined with "\n" and no separator follows the last one. An empty list
            // gives an empty string.
            if(list.size()>0){
                for(int i=0;i<list.size();i++){
                    builder.append(list.get(i));
                    if(i!=(list.size()-1)){
                        builder.append("\n");
                    }
                }
            }
            content=builder.toString();
        }

        return content;

    }


    /**
     * 处理语音
     */
    private void dealVoice(AppointmentBaseInfo baseInfo) {
        // Uses the same path derivation as setAppointment, so a file downloaded there is found
        // here.
        final String filePath = SdManager.getInstance().getOrderVoicePath(baseInfo.getFilePath(),
                "" + baseInfo.getAppointmentId());
        Logger.logI(2, "dealVoice->语音时长:"+PPAmrPlayer.getFileMs(filePath));


        // When the file exists, a tap starts playback if the player is idle and stops it if
        // anything is playing, so a second tap acts as stop.
        if (FileUtil.isFileExist(filePath)) {
            Logger.logI(2, "语音文件本地路径：" + filePath);
            if (!mPlayer.isPlaying()) {
                Logger.logI(2, "之前无语音播放");
                mPlayer.setDataSource(filePath);
                mPlayer.start();
                toggleVoiceAnimation(true);

            } else {
                Logger.logI(2, "之前正在播放语音");
                // 之前正在播放语音
                Logger.logI(2, "停止之前播放语音");
                toggleVoiceAnimation(false);
                mPlayer.stop();


            }
        } else {
            // 缓存文件不存在
            Logger.logI(2, "本地无语音文件");

            // Any current playback is stopped before the download starts.
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                toggleVoiceAnimation(false);
            }

            // 开始下载语音文件
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            // The downloader receives the last segment of the local path (for example "/dir/name"
            // gives "name") and the appointment id read from the arguments.
            new VoiceDownloader(fileName,appointmentId
                ,new VoiceDownloader.OnDownloadFinishedListener() {
                @Override
                public void onFinished() {

                    // Playback and the icon change are posted to the UI thread, and skipped once
                    // the fragment is no longer added.
                    AppHandlerProxy.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            mPlayer.setDataSource(filePath);
                            mPlayer.start();
                            toggleVoiceAnimation(true);
                        }
                    });
                }
            }).start();
        }
        // The state listener is replaced on every tap and installed after start or stop has
        // already been called. onStop resets the icon only when the stopped source equals this
        // tap's path.
        mPlayer.setOnStateListener(new PPAmrPlayer.OnStateListener() {
            @Override
            public void onStart(String dataSource) {
            }

            @Override
            public void onStop(String dataSource) {
                if (TextUtils.equals(dataSource, filePath)) {
                    toggleVoiceAnimation(false);
                }
            }

            @Override
            public void onError(String dataSource) {

            }
        });
    }

    /**
     * 处理语音动画效果
     *
     * @param isOpen true 开启动画 false 关闭动画
     */
    private void toggleVoiceAnimation(boolean isOpen) {
        // The animated drawable must be set first so that getDrawable returns an
        // AnimationDrawable; the cast requires that resource to be an animation list.
        if (isOpen) {
            mVoiceReadmeIconIv.setImageResource(R.drawable.ic_animation_voice);
            AnimationDrawable animDrawable = (AnimationDrawable) mVoiceReadmeIconIv.getDrawable();
            animDrawable.start();
        } else {
            mVoiceReadmeIconIv.setImageResource(R.drawable.ic_voice_high);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback so the voice note does not keep playing after the fragment is destroyed.
        if(mPlayer.isPlaying())
            mPlayer.stop();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications. The same holds for the
     * patient setter below.
     */
    public void setOnGetAppointmentResultListener(OnGetAppointmentResultListener onGetAppointmentResultListener) {
        mOnGetAppointmentResultListener = onGetAppointmentResultListener;
    }

    public void setOnGetPatientResultListener(OnGetPatientResultListener onGetPatientResultListener) {
        mOnGetPatientResultListener = onGetPatientResultListener;
    }

    /**
     * Called with the appointment after setAppointment has applied it and started the doctor
     * lookups.
     */
    public interface OnGetAppointmentResultListener{
        void onResult(AppointmentInfo appointmentInfo);
    }
    /**
     * Called with the patient after setPatient has filled the patient sections.
     */
    public interface OnGetPatientResultListener{
        void onResult(PatientInfo patientInfo);
    }
}
