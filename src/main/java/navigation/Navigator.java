/*
 * Gives a screen one object through which it opens other screens. Most public methods pass their
 * arguments on, unchanged or after a lookup, either to a start method inherited from AppDisplay or
 * to the IntentNavigator held in intentNavigator. Many methods are only further names for the same
 * route. openLaunchPage alone builds its Intent here and hands it to launch, which chooses the
 * fragment or the activity as the starter and a result or no-result start by request code. The
 * constructor chosen decides which of the two starts, and the same screen is given to AppDisplay
 * and to IntentNavigator.
 */
package navigation;

import android.content.Intent;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.navigation.IntentNavigator;

import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorVisitingItem;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRIssueOpinionExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRLaunchExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalSupplementExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRPatientListExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRSheetExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRDisposalExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRDisposalRecordExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRLaunchOrderExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalSupplementExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ELRMaterialExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ELRWVExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.YHBYGroupDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.YHBYOrderDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.BrowserPicEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.FirstJourneyPicInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryItemConfigInfo;
import cn.velmeria.hospital.doctor.ui.AppDisplay;
import cn.velmeria.hospital.doctor.ui.emr.EMRLaunchActivity;
import cn.velmeria.hospital.doctor.view.timetable.TimetableDayItem;
import cn.velmeria.utils.SpUtils;

/**
 * The navigator of a screen: every way the screens open one another, under the names the screens
 * call. Routes that {@link AppDisplay} holds are inherited from it; routes that
 * {@link IntentNavigator} holds are handed to one built on the same screen. Built on a fragment,
 * launches are made from the fragment, so results come back to it.
 */
public class Navigator extends AppDisplay implements EmrNavigator, RoomNavigator, VideoStarter, DutyClinicHelper {

    /**
     * This is the Context for the Intent built in openLaunchPage, and launch starts from it when
     * fragment is null. With the fragment constructor it holds whatever fragment.getActivity()
     * returned at construction, and it is not read again later.
     */
    private final FragmentActivity activity;
    /**
     * Null when built on an activity. When set, launch starts from the fragment, so results arrive
     * in the fragment's onActivityResult rather than the activity's.
     */
    private final Fragment fragment;
    /**
     * Built on the same activity or fragment this navigator was given, so routes through it and
     * routes through AppDisplay start from the same screen.
     */
    private final IntentNavigator intentNavigator;

    /**
     * With no fragment, every start in launch goes through ActivityCompat on this activity.
     */
    public Navigator(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        this.fragment = null;
        this.intentNavigator = new IntentNavigator(activity);
    }

    /**
     * The fragment must be attached.
     */
    public Navigator(Fragment fragment) {
        // AppDisplay and IntentNavigator both receive the fragment itself, not its activity, which
        // matches the fragment-based starts in launch.
        super(fragment);
        // Kept for openLaunchPage, which needs a Context for its Intent even when the start goes
        // through the fragment.
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.intentNavigator = new IntentNavigator(fragment);
    }

    /**
     * A request code of 0 starts the screen without waiting for a result.
     */
    private void launch(Intent intent, int requestCode) {
        // Two checks give four cases. Code 0 with a fragment calls fragment.startActivity, and
        // code 0 without one calls ActivityCompat.startActivity. For example, code 5 with a
        // fragment calls fragment.startActivityForResult(intent, 5), and code 5 without one calls
        // ActivityCompat.startActivityForResult on the activity. Any nonzero code takes the result
        // path.
        if (requestCode == 0) {
            if (fragment != null) {
                fragment.startActivity(intent);
            } else {
                // The null Bundle means the start carries no launch options; the same holds on the
                // result path below.
                ActivityCompat.startActivity(activity, intent, null);
            }
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
        }
    }

    // ------------------------------------------------------------------ 浏览器

    public void startBrowser(String url, String title, boolean useTitle, boolean isMyData, int requestCode) {
        // This is the first of eight names for one route: startBrowser, openBrowser, openWebPage,
        // openWebView with strings, toBrowser, showBrowser, browseFile and openUrl. Each passes
        // its five arguments unchanged to AppDisplay's startBrowserActivity, so that route's
        // behaviour is changed in one place.
        startBrowserActivity(url, title, useTitle, isMyData, requestCode);
    }

