/*
 * Turns ConsultViewListener callbacks into Android screen launches, plus one finish call. The
 * navigator is built around either a FragmentActivity or a Fragment. Nearly every callback builds
 * an explicit Intent, using the captured activity as its context, and puts the callback's
 * arguments into it under fixed string keys that the target screen reads back. Each launch then
 * takes one of two paths. startIntent opens the screen without waiting for a result.
 * startIntentWithRequest waits for a result unless the request code is 0. Both paths start the
 * screen through the fragment when one was given, and through the activity otherwise.
 */
package app.navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.FormForConsult;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRIssueOpinionExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRLaunchExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalSupplementExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRPatientListExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRSheetExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRDisposalExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRDisposalRecordExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRLaunchOrderExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalSupplementExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ECEnterpriseDescExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ELRMaterialExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ELRWVExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.YHBYGroupDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.YHBYOrderDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.BasicMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsAppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryItemConfigInfo;
import cn.velmeria.hospital.doctor.ui.PicBrowseActivity;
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
import cn.velmeria.hospital.doctor.ui.dualref.DRDoctorChoiceActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DRIssueOpinionActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DRLaunchActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DRMedicalDetailActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DRMedicalSupplementActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DRPatientCreateActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DRPatientListActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DRPatientListActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DRSettingActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DRSheetActivity;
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
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCReferralDiagnosisAndTreatmentOpinionsActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCReferralDoctorListActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCReferralInputPatientInfoActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCReferralNewOrEditPatientInfoActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCRoomActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcDutyVisitPlanDetailsActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcDutyVisitPlanDetailsRedactActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DcDutyVisitPlanListActivity;
import cn.velmeria.hospital.doctor.ui.emr.EMRAddRecipeActivity;
import cn.velmeria.hospital.doctor.ui.emr.EMRAddReferActivity;
import cn.velmeria.hospital.doctor.ui.emr.EMRDisposalRecordActivity;
import cn.velmeria.hospital.doctor.ui.emr.EMRIssueSuggestActivity;
import cn.velmeria.hospital.doctor.ui.emr.EMRLaunchActivity;
import cn.velmeria.hospital.doctor.ui.emr.EMRMedicalAddActivity;
import cn.velmeria.hospital.doctor.ui.emr.EMRMedicalDetailActivity;
import cn.velmeria.hospital.doctor.ui.emr.EMRMedicalDisposalActivity;
import cn.velmeria.hospital.doctor.ui.emr.EMRPatientCreateActivity;
import cn.velmeria.hospital.doctor.ui.enterprise.elr.ELRMaterialActivity;
import cn.velmeria.hospital.doctor.ui.enterprise.elr.ELRWVActivity;
import cn.velmeria.hospital.doctor.ui.enterprise.yhby.ECEnterpriseDescActivity;
import cn.velmeria.hospital.doctor.ui.enterprise.yhby.YHBYGroupDetailActivity;
import cn.velmeria.hospital.doctor.ui.enterprise.yhby.YHBYGroupItemListActivity;
import cn.velmeria.hospital.doctor.ui.enterprise.yhby.YHBYOrderDetailActivity;
import cn.velmeria.hospital.doctor.ui.home.MyPatientActivity;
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
import cn.velmeria.hospital.doctor.ui.user.PasswordChangeActivity;
import cn.velmeria.hospital.doctor.ui.user.PatientDataDetailActivity;
import cn.velmeria.hospital.doctor.ui.user.PatientDataListActivity;
import cn.velmeria.hospital.doctor.ui.user.PatientMaterialManagerActivity;
import cn.velmeria.hospital.doctor.ui.user.RealNameApplyActivity;
import cn.velmeria.hospital.doctor.ui.user.RealNameAuthStateActivity;
import cn.velmeria.hospital.doctor.ui.user.SettingActivity;
import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.StringUtils;

import doctor.consult.callbacks.ConsultViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no navigation state beyond the two launch targets, so one instance can serve any number of
 * calls. Each callback builds a fresh Intent, and nothing is cached or carried over from one
 * launch to the next.
 */
public class IntentNavigator implements ConsultViewListener {
    /**
     * Serves as the Intent context for almost every launch and is the activity that finish()
     * closes. In fragment mode it is whatever getActivity() returned at construction, and no code
     * here refreshes it later.
     */
    private FragmentActivity activity;
    /**
     * Non-null only in fragment mode. Both launch helpers check it to decide whether the fragment
     * or the activity starts the target, so results reach whichever one built this navigator.
     */
    private Fragment fragment;

