/*
 * Shows a rounds medical record. onCreateView binds the views and reads a BasicMedicalInfo from
 * the arguments. Every onStart posts a details request for that record's medical id. A successful
 * reply fills the patient, vital-sign, history, menstrual and treatment sections. The same reply
 * starts an attending-doctor lookup under type 3, whose three callbacks each cache one piece
 * (doctor, hospital, department) in a map keyed by type and redraw the applying-doctor text, so
 * that line fills in as pieces arrive. The AMR player is created with the view and stopped in
 * onDestroy if it is still playing.
 */
package cn.velmeria.hospital.doctor.ui.rounds;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.BasicMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.DrugPlanInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.rounds.RoundsMedicalDetailsRequester;
import cn.velmeria.hospital.doctor.core.manager.appointment.AppointmentManager;
import cn.velmeria.hospital.doctor.core.manager.common.BaseConfigManager;
import cn.velmeria.hospital.doctor.core.manager.user.DoctorManager;
import user.UserSession;
import cn.velmeria.hospital.doctor.ui.BaseFragment;

import com.calrovio.PPAmrPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 巡诊基础病历
 */
public class RoundsBasicMedicalFragment extends BaseFragment {



    @FindViewById(R.id.fragment_rounds_base_record_medical_id)
    private TextView mMedicalId;

    @FindViewById(R.id.fragment_rounds_base_record_apply_doctor_tv)
    private TextView mApplyDoctorTv;


    @FindViewById(R.id.fragment_rounds_base_record_patient_name_tv)
    private TextView mPatientNameTv;
    @FindViewById(R.id.fragment_rounds_base_record_patient_sex_tv)
    private TextView mPatientSexTv;
    @FindViewById(R.id.fragment_rounds_base_record_patient_age_tv)
    private TextView mPatientAgeTv;
    @FindViewById(R.id.fragment_rounds_base_record_contact_information_tv)
    private TextView mContactInformationTv;

    @FindViewById(R.id.fragment_rounds_base_record_main_narrator_tv)
    private TextView mMainNarratorTv;
    @FindViewById(R.id.fragment_rounds_base_record_recovery_situation_tv)
    private TextView mRecoverySituationTv;

    @FindViewById(R.id.fragment_rounds_base_record_present_medical_history_tv)
    private TextView mPresentMedicalHistoryTv;
    @FindViewById(R.id.fragment_rounds_base_record_allergic_history_tv)
    private TextView mAllergicHistoryTv;
    @FindViewById(R.id.fragment_rounds_base_record_personal_history_tv)
    private TextView mPersonalHistoryTv;
    @FindViewById(R.id.fragment_rounds_base_record_family_history_tv)
    private TextView mFamilyHistoryTv;
    @FindViewById(R.id.fragment_rounds_base_record_obstetric_history_tv)
    private TextView mObstetricHistoryTv;
    @FindViewById(R.id.fragment_rounds_base_record_operation_history_tv)
    private TextView mOperationHistoryTv;
    @FindViewById(R.id.fragment_rounds_base_record_past_medical_history_tv)
    private TextView mPastMedicalHistoryTv;

    @FindViewById(R.id.fragment_rounds_base_record_check_tv)
    private TextView mCheckTv;
    /**
     * Declared as a plain View although its id ends in _tv; it is only shown or hidden together
     * with mCheckTv as the summary's companion.
     */
    @FindViewById(R.id.fragment_rounds_base_record_check_view_tv)
    private View mCheckView;

    @FindViewById(R.id.fragment_rounds_base_record_medical_treatment_tv)
    private TextView mMedicalTreatmentTv;
    @FindViewById(R.id.fragment_rounds_base_record_medical_treatment_ll)
    private LinearLayout mMedicalTreatmentLl;
    @FindViewById(R.id.fragment_rounds_base_record_surgical_treatment_tv)
    private TextView mSurgicalTreatmentTv;
    @FindViewById(R.id.fragment_rounds_base_record_surgical_treatment_ll)
    private LinearLayout mSurgicalTreatmentLl;
    @FindViewById(R.id.fragment_rounds_base_record_physics_treatment_tv)
    private TextView mPhysicsTreatmentTv;
    @FindViewById(R.id.fragment_rounds_base_record_physics_treatment_ll)
    private LinearLayout mPhysicsTreatmentLl;


