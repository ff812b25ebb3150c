/*
 * Collects the patient for a referral appointment with a chosen doctor in a chosen time slot, then
 * submits it. initData reads the doctor, day, visiting slot and project from intent extras.
 * initViews fills the doctor header and the slot text, and builds the referral begin and end
 * strings. When the project's isFilling is 1, the patient comes from a server-loaded screening
 * list and the PatientPicker, and the list is reloaded on each onResume. Otherwise the typed name,
 * age and phone fields are used. A successful submit confirms the visit plan for the returned
 * medical id and closes the screen.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralCallbackInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.spinner.GenderSpinner;
import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;

import com.blankj.utilcode.util.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import user.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.http.RequestCallback;

import app.config.ServerConfig;

import app.common.ImageUrls;
import app.common.ImageLoader;
import app.common.PatientPicker;

import cn.velmeria.utils.PhoneUtils;
import cn.velmeria.utils.StringUtils;

/**
 * Fields annotated with FindViewById are bound from the layout returned by getLayoutResId. The
 * picker reports a chosen patient back through onPatientSelected.
 */
public class DCAppointmentPatientInfoActivity extends NewBaseActivity implements PatientPicker.OnPatientSelectedListener {

    @FindViewById(R.id.activity_dcinput_patient_info_doctor_avatar_civ)
    private CircleImageView doctorAvatar;
    @FindViewById(R.id.activity_dcinput_patient_info_doctor_name_tv)
    private TextView doctorName;
    @FindViewById(R.id.activity_dcinput_patient_info_doctor_level_tv)
    private TextView doctorLevel;
    @FindViewById(R.id.activity_dcinput_patient_info_doctor_hospital_tv)
    private TextView doctorHospital;

    @FindViewById(R.id.activity_dcinput_patient_info_patient_name_et)
    private EditText patientNameEdit;
    @FindViewById(R.id.activity_dcinput_patient_info_patient_phonenum_et)
    private EditText patientPhoneEdit;
    @FindViewById(R.id.input_patient_user_age_et)
    private EditText patientAgeEdit;
    @FindViewById(R.id.petient_info_layout)
    private LinearLayout patientInfoLayout;
    @FindViewById(R.id.not_have_patient_layout)
    private LinearLayout noPatientLayout;

    @FindViewById(R.id.not_is_filling_patient_layout)
    private LinearLayout notFillingPatientLayout;
    @FindViewById(R.id.have_is_filling_patient_layout)
    private LinearLayout havingFillingPatientLayout;
    @FindViewById(R.id.appointment_referral_time_text)
    private TextView referralTimeText;
    @FindViewById(R.id.patient_info_text)
    private TextView patientInfoText;
    @FindViewById(R.id.patient_username_layout_textview)
    private TextView patientUsernameText;
    @FindViewById(R.id.patient_phone_layout_textview)
    private TextView patientPhoneText;
    @FindViewById(R.id.meta_list_layout)
    private LinearLayout metaListLayout;

    @FindViewById(R.id.activity_dcinput_patient_info_call_btn)
    private Button callButton;
    @FindViewById(R.id.gender_spinner)
    private GenderSpinner genderSpinner;
    /**
     * Filled from the intent extras in initData. initViews reads these without null checks, so the
     * launching screen must supply all of them.
     */
    private DCDoctorInfo doctorInfo;
    private TimetableDayItem weekdayInfo;
    private DoctorVisitingItem visitingItem;
    private DCProjectInfo projectInfo;
    /**
     * Set to the spinner position plus one on each selection, so position 0 gives 1 and position 1
     * gives 2. It stays 1 until the user picks.
     */
    private int genderType = 1;
    private List<String> genderNames=new ArrayList<>();
    /**
     * Built in initViews from the slot date with dots turned into dashes, followed by the time
     * with dots turned into colons; a begin time of 08.30 becomes 08:30. Both times are sent with
     * the referral.
     */
    private String referralBeginTime;
    private String referralEndTime;
    private int doctorId;
    /**
     * Replaced as a whole by each server load. showPatientChoice hands this list to the picker.
     */
    private List<DCDutyScreeningPatientItemInfo> patientItems = new ArrayList<>(4);
    /**
     * Set only through showPatientInfo. It is kept across reloads, so the call button and the
     * see-details link keep acting on it.
     */
    private DCDutyScreeningPatientItemInfo selectedPatient;
    @AppApplication.Inject
    protected UserSession appSettings;