    public void openBrowser(String url, String title, boolean useTitle, boolean isMyData, int requestCode) {
        startBrowserActivity(url, title, useTitle, isMyData, requestCode);
    }

    public void openWebPage(String url, String title, boolean useTitle, boolean isMyData, int requestCode) {
        startBrowserActivity(url, title, useTitle, isMyData, requestCode);
    }

    /**
     * An overload of openWebView takes an ELRWVExtraInfo and goes to intentNavigator instead. The
     * argument types decide which of the two routes a call takes.
     */
    public void openWebView(String url, String title, boolean useTitle, boolean isMyData, int requestCode) {
        startBrowserActivity(url, title, useTitle, isMyData, requestCode);
    }

    public void toBrowser(String url, String title, boolean useTitle, boolean isMyData, int requestCode) {
        startBrowserActivity(url, title, useTitle, isMyData, requestCode);
    }

    public void showBrowser(String url, String title, boolean useTitle, boolean isMyData, int requestCode) {
        startBrowserActivity(url, title, useTitle, isMyData, requestCode);
    }

    /**
     * Files (documents) open in the in-app browser too.
     */
    public void browseFile(String url, String title, boolean useTitle, boolean isMyData, int requestCode) {
        startBrowserActivity(url, title, useTitle, isMyData, requestCode);
    }

    /**
     * openUrl is the DutyClinicHelper method, and it reaches the same browser route as the other
     * seven names.
     */
    @Override
    public void openUrl(String url, String title, boolean useTitle, boolean isMyData, int requestCode) {
        startBrowserActivity(url, title, useTitle, isMyData, requestCode);
    }

    // ------------------------------------------------------------------ 图片

    public void startBrowserPicActivity(BrowserPicEvent event, int requestCode) {
        startPicBrowseActivity(event, requestCode);
    }

    public void onPicBrowsed(BrowserPicEvent event, int requestCode) {
        // onPicBrowsed opens the same picture viewer as startBrowserPicActivity, with the event
        // and request code passed on as given.
        startPicBrowseActivity(event, requestCode);
    }

    public void browsePictures(List<String> urls, List<FirstJourneyPicInfo> picInfos, boolean isDoctorOrder, int index, int appointmentId, int requestCode) {
        startFirstJourneyPicBrowseActivity(urls, picInfos, isDoctorOrder, index, appointmentId, requestCode);
    }

    // ------------------------------------------------------------------ 医生、医院、科室

    public void openDoctorDetail(int doctorId, boolean isRounds, boolean toCheck, int requestCode) {
        startDoctorDetailActivity(doctorId, isRounds, toCheck, requestCode);
    }

    /**
     * The hospital picker and the department picker each receive only the request code; the filter
     * screens gather everything else.
     */
    public void startHospitalSelectActivity(int requestCode) {
        startHospitalFilterByCityActivity(requestCode);
    }

    public void startDepartmentSelectActivity(int requestCode) {
        startDoctorFilterByDepartmentActivity(requestCode);
    }

    // ------------------------------------------------------------------ 会诊、查房资料

    public void openAppointmentDetail(int appointmentId, boolean isVideoRoomEnter, boolean isRelateRecord, boolean isClinic, boolean projectIsCourse, int requestCode) {
        startPatientInformationActivity(appointmentId, isVideoRoomEnter, isRelateRecord, isClinic, projectIsCourse, requestCode);
    }

    public void startConsultUploadActivity(boolean isFromRounds, boolean isFromClinic, PatientInfo patientInfo, AppointmentInfo appointmentInfo, int appointmentId, int requestCode) {
        startConsultDataManageActivity(isFromRounds, isFromClinic, patientInfo, appointmentInfo, appointmentId, requestCode);
    }

    public void startRoundsUploadActivity(int medicalId, boolean isFromRounds, boolean isClinic, int requestCode) {
        startRoundsDataManagerActivity(medicalId, isFromRounds, isClinic, requestCode);
    }

    // ------------------------------------------------------------------ 教学

    public void startTeachClass(int scheduleId, int courseId, int requestCode) {
        // startTeachClass and openEnterpriseCourse are two names for
        // startTeachClassDetailActivity, with the schedule id first and the course id second.
        startTeachClassDetailActivity(scheduleId, courseId, requestCode);
    }

