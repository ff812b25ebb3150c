/*
 * Turns each Display navigation request into an explicit Intent for one screen, fills it with
 * string-keyed extras and launches it from the host this object was built with. Every public
 * method creates a fresh Intent with the stored activity as its Context, so each receiving screen
 * must read every value under exactly the key string and value type written here. Launches go
 * through the private startActivity and startActivityForResult overloads. These send the call
 * through the fragment when one was given, so results land in that fragment, and otherwise through
 * ActivityCompat on the activity. A request code of 0 is treated as a sentinel meaning no result
 * is wanted.
 */
package cn.velmeria.hospital.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.velmeria.hospital.doctor.Display;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.FormForConsult;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.doctor.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.BasicMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderCureDtInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryItemConfigInfo;
import cn.velmeria.hospital.doctor.ui.account.MyAccountActivity;
import cn.velmeria.hospital.doctor.ui.account.consultation.AccountVerificationActivity;
import cn.velmeria.hospital.doctor.ui.account.consultation.ConsultationAccountActivity;
import cn.velmeria.hospital.doctor.ui.account.inquiry.InquiryAccountActivity;
import cn.velmeria.hospital.doctor.ui.consult.ConsultAddActivity;
import cn.velmeria.hospital.doctor.ui.consult.ConsultDataManageActivity;
import cn.velmeria.hospital.doctor.ui.consult.SubmitSuccessfulActivity;
import cn.velmeria.hospital.doctor.ui.consult.UploadPictureActivity;
import cn.velmeria.hospital.doctor.ui.consult.RepresentConsultActivity;
import cn.velmeria.hospital.doctor.ui.consult.record.PatientInformationActivity;
import cn.velmeria.hospital.doctor.ui.consult.record.SelectRelateRecordActivity;
import cn.velmeria.hospital.doctor.ui.consult.video.ConsultRoomActivity;
import cn.velmeria.hospital.doctor.ui.doctor.DepartmentChooseActivity;
import cn.velmeria.hospital.doctor.ui.doctor.DoctorDetailActivity;
import cn.velmeria.hospital.doctor.ui.doctor.SelectDoctorActivity;
import cn.velmeria.hospital.doctor.ui.doctor.DoctorSearchActivity;
import cn.velmeria.hospital.doctor.ui.doctor.SearchActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCAppointmentPatientInfoActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCDoctorListActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCDutyDoctorListActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCDutyListActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCDutyPatientDetailActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCDutyPatientDiseaseCheckActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCDutyPatientDiseaseUpLoadActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCDutyPatientListActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCDutyProjectDetailActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCFolloUpDifficultReplyActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCFollowUpTemplateActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCInputPatientInfoActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCOutpatientDepartmentSeePatientInfoActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCProjectDetaislActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCProjectOfPatientListActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCReferralBillActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCReferralDiagnosisAndTreatmentOpinionsActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCReferralDoctorListActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCReferralInputPatientInfoActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.PatientScreeningFinishUI;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCReferralNewOrEditPatientInfoActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCRoomActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCSeeDiagnosisAndTreatmentOpinionsActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcDutyVisitPlanDetailsActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcDutyVisitPlanDetailsRedactActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcDutyVisitPlanListActivity;
import cn.velmeria.hospital.doctor.ui.home.MyPatientActivity;
import cn.velmeria.hospital.doctor.ui.hospital.HospitalFilterActivity;
import cn.velmeria.hospital.doctor.ui.hospital.HospitalFilterByCityActivity;
import cn.velmeria.hospital.doctor.ui.prescription.PreVisitPlanDetailsActivity;
import cn.velmeria.hospital.doctor.ui.prescription.PreVisitPlanListActivity;
import cn.velmeria.hospital.doctor.ui.prescription.PreVisitPlanRecordActivity;
import cn.velmeria.hospital.doctor.ui.prescription.PrescriptionAddMedicineActivity;
import cn.velmeria.hospital.doctor.ui.prescription.PrescriptionApplyOnlineDetailsActivity;
import cn.velmeria.hospital.doctor.ui.prescription.PrescriptionApplyOnlineProjectActivity;
import cn.velmeria.hospital.doctor.ui.prescription.PrescriptionDetailsActivity;
import cn.velmeria.hospital.doctor.ui.prescription.PrescriptionDoctorAdviceActivity;
import cn.velmeria.hospital.doctor.ui.prescription.PrescriptionMineAuditListActivity;
import cn.velmeria.hospital.doctor.ui.prescription.PrescritionClinicalDiagnActivity;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.IssueDoctorOrderActivity;
import cn.velmeria.hospital.doctor.ui.rounds.ReceiveActivity;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsChoiceDoctorActivity;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsDataManagerActivity;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsInfoConfirmActivity;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsMouldInfoActivity;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsPatientAddActivity;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsPatientInfoActivity;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsRoomActivity;
import cn.velmeria.hospital.doctor.ui.rounds.SelectionTimeActivity;
import cn.velmeria.hospital.doctor.ui.rounds.WaitRoundsPatientActivity;
import cn.velmeria.hospital.doctor.ui.teach.TeachClassDetailActivity;
import cn.velmeria.hospital.doctor.ui.teach.TeachRoomActivity;
import cn.velmeria.hospital.doctor.ui.tw.inquirysetting.InquiryConfigureActivity;
import cn.velmeria.hospital.doctor.ui.tw.inquirysetting.twconfig.TWConfigureDetailActivity;
import cn.velmeria.hospital.doctor.ui.tw.inquirysetting.twconfig.TWConfigureSettingActivity;
import cn.velmeria.hospital.doctor.ui.tw.record.InquiryRecordActivity;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.hospital.doctor.ui.user.CourseTableActivity;
import cn.velmeria.hospital.doctor.ui.main.MessageAllActivity;
import cn.velmeria.hospital.doctor.ui.user.MyAssessActivity;
import cn.velmeria.hospital.doctor.ui.user.PDFActivity;
import cn.velmeria.hospital.doctor.ui.user.PasswordChangeActivity;
import cn.velmeria.hospital.doctor.ui.user.PatientDataDetailActivity;
import cn.velmeria.hospital.doctor.ui.user.PatientDataListActivity;
import cn.velmeria.hospital.doctor.ui.user.PatientDataUploadActivity;
import cn.velmeria.hospital.doctor.ui.user.PatientMaterialManagerActivity;
import cn.velmeria.hospital.doctor.ui.user.PersonalMaterialActivity;
import cn.velmeria.hospital.doctor.ui.user.RealNameApplyActivity;
import cn.velmeria.hospital.doctor.ui.user.RealNameAuthStateActivity;
import cn.velmeria.hospital.doctor.ui.user.SettingActivity;
import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;
import cn.velmeria.utils.CollectionUtils;
import java.util.Objects;
import cn.velmeria.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppDisplay implements Display {

    /**
     * Sentinel checked in startActivity(Intent, int). Because 0 is caught there, a method that
     * goes through that overload can never ask for a result with code 0. Methods that call
     * startActivityForResult directly pass 0 on unchanged as a real request code.
     */
    private final int START_ACTIVITY_NO_REQUEST_CODE = 0;

    /**
     * Host activity. It is the Context for every Intent built here and the launcher whenever
     * fragment is null. finish() closes it in both modes.
     */
    private FragmentActivity activity;
    /**
     * Set only by the fragment constructor. Being non-null is what sends launches, and therefore
     * results, through the fragment instead of the activity.
     */
    private Fragment fragment;

    /**
     * Activity mode: fragment stays null, so every launch goes through ActivityCompat with this
     * activity.
     */
    public AppDisplay(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    /**
     * Fragment mode. The activity is captured once, here, and never refreshed, so the fragment
     * should already be attached when this runs. Every Intent built later uses this captured value
     * as its Context.
     */
    public AppDisplay(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    private void showFragmentFromFrameLayout(int containerViewId, Fragment fg) {
        // Replaces whatever fragment is in the container without adding to the back stack, so Back
        // does not bring the old fragment back. commitAllowingStateLoss lets the commit run even
        // after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().replace(containerViewId, fg).commitAllowingStateLoss();
    }

    private void showFragment(int containerViewId, Fragment fg) {
        // Unlike showFragmentFromFrameLayout, this adds the replace to the back stack with an open
        // transition, so Back pops it and restores the previous fragment.
        activity.getSupportFragmentManager().beginTransaction().replace(containerViewId, fg).addToBackStack(null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commitAllowingStateLoss();
    }

    private void showFragmentByHide(int containerViewId, Fragment toHide, Fragment toShow) {
        // Hides instead of removing the current fragment and adds the new one under the fixed tag
        // "TAG". Because the step is on the back stack, Back removes toShow and shows toHide again
        // with its view kept.
        activity.getSupportFragmentManager().beginTransaction().hide(toHide).add(containerViewId, toShow, "TAG").addToBackStack(null).commitAllowingStateLoss();
    }

    private void startActivity(Intent intent) {
        // A null literal selects the Bundle overload because an int parameter cannot take null.
        // Here null means launching with no ActivityOptions.
        startActivity(intent, null);
    }

    // A request code of 0 starts the activity without expecting a result.
    private void startActivity(Intent intent, int requestCode) {
        // Example: requestCode 0 goes to the plain launch with no result. requestCode 1001 goes to
        // startActivityForResult with 1001, and the result returns to whichever of fragment or
        // activity did the launch. Negative codes also take the result path in this check.
        if (requestCode == START_ACTIVITY_NO_REQUEST_CODE) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    private void startActivity(Intent intent, Bundle options) {
        // The same fragment-first choice as the result launcher, so both modes keep the fragment
        // as the launcher whenever one exists.
        if (fragment != null) {
            fragment.startActivity(intent, options);
        } else {
            ActivityCompat.startActivity(activity, intent, options);
        }
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        // With a fragment the result is routed to that fragment's onActivityResult. In activity
        // mode, ActivityCompat delivers it to the activity. The trailing null means no launch
        // options in either branch.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode, null);
        } else {
            ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
        }
    }

    private void startActivityForResult(Intent intent, int requestCode, String optionCode, Parcelable result) {
        Bundle bundle = new Bundle();
        // The extra is written only for a non-null result. The same Bundle is still passed below
        // as the launch options whether or not it was filled.
        if (!Objects.equals(null, result)) {
            bundle.putParcelable(optionCode, result);
            intent.putExtras(bundle);
        }

        // Always launches from the activity, even in fragment mode, so the result goes to the
        // activity's onActivityResult.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, bundle);
    }

    private void startActivityForResult(Fragment fragment, Intent intent, int requestCode, String optionCode, Parcelable result) {
        Bundle bundle = new Bundle();
        // Same rule as the activity variant: the parcelable is put into the intent only when
        // non-null.
        if (!Objects.equals(null, result)) {
            bundle.putParcelable(optionCode, result);
            intent.putExtras(bundle);
        }

        // Uses the fragment given as the argument, not the stored field, so the result goes to
        // that fragment.
        fragment.startActivityForResult(intent, requestCode, bundle);
    }


    @Override
    public void finish() {
        // Always finishes the host activity. In fragment mode this closes the whole screen that
        // holds the fragment, not just the fragment.
        activity.finish();
    }

    @Override
    public void startDoctorDetailActivity(int doctorId, boolean isRounds, boolean toCheck, int requestCode) {
        // The doctor id and both flags are always written. Through the sentinel path, requestCode
        // 0 opens the detail screen without expecting a result.
        Intent intent = new Intent(activity, DoctorDetailActivity.class);
        intent.putExtra("extra_data_key_doctor_id", doctorId);
        intent.putExtra("extra_data_key_rounds_is_rounds", isRounds);
        intent.putExtra("extra_data_key_to_check_is_choose_doctor", toCheck);
        startActivity(intent, requestCode);
    }

    @Override
    public void startRoundsChoiceDoctorActivity(int requestCode) {
        // Carries no extras. Whether a result comes back depends only on requestCode being
        // non-zero.
        startActivity(new Intent(activity, RoundsChoiceDoctorActivity.class), requestCode);
    }

    @Override
    public void startRoundsRoomActivity(int doctorId, int orderId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic,
                                        int requestCode) {
        // The room gets the doctor and order ids plus two separate int role values: userType and
        // courseUserType. The consult and teach room launches reuse the user_type and
        // is_live_video style keys, so those receivers share one key vocabulary.
        Intent intent = new Intent(activity, RoundsRoomActivity.class);
        intent.putExtra("extra_data_key_doctor_id", doctorId);
        intent.putExtra("extra_data_key_order_id", orderId);
        intent.putExtra("extra_data_key_user_type", userType);
        intent.putExtra("extra_data_key_course_user_type", courseUserType);
        intent.putExtra("extra_data_key_is_live_video", isLiveVideo);
        intent.putExtra("extra_data_key_is_clinic ", isClinic);
        startActivity(intent, requestCode);
    }


    @Override
    public void startBrowserActivity(String strLoadingUrl, String title, boolean useTitle, boolean is_my_data, int requestCode) {
        // The useTitle flag is stored under the title_name key, separate from the title text under
        // the title key. This overload writes no need_permissions extra, so the browser sees
        // whatever default it uses for a missing key.
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("extra_data_key_loading_url", strLoadingUrl);
        intent.putExtra("extra_data_key_title", title);
        intent.putExtra("extra_data_key_title_name", useTitle);
        intent.putExtra("extra_data_key_is_my_data", is_my_data);
        startActivity(intent, requestCode);
    }


    @Override
    public void startBrowserActivity(String strLoadingUrl, String title, boolean useTitle, boolean is_my_data, int requestCode, boolean isNeedPermissions) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("extra_data_key_loading_url", strLoadingUrl);
        intent.putExtra("extra_data_key_title", title);
        intent.putExtra("extra_data_key_title_name", useTitle);
        intent.putExtra("extra_data_key_is_my_data", is_my_data);
        // The only difference from the five-argument overload is that the need_permissions flag is
        // written explicitly.
        intent.putExtra("extra_data_key_need_permissions", isNeedPermissions);
        startActivity(intent, requestCode);
    }

    @Override
    public void startHospitalFilterByCityActivity(int requestCode) {
        // Calls startActivityForResult directly and skips the 0 sentinel, so even requestCode 0
        // asks for a result here. startHospitalChooseActivity opens the same screen but treats 0
        // as no result.
        startActivityForResult(new Intent(activity, HospitalFilterByCityActivity.class), requestCode);
    }

    @Override
    public void startDoctorFilterByDepartmentActivity(int requestCode) {
        // Same direct result path as the city filter: any requestCode, 0 included, asks the
        // department chooser for a result.
        startActivityForResult(new Intent(activity, DepartmentChooseActivity.class), requestCode);
    }

    @Override
    public void startHospitalFilterActivity(String strProvince, String strCity, int requestCode) {
        Intent intent = new Intent(activity, HospitalFilterActivity.class);
        // Province and city use the upper-case _KEY_TO_QUERY_ keys rather than the extra_data_key_
        // pattern. A null argument is still put and is read back as null.
        intent.putExtra("_KEY_TO_QUERY_PROVINCE_", strProvince);
        intent.putExtra("_KEY_TO_QUERY_CITY_", strCity);
        // A direct result launch again, so 0 does not suppress the result here.
        startActivityForResult(intent, requestCode);
    }


    @Override
    public void startRoundsMouldInfoActivity(int doctorId, ArrayList<String> intentionTimeList, ArrayList<String> intentionDepartmentList, ArrayList<Integer> lastLevelIdList, boolean isDiagnosis, String Remarks, int requestCode) {
        // The intention times and department names go in as string lists, and lastLevelIdList as
        // an integer list under the department_id_list key. The receiver must use the matching
        // typed list getters. The diagnosis flag and remarks text are written unconditionally,
        // even when null or false.
        Intent intent = new Intent(activity, RoundsMouldInfoActivity.class);
        intent.putExtra("extra_data_key_rounds_doctor_id", doctorId);
        intent.putStringArrayListExtra("extra_data_key_rounds_intention_time_list", intentionTimeList);
        intent.putStringArrayListExtra("extra_data_key_rounds_intention_department_list", intentionDepartmentList);
        intent.putIntegerArrayListExtra("extra_data_key_rounds_intention_department_id_list", lastLevelIdList);
        intent.putExtra("extra_data_key_is_diagnosis_core", isDiagnosis);
        intent.putExtra("extra_data_key_diagnosis_remarks", Remarks);
        startActivity(intent, requestCode);
    }

    @Override
    public void startRoundsMouldInfoActivity() {
        // Opens the same screen with none of the extras above and never for a result, so the
        // receiver reads its defaults for every key.
        startActivity(new Intent(activity, RoundsMouldInfoActivity.class));
    }

    @Override
    public void startSelectionTimeActivity(int doctorId, boolean isRevised, ArrayList<String> intentionTimeList, int requestCode) {
        Intent intent = new Intent(activity, SelectionTimeActivity.class);
        // Uses the same rounds_doctor_id key as the mould-info launch, so both screens read the
        // doctor id under one key.
        intent.putExtra("extra_data_key_rounds_doctor_id", doctorId);
        intent.putExtra("extra_data_key_rounds_modify_time ", isRevised);
        // The existing time list is sent only when isRevised is true. For a new selection, any
        // list passed in is dropped.
        if (isRevised) {
            intent.putStringArrayListExtra("extra_data_key_diagnosis_time", intentionTimeList);
        }
        startActivity(intent, requestCode);
    }

    @Override
    public void startDoctorListActivity(boolean isShare, PatientBaseInfo patientBaseInfo, int requestCode) {
        Intent intent = new Intent(activity, SelectDoctorActivity.class);
        intent.putExtra("extra_data_key_is_share", isShare);
        // Patient info travels only in share mode and only when non-null. With isShare false it is
        // dropped even if given, while the share flag itself is always written.
        if (isShare && patientBaseInfo != null) {
            intent.putExtra("extra_data_key_patient_base_info", patientBaseInfo);
        }

        startActivity(intent, requestCode);
    }

    @Override
    public void startReceiveActivity(int orderId, int atthosId, ArrayList<OrderCureDtInfo> orderCureDtInfos) {
        Intent intent = new Intent(activity, ReceiveActivity.class);
        // Launched with no request code, so nothing comes back. The whole OrderCureDtInfo list
        // goes in as one extra alongside the hospital id and order id.
        intent.putExtra("extra_data_key_receive_time_list", orderCureDtInfos);
        intent.putExtra("extra_data_key_atthos_id", atthosId);
        intent.putExtra("extra_data_key_order_id", orderId);
        startActivity(intent);
    }

    @Override
    public void startPasswordChangeActivity(int pageType) {
        Intent intent = new Intent(activity, PasswordChangeActivity.class);
        intent.putExtra("extra_data_key_page_type", pageType);
        // pageType is the only extra. The screen opens without a result.
        startActivity(intent);
    }

    @Override
    public void startPatientManagerActivity() {
        // Builds an empty Intent and sets the class afterward. This opens the same
        // MyPatientActivity as startMyPatientActivity, also with no extras.
        Intent intent = new Intent();
        intent.setClass(activity, MyPatientActivity.class);
        startActivity(intent);
    }

    @Override
    public void startRoundsPatientAddActivity(int medicalId, int orderId, boolean isFromRounds, int requestCode) {
        // Writes the medical id under rounds_medical_id, the order id and the from-rounds flag.
        // Through the sentinel path, requestCode 0 means no result.
        Intent intent = new Intent(activity, RoundsPatientAddActivity.class);
        intent.putExtra("extra_data_key_rounds_medical_id", medicalId);
        intent.putExtra("extra_data_key_order_id", orderId);
        intent.putExtra("extra_data_key_from_rounds", isFromRounds);
        startActivity(intent, requestCode);
    }

    @Override
    public void startHospitalChooseActivity(int requestCode) {
        // Same target as startHospitalFilterByCityActivity but goes through the sentinel, so here
        // requestCode 0 opens the city filter without a result.
        startActivity(new Intent(activity, HospitalFilterByCityActivity.class), requestCode);
    }

    @Override
    public void startRoundsPatientInfoActivity(BasicMedicalInfo basicMedicalInfo, int requestCode) {
        Intent intent = new Intent(activity, RoundsPatientInfoActivity.class);
        // The whole BasicMedicalInfo object is handed over as one extra rather than as separate
        // fields.
        intent.putExtra("extra_data_key_basic_medical_info", basicMedicalInfo);
        startActivity(intent, requestCode);
    }

    @Override
    public void startPatientDataUploadActivity(int requestCode) {
        // No extras. Only the request code decides whether a result comes back.
        startActivity(new Intent(activity, PatientDataUploadActivity.class), requestCode);
    }

    @Override
    public void startPatientDataDetailActivity(String mMedicalId, int orderId) {
        // mMedicalId is a String here, written under the same rounds_medical_id key that the
        // rounds patient-add launch fills with an int. This receiver must therefore read it as a
        // string.
        Intent intent = new Intent(activity, PatientDataDetailActivity.class);
        intent.putExtra("extra_data_key_rounds_medical_id", mMedicalId);
        startActivity(intent);
    }

    @Override
    public void startWaitRoundsPatientActivity(int atthosId, ArrayList<WaitRoundsPatientInfo> waitRoundsPatientList, int requestCode) {
        Intent intent = new Intent(activity, WaitRoundsPatientActivity.class);
        // atthosId is stored under the order-id key, and the receiver reads it from there. The
        // waiting-patient list goes in whole under rounds_medical_list.
        intent.putExtra("extra_data_key_order_id", atthosId);
        intent.putExtra("extra_data_key_rounds_medical_list", waitRoundsPatientList);
        startActivity(intent, requestCode);
    }

    @Override
    public void startPicBrowseActivity(BrowserPicEvent browserPicEvent, int requestCode) {
        // PicBrowseActivity has no import, so it resolves from this same ui package. The whole
        // BrowserPicEvent is passed under browser_info.
        Intent intent = new Intent(activity, PicBrowseActivity.class);
        intent.putExtra("extra_data_key_browser_info", browserPicEvent);
        startActivity(intent, requestCode);
    }

    @Override
    public void startRoundsDataManagerActivity(int medicalId, boolean isFromRounds, boolean isClinic, int requestCode) {
        // Only medicalId is written, under the plain medical_id key rather than the
        // rounds_medical_id key used by the rounds patient screens.
        Intent intent = new Intent(activity, RoundsDataManagerActivity.class);
        intent.putExtra("extra_data_key_medical_id", medicalId);
        startActivity(intent, requestCode);
    }

    @Override
    public void startIssueDoctorOrderActivity(AppointmentInfo appointmentInfo, int requestCode) {
        Intent intent = new Intent(activity, IssueDoctorOrderActivity.class);
        // AppointmentInfo goes into a separate Bundle through putSerializable and is merged with
        // putExtras. The receiver reads it as a Serializable under appointment_info.
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data_key_appointment_info", appointmentInfo);
        intent.putExtras(bundle);
        startActivity(intent, requestCode);
    }

    @Override
    public void startPatientDataListActivity(int requestCode) {
        // No extras. A non-zero requestCode lets the caller receive the list screen's result.
        startActivity(new Intent(activity, PatientDataListActivity.class), requestCode);
    }

    @Override
    public void startCourseTableActivity() {
        // No extras and no result. This is the plain launch path.
        startActivity(new Intent(activity, CourseTableActivity.class));
    }

    @Override
    public void startSettingActivity() {
        // No extras and no result.
        startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    public void startMessageCenterActivity() {
        // Opens the all-messages screen with no extras and no result.
        startActivity(new Intent(activity, MessageAllActivity.class));
    }

    @Override
    public void startMyAssessActivity() {
        // No extras and no result.
        startActivity(new Intent(activity, MyAssessActivity.class));

    }

    @Override
    public void startConsultationAccountActivity(int id, boolean isFriomMyRouses, int requestCode) {
        // The account id goes under account_id, and the isFriomMyRouses flag under the
        // from_my_doctor key.
        Intent intent = new Intent(activity, ConsultationAccountActivity.class);
        intent.putExtra("extra_data_key_account_id", id);
        intent.putExtra("extra_data_key_from_my_doctor", isFriomMyRouses);
        startActivity(intent, requestCode);
    }

    @Override
    public void startAccountVerificationActivity() {
        // No extras and no result.
        startActivity(new Intent(activity, AccountVerificationActivity.class));

    }

    @Override
    public void startRepresentFunctionActivity() {
        // No extras and no result.
        startActivity(new Intent(activity, RepresentConsultActivity.class));
    }

    /**
     * The path extra is added only when StringUtils.isBlank reports false. type is stored
     * under the doctor-id key, and the receiver reads it from there.
     */
    @Override
    public void startPersonalMaterialActivity(String filePath, int type, int requestCode) {
        Intent intent = new Intent(activity, PersonalMaterialActivity.class);
        if (!StringUtils.isBlank(filePath)) {
            intent.putExtra("extra_data_key_local_path", filePath);
        }
        intent.putExtra("extra_data_key_doctor_id", type);
        // Through the sentinel path, requestCode 0 opens the material screen without a result.
        startActivity(intent, requestCode);
    }

    /**
     * The path extra is added only when StringUtils.isBlank reports false. Otherwise the
     * screen opens with no path extra.
     */
    @Override
    public void startPatientMaterialManagerActivity(String filePath) {
        Intent intent = new Intent(activity, PatientMaterialManagerActivity.class);
        if (!StringUtils.isBlank(filePath)) {
            intent.putExtra("extra_data_key_local_path", filePath);
        }

        // Always a plain launch; no request code is accepted here.
        startActivity(intent);
    }

    /**
     * The cast requires a non-empty list to be an ArrayList. A list from Arrays.asList or an
     * unmodifiable wrapper throws ClassCastException here. When CollectionUtils.isNotEmpty reports
     * false, no paths extra is added at all.
     */
    @Override
    public void startUploadPictureActivity(boolean homepage, List<String> list, int id) {
        Intent intent = new Intent(activity, UploadPictureActivity.class);
        if (CollectionUtils.isNotEmpty(list)) {
            intent.putStringArrayListExtra("extra_data_key_paths", (ArrayList<String>) list);
        }
        // The home-page flag and appointment id are always written, even when the list is empty
        // and no paths extra was added.
        intent.putExtra("extra_data_key_is_home_page", homepage);
        intent.putExtra("extra_data_key_appointment_id", id);
        startActivity(intent);
    }

    @Override
    public void startRoundsInfoConfirmActivity(RoundsAppointmentInfo roundsInfo, int requestCode) {
        // The whole RoundsAppointmentInfo is passed as one extra for the confirm screen.
        Intent intent = new Intent(activity, RoundsInfoConfirmActivity.class);
        intent.putExtra("extra_data_key_rounds_appointment_info", roundsInfo);
        startActivity(intent, requestCode);
    }

    @Override
    public void startMyPatientActivity() {
        // Opens MyPatientActivity with no extras, the same result as startPatientManagerActivity.
        startActivity(new Intent(activity, MyPatientActivity.class));
    }

    @Override
    public void startConsultAddActivity(int mExpertId, PatientInfo patientBaseInfo, int requestCode) {
        // mExpertId goes under the doctor_id key. The patient info is put even when null, and the
        // receiver then gets null for that key.
        Intent intent = new Intent(activity, ConsultAddActivity.class);
        intent.putExtra("extra_data_key_doctor_id", mExpertId);
        intent.putExtra("extra_data_key_patient_info", patientBaseInfo);
        startActivity(intent, requestCode);
    }

    @Override
    public void startSubmitSuccessfulActivity(FormForConsult formForConsult, int requestCode) {
        // The submitted FormForConsult is handed over whole under submit_success_info.
        Intent intent = new Intent(activity, SubmitSuccessfulActivity.class);
        intent.putExtra("extra_data_key_submit_success_info", formForConsult);
        startActivity(intent, requestCode);
    }

    @Override
    public void startConsultRoomActivity(int appointmentId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic, int requestCode) {
        // Same key set as the rounds room launch, but with the appointment id in place of the
        // doctor and order ids.
        Intent intent = new Intent(activity, ConsultRoomActivity.class);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_user_type", userType);
        intent.putExtra("extra_data_key_course_user_type", courseUserType);
        intent.putExtra("extra_data_key_is_live_video", isLiveVideo);
        intent.putExtra("extra_data_key_is_clinic ", isClinic);
        startActivity(intent, requestCode);
    }

    @Override
    public void startDoctorSearchActivity(int filterType, int requestCode) {
        Intent intent = new Intent(activity, DoctorSearchActivity.class);
        // filterType is stored under the upper-case _KEY_TO_QUERY_ROOT_FILTER_TYPE_ key, matching
        // the hospital filter's key style rather than extra_data_key_.
        intent.putExtra("_KEY_TO_QUERY_ROOT_FILTER_TYPE_", filterType);

        startActivity(intent, requestCode);
    }

    @Override
    public void startConsultDataManageActivity(boolean isFromRounds, boolean isFromClinic, PatientInfo patientInfo, AppointmentInfo mAppointmentInfo, int mApoointmentId, int requestCode) {
        Intent intent = new Intent(activity, ConsultDataManageActivity.class);
        // isFromRounds is stored under the show_second_text key, and the receiver reads it from
        // there.
        intent.putExtra("extra_data_key_show_second_text", isFromRounds);
        intent.putExtra("extra_data_key_from_clinic", isFromClinic);
        intent.putExtra("extra_data_key_patient_info", patientInfo);
        intent.putExtra("extra_data_key_appointment_info", mAppointmentInfo);
        // The appointment info is always put, even when null. The id is added only in that null
        // case, so the receiver gets either a full object or a bare id. Example: info null with id
        // 57 gives appointment_info null and appointment_id 57.
        if (mAppointmentInfo == null) {
            intent.putExtra("extra_data_key_appointment_id", mApoointmentId);
        }

        startActivity(intent, requestCode);
    }

    @Override
    public void startPatientInformationActivity(int appointmentId, boolean isVideoRoomEnter, boolean isRelateRecord, boolean isClinic, boolean projectIsCourse, int requestCode) {
        // All five values are always written. This receiver shares the appointment_id key with the
        // consult room and data-manage launches.
        Intent intent = new Intent(activity, PatientInformationActivity.class);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_is_video_room_enter", isVideoRoomEnter);
        intent.putExtra("extra_data_key_is_relate_record", isRelateRecord);
        intent.putExtra("extra_data_key_is_clinic ", isClinic);
        intent.putExtra("extra_data_key_project_is_course", projectIsCourse);
        startActivity(intent, requestCode);
    }

    @Override
    public void startSearchActivityForResult(int searchType, String hint, boolean isShare, PatientBaseInfo patientBaseInfo, int requestCode) {
        // Despite the ForResult name, this goes through the sentinel, so requestCode 0 means no
        // result. Unlike startDoctorListActivity, patient info is put here unconditionally,
        // including when isShare is false or the info is null.
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("extra_data_key_search_type", searchType);
        intent.putExtra("extra_data_key_search_hint", hint);
        intent.putExtra("extra_data_key_is_share", isShare);
        intent.putExtra("extra_data_key_patient_base_info", patientBaseInfo);
        startActivity(intent, requestCode);
    }

    @Override
    public void startSelectRelateRecordActivity(int appointmentId, int mRoomDoctorId, ArrayList<Integer> relatedRecordInfoMap, int requestCode) {
        // mRoomDoctorId is stored under the patient_id key. The Integer list goes through the
        // Serializable overload of putExtra because ArrayList is Serializable.
        Intent intent = new Intent(activity, SelectRelateRecordActivity.class);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_patient_id", mRoomDoctorId);
        intent.putExtra("extra_data_key_related_record_ids", relatedRecordInfoMap);
        startActivity(intent, requestCode);
    }

    @Override
    public void startDCDoctorListActivity(DCProjectInfo projectInfo) {
        // The whole DCProjectInfo is passed under project_info. It is a plain launch with no
        // result.
        Intent intent = new Intent(activity, DCDoctorListActivity.class);
        intent.putExtra("extra_data_key_project_info", projectInfo);
        startActivity(intent);
    }

    @Override
    public void startDCInputPatientInfoActivity(int orderId, int projectIsFilling, DCDoctorInfo doctorInfo) {
        // orderId is stored under item_id, and the int projectIsFilling under
        // extra_data_project_is_filling, which lacks the _key_ segment.
        Intent intent = new Intent(activity, DCInputPatientInfoActivity.class);
        intent.putExtra("extra_data_key_doctor_info", doctorInfo);
        intent.putExtra("extra_data_key_item_id", orderId);
        intent.putExtra("extra_data_project_is_filling", projectIsFilling);
        startActivity(intent);
    }

    @Override
    public void startDCInputPatientInfoActivity(DCProjectInfo projectInfo, DoctorVisitingItem doctorVisitingItem, TimetableDayItem weekDayInfo, DCDoctorInfo doctorInfo) {
        // This overload shares its name with the one above but opens
        // DCAppointmentPatientInfoActivity, so the argument types decide which screen appears.
        Intent intent = new Intent(activity, DCAppointmentPatientInfoActivity.class);
        intent.putExtra("extra_data_key_doctor_info", doctorInfo);
        intent.putExtra("extra_data_key_doctor_visiting", doctorVisitingItem);
        intent.putExtra("extra_data_key_project_info", projectInfo);
        intent.putExtra("extra_data_key_weekday_info", weekDayInfo);
        startActivity(intent);
    }

    @Override
    public void startDCDutyListActivity(String mProjectId) {
        // mProjectId is a String here, while the duty doctor and patient list launches write an
        // int under the same dc_duty_project_id key. Each receiver must read the type its own
        // launcher writes.
        Intent intent = new Intent(activity, DCDutyListActivity.class);
        intent.putExtra("extra_data_key_dc_duty_project_id", mProjectId);
        startActivity(intent);
    }

    @Override
    public void startDCRoomActivity(DCDoctorInfo dcDoctorInfo, int orderId, int userType, int requestCode) {
        // orderId is stored under appointment_id, together with the doctor info and user type.
        // Through the sentinel path, 0 means no result.
        Intent intent = new Intent(activity, DCRoomActivity.class);
        intent.putExtra("extra_data_key_doctor_info", dcDoctorInfo);
        intent.putExtra("extra_data_key_appointment_id", orderId);
        intent.putExtra("extra_data_key_user_type", userType);
        startActivity(intent, requestCode);
    }

    @Override
    public void startDCDutyProjectDetailActivity(int requestCode) {
        // This overload opens DCDutyProjectDetailActivity with no extras. The DCProjectInfo
        // overload below opens DCProjectDetaislActivity instead.
        startActivity(new Intent(activity, DCDutyProjectDetailActivity.class), requestCode);
    }

    @Override
    public void startDCDutyProjectDetailActivity(DCProjectInfo projectInfo) {
        // Opens a different screen from the requestCode overload, passes the project info and
        // never waits for a result.
        Intent intent = new Intent(activity, DCProjectDetaislActivity.class);
        intent.putExtra("extra_data_key_project_info", projectInfo);
        startActivity(intent);
    }

    @Override
    public void startProjectOfPatientListActivity(DCProjectInfo projectInfo) {
        // Same project_info key as the other DC project screens. It is a plain launch.
        Intent intent = new Intent(activity, DCProjectOfPatientListActivity.class);
        intent.putExtra("extra_data_key_project_info", projectInfo);
        startActivity(intent);
    }

    @Override
    public void startDCReferralDoctorListActivity(DCProjectInfo projectInfo) {
        // The referral doctor list receives the project under the same project_info key.
        Intent intent = new Intent(activity, DCReferralDoctorListActivity.class);
        intent.putExtra("extra_data_key_project_info", projectInfo);
        startActivity(intent);
    }

    @Override
    public void startDCReferralInputPatientInfoActivity(DCProjectInfo projectInfo, DoctorVisitingItem doctorVisitingItem, TimetableDayItem weekDayInfo, DCDoctorInfo doctorInfo) {
        // The same four extras and keys as the DC appointment launch, sent to the referral input
        // screen instead.
        Intent intent = new Intent(activity, DCReferralInputPatientInfoActivity.class);
        intent.putExtra("extra_data_key_doctor_info",doctorInfo);
        intent.putExtra("extra_data_key_doctor_visiting",doctorVisitingItem);
        intent.putExtra("extra_data_key_project_info",projectInfo);
        intent.putExtra("extra_data_key_weekday_info",weekDayInfo);
        startActivity(intent);
    }

    /**
     * Opens the screening result screen of the screened patient.
     */
    @Override
    public void startPatientScreeningFinishUI(int patientScreeningID) {
        Intent intent = new Intent(activity, PatientScreeningFinishUI.class);
        intent.putExtra("extra_data_patient_screening_id",patientScreeningID);
        startActivity(intent);
    }

    @Override
    public void startDiagnosisAndTreatmentOpinionsActivity(OutpatientReferralInfo OutpatientReferralInfo,boolean canBeEdit) {
        // The referral screens share the outpatientreferral_info key. Only the editable variants
        // also write canBeEdit under item_canbe_edit.
        Intent intent = new Intent(activity, DCReferralDiagnosisAndTreatmentOpinionsActivity.class);
        intent.putExtra("extra_data_key_item_canbe_edit",canBeEdit);
        intent.putExtra("extra_data_key_outpatientreferral_info",OutpatientReferralInfo);
        startActivity(intent);
    }

    @Override
    public void startSeeDiagnosisAndTreatmentOpinionsActivity(OutpatientReferralInfo OutpatientReferralInfo) {
        // View-only variant: no edit flag is written, so the receiver sees its default for that
        // key.
        Intent intent = new Intent(activity, DCSeeDiagnosisAndTreatmentOpinionsActivity.class);
        intent.putExtra("extra_data_key_outpatientreferral_info",OutpatientReferralInfo);
        startActivity(intent);
    }

    @Override
    public void startReferralBillActivity(OutpatientReferralInfo OutpatientReferralInfo,boolean canBeEdit) {
        // The referral bill screen takes the same two extras as the opinions screen.
        Intent intent = new Intent(activity, DCReferralBillActivity.class);
        intent.putExtra("extra_data_key_item_canbe_edit",canBeEdit);
        intent.putExtra("extra_data_key_outpatientreferral_info",OutpatientReferralInfo);
        startActivity(intent);
    }

    @Override
    public void startDCReferralEditOrInputPatientInfoActivity(OutpatientReferralInfo OutpatientReferralInfo,boolean canBeEdit) {
        // A single screen handles both new and edit. The receiver is told which by canBeEdit and
        // the referral info passed with it.
        Intent intent = new Intent(activity, DCReferralNewOrEditPatientInfoActivity.class);
        intent.putExtra("extra_data_key_item_canbe_edit",canBeEdit);
        intent.putExtra("extra_data_key_outpatientreferral_info",OutpatientReferralInfo);
        startActivity(intent);
    }

    @Override
    public void startDCReferralSeePatientInfoActivity(OutpatientReferralInfo OutpatientReferralInfo) {
        // View-only counterpart of the edit screen, with no edit flag.
        Intent intent = new Intent(activity, DCOutpatientDepartmentSeePatientInfoActivity.class);
        intent.putExtra("extra_data_key_outpatientreferral_info",OutpatientReferralInfo);
        startActivity(intent);
    }

    @Override
    public void startDCDutyDoctorListActivity(int projectId, int requestCode) {
        // Here the project id is an int under dc_duty_project_id. Through the sentinel path, 0
        // means no result.
        Intent intent = new Intent(activity, DCDutyDoctorListActivity.class);
        intent.putExtra("extra_data_key_dc_duty_project_id", projectId);
        startActivity(intent, requestCode);
    }

    @Override
    public void startDCDutyPatientListActivity(int projectId, int requestCode) {
        // Same int project id key as the duty doctor list.
        Intent intent = new Intent(activity, DCDutyPatientListActivity.class);
        intent.putExtra("extra_data_key_dc_duty_project_id", projectId);
        startActivity(intent, requestCode);
    }

    @Override
    public void startDCDutyPatientDetailActivity(int medicalId, int projectId, int patientId, int planId,String planName, int requestCode) {
        // All five values are always written under the dc_duty_ keys. planName may be null and is
        // then read back as null.
        Intent intent = new Intent(activity, DCDutyPatientDetailActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_project_id", projectId);
        intent.putExtra("extra_data_key_dc_duty_patient_id", patientId);
        intent.putExtra("extra_data_key_dc_duty_plan_id", planId);
        intent.putExtra("extra_data_key_dc_duty_plan_name", planName);
        startActivity(intent, requestCode);
    }

    @Override
    public void startDCDutyPatientDataUpLoadActivity(int projectId, int medicalId, int diseaseId, int planId, String planName, int requestCode) {
        // Takes the same plan id and plan name keys as the patient detail launch, plus the disease
        // id.
        Intent intent = new Intent(activity, DCDutyPatientDiseaseUpLoadActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_project_id", projectId);
        intent.putExtra("extra_data_key_dc_duty_disease_id", diseaseId);
        intent.putExtra("extra_data_key_dc_duty_plan_id", planId);
        intent.putExtra("extra_data_key_dc_duty_plan_name", planName);
        startActivity(intent, requestCode);
    }


    @Override
    public void startDCDutyPatientDiseaseCheckActivity(int medicalId, int disease, int requestCode) {
        // The int named disease is stored under dc_duty_disease_id.
        Intent intent = new Intent(activity, DCDutyPatientDiseaseCheckActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_disease_id", disease);
        startActivity(intent, requestCode);
    }

    @Override
    public void startDcDutyVisitPlanListActivity(int projectId, int medicalId, int departmentType, int requestCode) {
        // departmentType is stored under dc_from_type.
        Intent intent = new Intent(activity, DcDutyVisitPlanListActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_project_id", projectId);
        intent.putExtra("extra_data_key_dc_from_type", departmentType);
        startActivity(intent, requestCode);
    }

    @Override
    public void startDcDutyVisitPlanDetailsActivity(int medicalId, int planId, int requestCode) {
        // planId is stored under the visit_plant_id key, spelled as the receiver expects.
        Intent intent = new Intent(activity, DcDutyVisitPlanDetailsActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_visit_plant_id", planId);
        startActivity(intent, requestCode);
    }

    @Override
    public void startFirstJourneyPicBrowseActivity(List<String> urls, List<FirstJourneyPicInfo> firstJourneyPicInfos, boolean isDoctorOrder, int mIndex, int appointmentId, int requestcode) {
        Intent intent = new Intent(activity, FirstJourneyPicBrowseActivity.class);
        // Both casts require the lists to be Serializable implementations such as ArrayList; any
        // other List type throws ClassCastException here. Their elements must be serializable too
        // for the extras to be written.
        intent.putExtra("extra_data_key_server_url", (Serializable) urls);
        intent.putExtra("extra_data_key_pic_name", (Serializable) firstJourneyPicInfos);
        intent.putExtra("extra_data_key_doctor_order", isDoctorOrder);
        intent.putExtra("extra_data_key_index", mIndex);
        intent.putExtra("extra_data_key_appointinfo_id", appointmentId);
        startActivity(intent, requestcode);
    }

    @Override
    public void startDcDutyVisitPlanDetailsRedactActivity(int appointmentId, int medicalId, String hospitalName, int requestCode) {
        // appointmentId is stored under dc_duty_project_id, and medicalId under the plain
        // medical_id key rather than dc_duty_medical_id.
        Intent intent = new Intent(activity, DcDutyVisitPlanDetailsRedactActivity.class);
        intent.putExtra("extra_data_key_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_project_id", appointmentId);
        intent.putExtra("extra_data_key_dc_duty_patient_visit_plan_redact_hospital_name", hospitalName);
        startActivity(intent, requestCode);
    }

    @Override
    public void startPDFActivity(String url, String title, int appointmentId, int requestCode) {
        Intent intent = new Intent(activity, PDFActivity.class);
        // The URL and title use the bare keys pdf_url and title, and appointmentId is stored under
        // material_id. The receiver must read those exact strings.
        intent.putExtra("pdf_url", url);
        intent.putExtra("title", title);
        intent.putExtra("extra_data_key_material_id", appointmentId);
        startActivity(intent, requestCode);
    }

    @Override
    public void startTeachRoomActivity(int appointmentId, int userType, int scheduingId, int id, boolean isClinic, int requestCode) {
        // scheduingId is stored under schedule_id and id under course_id. These keys are shared
        // with the class detail launch.
        Intent intent = new Intent(activity, TeachRoomActivity.class);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_user_type", userType);
        intent.putExtra("extra_data_key_schedule_id", scheduingId);
        intent.putExtra("extra_data_key_course_id", id);
        intent.putExtra("extra_data_key_is_clinic ", isClinic);
        startActivity(intent, requestCode);
    }

    @Override
    public void startTeachClassDetailActivity(int scheduingId, int id, int requestCode) {
        // Uses the same schedule and course keys as the teach room, without the appointment or
        // role values.
        Intent intent = new Intent(activity, TeachClassDetailActivity.class);
        intent.putExtra("extra_data_key_schedule_id", scheduingId);
        intent.putExtra("extra_data_key_course_id", id);
        startActivity(intent, requestCode);
    }

    @Override
    public void startInquiryConfigureActivity() {
        // No extras and no result.
        startActivity(new Intent(activity, InquiryConfigureActivity.class));
    }

    @Override
    public void startConfigureDetailActivity(InquiryItemConfigInfo inquiryConfigureInfo, int requestCode) {
        Intent intent = new Intent(activity, TWConfigureDetailActivity.class);
        // The detail and setting screens both receive the config under the same
        // inquiry_configure_info key.
        intent.putExtra("extra_data_key_inquiry_configure_info", inquiryConfigureInfo);
        startActivity(intent, requestCode);
    }

    @Override
    public void startConfigureSettingActivity(InquiryItemConfigInfo inquiryConfigureInfo, int requestCode) {
        Intent intent = new Intent(activity, TWConfigureSettingActivity.class);
        // Same extra as the detail launch, sent to the setting screen.
        intent.putExtra("extra_data_key_inquiry_configure_info", inquiryConfigureInfo);
        startActivity(intent, requestCode);
    }

    @Override
    public void startInquiryRecordActivity() {
        // No extras and no result.
        startActivity(new Intent(activity, InquiryRecordActivity.class));
    }

    @Override
    public void startPrescriptionApplyOnlineProjectActivity(int enterType) {
        Intent intent = new Intent(activity, PrescriptionApplyOnlineProjectActivity.class);
        // enterType is stored under prescription_doctor_item_type. It is a plain launch with no
        // result.
        intent.putExtra("extra_data_key_prescription_doctor_item_type", enterType);
        startActivity(intent);
    }

    @Override
    public void startPrescriptionApplyOnlineDetailsActivity(String mDoctorId, String mChannelNo, int requestCode) {
        Intent intent = new Intent(activity, PrescriptionApplyOnlineDetailsActivity.class);
        // mDoctorId is stored under the prescription_project_id key, and the receiver reads it
        // from there.
        intent.putExtra("extra_data_key_prescription_project_id", mDoctorId);
        // Only null is replaced by the fixed default channel string; an empty string passes
        // through unchanged. Example: null sends the default, while "" sends "".
        intent.putExtra("extra_key_to_query_channel_no", mChannelNo == null ? "100110" : mChannelNo);
        startActivity(intent, requestCode);
    }

    @Override
    public void startRealNameApplyActivity() {
        // No extras and no result.
        startActivity(new Intent(activity, RealNameApplyActivity.class));
    }

    @Override
    public void startRealNameAuthStateActivity() {
        // No extras and no result.
        startActivity(new Intent(activity, RealNameAuthStateActivity.class));
    }

    @Override
    public void startPrescriptionDoctorAdviceActivity(String mProjectId, String mProjectOpenId, int postion) {
        Intent intent = new Intent(activity, PrescriptionDoctorAdviceActivity.class);
        intent.putExtra("extra_data_key_prescription_project_id", mProjectId);
        // mProjectOpenId is stored under the inquiry_id key. The int postion is then used as the
        // request code, so 0 opens without a result and any other value asks for one.
        intent.putExtra("extra_data_key_prescription_key_inquiry_id", mProjectOpenId);
        startActivity(intent, postion);
    }

    @Override
    public void startPrescriptionClinicalDiagnActivity(String mProjectId, String mChannelNo, int eventCode) {
        Intent intent = new Intent(activity, PrescritionClinicalDiagnActivity.class);
        intent.putExtra("extra_data_key_prescription_project_id", mProjectId);
        // mChannelNo is stored under the open_id key and gets no null default, unlike the details
        // screens. eventCode acts as the request code.
        intent.putExtra("extra_data_key_prescription_open_id", mChannelNo);
        startActivity(intent, eventCode);
    }

    @Override
    public void startPrescriptionAddMedicineActivity(String mProjectId, String mChannelNo, int eventCode) {
        Intent intent = new Intent(activity, PrescriptionAddMedicineActivity.class);
        intent.putExtra("extra_data_key_prescription_project_id", mProjectId);
        // Same keys and request-code use as the clinical diagnosis launch.
        intent.putExtra("extra_data_key_prescription_open_id", mChannelNo);
        startActivity(intent, eventCode);
    }

    @Override
    public void startPrescriptionDetailsActivity(String mRpId, String mItemId, String mChannelNo, boolean isMedicineDoctor, int eventCode) {
        Intent intent = new Intent(activity, PrescriptionDetailsActivity.class);
        intent.putExtra("extra_data_key_prescription_rp_id", mRpId);
        intent.putExtra("extra_data_key_prescription_project_id", mItemId);
        intent.putExtra("extra_data_key_prescription_doctor_type", isMedicineDoctor);
        // The same null-to-default channel rule as the apply-online details launch. mItemId is
        // stored under the project_id key.
        intent.putExtra("extra_key_to_query_channel_no", mChannelNo == null ? "100110" : mChannelNo);
        startActivity(intent, eventCode);
    }

    @Override
    public void startPreVisitPlanListActivity(String mProjectOpenId, String mProjectId, int position) {
        Intent intent = new Intent(activity, PreVisitPlanListActivity.class);
        // Here the open id really is mProjectOpenId, under the same open_id key the diagnosis
        // screens fill with mChannelNo.
        intent.putExtra("extra_data_key_prescription_open_id", mProjectOpenId);
        intent.putExtra("extra_data_key_prescription_project_id", mProjectId);
        // position is passed as the request code: 0 means no result, and any other value asks for
        // one.
        startActivity(intent, position);
    }

    @Override
    public void startPreVisitPlanDetailsActivity(int mVisitTempId, int position) {
        Intent intent = new Intent(activity, PreVisitPlanDetailsActivity.class);
        intent.putExtra("extra_data_key_prescription_visit_plan_temp_id", mVisitTempId);
        // The template id is the only extra. position again acts as the request code.
        startActivity(intent, position);
    }

    @Override
    public void startPreVisitPlanRecordActivity(String mRpId) {
        Intent intent = new Intent(activity, PreVisitPlanRecordActivity.class);
        // Only the rp id is written. It is a plain launch with no result.
        intent.putExtra("extra_data_key_prescription_rp_id", mRpId);
        startActivity(intent);
    }

    @Override
    public void startPrescriptionMineAuditListActivity() {
        // No extras and no result.
        startActivity(new Intent(activity, PrescriptionMineAuditListActivity.class));
    }

    @Override
    public void startMyAccountActivity() {
        // No extras and no result.
        startActivity(new Intent(activity, MyAccountActivity.class));
    }

    @Override
    public void startInquiryAccountActivity() {
        // No extras and no result.
        startActivity(new Intent(activity, InquiryAccountActivity.class));
    }

    @Override
    public void startFollowUpDifficultReplyActivity(DCDutyDifficultProblemsInfo difficultProblem) {
        Intent intent = new Intent(activity, DCFolloUpDifficultReplyActivity.class);
        // The difficult-problem object is placed through a separate Bundle with putSerializable
        // and merged in, like the doctor-order launch.
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data_key_difficultproblem_info", difficultProblem);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void startChoiceFollowUpTemplateActivity(int mPatientId) {
        Intent intent = new Intent(activity, DCFollowUpTemplateActivity.class);
        // mPatientId is stored under the dc_duty_project_id key, and the template screen reads it
        // from there.
        intent.putExtra("extra_data_key_dc_duty_project_id", mPatientId);
        startActivity(intent);
    }
}
