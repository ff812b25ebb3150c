/*
 * Declares the operations a consult screen exposes to the code around it. Each method stands for
 * one event or loaded result, covering rounds, dual-ref, EMR, duty clinic projects, enterprise
 * pages, appointments and pictures, plus plain view control such as progress, empty, retry, toast,
 * title and finish. The interface has no default or static methods, so every concrete implementer
 * must supply each one, and adding a method breaks every implementer until it does. Data arrives
 * as entity objects or plain ints and strings, and no checks are stated here.
 */
package doctor.consult.callbacks;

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
import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;

import java.util.ArrayList;
import java.util.List;

public interface ConsultViewListener {

    /**
     * Reports a sort as a type, a direction, a success flag and an int named erro; the signature
     * fixes no value range for any of them.
     */
    void onRoundsSorted(int type, int direction, boolean success, int erro);

    /**
     * The parameter is typed ArrayList, not List, so callers must pass that concrete type. The
     * same holds for onImagesSelected, onUploadDone and onIdsSelected.
     */
    void onWaitRoundsLoaded(int totalCount, ArrayList<WaitRoundsPatientInfo> patientInfos, int page);

    void onDualRefPatientCreate(DRPatientCreateExtraInfo info);

    void onDualRefPatientListShown(DRPatientListExtraInfo info);

    void onDualRefLaunched(DRLaunchExtraInfo info);

    void onDualRefDetailOpened(DRMedicalDetailExtraInfo info);

    void onDualRefSheetOpened(DRSheetExtraInfo info);

    void onEmrPatientCreated(EMRPatientCreateExtraInfo info);

    /**
     * onDisposalUpdated, onDisposalOpened, onDisposalSubmitted and onDisposalPrinted all take the
     * same EMRDisposalExtraInfo type, so only the method chosen tells the implementer which step
     * happened.
     */
    void onDisposalUpdated(EMRDisposalExtraInfo info);

    void onDisposalOpened(EMRDisposalExtraInfo info);

    void onEmrSupplementOpened(EMRMedicalSupplementExtraInfo info);

    void onDisposalRecordOpened(EMRDisposalRecordExtraInfo info);

    void onMedicalDetailOpened(EMRMedicalDetailExtraInfo info);

    void onOrderLaunched(EMRLaunchOrderExtraInfo info);

    /**
     * Takes the dual-ref DRMedicalSupplementExtraInfo, whereas onEmrSupplementOpened takes
     * EMRMedicalSupplementExtraInfo; these are separate types despite the similar names.
     */
    void onMedicalSupplementOpened(DRMedicalSupplementExtraInfo info);

    void onGroupDetailOpened(YHBYGroupDetailExtraInfo info);

    void onDisposalSubmitted(EMRDisposalExtraInfo info);

    void onOrderDetailOpened(YHBYOrderDetailExtraInfo info);

    /**
     * Shares YHBYGroupDetailExtraInfo with onGroupDetailOpened, so open and update differ only by
     * which method is called.
     */
    void onGroupDetailUpdated(YHBYGroupDetailExtraInfo info);

    void onUrlLoaded(String url);

    void onWvOpened(ELRWVExtraInfo info);

    void onMaterialOpened(ELRMaterialExtraInfo info);

    void onEnterpriseDescOpened(ECEnterpriseDescExtraInfo info);

    /**
     * appointmentId, userType and requestCode are adjacent ints, so swapping them at a call site
     * still compiles.
     */
    void onDoctorSelected(DCDoctorInfo info, int appointmentId, int userType, int requestCode);

    void onReferralOpened(OutpatientReferralInfo info);

    void onProjectOpened(DCProjectInfo info);

    void onPatientSelected(int doctorId, PatientInfo patient, int requestCode);

    /**
     * The boolean here is named error, while onRoundsSorted and onListUpdated pass a flag named
     * success, so the sense of true differs between these callbacks.
     */
    void onReferralSaved(OutpatientReferralInfo refInfo, boolean error);

    void onReferralUpdated(OutpatientReferralInfo refInfo, boolean error);

    void onDifficultProblemOpened(DCDutyDifficultProblemsInfo info);

    void onRecordSaved(String content, String recordId, String title, boolean showDel, int position);

    void onProjectDeleted(DCProjectInfo info);

    /**
     * Takes the same four parameters, in the same order, as onReferralInputPatientInfoOpened, so a call
     * routed to the wrong one still compiles.
     */
    void onAppointmentPatientInfoOpened(DCProjectInfo info, DoctorVisitingItem visiting, TimetableDayItem day, DCDoctorInfo doctor);

    void onProjectReviewed(DCProjectInfo info);

    void onProjectShared(DCProjectInfo info);

    /**
     * Takes projectId before medicalId, the same order as onQueueUpdated.
     */
    void onRectChanged(int projectId, int medicalId, int fromType, int requestCode);

    void onBadgeUpdated(int medicalId, int diseaseId, int requestCode);

    void onCountUpdated(int totalCount, int position);

    void onKeyboardHidden();

    void onTabChanged(int position, int positionDiff, int event);

    void onFilterApplied(String url, String title, boolean useTitle, boolean isMyData, int requestCode);

    /**
     * medicalId comes before projectId here, the reverse of onRectChanged and onQueueUpdated, and
     * the four leading ids are all ints, so a swapped pair compiles silently.
     */
    void onEventReceived(int medicalId, int projectId, int patientId, int planId, String planName, int requestCode);