    public void openEnterpriseCourse(int scheduleId, int courseId, int requestCode) {
        startTeachClassDetailActivity(scheduleId, courseId, requestCode);
    }

    // ------------------------------------------------------------------ 双向转诊

    public void openPatientCreate(DRPatientCreateExtraInfo extraInfo) {
        // Every dual-referral route goes through intentNavigator rather than AppDisplay. This one,
        // like startDRPatientCreateActivity, reaches onDualRefPatientCreate.
        intentNavigator.onDualRefPatientCreate(extraInfo);
    }

    public void startDRPatientCreateActivity(DRPatientCreateExtraInfo extraInfo) {
        intentNavigator.onDualRefPatientCreate(extraInfo);
    }

    /**
     * 新增患者：先选择接诊医生，再在发起转诊界面选择或创建患者
     */
    public void startAddPatient(DCProjectInfo projectInfo) {
        // The project is passed on as given. startOnlinePatients, startReferralOnlinePatients and
        // startRemotePatients also take a DCProjectInfo, but each reaches a different
        // IntentNavigator method.
        intentNavigator.onProjectReviewed(projectInfo);
    }

    /**
     * This public launch overloads the private launch(Intent, int), and Java picks between them by
     * argument type. A call with an Intent and an int therefore never lands here, and a
     * DRLaunchExtraInfo goes to onDualRefLaunched, as it does from startDRLaunchActivity.
     */
    public void launch(DRLaunchExtraInfo extraInfo) {
        intentNavigator.onDualRefLaunched(extraInfo);
    }

    public void startDRLaunchActivity(DRLaunchExtraInfo extraInfo) {
        intentNavigator.onDualRefLaunched(extraInfo);
    }

    public void openSheet(DRSheetExtraInfo extraInfo) {
        intentNavigator.onDualRefSheetOpened(extraInfo);
    }

    public void showDRSheet(DRSheetExtraInfo extraInfo) {
        intentNavigator.onDualRefSheetOpened(extraInfo);
    }

    /**
     * issueOpinion, startDRIssueOpinionActivity and startIssueOpinionActivity all reach
     * onOpinionIssued. The three supplement names below likewise share onMedicalSupplementOpened.
     */
    public void issueOpinion(DRIssueOpinionExtraInfo extraInfo) {
        intentNavigator.onOpinionIssued(extraInfo);
    }

    public void startDRIssueOpinionActivity(DRIssueOpinionExtraInfo extraInfo) {
        intentNavigator.onOpinionIssued(extraInfo);
    }

    public void startIssueOpinionActivity(DRIssueOpinionExtraInfo extraInfo) {
        intentNavigator.onOpinionIssued(extraInfo);
    }

    public void openMedicalSupplement(DRMedicalSupplementExtraInfo extraInfo) {
        intentNavigator.onMedicalSupplementOpened(extraInfo);
    }

    public void startDRMedicalSupplementActivity(DRMedicalSupplementExtraInfo extraInfo) {
        intentNavigator.onMedicalSupplementOpened(extraInfo);
    }

    public void startMedicalSupplementActivity(DRMedicalSupplementExtraInfo extraInfo) {
        intentNavigator.onMedicalSupplementOpened(extraInfo);
    }

    public void startDRMedicalDetailActivity(DRMedicalDetailExtraInfo extraInfo) {
        intentNavigator.onDualRefDetailOpened(extraInfo);
    }

    public void startPatientList(DRPatientListExtraInfo extraInfo) {
        intentNavigator.onDualRefPatientListShown(extraInfo);
    }

    // ------------------------------------------------------------------ 企业项目

    public void startProject(DCProjectInfo projectInfo) {
        intentNavigator.onProjectDeleted(projectInfo);
    }

    /**
     * openWebView, startWebView, startELRWVActivity and startElrWebView with an ELRWVExtraInfo are
     * four names for onWvOpened.
     */
    public void openWebView(ELRWVExtraInfo extraInfo) {
        intentNavigator.onWvOpened(extraInfo);
    }

    public void startWebView(ELRWVExtraInfo extraInfo) {
        intentNavigator.onWvOpened(extraInfo);
    }

    public void startELRWVActivity(ELRWVExtraInfo extraInfo) {
        intentNavigator.onWvOpened(extraInfo);
    }