    @FindViewById(R.id.fragment_rounds_base_record_height_tv)
    private TextView mHeightTv;
    @FindViewById(R.id.fragment_rounds_base_record_temperature_tv)
    private TextView mTemperatureTv;
    @FindViewById(R.id.fragment_rounds_base_record_weight_tv)
    private TextView mWeightTv;
    @FindViewById(R.id.fragment_rounds_base_record_pulse_tv)
    private TextView mPulseTv;
    @FindViewById(R.id.fragment_rounds_base_record_blood_pressure_tv)
    private TextView mBloodPressureTv;
    @FindViewById(R.id.fragment_rounds_base_record_breathing_tv)
    private TextView mBreathingTv;//呼吸

    @FindViewById(R.id.fragment_rounds_base_record_menstrual_Last_tv)
    private TextView mMenstrualLastTv;
    @FindViewById(R.id.fragment_rounds_base_record_menstrual_days_tv)
    private TextView mMenstrualDaysTv;
    /**
     * Receives the second "|||" segment of the menstrual history (index 1).
     */
    @FindViewById(R.id.fragment_rounds_base_record_menstrual_tv_2)
    private TextView mMenstrualCycleTv;
    /**
     * Starts in its layout state and is made visible only when the menstrual history yields at
     * least one segment; nothing here hides it again.
     */
    @FindViewById(R.id.fragment_rounds_base_record_menstrual_ll)
    private LinearLayout mMenstrualLl;
    @FindViewById(R.id.fragment_rounds_base_record_menstrual_start_age_tv)
    private TextView mMenstrualStartAgeTv;

    /**
     * Created in initData and used here only in onDestroy to stop playback.
     */
    private PPAmrPlayer mPlayer;


    /**
     * Holds the latest successful details reply; it is set before the doctor lookup reads its
     * attending-doctor id.
     */
    private RoundsMedicalDetailsInfo mRoundsMedicalDetailsInfo;


    @AppApplication.Manager
    private AppointmentManager mAppointmentManager;

    @AppApplication.Manager
    private BaseConfigManager mConfigManager;
    @AppApplication.Manager
    UserSession mUserInfoManager;