    /**
     * Clears the container first, because this runs on every patient shown and rows would
     * otherwise pile up. It then inflates one row per string, so metaList must not be null.
     */
    private void renderMetaList(List<String> metaList) {
        metaListLayout.removeAllViews();
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < metaList.size(); i++) {
            View view = mLayoutInflater.inflate(R.layout.item_screening_patient_meta, null);
            TextView item=view.findViewById(R.id.patient_meta_textview);
            item.setText(metaList.get(i));
            metaListLayout.addView(view);
        }

    }

    /**
     * Only filling projects have a screening list. This requests page pageIndex with 10 rows for
     * the project item and re-renders on success. No error handler is given, so a failed load
     * leaves the current display as it was.
     */
    private void loadScreeningPatients(){
        if (1 == projectInfo.getIsFilling()){
            DcDutyRepository.getInstance().listScreeningPatients(projectInfo.getItemId(), 1, pageIndex, 10, new ResultCallback<List<DCDutyScreeningPatientItemInfo>>() {
                @Override
                public void onSuccess(List<DCDutyScreeningPatientItemInfo> dcDutyScreeningPatientListInfo, ResponseStatus responseStatus) {
                    patientItems = dcDutyScreeningPatientListInfo;
                    showPatientList(patientItems);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Sends the visit-plan confirmation and ignores every outcome. The caller finishes the
     * activity right after, so nothing waits on the reply.
     */
    private void registerPatientFinish(int medicalId, int status) {
        DcDutyRepository.getInstance().confirmVisitPlan(medicalId, status, new RequestCallback<Void>() {
            @Override
            public void onError(ResponseStatus status) {
            }
            @Override
            public void onSuccess(Void result, ResponseStatus status) {

            }
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Anchors the picker to the tapped view. The choice returns through onPatientSelected.
     */
    private void showPatientChoice(View patientView){
        new PatientPicker().init(getActivity(), this).setAnchor(patientView).show(patientItems, projectInfo.getItemId());
    }

    /**
     * Records the patient as selected before rendering, so any later submit uses this patient.
     */
    private void showPatientInfo(DCDutyScreeningPatientItemInfo patientItem) {
        selectedPatient=patientItem;
        String genderDesc;
        // A gender of 0 or 1 shows the first label; any other value shows the second.
        if (patientItem.getGender() ==0 || patientItem.getGender()==1){
            genderDesc = "男";
        }else{
            genderDesc = "女";
        }
        // The full summary, with the age suffix and phone, goes to the tappable patientInfoText.
        // The shorter form below leaves out the phone, which gets its own view.
        String desc = "患者:" + patientItem.getPatientName() + "  " + genderDesc + "  " + patientItem.getAge() + "岁" + "   联系电话:" + patientItem.getPhoneNum();
        patientInfoText.setText(desc);
        String patientInfo = "患者:" + patientItem.getPatientName() + "  " + genderDesc + "  " + patientItem.getAge();
        patientUsernameText.setText(patientInfo);
        patientPhoneText.setText("联系电话:" + patientItem.getPhoneNum());
        renderMetaList(patientItem.getMetaList());

    }

    /**
     * A non-empty list keeps the patient selected before while it still holds it, else selects
     * the first patient, and enables calling. An empty list disables calling but leaves any
     * earlier selectedPatient in place.
     */
    private void showPatientList (List<DCDutyScreeningPatientItemInfo> patientItems){
        if (patientItems.size() != 0){
            patientInfoLayout.setVisibility(View.VISIBLE);
            noPatientLayout.setVisibility(View.GONE);
            // Falls back to the first patient when nothing matches the earlier selection.
            DCDutyScreeningPatientItemInfo patientInfo = patientItems.get(0);
            if (selectedPatient != null && selectedPatient.getPatientId() != null) {
                for (DCDutyScreeningPatientItemInfo item : patientItems) {
                    if (selectedPatient.getPatientId().equals(item.getPatientId())) {
                        patientInfo = item;
                        break;
                    }
                }
            }
            showPatientInfo(patientInfo);
            callButton.setEnabled(true);
        }else{
            patientInfoLayout.setVisibility(View.GONE);
            noPatientLayout.setVisibility(View.VISIBLE);
            callButton.setEnabled(false);
        }
    }

    /**
     * Callback from PatientPicker when the user picks a different patient.
     */
    @Override
    public void onPatientSelected(DCDutyScreeningPatientItemInfo patientItemInfo) {
        showPatientInfo(patientItemInfo);
    }

    @Override
    protected void initData() {
        doctorInfo = (DCDoctorInfo) getIntent().getSerializableExtra("extra_data_key_doctor_info");
        weekdayInfo = (TimetableDayItem) getIntent().getSerializableExtra("extra_data_key_weekday_info");
        visitingItem = (DoctorVisitingItem) getIntent().getSerializableExtra("extra_data_key_doctor_visiting");
        projectInfo = (DCProjectInfo) getIntent().getSerializableExtra("extra_data_key_project_info");
        // This is the logged-in user's id, used in the register URL. It is separate from
        // doctorInfo's user id, which identifies the doctor being booked.
        doctorId=appSettings.getUserInfo().getUserId();


    }

    @Override
    protected void initViews() {
        // The avatar URL is built from the booked doctor's user id.
        ImageLoader.loadImage(doctorAvatar, this, ImageUrls.buildPngUrl(false,doctorInfo.getUserId(),"0"));
        doctorName.setText(doctorInfo.getRealName());
        doctorLevel.setText(doctorInfo.getDoctorLevel());
        doctorHospital.setText(doctorInfo.getHospitalName());
        // Display text: the date, the weekday, then begin-end with dots shown as colons.
        String time =  weekdayInfo.date+" "+weekdayInfo.week+" "+visitingItem.getBeginDt().replace(".",":")+"-"+visitingItem.getEndDt().replace(".",":");
        referralTimeText.setText(time);
        referralBeginTime=weekdayInfo.date.replace(".","-")+" "+visitingItem.getBeginDt().replace(".",":");
        referralEndTime=weekdayInfo.date.replace(".","-")+" "+visitingItem.getEndDt().replace(".",":");
        genderNames.add("男");
        genderNames.add("女");
        genderSpinner.setData(genderNames);
        genderSpinner.setOnItemSelectedListener(new GenderSpinner.OnGenderSelectedListener() {
            @Override
            public void onGenderSelected(int position) {
                genderType =  (position+1);

            }
        });
        // In filling mode the manual-entry layout is hidden, and the call button is enabled only
        // once a non-empty list arrives in showPatientList. In manual mode calling is enabled at
        // once.
        if (1 == projectInfo.getIsFilling()){
            notFillingPatientLayout.setVisibility(View.GONE);
            havingFillingPatientLayout.setVisibility(View.VISIBLE);
            loadScreeningPatients();
        }else{
            notFillingPatientLayout.setVisibility(View.VISIBLE);
            havingFillingPatientLayout.setVisibility(View.GONE);
            callButton.setEnabled(true);
        }
    }

    /**
     * One handler for four views, dispatched by view id.
     */
    @OnClick({R.id.activity_dcinput_patient_info_call_btn,R.id.see_details,R.id.patient_info_text,R.id.not_have_patient_layout})
    public void onClick(View v) {
        if (v.getId() == R.id.activity_dcinput_patient_info_call_btn) {
            String patientName = getInputText(patientNameEdit);
            String patientAge = getInputText(patientAgeEdit);
            String patientPhone = getInputText(patientPhoneEdit);
            // Stays null for manually typed patients.
            String patientId = null;
            // In filling mode, a selected patient overrides the typed fields. With no selection,
            // the values from the hidden input fields are used.
            if ((1 == projectInfo.getIsFilling())){
                if(selectedPatient != null){
                    patientName = selectedPatient.getPatientName();
                    patientAge = selectedPatient.getAge();
                    patientPhone = selectedPatient.getPhoneNum();
                    patientId = selectedPatient.getPatientId();
                }
            }
            // Checks run in this order: name, then empty phone, then phone format. The first
            // failure shows a toast and stops the submit.
            if (StringUtils.isEmpty(patientName)) {
                ToastUtils.showShort("请填写患者姓名");
                return;
            } else if (StringUtils.isEmpty(patientPhone)) {
                ToastUtils.showShort( "请填写患者电话");
                return;
            } else if (!PhoneUtils.isPhoneNumber(patientPhone)) {
                ToastUtils.showShort("请填写正确的患者电话");
                return;
            }

            // Shown before the request and dismissed in onFinish, whether the request succeeds or
            // fails.
            ProgressDialog mDialog = createProgressDialog(getString(R.string.data_committing));
            mDialog.show();
            // The arguments are the project item id, a fixed 2, the booked doctor's id, the
            // patient id (null for manual entry), the gender, age, name and phone, an empty
            // string, and the slot begin and end.
            DcDutyRepository.getInstance().submitReferralCallback(projectInfo.getItemId(),2,doctorInfo.getUserId(),patientId, genderType, patientAge,patientName,patientPhone,"",referralBeginTime,referralEndTime, new RequestCallback<OutpatientReferralCallbackInfo>() {
                @Override
                public void onError(ResponseStatus status) {
                    // Codes 120 and 102 both show the phone-number restriction message. Any other
                    // error shows the network message.
                    if (status.getCode() == 120) {
                        ToastUtils.showShort("患者联系电话不能填写医生或销售代表电话");
                    }else if (status.getCode()==102){
                        ToastUtils.showShort( "患者联系电话不能填写医生或销售代表电话");
                    }else{
                        ToastUtils.showShort(R.string.no_network_connection);
                    }
                }

                @Override
                public void onSuccess(OutpatientReferralCallbackInfo outpatientReferralCallbackInfo, ResponseStatus status) {
                    ToastUtils.showShort("您可以在示例应用中，点击门诊转诊查看 对应预约 。");
                    // Confirms the visit plan for the returned medical id with status 3, then
                    // closes without waiting for that call.
                    registerPatientFinish(outpatientReferralCallbackInfo.getMedicalId(),3);
                    finish();
                }

                @Override
                public void onFinish() {
                    mDialog.dismiss();
                }
            });
        }else if (v.getId() == R.id.patient_info_text){
            showPatientChoice(v);
        }else if (v.getId() == R.id.not_have_patient_layout){
            // Opens the register page for the logged-in doctor and the current project item, using
            // request code 111.
            getAppDisplay().startBrowserActivity(ServerConfig.getAdwsBase() + "DoctorAdvice/patient_register/doctor_id/" + doctorId + "/item_id/" + projectInfo.getItemId(),"", false,false,111);
        }else if (v.getId() == R.id.see_details && selectedPatient != null){
            // Does nothing until a patient has been selected.
            getAppDisplay().startBrowserActivity(ServerConfig.getAdwsBase() + "DoctorAdvice/register_info/patient_id/" + selectedPatient.getPatientId(),"", false,false,111);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dcinput_appointment_patient_info;
    }

    /**
     * Reloads the screening list whenever the screen returns, such as after the register page.
     * showPatientList keeps the earlier selection if that patient is still in the new list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadScreeningPatients();
    }

}