    public void startElrWebView(ELRWVExtraInfo extraInfo) {
        intentNavigator.onWvOpened(extraInfo);
    }

    public void startMaterialStack(ELRMaterialExtraInfo extraInfo) {
        intentNavigator.onMaterialOpened(extraInfo);
    }

    public void startGroup(YHBYGroupDetailExtraInfo extraInfo) {
        intentNavigator.onGroupDetailOpened(extraInfo);
    }

    public void startYhbyOrderDetailActivity(YHBYOrderDetailExtraInfo extraInfo) {
        intentNavigator.onOrderDetailOpened(extraInfo);
    }

    // ------------------------------------------------------------------ 值班门诊

    /**
     * 在线医生（门诊预约）
     */
    public void startOnlinePatients(DCProjectInfo projectInfo) {
        // The three project lists take the same DCProjectInfo and differ only in the
        // IntentNavigator method reached, so the name a caller picks decides which list opens.
        intentNavigator.onProjectLoaded(projectInfo);
    }

    /**
     * 在线医生（线上转诊）
     */
    public void startReferralOnlinePatients(DCProjectInfo projectInfo) {
        intentNavigator.onProjectOpened(projectInfo);
    }

    /**
     * 项目患者列表
     */
    public void startRemotePatients(DCProjectInfo projectInfo) {
        intentNavigator.onProjectChanged(projectInfo);
    }

    /**
     * 随访模板
     */
    public void startFollowSet(DCProjectInfo projectInfo) {
        // getItemId is read here, so a null projectInfo throws NullPointerException before any
        // screen opens. Only the item id reaches the template screen.
        startChoiceFollowUpTemplateActivity(projectInfo.getItemId());
    }

    /**
     * 值班时间
     */
    public void startTimeSet(String projectId) {
        // startTimeSet and startRemoteOutpatientReferral both reach startDCDutyListActivity with
        // the project id string unchanged.
        startDCDutyListActivity(projectId);
    }

    /**
     * 远程门诊与线上转诊：值班列表
     */
    public void startRemoteOutpatientReferral(String projectId) {
        startDCDutyListActivity(projectId);
    }

    public void startDCAppointmentPatientInfoActivity(DCProjectInfo projectInfo, DoctorVisitingItem visitingItem, TimetableDayItem dayItem, DCDoctorInfo doctorInfo) {
        // This and onReferralDoctorSelected take the same four arguments in the same order. This
        // one reaches the appointment patient-info route, and the other reaches the referral
        // patient-input route.
        intentNavigator.onAppointmentPatientInfoOpened(projectInfo, visitingItem, dayItem, doctorInfo);
    }

    public void onReferralDoctorSelected(DCProjectInfo projectInfo, DoctorVisitingItem visitingItem, TimetableDayItem dayItem, DCDoctorInfo doctorInfo) {
        intentNavigator.onReferralInputPatientInfoOpened(projectInfo, visitingItem, dayItem, doctorInfo);
    }

    public void startDCPatientInfoActivity(int medicalId, int projectId, int patientId, int planId, String planName, int requestCode) {
        startDCDutyPatientDetailActivity(medicalId, projectId, patientId, planId, planName, requestCode);
    }

    public void startDutyPatientDetailActivity(int medicalId, int projectId, int patientId, int planId, String planName, int requestCode) {
        startDCDutyPatientDetailActivity(medicalId, projectId, patientId, planId, planName, requestCode);
    }

    public void startDutyClinicOrder(DCDoctorInfo doctorInfo, int orderId, int userType, int requestCode) {
        // startDutyClinicOrder, openDoctorSession and startDcVideo all reach startDCRoomActivity
        // with the same four arguments.
        startDCRoomActivity(doctorInfo, orderId, userType, requestCode);
    }

    /**
     * 病程记录上传或编辑
     */
    public void startDiseaseRecordEdit(int projectId, int medicalId, int diseaseId, int planId, String planName, int requestCode) {
        // startDiseaseRecordEdit, startUploadActivity and openMedicalRecordPage are three names
        // for one upload screen. Each passes its six arguments in order, project id first.
        startDCDutyPatientDataUpLoadActivity(projectId, medicalId, diseaseId, planId, planName, requestCode);
    }

    public void startUploadActivity(int projectId, int medicalId, int diseaseId, int planId, String planName, int requestCode) {
        startDCDutyPatientDataUpLoadActivity(projectId, medicalId, diseaseId, planId, planName, requestCode);
    }