    @AppApplication.Manager
    private DoctorManager mDoctorManager;
    /**
     * Comes from the fragment arguments; onStart uses its medical id for every fetch.
     */
    private BasicMedicalInfo mBasicMedicalInfo;
    /**
     * The three maps share one key, the doctor type, so getDoctorDesc can combine the parts for
     * one role. They outlive refetches, and a later non-null result for the same type overwrites
     * the earlier one.
     */
    private Map<Integer, DoctorBaseInfo> mDoctorBaseInfoMap = new HashMap<>();
    private Map<Integer, HospitalInfo> mHospitalInfoMap = new HashMap<>();
    private Map<Integer, DepartmentInfo> mDepartmentInfoMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root element are not applied.
        View view = inflater.inflate(R.layout.fragment_rounds_base_record, null);
        ViewInjecter.inject(this, view);
        // Reads the arguments before onStart, which follows onCreateView in the lifecycle and
        // needs mBasicMedicalInfo.
        initData();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.logI(2, "mBasicMedicalInfo->onStart");
        // Refetches on every start, so returning to this fragment redraws all sections with fresh
        // data.
        getData(mBasicMedicalInfo.getMedicalId());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs; showing the fragment again does not trigger a refetch.
        Logger.logI(2, "mBasicMedicalInfo->onHiddenChanged");

    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one the caller used when building the arguments; without it
            // the record stays null.
            mBasicMedicalInfo = (BasicMedicalInfo) bundle.getSerializable("extra_data_key_basic_medical_info");
            Logger.logI(2, "mBasicMedicalInfo:" + mBasicMedicalInfo);
        }
        mPlayer = new PPAmrPlayer();

    }


    /**
     * The int parameter is the record id; inside this method it hides the TextView field of the
     * same name.
     */
    private void getData(int mMedicalId) {
        RoundsMedicalDetailsRequester requester = new RoundsMedicalDetailsRequester(new OnResultListener<RoundsMedicalDetailsInfo>() {
            @Override
            public void onResult(BaseResult baseResult, RoundsMedicalDetailsInfo roundsMedicalDetailsInfo) {
                Logger.logI(2, "baseResult:" + baseResult + ",roundsMedicalDetailsInfo：" + roundsMedicalDetailsInfo);
                // Only code 0 is treated as success; any other code leaves the views as they were,
                // with no message.
                if (baseResult.getCode() == 0) {
                    mRoundsMedicalDetailsInfo = roundsMedicalDetailsInfo;
                    // The lookup starts before the isAdded check, so its callbacks can fill the
                    // maps even when nothing is drawn; type 3 is the applying-doctor role.
                    getDoctorInfo(mRoundsMedicalDetailsInfo.getAttdocId(), 3);
                    // displayView calls getString and getActivity, which need the fragment
                    // attached to its activity.
                    if (isAdded()) {
                        displayView(roundsMedicalDetailsInfo);
                    }
                }
            }
        });
        // The id goes into a public field of the requester and must be set before doPost.
        requester.medicalId = mMedicalId;
        requester.doPost();
    }

    private void displayView(RoundsMedicalDetailsInfo roundsMedicalDetailsInfo) {
        mMedicalId.setText(roundsMedicalDetailsInfo.getMedicalId() + "");
        // Only gender 1 shows 男; every other value, including 0, shows 女.
        mPatientSexTv.setText(roundsMedicalDetailsInfo.getGender() == 1 ? "男" : "女");
        mPatientAgeTv.setText(roundsMedicalDetailsInfo.getAge());
        mPatientNameTv.setText(roundsMedicalDetailsInfo.getPatientName());
        mContactInformationTv.setText(roundsMedicalDetailsInfo.getPhoneNum());
        // An empty chief complaint is replaced by the no_have text inside the same format.
        mMainNarratorTv.setText(getString(R.string.table_main_narrator, TextUtils.isEmpty(roundsMedicalDetailsInfo.getAttendingComplaint()) ? getString(R.string.no_have) : roundsMedicalDetailsInfo.getAttendingComplaint()));
        mHeightTv.setText(getActivity().getString(R.string.patient_height_format, roundsMedicalDetailsInfo.getHeight() + ""));
        mTemperatureTv.setText(getString(R.string.patient_temperature_format, roundsMedicalDetailsInfo.getTemperature() + ""));
        mWeightTv.setText(getString(R.string.patient_weight_format, roundsMedicalDetailsInfo.getWeight() + ""));
        mPulseTv.setText(getString(R.string.patient_pluse_format, roundsMedicalDetailsInfo.getPulse() + ""));
        // The format takes two arguments, hypertension first and hypotension second.
        mBloodPressureTv.setText(getString(R.string.patient_blood_pressure_format, roundsMedicalDetailsInfo.getHypertension() + "", roundsMedicalDetailsInfo.getHypotension() + ""));
        mBreathingTv.setText(getString(R.string.patient_breath_format, roundsMedicalDetailsInfo.getBreath() + ""));
        // Codes 1 to 3 map to good, general or bad; any other code leaves the text empty.
        mRecoverySituationTv.setText(getRecoverySituation(roundsMedicalDetailsInfo.getFirstCureSitu()));

        // When the illness summary is empty, the text and its companion view are hidden together.
        if (TextUtils.isEmpty(roundsMedicalDetailsInfo.getPatientIllness())) {
            mCheckTv.setVisibility(View.GONE);
            mCheckView.setVisibility(View.GONE);
        } else {
            mCheckTv.setText("病情摘要：" + roundsMedicalDetailsInfo.getPatientIllness());
            mCheckTv.setVisibility(View.VISIBLE);
            mCheckView.setVisibility(View.VISIBLE);
        }

        setPatient(roundsMedicalDetailsInfo);

    }


    /**
     * 设置病情信息（病史 治疗）
     */
    private void setPatient(RoundsMedicalDetailsInfo info) {
        setHistory(info);

        // A null or empty drug list only hides the drug header.
        if (info.getDrugPlanInfos() != null && info.getDrugPlanInfos().size() > 0) {
            setMedicalTreatment(info.getDrugPlanInfos());
        } else {
            mMedicalTreatmentTv.setVisibility(View.GONE);
        }

        // A null surgery plan hides the header here; an empty string goes on to
        // setSurgicalTreatment, which hides the header itself.
        if (info.getSurgeryPlan() != null) {
            setSurgicalTreatment(info.getSurgeryPlan());
        } else {
            mSurgicalTreatmentTv.setVisibility(View.GONE);
        }

        if (info.getPhysicalPlan() != null) {
            setPhysicsTreatment(info.getPhysicalPlan());
        } else {
            mPhysicsTreatmentTv.setVisibility(View.GONE);
        }

    }


    /**
     * 设置病史
     */
    private void setHistory(RoundsMedicalDetailsInfo info) {
        // Each history line falls back to the no_have text when its field is empty.
        mPresentMedicalHistoryTv.setText(getString(R.string.table_present_medical_history_format, (TextUtils.isEmpty(info.getNowHistory()) ? getString(R.string.no_have) : info.getNowHistory())));
        mAllergicHistoryTv.setText(getString(R.string.table_allergic_history_format, (TextUtils.isEmpty(info.getAllergyHistory()) ? getString(R.string.no_have) : info.getAllergyHistory())));
        mFamilyHistoryTv.setText(getString(R.string.table_family_history_format, (TextUtils.isEmpty(info.getFamilyHistory()) ? getString(R.string.no_have) : info.getFamilyHistory())));
        mPastMedicalHistoryTv.setText(getString(R.string.table_past_medical_history_format, (TextUtils.isEmpty(info.getPastHistory()) ? getString(R.string.no_have) : info.getPastHistory())));
        mOperationHistoryTv.setText(getString(R.string.table_operation_history_format, (TextUtils.isEmpty(info.getSurgeryHistory()) ? getString(R.string.no_have) : info.getSurgeryHistory())));
        // Touches separate views from the other lines, so its place in this sequence does not
        // change the result.
        getMenstrual(info.getMenstrualHistory());
        mPersonalHistoryTv.setText(getString(R.string.table_personal_history_format, (TextUtils.isEmpty(info.getPersonalHistory()) ? getString(R.string.no_have) : info.getPersonalHistory())));
        mObstetricHistoryTv.setText(getString(R.string.table_obstetric_history_format, (TextUtils.isEmpty(info.getMarriageHistory()) ? getString(R.string.no_have) : info.getMarriageHistory())));
    }

    private void getMenstrual(String menstrualHistory) {
        // 月经史各字段以 "|||" 分隔
        if (TextUtils.isEmpty(menstrualHistory)) {
            mMenstrualStartAgeTv.setText(R.string.no_have);
        } else {
            // split takes a regex, so each pipe is escaped to match the literal "|||". For
            // example, "12|||28|||5" sets start age 12, cycle 28 and days 5. Index 3 is never
            // shown, and index 4 fills the last-period text.
            String[] spStr = menstrualHistory.split("\\|\\|\\|");
            // A string made only of separators, such as "|||", splits to zero segments, because
            // split drops trailing empty strings. For the same reason, "12|||28|||" gives two
            // segments and leaves the days text untouched.
            if (spStr.length == 0) {
                mMenstrualStartAgeTv.setText(R.string.no_have);
            } else {
                mMenstrualLl.setVisibility(View.VISIBLE);
                mMenstrualStartAgeTv.setText(spStr[0]);
                // Any segment that is missing leaves its TextView with whatever text it already
                // had.
                if (spStr.length >= 3) {
                    mMenstrualDaysTv.setText(spStr[2]);
                }
                if (spStr.length >= 2) {
                    mMenstrualCycleTv.setText(spStr[1]);
                }
                if (spStr.length >= 5) {
                    mMenstrualLastTv.setText(spStr[4]);
                }
            }
        }
    }


    /**
     * 巡诊界面 用药计划 布局填充
     *
     * @param drugsPlanInfos 用药信息 list
     */
    private void setMedicalTreatment(List<DrugPlanInfo> drugsPlanInfos) {
        mMedicalTreatmentTv.setVisibility(View.VISIBLE);
        // Clears the rows from the previous fetch so a refetch on onStart does not duplicate them.
        mMedicalTreatmentLl.removeAllViews();
        for (DrugPlanInfo item : drugsPlanInfos) {
            // Each drug gets its own inflated row, filled with name, usage and period text.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_medical_treatment, null);
            TextView mMedicalName = view.findViewById(R.id.item_medical_treatment_medical_name_tv);
            mMedicalName.setText(item.getDrugName());
            TextView mDosage = view.findViewById(R.id.item_medical_treatment_dosage_tv);
            mDosage.setText(item.getDrugWay());
            TextView mTreatmentCourseTv = view.findViewById(R.id.item_medical_treatment_treatment_course_tv);
            mTreatmentCourseTv.setText(item.getDrugDt());
            // Rows whose drug name is empty are inflated and filled but never added.
            if (!TextUtils.isEmpty(item.getDrugName())) {
                mMedicalTreatmentLl.addView(view);
            }
        }
        // The header depends on rows actually added, so a list whose drug names are all empty
        // hides it. For example, two drugs with one blank name give one row and a visible header.
        if (mMedicalTreatmentLl.getChildCount() > 0) {
            mMedicalTreatmentTv.setVisibility(View.VISIBLE);
        } else {
            mMedicalTreatmentTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置手术治疗
     */
    private void setSurgicalTreatment(String content) {
        mSurgicalTreatmentTv.setVisibility(View.VISIBLE);
        // Removes the previous row before adding the new one, keeping at most one child.
        mSurgicalTreatmentLl.removeAllViews();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_surgical_treatment, null);
        TextView mSurgicalInfo = view.findViewById(R.id.item_surgical_treatment_surgical_info_tv);
        mSurgicalInfo.setText(content);
        mSurgicalInfo.setVisibility(!TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
        // An empty plan adds no row, so the check below hides the header.
        if (!TextUtils.isEmpty(content)) {
            mSurgicalTreatmentLl.addView(view);
        }
        if (mSurgicalTreatmentLl.getChildCount() > 0) {
            mSurgicalTreatmentTv.setVisibility(View.VISIBLE);
        } else {
            mSurgicalTreatmentTv.setVisibility(View.GONE);
        }
    }

    /**
     * 设置物理治疗
     */
    private void setPhysicsTreatment(String content) {
        mPhysicsTreatmentTv.setVisibility(View.VISIBLE);
        mPhysicsTreatmentLl.removeAllViews();
        // Only a non-empty plan inflates a row; otherwise the layout stays empty and the header is
        // hidden below.
        if (!TextUtils.isEmpty(content)) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_physics_treatment, null);
            TextView mName = view.findViewById(R.id.item_physics_treatment_name_tv);
            mName.setText(content);
            mPhysicsTreatmentLl.addView(view);
        }
        if (mPhysicsTreatmentLl.getChildCount() > 0) {
            mPhysicsTreatmentTv.setVisibility(View.VISIBLE);
        } else {
            mPhysicsTreatmentTv.setVisibility(View.GONE);
        }
    }


    /**
     * 获取医生、医院、科室对应的描述
     *
     * @param assistantDoctorInfo 医助信息
     * @param doctorType          1：助理医生，3：申请医生
     */
    private String getDoctorDesc(int doctorType, AssistantDoctorInfo assistantDoctorInfo) {

        // Any of the three parts can still be null while the manager's callbacks are pending, so
        // each use below is null-checked.
        DoctorBaseInfo doctorBaseInfo = mDoctorBaseInfoMap.get(doctorType);

        HospitalInfo hospitalInfo = mHospitalInfoMap.get(doctorType);

        DepartmentInfo departmentInfo = mDepartmentInfoMap.get(doctorType);
        String content = "";
        // Type 1 reads name and phone from assistantDoctorInfo, which must then be non-null, and
        // puts the hospital label between them on separate lines.
        if (1 == doctorType) {
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(assistantDoctorInfo.getUserName())) {
                stringBuilder.append(assistantDoctorInfo.getUserName());
                stringBuilder.append("\n");
            }
            // getString needs the fragment attached; when detached, the hospital label is left
            // out.
            if (isAdded()) {
                stringBuilder.append(getString(R.string.table_hospital_name));
            }

            if (!TextUtils.isEmpty(assistantDoctorInfo.getPhoneNum())) {
                stringBuilder.append("\n");
                stringBuilder.append(assistantDoctorInfo.getPhoneNum());
            }
            content = stringBuilder.toString();
        } else {
            // Other types build up to three lines: name with title, hospital with department, then
            // phone. A tab separates the two parts of one line.
            List<String> textList = new ArrayList<>();

            StringBuilder stringBuilderName = new StringBuilder();
            if (doctorBaseInfo != null && !TextUtils.isEmpty(doctorBaseInfo.getRealName())) {
                stringBuilderName.append(doctorBaseInfo.getRealName());
                stringBuilderName.append("\t");
            }
            if (doctorBaseInfo != null && !TextUtils.isEmpty(doctorBaseInfo.getDoctorTitle())) {
                stringBuilderName.append(doctorBaseInfo.getDoctorTitle());
            }

            // trim removes the trailing tab when only the first part is known. For example, a real
            // name with no title becomes the name alone, and a line that is all blank is skipped.
            if (!TextUtils.isEmpty(stringBuilderName.toString().trim())) {
                textList.add(stringBuilderName.toString().trim());
            }

            StringBuilder stringBuilderHospital = new StringBuilder();
            if (hospitalInfo != null && !TextUtils.isEmpty(hospitalInfo.getHospitalName())) {
                stringBuilderHospital.append(hospitalInfo.getHospitalName());
                stringBuilderHospital.append("\t");
            }
            if (departmentInfo != null && !TextUtils.isEmpty(departmentInfo.getDepartmentName())) {
                stringBuilderHospital.append(departmentInfo.getDepartmentName());
            }

            if (!TextUtils.isEmpty(stringBuilderHospital.toString().trim())) {
                textList.add(stringBuilderHospital.toString().trim());
            }

            StringBuilder stringBuilderTitle = new StringBuilder();
            // The phone line needs a known number and an attached fragment, because the
            // phone_format text comes from resources.
            if (doctorBaseInfo != null && !TextUtils.isEmpty(doctorBaseInfo.getPhoneNum()) && isAdded()) {
                stringBuilderTitle.append(getString(R.string.phone_format, doctorBaseInfo.getPhoneNum()));

            }

            if (!TextUtils.isEmpty(stringBuilderTitle.toString().trim())) {
                textList.add(stringBuilderTitle.toString().trim());

            }

            // Lines are joined with newlines and no trailing newline. If only hospital and
            // department are known, the result is one line; if nothing is known, it is an empty
            // string.
            StringBuilder stringBuilder = new StringBuilder();
            if (textList.size() > 0) {
                for (int i = 0; i < textList.size(); i++) {
                    stringBuilder.append(textList.get(i));
                    if (i != textList.size() - 1) {
                        stringBuilder.append("\n");
                    }
                }
            }
            content = stringBuilder.toString();

        }
        return content;
    }

    /**
     * 根据医生id获取医生详情
     *
     * @param doctorType 1：助理医生，3：申请医生
     */
    private void getDoctorInfo(int attdocId, final int doctorType) {

        // The manager reports doctor, hospital and department through separate callbacks. Each
        // non-null part is cached under doctorType and triggers a redraw, so the text grows as
        // parts arrive; null parts are ignored and keep any earlier cached value.
        mDoctorManager.getDoctor(attdocId, new DoctorManager.OnGetDoctorListener() {
            @Override
            public void onGetDoctor(DoctorBaseInfo doctorBaseInfo) {
                if (doctorBaseInfo != null) {
                    mDoctorBaseInfoMap.put(doctorType, doctorBaseInfo);
                    displayDoctorInfo(doctorType);
                }
            }

            @Override
            public void onGetHospital(HospitalInfo hospitalInfo) {
                if (hospitalInfo != null) {
                    mHospitalInfoMap.put(doctorType, hospitalInfo);
                    displayDoctorInfo(doctorType);
                }
            }

            @Override
            public void onGetDepartment(DepartmentInfo departmentInfo) {
                if (departmentInfo != null) {
                    mDepartmentInfoMap.put(doctorType, departmentInfo);
                    displayDoctorInfo(doctorType);
                }
            }
        });

    }

    private void displayDoctorInfo(int doctorType) {
        // Only type 3 writes to a view, passing null as the assistant info; results for other
        // types stay in the maps.
        switch (doctorType) {
            case 3:
                mApplyDoctorTv.setText(getDoctorDesc(doctorType, null));
                break;
            default:
                break;
        }
    }

    /**
     * Maps the recovery code to a resource string; getString requires the fragment to be attached.
     */
    private String getRecoverySituation(int situ) {
        String situation = "";
        switch (situ) {
            case 1:
                situation = getString(R.string.recovery_situation_good);
                break;
            case 2:
                situation = getString(R.string.recovery_situation_general);
                break;
            case 3:
                situation = getString(R.string.recovery_situation_bad);
                break;
        }
        return situation;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped only if the player reports it is playing.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }
}