    /**
     * Five booleans sit between appointmentId and requestCode, and any reordering of them still
     * compiles, so call sites must follow this exact order.
     */
    void onSettingsChanged(int appointmentId, boolean isVideoRoom, boolean isRelatedRecord, boolean isClinic, boolean isCourse, int requestCode);

    void onTimeSelected(int before, int changed, int position);

    void onSearchResult(String query, String doctorId, int position);

    void onLayoutChanged(int width, int height, int position, boolean hasFocus, boolean visible, int rightsKey);

    void onScheduleChanged(int doctorId, int orderId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic, int requestCode);

    /**
     * onTextChanged, onLabelChanged, onSubtitleChanged and onDateChanged share the shape of new
     * content, previous text and position, and they differ only in which method is called.
     */
    void onTextChanged(String content, String oldText, int position);

    void onAppointmentRoundsSelected(RoundsAppointmentInfo info, int position);

    void onReferralInputPatientInfoOpened(DCProjectInfo info, DoctorVisitingItem visiting, TimetableDayItem day, DCDoctorInfo doctor);

    /**
     * urls and picInfos are separate lists; the signature neither ties their sizes together nor
     * bounds index to either one.
     */
    void onPicsLoaded(List<String> urls, List<FirstJourneyPicInfo> picInfos, boolean isDoctorOrder, int index, int appointmentId, int requestCode);

    void onPicBrowsed(BrowserPicEvent event, int param);

    void onToggled(int accountId, boolean fromMyDoctor, int requestCode);

    void onProjectChanged(DCProjectInfo info);

    void onStatusChanged(int newStatus, boolean wasVisible, boolean isVisible, int position);

    void onProjectLoaded(DCProjectInfo info);

    /**
     * projectIsFilling is an int rather than a boolean, so its meaning rests on the values that
     * callers pass.
     */
    void onDoctorUpdated(int itemId, int projectIsFilling, DCDoctorInfo info);

    void finish();

    void onInquiryItemClicked(InquiryItemConfigInfo info, int position);

    void onImagesSelected(int listSize, boolean autoSave, ArrayList<String> list, int position);

    void onRetry();

    /**
     * This pair is separate from hideLoading further down. The interface does not link
     * them.
     */
    void showProgress();

    void hideProgress();

    void showEmptyView();

    void hideEmptyView();

    void showRetry();

    void onTitleChanged(String title);

    void onBackPressed();

    void onCancelled(int error);

    void onVisibilityChanged(int visibility);

    void onCloseClicked();

    void onInquiryItemUpdated(InquiryItemConfigInfo info, int position);

    void onFormSubmitted(FormForConsult info, int position);

    void onLabelChanged(String content, String oldText, int position);

    void onNameChanged(String name, int position);

    /**
     * Carries both a PatientInfo and a separate patientId int; nothing in the signature requires
     * the two to agree.
     */
    void onAppointmentConfirmed(boolean editable, boolean visible, PatientInfo patient, AppointmentInfo appointment, int patientId, int position);

    void onPageChanged(int newPage);

    void showToast(String message);

    void onPatientInfoLoaded(boolean empty, PatientBaseInfo patient, int position);

    /**
     * The three intention lists are separate ArrayLists, and nothing here enforces equal lengths
     * between them.
     */
    void onUploadDone(int doctorId, ArrayList<String> intentionTimes, ArrayList<String> intentionDepartments, ArrayList<Integer> intentionDepartmentIds, boolean isDiagnosisCore, String remarks, int requestCode);

    void onCodeChanged(int code);

    void onQueueUpdated(int projectId, int medicalId, String hospitalName, int requestCode);

    void onBasicInfoLoaded(BasicMedicalInfo info, int position);

    void onOpinionIssued(DRIssueOpinionExtraInfo info);

    void onSubtitleChanged(String content, String oldText, int position);

    void onTypeChanged(int homePl);

    /**
     * Both this method and onPageChanged take a single int page value.
     */
    void onPositionChanged(int page);

    void onDateChanged(String content, String oldText, int position);

    void onListUpdated(boolean success, List<String> list, int position);

    /**
     * resultCode, errorCode, orderId and pid are four leading ints, so argument order must match
     * this declaration exactly.
     */
    void onPayResult(int resultCode, int errorCode, int orderId, int pid, String message, int position);

    void onSizeChanged(int width, int height);

    void onDisposalPrinted(EMRDisposalExtraInfo info);

    void onEmptyClicked();

    void onRefresh();

    void hideLoading();

    void onDialogDismissed();

    void onLoadMore();

    /**
     * The ints first, second, third and fourth have no meaning fixed here beyond their order
     * before enabled and position.
     */
    void onTimeSlotSelected(int first, int second, int third, int fourth, boolean enabled, int position);

    void onRoundsDataManagerOpened(int position, boolean checked, boolean enabled, int type);

    /**
     * onRangeChanged uses start and end while onSelectionChanged uses from and to; neither states
     * whether the end is inclusive.
     */
    void onRangeChanged(int start, int end);

    void onSelectionChanged(int from, int to);

    /**
     * The single int is named state here and position in onStatusCodeReceived, so go by what
     * callers pass rather than by the names.
     */
    void onErrorCode(int state);

    void onStatusCodeReceived(int position);

    /**
     * count is passed separately from ids, so it need not equal ids.size() unless callers keep the
     * two in step.
     */
    void onIdsSelected(int type, int count, ArrayList<Integer> ids, int position);

    void onResumed();

}