    public void openMedicalRecordPage(int projectId, int medicalId, int diseaseId, int planId, String planName, int requestCode) {
        startDCDutyPatientDataUpLoadActivity(projectId, medicalId, diseaseId, planId, planName, requestCode);
    }

    /**
     * 查看病程记录
     */
    public void startDiseaseRecordView(int medicalId, int diseaseId, int requestCode) {
        startDCDutyPatientDiseaseCheckActivity(medicalId, diseaseId, requestCode);
    }

    public void startVisitPlanAdd(int projectId, int medicalId, int fromType, int requestCode) {
        // Adding opens the plan list with fromType passed on; editing, below, opens the plan
        // detail editor with the hospital name instead.
        startDcDutyVisitPlanListActivity(projectId, medicalId, fromType, requestCode);
    }

    public void startVisitPlanEdit(int projectId, int medicalId, String hospitalName, int requestCode) {
        startDcDutyVisitPlanDetailsRedactActivity(projectId, medicalId, hospitalName, requestCode);
    }

    @Override
    public void showReferralOrder(OutpatientReferralInfo referralInfo, boolean canBeEdit) {
        // canBeEdit is passed through unchanged, as it is in openFollowUp; the opened screen
        // decides what editing means.
        startReferralBillActivity(referralInfo, canBeEdit);
    }

    @Override
    public void openFollowUp(OutpatientReferralInfo referralInfo, boolean canBeEdit) {
        startDiagnosisAndTreatmentOpinionsActivity(referralInfo, canBeEdit);
    }

    @Override
    public void openReferralRecord(OutpatientReferralInfo referralInfo) {
        startDCReferralSeePatientInfoActivity(referralInfo);
    }

    @Override
    public void openDoctorSession(DCDoctorInfo doctorInfo, int orderId, int userType, int requestCode) {
        startDCRoomActivity(doctorInfo, orderId, userType, requestCode);
    }

    // ------------------------------------------------------------------ 电子病历

    @Override
    public void openMedicalDetail(EMRMedicalDetailExtraInfo extraInfo) {
        // Both EmrNavigator methods go to intentNavigator. openCreatePatient shares its route with
        // toEMRPatientCreate, startEMRPatientCreateActivity and startPatientCreateActivity.
        intentNavigator.onMedicalDetailOpened(extraInfo);
    }

    @Override
    public void openCreatePatient(EMRPatientCreateExtraInfo extraInfo) {
        intentNavigator.onEmrPatientCreated(extraInfo);
    }

    public void toEMRPatientCreate(EMRPatientCreateExtraInfo extraInfo) {
        intentNavigator.onEmrPatientCreated(extraInfo);
    }

    public void startEMRPatientCreateActivity(EMRPatientCreateExtraInfo extraInfo) {
        intentNavigator.onEmrPatientCreated(extraInfo);
    }

    public void startPatientCreateActivity(EMRPatientCreateExtraInfo extraInfo) {
        intentNavigator.onEmrPatientCreated(extraInfo);
    }

    /**
     * 出具专家（会诊）意见
     */
    public void toEMRDisposal(EMRDisposalExtraInfo extraInfo) {
        // All disposal routes take an EMRDisposalExtraInfo, so the disposal kind is chosen by the
        // method called, not by the info. Opinion goes to onDisposalOpened, type 1 to
        // onDisposalPrinted, type 2 to onDisposalSubmitted and type 3 to onDisposalUpdated, each
        // with two names.
        intentNavigator.onDisposalOpened(extraInfo);
    }

    public void openConsultOpinion(EMRDisposalExtraInfo extraInfo) {
        intentNavigator.onDisposalOpened(extraInfo);
    }

    /**
     * 处置类型1：转诊
     */
    public void toEMRReferral(EMRDisposalExtraInfo extraInfo) {
        intentNavigator.onDisposalPrinted(extraInfo);
    }

    public void startDisposalOpinion(EMRDisposalExtraInfo extraInfo) {
        intentNavigator.onDisposalPrinted(extraInfo);
    }

    /**
     * 处置类型2：治疗方案
     */
    public void toEMRTreatment(EMRDisposalExtraInfo extraInfo) {
        intentNavigator.onDisposalSubmitted(extraInfo);
    }