    /**
     * Activity mode: launches go through ContextCompat and ActivityCompat with this activity, so
     * any result comes back to that activity's onActivityResult.
     */
    public IntentNavigator(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    /**
     * Fragment mode: the fragment must already be attached. Its activity is read only once, here,
     * and Intent construction and finish() both depend on it being non-null.
     * Fragment.getActivity() returns null while the fragment is detached.
     */
    public IntentNavigator(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    /**
     * This is the plain launch with no options bundle. Every callback that does not wait for a
     * result ends here, either directly or through startIntentWithRequest with code 0.
     */
    private void startIntent(Intent intent){
        launchIntent(intent,null);
    }

    /**
     * bundle is the options argument of startActivity. Within this class it is always null,
     * because startIntent is its only caller.
     */
    private void launchIntent(Intent intent,Bundle bundle){
        if (fragment != null) {
            fragment.startActivity(intent,bundle);
        }else{
            // ContextCompat.startActivity hands the intent and options to the activity's own
            // startActivity.
            ContextCompat.startActivity(activity,intent,bundle);
        }
    }

    // A request code of 0 starts the activity without waiting for a result
    private void startIntentWithRequest(Intent intent, int requestCode){
        // Any other value, negatives included, takes the for-result path. For example,
        // onStatusChanged with code 5 waits for a DoctorDetailActivity result tagged 5, while the
        // same call with code 0 just opens the screen.
        if (requestCode == 0){
            startIntent(intent);
        }else{
            launchIntentForResult(intent,requestCode);
        }
    }

    /**
     * Always waits for a result, with null options. onErrorCode and onCodeChanged call it directly
     * and skip the zero check in startIntentWithRequest, so they request a result even when given
     * 0.
     */
    private void launchIntentForResult(Intent intent,int requestCode){
        if (fragment != null) {
            // The fragment overload sends the result to this fragment's onActivityResult instead
            // of the host activity's. This is why the fragment takes priority whenever it is set.
            fragment.startActivityForResult(intent, requestCode, null);
        }else{
          // ActivityCompat forwards to the activity's startActivityForResult, and the result comes
          // back to activity.onActivityResult carrying the same request code.
          ActivityCompat.startActivityForResult(activity,intent,requestCode,null);
        }
    }

    /**
     * Opens RoundsPatientAddActivity. The int id goes under the rounds medical-id key, and
     * isWaitRounds goes under the from-rounds key. Whether it waits for a result depends on
     * requestCode.
     */
    @Override
    public void onRoundsSorted(int id, int orderId, boolean isWaitRounds, int requestCode) {
        Intent intent = new Intent(activity, RoundsPatientAddActivity.class);
        intent.putExtra("extra_data_key_rounds_medical_id", id);
        intent.putExtra("extra_data_key_order_id", orderId);
        intent.putExtra("extra_data_key_from_rounds", isWaitRounds);
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * Opens PreVisitPlanRecordActivity for the given recipe id and never waits for a result.
     */
    @Override
    public void showToast(String recipeId) {
        Intent intent = new Intent(activity, PreVisitPlanRecordActivity.class);
        intent.putExtra("extra_data_key_prescription_rp_id", recipeId);
        startIntent(intent);
    }

    /**
     * Like every launch that takes an ...ExtraInfo object, this puts the whole object under the
     * one shared extra-data key rather than splitting it into separate fields. The target reads
     * that single object back.
     */
    @Override
    public void onDualRefPatientCreate(DRPatientCreateExtraInfo extraInfo) {
        Intent intent = new Intent(activity, DRPatientCreateActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    /**
     * Opens DRPatientListActivity with the list info under the shared extra-data key, without
     * waiting for a result.
     */
    @Override
    public void onDualRefPatientListShown(DRPatientListExtraInfo extraInfo) {
        Intent intent = new Intent(activity, DRPatientListActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    /**
     * Opens MyAccountActivity with no extras and no result.
     */
    @Override
    public void onDialogDismissed() {
        startIntent(new Intent(activity, MyAccountActivity.class));
    }

    /**
     * The clinic key ends with a space, and the receiver has to use that exact string; the same
     * key appears in three more launches below.
     */
    @Override
    public void onTimeSlotSelected(int appointmentId, int userType, int scheduleId, int courseId, boolean isClinic, int requestCode){
        Intent intent = new Intent(activity, TeachRoomActivity.class);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_user_type", userType);
        intent.putExtra("extra_data_key_schedule_id", scheduleId);
        // The schedule and course keys here are the same as those onTimeSelected sends to
        // TeachClassDetailActivity.
        intent.putExtra("extra_data_key_course_id", courseId);
        intent.putExtra("extra_data_key_is_clinic ", isClinic);
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * needShare travels under the show-second-text key. isClinic travels under the from-clinic
     * key, which has no trailing space, unlike the is-clinic key used by the room launches.
     */
    @Override
    public void onAppointmentConfirmed(boolean needShare, boolean isClinic, PatientInfo patientInfo, AppointmentInfo appointmentInfo, int id, int requestCode) {
        Intent intent = new Intent(activity, ConsultDataManageActivity.class);
        intent.putExtra("extra_data_key_show_second_text", needShare);
        intent.putExtra("extra_data_key_from_clinic", isClinic);
        intent.putExtra("extra_data_key_patient_info", patientInfo);
        intent.putExtra("extra_data_key_appointment_info", appointmentInfo);
        // The bare id is added only when appointmentInfo is null, so the target gets either the
        // full object or just the id. For example, with an AppointmentInfo present and id 42, the
        // 42 is not sent. With null info, the info key holds null and the id key holds 42.
        if (appointmentInfo == null){
            intent.putExtra("extra_data_key_appointment_id",id);
        }
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * The ArrayList goes through the Serializable overload of putExtra. Its elements are therefore
     * written with Java serialization when the intent is parceled, and each element must support
     * it.
     */
    @Override
    public void onWaitRoundsLoaded(int orderId, ArrayList<WaitRoundsPatientInfo> list,int requestCode) {
        Intent intent = new Intent(activity, WaitRoundsPatientActivity.class);
        intent.putExtra("extra_data_key_order_id", orderId);
        intent.putExtra("extra_data_key_rounds_medical_list", list);
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * The diagnosis time list is attached only when isChangeConfirm is true. The modify-time key
     * ends with a space.
     */
    @Override
    public void onImagesSelected(int doctorId, boolean isChangeConfirm, ArrayList<String> list,int requestCode) {
        Intent intent = new Intent(activity, SelectionTimeActivity.class);
        intent.putExtra("extra_data_key_rounds_doctor_id",doctorId);
        intent.putExtra("extra_data_key_rounds_modify_time ",isChangeConfirm);
        if (isChangeConfirm){
            intent.putStringArrayListExtra("extra_data_key_diagnosis_time",list);
        }
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * Sends the inquiry item to TWConfigureDetailActivity. onInquiryItemUpdated sends the same key
     * and type to TWConfigureSettingActivity instead.
     */
    @Override
    public void onInquiryItemClicked(InquiryItemConfigInfo info, int requestCode) {
        Intent intent = new Intent(activity, TWConfigureDetailActivity.class);
        intent.putExtra("extra_data_key_inquiry_configure_info",info);
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * extraInfo must be non-null, because isClearTop() is called on it before the intent is
     * filled.
     */
    @Override
    public void onDualRefLaunched(DRLaunchExtraInfo extraInfo) {
        Intent intent = new Intent(activity, DRLaunchActivity.class);
        // With CLEAR_TOP, if a DRLaunchActivity already sits in the task, the activities above it
        // are finished and this intent is delivered to it. Without the flags, a new instance is
        // stacked on top of the current screen.
        if (extraInfo.isClearTop()){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    @Override
    public void onDualRefSheetOpened(DRSheetExtraInfo extraInfo) {
        // Opens DRSheetActivity with the sheet info under the shared extra-data key.
        Intent intent = new Intent(activity, DRSheetActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    /**
     * The same EMRDisposalExtraInfo type goes to four different screens: EMRIssueSuggestActivity
     * here, EMRAddRecipeActivity from onDisposalSubmitted, EMRMedicalDisposalActivity from
     * onDisposalUpdated, and EMRAddReferActivity from onDisposalPrinted.
     */
    @Override
    public void onDisposalOpened(EMRDisposalExtraInfo extraInfo) {
        Intent intent = new Intent(activity, EMRIssueSuggestActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    /**
     * Opens YHBYGroupItemListActivity. onGroupDetailUpdated sends the same object type to
     * YHBYGroupDetailActivity instead.
     */
    @Override
    public void onGroupDetailOpened(YHBYGroupDetailExtraInfo extraInfo) {
        Intent intent = new Intent(activity, YHBYGroupItemListActivity.class);
        intent.putExtra("extra_data_key_extra_data",extraInfo);
        startIntent(intent);
    }

    /**
     * recipeId goes under the rp-id key, openId under the project-id key, and isDoctorVisit under
     * the doctor-type key.
     */
    @Override
    public void onRecordSaved(String recipeId,String openId, String data, boolean isDoctorVisit, int requestCode) {
        Intent intent = new Intent(activity, PrescriptionDetailsActivity.class);
        intent.putExtra("extra_data_key_prescription_rp_id", recipeId);
        intent.putExtra("extra_data_key_prescription_project_id", openId);
        intent.putExtra("extra_data_key_prescription_doctor_type", isDoctorVisit);
        // A null data argument falls back to the fixed channel string 100110. onTextChanged uses
        // the same fallback, while onDateChanged passes its key through unchanged.
        intent.putExtra("extra_key_to_query_channel_no", data==null ? "100110" : data);
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * Opens DCRoomActivity with the doctor info, appointment id and user type. requestCode decides
     * whether a result is expected.
     */
    @Override
    public void onDoctorSelected(DCDoctorInfo info, int appointmentId, int userType, int requestCode) {
        Intent intent = new Intent(activity, DCRoomActivity.class);
        intent.putExtra("extra_data_key_doctor_info", info);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_user_type", userType);
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * Several callbacks reuse the project-info key for a DCProjectInfo: onProjectChanged,
     * onProjectDeleted, onProjectShared, onProjectReviewed and onProjectLoaded. Each sends it to a
     * different screen.
     */
    @Override
    public void onProjectOpened(DCProjectInfo info) {
        Intent intent = new Intent(activity, DCReferralDoctorListActivity.class);
        intent.putExtra("extra_data_key_project_info", info);
        startIntent(intent);
    }

    @Override
    public void onDisposalSubmitted(EMRDisposalExtraInfo extraInfo) {
        // Sends the disposal info to EMRAddRecipeActivity without waiting for a result.
        Intent intent = new Intent(activity, EMRAddRecipeActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    /**
     * Opens DRIssueOpinionActivity with the opinion info under the shared extra-data key.
     */
    @Override
    public void onOpinionIssued(DRIssueOpinionExtraInfo extraInfo) {
        Intent intent = new Intent(activity, DRIssueOpinionActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    /**
     * Opens PrescriptionMineAuditListActivity with no extras.
     */
    @Override
    public void hideLoading() {
        startIntent(new Intent(activity,PrescriptionMineAuditListActivity.class));
    }

    /**
     * Opens DCProjectOfPatientListActivity with the project under the project-info key.
     */
    @Override
    public void onProjectChanged(DCProjectInfo info) {
        Intent intent = new Intent(activity, DCProjectOfPatientListActivity.class);
        intent.putExtra("extra_data_key_project_info", info);
        startIntent(intent);
    }

    /**
     * Opens DoctorDetailActivity. isChooseDoctor goes under the to-check-is-choose-doctor key, and
     * a non-zero requestCode waits for the detail screen to report back.
     */
    @Override
    public void onStatusChanged(int doctorId, boolean isRounds, boolean isChooseDoctor, int requestCode) {
        Intent intent = new Intent(activity, DoctorDetailActivity.class);
        intent.putExtra("extra_data_key_doctor_id", doctorId);
        intent.putExtra("extra_data_key_rounds_is_rounds", isRounds);
        intent.putExtra("extra_data_key_to_check_is_choose_doctor", isChooseDoctor);
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * openId goes under the open-id key, which onLabelChanged and onSubtitleChanged also fill, and
     * projectId goes under the shared prescription project-id key.
     */
    @Override
    public void onSearchResult(String openId,String projectId, int requestCode) {
        Intent intent = new Intent(activity, PreVisitPlanListActivity.class);
        intent.putExtra("extra_data_key_prescription_open_id", openId);
        intent.putExtra("extra_data_key_prescription_project_id", projectId);
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * Opens RealNameAuthStateActivity with no extras.
     */
    @Override
    public void showEmptyView() {
        startIntent(new Intent(activity,RealNameAuthStateActivity.class));
    }

    /**
     * Opens PatientDataListActivity with no extras. requestCode alone decides whether a result is
     * expected.
     */
    @Override
    public void onPageChanged(int requestCode) {
        startIntentWithRequest(new Intent(activity, PatientDataListActivity.class),requestCode);
    }

    /**
     * Opens MyAssessActivity with no extras.
     */
    @Override
    public void hideEmptyView() {
        startIntent(new Intent(activity,MyAssessActivity.class));
    }

    /**
     * Opens DCOutpatientDepartmentSeePatientInfoActivity with the referral under the
     * outpatientreferral-info key.
     */
    @Override
    public void onReferralOpened(OutpatientReferralInfo info) {
        Intent intent = new Intent(activity, DCOutpatientDepartmentSeePatientInfoActivity.class);
        intent.putExtra("extra_data_key_outpatientreferral_info", info);
        startIntent(intent);
    }

    /**
     * selectionId is sent under the doctor-id key and the patient under the patient-info key.
     */
    @Override
    public void onPatientSelected(int selectionId, PatientInfo info, int requestCode) {
        Intent intent=new Intent(activity, ConsultAddActivity.class);
        intent.putExtra("extra_data_key_doctor_id", selectionId);
        intent.putExtra("extra_data_key_patient_info", info);
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onDifficultProblemOpened(DCDutyDifficultProblemsInfo info) {
        Intent intent = new Intent(activity, DCFolloUpDifficultReplyActivity.class);
        // Building a Bundle and then calling putExtras copies its single Serializable entry into
        // the intent's extras. The target sees the same key and value that a direct putExtra would
        // give.
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data_key_difficultproblem_info", info);
        intent.putExtras(bundle);
        startIntent(intent);
    }

    /**
     * Opens DCProjectDetaislActivity with the project under the project-info key.
     */
    @Override
    public void onProjectDeleted(DCProjectInfo info) {
        Intent intent = new Intent(activity, DCProjectDetaislActivity.class);
        intent.putExtra("extra_data_key_project_info", info);
        startIntent(intent);
    }

    /**
     * Opens RoundsMouldInfoActivity with no extras, unlike onUploadDone, which fills it with
     * selection lists.
     */
    @Override
    public void onRefresh() {
        startIntent(new Intent(activity, RoundsMouldInfoActivity.class));
    }

    /**
     * Opens MessageAllActivity with no extras.
     */
    @Override
    public void showProgress() {
        startIntent(new Intent(activity, MessageAllActivity.class));
    }

    /**
     * isShare is a boolean under the title-name key.
     */
    @Override
    public void onFilterApplied(String url, String title, boolean isShare, boolean isEmr, int requestCode) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("extra_data_key_loading_url", url);
        intent.putExtra("extra_data_key_title", title);
        intent.putExtra("extra_data_key_title_name", isShare);
        // isEmr travels under the is-my-data key. A non-zero requestCode waits for BrowserActivity
        // to return.
        intent.putExtra("extra_data_key_is_my_data", isEmr);
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * position serves as the request code. Position 0 opens the picture browser without waiting
     * for a result, and position 3, for example, waits for a result tagged 3.
     */
    @Override
    public void onPicBrowsed(BrowserPicEvent event, int position) {
        Intent intent = new Intent(activity, PicBrowseActivity.class);
        intent.putExtra("extra_data_key_browser_info",event);
        startIntentWithRequest(intent,position);
    }

    /**
     * The filter type uses a key built in a different naming pattern from the other keys, so the
     * receiver must read this exact string.
     */
    @Override
    public void onCountUpdated(int id, int requestCode) {
        Intent intent = new Intent(activity, DoctorSearchActivity.class);
        intent.putExtra("_KEY_TO_QUERY_ROOT_FILTER_TYPE_", id);
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * Sends the medical id to RoundsDataManagerActivity and expects a result only when requestCode
     * is non-zero.
     */
    @Override
    public void onRoundsDataManagerOpened(int medicalId, boolean item, boolean isClinic, int requestCode) {
        Intent intent = new Intent(activity, RoundsDataManagerActivity.class);
        intent.putExtra("extra_data_key_medical_id", medicalId);
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * This sends the same four keys as onReferralInputPatientInfoOpened; only the target differs.
     * day is the weekday item.
     */
    @Override
    public void onAppointmentPatientInfoOpened(DCProjectInfo info, DoctorVisitingItem visiting, TimetableDayItem day, DCDoctorInfo doctor) {
        Intent intent =new Intent(activity, DCAppointmentPatientInfoActivity.class);
        intent.putExtra("extra_data_key_doctor_info", doctor);
        intent.putExtra("extra_data_key_doctor_visiting", visiting);
        intent.putExtra("extra_data_key_project_info",info);
        intent.putExtra("extra_data_key_weekday_info",day);
        startIntent(intent);
    }

    /**
     * Opens RepresentConsultActivity with no extras.
     */
    @Override
    public void onLoadMore() {
        startIntent(new Intent(activity,RepresentConsultActivity.class));
    }

    /**
     * The visit-plan key is spelled with "plant", and DcDutyVisitPlanDetailsActivity must read it
     * with exactly that spelling.
     */
    @Override
    public void onTabChanged(int medicalId, int visitPlanId, int requestCode) {
        Intent intent = new Intent(activity, DcDutyVisitPlanDetailsActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_visit_plant_id",visitPlanId);
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onDisposalUpdated(EMRDisposalExtraInfo extraInfo) {
        // Sends the disposal info to EMRMedicalDisposalActivity.
        Intent intent = new Intent(activity, EMRMedicalDisposalActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    @Override
    public void onMedicalDetailOpened(EMRMedicalDetailExtraInfo extraInfo) {
        // Opens EMRMedicalDetailActivity with the medical detail info under the shared extra-data
        // key.
        Intent intent = new Intent(activity, EMRMedicalDetailActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    @Override
    public void onInquiryItemUpdated(InquiryItemConfigInfo item, int requestCode) {
        // Opens TWConfigureSettingActivity with the item under the inquiry-configure-info key, the
        // same key onInquiryItemClicked uses.
        Intent intent = new Intent(activity, TWConfigureSettingActivity.class);
        intent.putExtra("extra_data_key_inquiry_configure_info",item);
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * Always opens DepartmentChooseActivity for a result. With requestCode 0, the chosen
     * department still comes back tagged 0 rather than the screen opening without a result.
     */
    @Override
    public void onErrorCode(int requestCode) {
        launchIntentForResult(new Intent(activity, DepartmentChooseActivity.class), requestCode);
    }

    @Override
    public void onEmrPatientCreated(EMRPatientCreateExtraInfo extraInfo) {
        // Opens EMRPatientCreateActivity with the create info under the shared extra-data key.
        Intent intent = new Intent(activity, EMRPatientCreateActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    /**
     * isVideoRoom and isRelatedRecord go under their own keys, and isProject goes under the
     * project-is-course key.
     */
    @Override
    public void onSettingsChanged(int appointmentId, boolean isVideoRoom, boolean isRelatedRecord, boolean isClinic, boolean isProject, int requestCode) {
        Intent intent = new Intent(activity, PatientInformationActivity.class);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_is_video_room_enter", isVideoRoom);
        intent.putExtra("extra_data_key_is_relate_record", isRelatedRecord);
        intent.putExtra("extra_data_key_is_clinic ", isClinic);
        intent.putExtra("extra_data_key_project_is_course",isProject);
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * Puts a String under the duty project-id key, which onSizeChanged, onPositionChanged,
     * onSelectionChanged and others fill with an int. DCDutyListActivity must therefore read it as
     * a String, because Bundle getters return the default when the stored type differs.
     */
    @Override
    public void onTitleChanged(String id) {
        Intent intent = new Intent(activity, DCDutyListActivity.class);
        intent.putExtra("extra_data_key_dc_duty_project_id",id);
        startIntent(intent);
    }

    /**
     * The plan id and name keys match those in onEventReceived.
     */
    @Override
    public void onPayResult(int projectId, int medicalId, int diseaseId, int planId, String planName, int requestCode) {
        // This opens the disease upload screen. onEventReceived opens the patient detail screen
        // with a patient id in place of the disease id.
        Intent intent = new Intent(activity, DCDutyPatientDiseaseUpLoadActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_project_id", projectId);
        intent.putExtra("extra_data_key_dc_duty_disease_id", diseaseId);
        intent.putExtra("extra_data_key_dc_duty_plan_id",planId);
        intent.putExtra("extra_data_key_dc_duty_plan_name",planName);
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onReferralInputPatientInfoOpened(DCProjectInfo info, DoctorVisitingItem visiting, TimetableDayItem day, DCDoctorInfo doctor) {
        Intent intent = new Intent(activity,DCReferralInputPatientInfoActivity.class);
        intent.putExtra("extra_data_key_doctor_info", doctor);
        intent.putExtra("extra_data_key_doctor_visiting",visiting);
        intent.putExtra("extra_data_key_project_info",info);
        intent.putExtra("extra_data_key_weekday_info",day);
        startIntent(intent);
    }

    /**
     * projectId becomes the request code and no extras are put. Project 0 therefore opens
     * DCDutyProjectDetailActivity without a result, and project 12 waits for a result tagged 12.
     */
    @Override
    public void onCancelled(int projectId) {
        startIntentWithRequest(new Intent(activity,DCDutyProjectDetailActivity.class),projectId);
    }

    @Override
    public void onQueueUpdated(int projectId, int medicalId, String hospital, int requestCode) {
        Intent intent = new Intent(activity, DcDutyVisitPlanDetailsRedactActivity.class);
        // medicalId goes under the plain medical-id key, not the dc-duty medical-id key that the
        // other duty launches use. The hospital name goes under its own redact key.
        intent.putExtra("extra_data_key_medical_id", medicalId);
        intent.putExtra("extra_data_key_dc_duty_project_id", projectId);
        intent.putExtra("extra_data_key_dc_duty_patient_visit_plan_redact_hospital_name", hospital);
        startIntentWithRequest(intent,requestCode);
    }

    /**
     * onLayoutChanged has the same layout, except that it sends an appointment id where this sends
     * a doctor id.
     */
    @Override
    public void onScheduleChanged(int doctorId, int orderId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic, int requestCode) {
        Intent intent = new Intent(activity, RoundsRoomActivity.class);
        intent.putExtra("extra_data_key_doctor_id", doctorId);
        intent.putExtra("extra_data_key_order_id", orderId);
        intent.putExtra("extra_data_key_user_type", userType);
        intent.putExtra("extra_data_key_course_user_type", courseUserType);
        intent.putExtra("extra_data_key_is_live_video", isLiveVideo);
        intent.putExtra("extra_data_key_is_clinic ", isClinic);
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onBackPressed() {
        // Opens AccountVerificationActivity with no extras.
        startIntent(new Intent(activity, AccountVerificationActivity.class));
    }

    @Override
    public void onTimeSelected(int scheduleId, int courseId,int requestCode) {
        // Opens TeachClassDetailActivity with schedule and course ids. A non-zero requestCode
        // waits for its result.
        Intent intent = new Intent(activity, TeachClassDetailActivity.class);
        intent.putExtra("extra_data_key_schedule_id", scheduleId);
        intent.putExtra("extra_data_key_course_id", courseId);
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onMaterialOpened(ELRMaterialExtraInfo extraInfo) {
        // Opens ELRMaterialActivity with the material info under the shared extra-data key.
        Intent intent = new Intent(activity, ELRMaterialActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    @Override
    public void onBasicInfoLoaded(BasicMedicalInfo basicMedicalInfo, int position) {
        // position doubles as the request code, so position 0 opens RoundsPatientInfoActivity
        // without waiting for a result.
        Intent intent = new Intent(activity,RoundsPatientInfoActivity.class);
        intent.putExtra("extra_data_key_basic_medical_info",basicMedicalInfo);
        startIntentWithRequest(intent,position);
    }

    @Override
    public void onSizeChanged(int projectId, int requestCode) {
        // Opens DCDutyDoctorListActivity with the project id as an int under the duty project-id
        // key.
        Intent intent = new Intent(activity, DCDutyDoctorListActivity.class);
        intent.putExtra("extra_data_key_dc_duty_project_id", projectId);
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onUploadDone(int itemId, ArrayList<String> serverId, ArrayList<String> date, ArrayList<Integer> projectId, boolean isChangeConfirm, String mRemark, int position) {
        // The lists are placed by position, not by name: serverId becomes the intention time list,
        // date becomes the department list, projectId becomes the department id list, and itemId
        // becomes the rounds doctor id.
        Intent intent = new Intent(activity, RoundsMouldInfoActivity.class);
        intent.putExtra("extra_data_key_rounds_doctor_id",itemId);
        intent.putStringArrayListExtra("extra_data_key_rounds_intention_time_list", serverId);
        intent.putStringArrayListExtra("extra_data_key_rounds_intention_department_list", date);
        intent.putIntegerArrayListExtra("extra_data_key_rounds_intention_department_id_list",projectId);
        intent.putExtra("extra_data_key_is_diagnosis_core",isChangeConfirm);
        intent.putExtra("extra_data_key_diagnosis_remarks",mRemark);
        // position is the request code, so position 0 launches without a result.
        startIntentWithRequest(intent,position);
    }

    @Override
    public void onCloseClicked() {
        // Opens SettingActivity with no extras.
        startIntent(new Intent(activity,SettingActivity.class));
    }

    @Override
    public void onResumed() {
        // Opens RealNameApplyActivity with no extras.
        startIntent(new Intent(activity,RealNameApplyActivity.class));
    }

    @Override
    public void onMedicalSupplementOpened(DRMedicalSupplementExtraInfo extraInfo) {
        // Opens DRMedicalSupplementActivity with the supplement info under the shared extra-data
        // key.
        Intent intent = new Intent(activity, DRMedicalSupplementActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    @Override
    public void onPatientInfoLoaded(boolean isShare, PatientBaseInfo info, int requestCode) {
        Intent intent = new Intent(activity, SelectDoctorActivity.class);
        intent.putExtra("extra_data_key_is_share", isShare);
        // The base info is added only when sharing and non-null. With isShare false, any info
        // passed in is dropped and only the flag reaches SelectDoctorActivity.
        if (isShare && info != null){
            intent.putExtra("extra_data_key_patient_base_info",info);
        }
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onEnterpriseDescOpened(ECEnterpriseDescExtraInfo extraInfo) {
        // Opens ECEnterpriseDescActivity with the description info under the shared extra-data
        // key.
        Intent intent = new Intent(activity, ECEnterpriseDescActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    @Override
    public void onReferralUpdated(OutpatientReferralInfo outpatientReferralInfo, boolean canBeEdit) {
        // onReferralSaved sends these same two keys to DCReferralNewOrEditPatientInfoActivity.
        // This method sends them to the diagnosis-and-treatment-opinions screen.
        Intent intent = new Intent(activity, DCReferralDiagnosisAndTreatmentOpinionsActivity.class);
        intent.putExtra("extra_data_key_item_canbe_edit", canBeEdit);
        intent.putExtra("extra_data_key_outpatientreferral_info",outpatientReferralInfo);
        startIntent(intent);
    }

    @Override
    public void onTypeChanged(int type) {
        // Opens PrescriptionApplyOnlineProjectActivity with the int type under the
        // doctor-item-type key.
        Intent intent = new Intent(activity, PrescriptionApplyOnlineProjectActivity.class);
        intent.putExtra("extra_data_key_prescription_doctor_item_type",type);
        startIntent(intent);
    }

    @Override
    public void finish() {
        // Closes the captured activity. In fragment mode this is the host activity, so the
        // fragment goes with it.
        activity.finish();
    }

    @Override
    public void onOrderDetailOpened(YHBYOrderDetailExtraInfo extraInfo) {
        // Opens YHBYOrderDetailActivity with the order info under the shared extra-data key.
        Intent intent = new Intent(activity, YHBYOrderDetailActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    @Override
    public void onCodeChanged(int requestCode) {
        // Like onErrorCode, this skips the zero check and always waits for
        // HospitalFilterByCityActivity to return.
        launchIntentForResult(new Intent(activity, HospitalFilterByCityActivity.class), requestCode);
    }

    @Override
    public void onRangeChanged(int visitPlanTempId, int requestCode) {
        // Opens PreVisitPlanDetailsActivity with the visit plan template id. requestCode decides
        // whether a result is expected.
        Intent intent = new Intent(activity, PreVisitPlanDetailsActivity.class);
        intent.putExtra("extra_data_key_prescription_visit_plan_temp_id",visitPlanTempId);
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onDisposalPrinted(EMRDisposalExtraInfo extraInfo) {
        // Sends the disposal info to EMRAddReferActivity.
        Intent intent = new Intent(activity, EMRAddReferActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    @Override
    public void showRetry() {
        // Opens InquiryAccountActivity with no extras.
        startIntent(new Intent(activity, InquiryAccountActivity.class));
    }

    @Override
    public void onDisposalRecordOpened(EMRDisposalRecordExtraInfo extraInfo) {
        // Opens EMRDisposalRecordActivity with the record info under the shared extra-data key.
        Intent intent = new Intent(activity, EMRDisposalRecordActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    @Override
    public void onNameChanged(String path, int type) {
        Intent intent = new Intent(activity, PatientDataDetailActivity.class);
        // Puts the path String under the rounds medical-id key, which onRoundsSorted fills with an
        // int. PatientDataDetailActivity must read it as a String.
        intent.putExtra("extra_data_key_rounds_medical_id",path);
        startIntent(intent);
    }

    @Override
    public void onEmptyClicked() {
        // Opens InquiryConfigureActivity with no extras.
        startIntent(new Intent(activity, InquiryConfigureActivity.class));
    }

    @Override
    public void onGroupDetailUpdated(YHBYGroupDetailExtraInfo extraInfo) {
        // Opens YHBYGroupDetailActivity with the group info under the shared extra-data key.
        Intent intent = new Intent(activity, YHBYGroupDetailActivity.class);
        intent.putExtra("extra_data_key_extra_data",extraInfo);
        startIntent(intent);
    }

    @Override
    public void onEmrSupplementOpened(EMRMedicalSupplementExtraInfo extraInfo) {
        // Opens EMRMedicalAddActivity with the supplement info under the shared extra-data key.
        Intent intent = new Intent(activity, EMRMedicalAddActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    @Override
    public void hideProgress() {
        // Opens CourseTableActivity with no extras.
        startIntent(new Intent(activity, CourseTableActivity.class));
    }

    @Override
    public void onRectChanged(int projectId, int medicalId, int fromType, int requestCode) {
        // fromType goes under the dc-from-type key, alongside the medical and project ids shared
        // with the other duty launches.
        Intent intent = new Intent(activity, DcDutyVisitPlanListActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id",medicalId);
        intent.putExtra("extra_data_key_dc_duty_project_id",projectId);
        intent.putExtra("extra_data_key_dc_from_type",fromType);
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onRetry() {
        // Opens MyPatientActivity with no extras.
        startIntent(new Intent(activity, MyPatientActivity.class));
    }

    @Override
    public void onPositionChanged(int projectId) {
        // Opens DCFollowUpTemplateActivity with the project id and never waits for a result.
        Intent intent = new Intent(activity, DCFollowUpTemplateActivity.class);
        intent.putExtra("extra_data_key_dc_duty_project_id",projectId);
        startIntent(intent);
    }

    @Override
    public void onProjectShared(DCProjectInfo info) {
        // Opens DRSettingActivity with the project under the project-info key.
        Intent intent = new Intent(activity, DRSettingActivity.class);
        intent.putExtra("extra_data_key_project_info", info);
        startIntent(intent);
    }

    @Override
    public void onDualRefDetailOpened(DRMedicalDetailExtraInfo extraInfo) {
        // Opens DRMedicalDetailActivity with the detail info under the shared extra-data key.
        Intent intent = new Intent(activity, DRMedicalDetailActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    @Override
    public void onStatusCodeReceived(int type) {
        // Opens PasswordChangeActivity with the int type under the page-type key.
        Intent intent = new Intent(activity, PasswordChangeActivity.class);
        intent.putExtra("extra_data_key_page_type",type);
        startIntent(intent);
    }

    @Override
    public void onReferralSaved(OutpatientReferralInfo outpatientReferralInfo, boolean canBeEdit) {
        // Opens DCReferralNewOrEditPatientInfoActivity with canBeEdit and the referral under the
        // same keys onReferralUpdated uses.
        Intent intent = new Intent(activity, DCReferralNewOrEditPatientInfoActivity.class);
        intent.putExtra("extra_data_key_item_canbe_edit", canBeEdit);
        intent.putExtra("extra_data_key_outpatientreferral_info",outpatientReferralInfo);
        startIntent(intent);
    }

    @Override
    public void onProjectReviewed(DCProjectInfo info) {
        // Opens DRDoctorChoiceActivity with the project under the project-info key.
        Intent intent = new Intent(activity, DRDoctorChoiceActivity.class);
        intent.putExtra("extra_data_key_project_info", info);
        startIntent(intent);
    }

    @Override
    public void onWvOpened(ELRWVExtraInfo extraInfo) {
        // Opens ELRWVActivity with its info under the shared extra-data key.
        Intent intent = new Intent(activity, ELRWVActivity.class);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    @Override
    public void onSelectionChanged(int selectionId, int requestCode) {
        // selectionId is sent as the duty project id to DCDutyPatientListActivity.
        Intent intent = new Intent(activity, DCDutyPatientListActivity.class);
        intent.putExtra("extra_data_key_dc_duty_project_id", selectionId);
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onUrlLoaded(String path) {
        Intent intent = new Intent(activity, PatientMaterialManagerActivity.class);
        // A blank path leaves the extra absent, so the target gets null from getStringExtra and
        // never sees a blank string. What counts as blank is decided by StringUtils.isBlank.
        if (!StringUtils.isBlank(path)) {
            intent.putExtra("extra_data_key_local_path", path);
        }
        startIntent(intent);
    }

    @Override
    public void onEventReceived(int medicalId, int projectId, int patientId, int planId, String planName, int requestCode) {
        // Uses the same medical, project, plan-id and plan-name keys as onPayResult, plus a
        // patient id. planName may be null and is stored as a null extra.
        Intent intent = new Intent(activity, DCDutyPatientDetailActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id",medicalId);
        intent.putExtra("extra_data_key_dc_duty_project_id",projectId);
        intent.putExtra("extra_data_key_dc_duty_patient_id",patientId);
        intent.putExtra("extra_data_key_dc_duty_plan_id",planId);
        intent.putExtra("extra_data_key_dc_duty_plan_name",planName);
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onOrderLaunched(EMRLaunchOrderExtraInfo extraInfo) {
        Intent intent = new Intent(activity, EMRLaunchActivity.class);
        // setFlags replaces every flag with CLEAR_TOP alone. Unlike onDualRefLaunched, no NEW_TASK
        // is added, and the flag is applied on every call.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        startIntent(intent);
    }

    @Override
    public void onIdsSelected(int requestCode, int fromType, ArrayList<Integer> ids, int itemId) {
        // The arguments are placed by position: the requestCode argument is sent as the
        // appointment id, fromType as the patient id, and itemId decides whether a result is
        // awaited.
        Intent intent = new Intent(activity, SelectRelateRecordActivity.class);
        intent.putExtra("extra_data_key_appointment_id", requestCode);
        intent.putExtra("extra_data_key_patient_id", fromType);
        intent.putExtra("extra_data_key_related_record_ids", ids);
        startIntentWithRequest(intent,itemId);
    }

    @Override
    public void onListUpdated(boolean isUpload, List<String> list, int mPosition) {
        Intent intent = new Intent(activity, UploadPictureActivity.class);
        // The cast runs only for a non-empty list, and then the list must be an ArrayList or a
        // ClassCastException follows. A null or empty list leaves the paths extra absent.
        if (CollectionUtils.isNotEmpty(list)) {
            intent.putStringArrayListExtra("extra_data_key_paths", (ArrayList<String>) list);
        }
        intent.putExtra("extra_data_key_is_home_page",isUpload);
        // mPosition is sent under the appointment-id key, and the launch never waits for a result.
        intent.putExtra("extra_data_key_appointment_id",mPosition);
        startIntent(intent);
    }

    /**
     * The clinic key has a trailing space.
     */
    @Override
    public void onLayoutChanged(int appointmentId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic, int requestCode) {
        Intent intent = new Intent(activity, ConsultRoomActivity.class);
        intent.putExtra("extra_data_key_appointment_id", appointmentId);
        intent.putExtra("extra_data_key_user_type", userType);
        intent.putExtra("extra_data_key_course_user_type", courseUserType);
        intent.putExtra("extra_data_key_is_live_video", isLiveVideo);
        intent.putExtra("extra_data_key_is_clinic ", isClinic);
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onTextChanged(String id, String key, int type) {
        // type is the request code. A null key falls back to the same 100110 channel string used
        // by onRecordSaved.
        Intent intent = new Intent(activity, PrescriptionApplyOnlineDetailsActivity.class);
        intent.putExtra("extra_data_key_prescription_project_id", id);
        intent.putExtra("extra_key_to_query_channel_no", key==null ? "100110" : key);
        startIntentWithRequest(intent,type);
    }

    @Override
    public void onDateChanged(String id, String key, int type) {
        Intent intent = new Intent(activity, PrescriptionDoctorAdviceActivity.class);
        intent.putExtra("extra_data_key_prescription_project_id", id);
        // key goes under the inquiry-id key with no fallback, so a null key arrives as a null
        // extra.
        intent.putExtra("extra_data_key_prescription_key_inquiry_id", key);
        startIntentWithRequest(intent,type);
    }

    @Override
    public void onPicsLoaded(List<String> serverUrls, List<FirstJourneyPicInfo> picNames, boolean isDoctorAdvice, int checkIndex, int appointmentId, int requestCode) {
        Intent intent = new Intent(activity, FirstJourneyPicBrowseActivity.class);
        // Both casts require the lists to implement Serializable, as ArrayList does, or they
        // throw. The casts also pick the Serializable overload of putExtra for each list.
        intent.putExtra("extra_data_key_server_url", (Serializable) serverUrls);
        intent.putExtra("extra_data_key_pic_name", (Serializable) picNames);
        intent.putExtra("extra_data_key_doctor_order", isDoctorAdvice);
        intent.putExtra("extra_data_key_index", checkIndex);
        intent.putExtra("extra_data_key_appointinfo_id", appointmentId);
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onVisibilityChanged(int requestCode) {
        // Opens RoundsChoiceDoctorActivity with no extras. requestCode alone decides whether a
        // result is expected.
        startIntentWithRequest(new Intent(activity, RoundsChoiceDoctorActivity.class),requestCode);
    }

    @Override
    public void onLabelChanged(String id, String key, int type) {
        // id goes under the prescription project-id key and key under the open-id key. type is the
        // request code.
        Intent intent = new Intent(activity, PrescriptionAddMedicineActivity.class);
        intent.putExtra("extra_data_key_prescription_project_id", id);
        intent.putExtra("extra_data_key_prescription_open_id", key);
        startIntentWithRequest(intent,type);
    }

    @Override
    public void onToggled(int requestCode, boolean fromType, int type) {
        // Parameters are placed by position: the requestCode argument becomes the account id,
        // fromType becomes the from-my-doctor flag, and type is the real request code.
        Intent intent = new Intent(activity, ConsultationAccountActivity.class);
        intent.putExtra("extra_data_key_account_id", requestCode);
        intent.putExtra("extra_data_key_from_my_doctor", fromType);
        startIntentWithRequest(intent,type);
    }

    @Override
    public void onProjectLoaded(DCProjectInfo info) {
        // Opens DCDoctorListActivity with the project under the project-info key.
        Intent intent = new Intent(activity, DCDoctorListActivity.class);
        intent.putExtra("extra_data_key_project_info", info);
        startIntent(intent);
    }

    @Override
    public void onDoctorUpdated(int selectionId, int itemId, DCDoctorInfo info) {
        Intent intent = new Intent(activity, DCInputPatientInfoActivity.class);
        intent.putExtra("extra_data_key_doctor_info", info);
        // selectionId goes under the item-id key, and itemId goes under a key that lacks the key
        // segment the other keys carry. The receiver must read that exact string.
        intent.putExtra("extra_data_key_item_id", selectionId);
        intent.putExtra("extra_data_project_is_filling", itemId);
        startIntent(intent);
    }

    @Override
    public void onFormSubmitted(FormForConsult formForConsult, int requestCode) {
        // Opens SubmitSuccessfulActivity with the submitted form. A non-zero requestCode waits for
        // it to return.
        Intent intent = new Intent(activity,SubmitSuccessfulActivity.class);
        intent.putExtra("extra_data_key_submit_success_info", formForConsult);
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onSubtitleChanged(String id, String key, int type) {
        // Same key layout as onLabelChanged, but the target is the clinical diagnosis screen.
        Intent intent = new Intent(activity, PrescritionClinicalDiagnActivity.class);
        intent.putExtra("extra_data_key_prescription_project_id", id);
        intent.putExtra("extra_data_key_prescription_open_id", key);
        startIntentWithRequest(intent,type);
    }

    @Override
    public void onKeyboardHidden() {
        // Opens InquiryRecordActivity with no extras.
        startIntent(new Intent(activity,InquiryRecordActivity.class));
    }

    @Override
    public void onAppointmentRoundsSelected(RoundsAppointmentInfo info, int requestCode) {
        // Opens RoundsInfoConfirmActivity with the rounds appointment under its own key.
        Intent intent = new Intent(activity, RoundsInfoConfirmActivity.class);
        intent.putExtra("extra_data_key_rounds_appointment_info",info);
        startIntentWithRequest(intent,requestCode);
    }

    @Override
    public void onBadgeUpdated(int medicalId, int diseaseId, int requestCode) {
        // Opens DCDutyPatientDiseaseCheckActivity with the medical and disease ids under the
        // dc-duty keys that onPayResult also uses.
        Intent intent = new Intent(activity, DCDutyPatientDiseaseCheckActivity.class);
        intent.putExtra("extra_data_key_dc_duty_medical_id",medicalId);
        intent.putExtra("extra_data_key_dc_duty_disease_id",diseaseId);
        startIntentWithRequest(intent,requestCode);
    }
}