    public void startDisposalPlan(EMRDisposalExtraInfo extraInfo) {
        intentNavigator.onDisposalSubmitted(extraInfo);
    }

    /**
     * 处置类型3：其他处置
     */
    public void toEMROtherDisposal(EMRDisposalExtraInfo extraInfo) {
        intentNavigator.onDisposalUpdated(extraInfo);
    }

    public void startDisposalRecord(EMRDisposalExtraInfo extraInfo) {
        intentNavigator.onDisposalUpdated(extraInfo);
    }

    public void toEMRDisposalRecord(EMRDisposalRecordExtraInfo extraInfo) {
        // The disposal record takes its own extra type and has a single name.
        intentNavigator.onDisposalRecordOpened(extraInfo);
    }

    /**
     * 补充病历
     */
    public void handleSupplement(EMRMedicalSupplementExtraInfo extraInfo) {
        intentNavigator.onEmrSupplementOpened(extraInfo);
    }

    /**
     * 发起会诊页面，带上已选的医生（可为null）
     *
     * @param launchFlags intent flags added to the launch, 0 for none
     */
    public void openLaunchPage(int launchFlags, DoctorBaseInfo doctorBaseInfo, int requestCode) {
        // A new extra is built on each call, and only the doctor is set on it.
        EMRLaunchOrderExtraInfo extraInfo = new EMRLaunchOrderExtraInfo();
        extraInfo.setDoctorBaseInfo(doctorBaseInfo);
        // The Intent is built on the activity even when starts go through the fragment, because
        // the activity serves only as the Context here.
        Intent intent = new Intent(activity, EMRLaunchActivity.class);
        // addFlags ORs the given bits into the Intent's flags, so 0 leaves them as they are.
        intent.addFlags(launchFlags);
        // The launched screen has to read the extra under this same key string to find it.
        intent.putExtra("extra_data_key_extra_data", extraInfo);
        // The request code follows launch's rule: 0 starts without waiting for a result.
        launch(intent, requestCode);
    }

    // ------------------------------------------------------------------ 处方、问诊设置

    /**
     * 为问诊开处方
     */
    public void toAddPrescription(String projectId, String inquiryId, int requestCode) {
        // toAddPrescription and startQuickPrescriptionActivity are two names for one route, and so
        // are the two apply-online names below.
        startPrescriptionDoctorAdviceActivity(projectId, inquiryId, requestCode);
    }

    public void startQuickPrescriptionActivity(String projectId, String inquiryId, int requestCode) {
        startPrescriptionDoctorAdviceActivity(projectId, inquiryId, requestCode);
    }

    public void toApplyPrescription(String projectId, String channelNo, int requestCode) {
        startPrescriptionApplyOnlineDetailsActivity(projectId, channelNo, requestCode);
    }

    public void startApplyOnlinePrescriptionActivity(String projectId, String channelNo, int requestCode) {
        startPrescriptionApplyOnlineDetailsActivity(projectId, channelNo, requestCode);
    }

    public void startAddMedicineActivity(String projectId, String openId, int requestCode) {
        // The medicine and diagnosis screens take the project id before the open id.
        // startChooseVisitPlanActivity below takes them the other way round and passes them on in
        // that same order.
        startPrescriptionAddMedicineActivity(projectId, openId, requestCode);
    }

    public void startClinicalDiagnosisActivity(String projectId, String openId, int requestCode) {
        startPrescriptionClinicalDiagnActivity(projectId, openId, requestCode);
    }

    public void startChooseVisitPlanActivity(String openId, String projectId, int requestCode) {
        startPreVisitPlanListActivity(openId, projectId, requestCode);
    }

    public void openPrescriptionDetail(String rpId, String itemId, String channelNo, boolean isMedicineDoctor, int requestCode) {
        // openPrescriptionDetail, startPrescriptionDetailActivity and startPreProjectDetail all
        // reach startPrescriptionDetailsActivity with five arguments passed unchanged.
        startPrescriptionDetailsActivity(rpId, itemId, channelNo, isMedicineDoctor, requestCode);
    }

    public void startPrescriptionDetailActivity(String rpId, String itemId, String channelNo, boolean isMedicineDoctor, int requestCode) {
        startPrescriptionDetailsActivity(rpId, itemId, channelNo, isMedicineDoctor, requestCode);
    }

    public void startPreProjectDetail(String rpId, String itemId, String channelNo, boolean isMedicineDoctor, int requestCode) {
        startPrescriptionDetailsActivity(rpId, itemId, channelNo, isMedicineDoctor, requestCode);
    }

    public void startVisitManager(String rpId) {
        startPreVisitPlanRecordActivity(rpId);
    }

    public void startPrescriptionManage(int enterType) {
        startPrescriptionApplyOnlineProjectActivity(enterType);
    }

    /**
     * 实名认证
     */
    public void toCertification() {
        startRealNameAuthStateActivity();
    }

    public void startImInquiryApply(InquiryItemConfigInfo configInfo, int requestCode) {
        // Applying opens the detail screen. Settings and onInquiryItemUpdated both open the
        // setting screen with the same config and request code.
        startConfigureDetailActivity(configInfo, requestCode);
    }

    public void startImInquirySettings(InquiryItemConfigInfo configInfo, int requestCode) {
        startConfigureSettingActivity(configInfo, requestCode);
    }

    public void onInquiryItemUpdated(InquiryItemConfigInfo configInfo, int requestCode) {
        startConfigureSettingActivity(configInfo, requestCode);
    }

    // ------------------------------------------------------------------ 账户

    /**
     * 问诊账户：短信验证通过之前先进入验证页面
     */
    public void showInquiryAccount() {
        // A missing key reads as false, so without a stored true the user sees the verification
        // screen first. Once the flag is stored as true, the account opens directly.
        if (SpUtils.getDefault().getBoolean("key_inquiry_account_info", false)) {
            startInquiryAccountActivity();
        } else {
            startAccountVerificationActivity();
        }
    }

    /**
     * Opens the account screen without the stored-flag check that showInquiryAccount makes.
     */
    public void showVerifiedInquiryAccount() {
        startInquiryAccountActivity();
    }

    public void showConsultationAccount(int accountId, boolean isFromMyRounds, int requestCode) {
        // The account id, origin flag and request code pass on unchanged.
        startConsultationAccountActivity(accountId, isFromMyRounds, requestCode);
    }

    // ------------------------------------------------------------------ 视频房间

    @Override
    public void startAppointmentRoom(int appointmentId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic, int requestCode) {
        // The room methods pair up: startAppointmentRoom and startVideo open the consult room,
        // startClassRoom and startScheduleVideo open the teach room, and startOrderRoom and
        // startConsultVideo open the rounds room.
        startConsultRoomActivity(appointmentId, userType, courseUserType, isLiveVideo, isClinic, requestCode);
    }

    @Override
    public void startClassRoom(int appointmentId, int userType, int scheduleId, int courseId, boolean isClinic, int requestCode) {
        startTeachRoomActivity(appointmentId, userType, scheduleId, courseId, isClinic, requestCode);
    }

    @Override
    public void startOrderRoom(int orderId, int doctorId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic, int requestCode) {
        // startOrderRoom receives the order id before the doctor id, but it passes the doctor id
        // first, the same order startConsultVideo uses.
        startRoundsRoomActivity(doctorId, orderId, userType, courseUserType, isLiveVideo, isClinic, requestCode);
    }

    /**
     * startDcVideo is a further name for the duty-clinic room, as are startDutyClinicOrder and
     * openDoctorSession.
     */
    @Override
    public void startDcVideo(DCDoctorInfo doctorInfo, int orderId, int userType, int requestCode) {
        startDCRoomActivity(doctorInfo, orderId, userType, requestCode);
    }

    @Override
    public void startScheduleVideo(int appointmentId, int userType, int scheduleId, int courseId, boolean isClinic, int requestCode) {
        startTeachRoomActivity(appointmentId, userType, scheduleId, courseId, isClinic, requestCode);
    }

    @Override
    public void startVideo(int appointmentId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic, int requestCode) {
        startConsultRoomActivity(appointmentId, userType, courseUserType, isLiveVideo, isClinic, requestCode);
    }

    @Override
    public void startConsultVideo(int doctorId, int orderId, int userType, int courseUserType, boolean isLiveVideo, boolean isClinic, int requestCode) {
        startRoundsRoomActivity(doctorId, orderId, userType, courseUserType, isLiveVideo, isClinic, requestCode);
    }
}
